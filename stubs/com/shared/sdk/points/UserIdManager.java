package com.shared.sdk.points;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the shared SDK's user id service: it hands out a local id, kept in the app's
 * preferences once stored.
 */
public class UserIdManager {

    public interface UidCallback {
        void onUidRetrieved(String uid, String message);
    }

    public static class Storage {
        private final SharedPreferences prefs;

        Storage(Context context) {
            prefs = context.getSharedPreferences("com.shared.sdk.points.uid", Context.MODE_PRIVATE);
        }

        public String getUid() {
            return prefs.getString("uid", null);
        }

        public void setUid(String uid) {
            prefs.edit().putString("uid", uid).commit();
        }
    }

    private final Storage storage;

    public UserIdManager(Context context) {
        storage = new Storage(context);
    }

    public Storage getStorage() {
        return storage;
    }

    /**
     * Answers the stored id, or a new one that the caller keeps through getStorage().setUid.
     */
    public void retrieveUid(UidCallback callback) {
        String uid = storage.getUid();
        if (uid == null) {
            uid = UUID.randomUUID().toString();
        }
        callback.onUidRetrieved(uid, null);
    }
}

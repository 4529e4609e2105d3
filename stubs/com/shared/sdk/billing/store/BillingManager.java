package com.shared.sdk.billing.store;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.shared.sdk.billing.store.model.StoreClient;

/**
 * Stand-in for the shared SDK's billing manager (app-store billing): a local store that answers
 * every purchase unpaid. Only a test's own call to StoreClient.setPaidForTesting makes it answer paid.
 */
public class BillingManager {

    private final Context context;
    private final StoreClient store = new StoreClient();
    private boolean ready;
    private String uid;

    public BillingManager(Context context) {
        this.context = context;
    }

    /**
     * Connects to the store and runs the listener on the main looper.
     */
    public void setup(final Runnable listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ready = true;
                listener.run();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public Context getContext() {
        return context;
    }

    public StoreClient getStore() {
        return store;
    }
}

package com.shared.sdk.points;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the shared SDK's point manager (v1): it pulls the user's points from a local count.
 */
public class PointManager {

    public interface PullCallback {
        void onPulled(PullStatus status);
    }

    private final SharedPreferences prefs;
    private int points;

    public PointManager(Context context) {
        prefs = context.getSharedPreferences("com.shared.sdk.points", Context.MODE_PRIVATE);
    }

    public void pull(PullCallback callback) {
        points = prefs.getInt("points", 0);
        callback.onPulled(new PullStatus(true, null));
    }

    public int getPoints() {
        return points;
    }

    public void addPoints(int added) {
        prefs.edit().putInt("points", prefs.getInt("points", 0) + added).commit();
    }
}

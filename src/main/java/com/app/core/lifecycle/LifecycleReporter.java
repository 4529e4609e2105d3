/*
 * Writes one debug line per event under MainApplication.TAG.
 */
package com.app.core.lifecycle;

import android.app.Activity;
import android.util.Log;

import com.app.core.MainApplication;

/**
 * Logs when a screen comes to the front and leaves it.
 */
public class LifecycleReporter {

    public static void activityResumed(Activity activity) {
        // Only the simple class name is logged, e.g. "resumed TopScreen".
        Log.d(MainApplication.TAG, "resumed " + activity.getClass().getSimpleName());
    }

    public static void activityPaused(Activity activity) {
        Log.d(MainApplication.TAG, "paused " + activity.getClass().getSimpleName());
    }
}

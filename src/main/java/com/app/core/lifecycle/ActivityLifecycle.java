/*
 * Forwards screen resume and pause to LifecycleReporter unchanged.
 */
package com.app.core.lifecycle;

import android.app.Activity;

/**
 * Reports the resume and pause of screens.
 */
public class ActivityLifecycle {

    public static void onResume(Activity activity) {
        LifecycleReporter.activityResumed(activity);
    }

    public static void onPause(Activity activity) {
        LifecycleReporter.activityPaused(activity);
    }
}

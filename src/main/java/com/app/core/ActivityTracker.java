/*
 * One shared instance logs activity starts and stops, events, screens and ad completions to
 * logcat. Both static getters ignore their context and return the same object. register and
 * unregister only log a start and a stop.
 */
package com.app.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Logs what the screens report under the app's tag.
 */
public class ActivityTracker {

    private static final ActivityTracker instance = new ActivityTracker();

    public static ActivityTracker get(Context context) {
        return instance;
    }

    public static ActivityTracker getInstance(Context context) {
        return instance;
    }

    public void activityStart(Activity activity) {
        // TAG is read on every call, so messages carry whatever tag BaseApplication set at
        // startup.
        Log.d(MainApplication.TAG, "start " + activity.getClass().getSimpleName());
    }

    public void activityStop(Activity activity) {
        Log.d(MainApplication.TAG, "stop " + activity.getClass().getSimpleName());
    }

    public void register(Activity activity) {
        activityStart(activity);
    }

    public void unregister(Activity activity) {
        activityStop(activity);
    }

    public void trackEvent(String event) {
        Log.d(MainApplication.TAG, "event " + event);
    }

    public void trackScreen(String screenName) {
        Log.d(MainApplication.TAG, "screen " + screenName);
    }

    public void trackAdCompleted() {
        Log.d(MainApplication.TAG, "ad completed");
    }
}

/*
 * One shared instance writes lifecycle numbers and event names to logcat under
 * MainApplication.TAG. onLifecycleEvent only forwards to trackLifecycle.
 */
package com.app.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Logs lifecycle events (1 create, 2 destroy, 3 start, 4 stop, 5 resume, 6 pause) and named
 * events under the app's tag.
 */
public class EventTracker {

    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public void onLifecycleEvent(Activity activity, int event) {
        trackLifecycle(activity, event);
    }

    public void trackLifecycle(Activity activity, int event) {
        // For example, a start on an activity class named SomeScreen logs "SomeScreen lifecycle
        // 3".
        Log.d(MainApplication.TAG, activity.getClass().getSimpleName() + " lifecycle " + event);
    }

    /**
     * The context argument is not used; only the event name is logged.
     */
    public void trackEvent(Context context, String event) {
        Log.d(MainApplication.TAG, "event " + event);
    }
}

package com.shared.sdk.common.init.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the shared SDK's init task: it has nothing to initialize and reports completion on
 * the main looper.
 */
public class InitTask {

    public interface Listener {
        void onComplete();
    }

    private final Context context;
    private final Listener listener;

    public InitTask(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void execute() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onComplete();
            }
        });
    }
}

// Stands in for the shared library's TaskRunner: runs an AsyncTask on the given executor.
package com.shared.lib;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public class TaskRunner {

    @SafeVarargs
    public static <P> void execute(Executor executor, AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(executor, params);
    }
}

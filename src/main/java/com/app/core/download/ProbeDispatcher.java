/*
 * Shares one executor among all callers through a single static instance.
 */
package com.app.core.download;

import android.net.Uri;
import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs the download queue's HEAD probes on a small pool of its own.
 */
public class ProbeDispatcher {

    private static final ProbeDispatcher instance = new ProbeDispatcher();

    /**
     * Three threads, so a fourth probe waits until one of the first three finishes.
     */
    private final Executor executor = Executors.newFixedThreadPool(3);

    public static ProbeDispatcher getInstance() {
        return instance;
    }

    public void execute(AsyncTask task, Uri[] uris) {
        // The cast passes the URIs as the task's varargs. An AsyncTask can only be executed once.
        task.executeOnExecutor(executor, (Object[]) uris);
    }
}

/*
 * Wraps an AsyncTask as a TaskQueue callback, holding the helper that created it and the task the
 * queue will start.
 */
package com.app.core;

import android.os.AsyncTask;

public class BackgroundTaskHelper {

  static class AsyncTaskCallback implements TaskQueue.TaskCallback {
    final BackgroundTaskHelper owner;
    /**
     * Raw AsyncTask type. An AsyncTask can be executed only once and throws on a second execute,
     * so the queue must start each callback at most once.
     */
    final AsyncTask task;

    AsyncTaskCallback(BackgroundTaskHelper helper, AsyncTask queuedTask) {
      owner = helper;
      task = queuedTask;
    }

    @Override
    public void start() {
      // Runs the captured task with no arguments when the queue starts this callback.
      task.execute(new Void[0]);
    }

    @Override
    public boolean isBlocking() {
      // Never blocks the queue, and cancel does nothing.
      return false;
    }

    @Override
    public void cancel() {
    }

  }
}

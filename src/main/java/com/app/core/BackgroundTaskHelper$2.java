package com.app.core;

import android.os.AsyncTask;

class BackgroundTaskHelper$2 implements TaskQueue.TaskCallback {
 final BackgroundTaskHelper owner;
  final AsyncTask val$task; BackgroundTaskHelper$2(BackgroundTaskHelper param1, AsyncTask param2) {
    owner = param1;
    val$task = param2;
  }

  @Override
  public void start() {
    // Runs the captured task with no arguments when the queue starts this callback.
    val$task.execute(new Void[0]);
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

package com.app.core;

import com.app.core.download.DownloadRequest;

class BaseActivity$1 implements Runnable {
 final BaseActivity activity;
  final DownloadRequest val$request; BaseActivity$1(BaseActivity param1, DownloadRequest param2) {
    activity = param1;
    val$request = param2;
  }

  @Override
  public void run() {
    // Starts the download of the request captured at construction when this runs.
    this.activity.startDownload(val$request);
  }

}

package com.app.core;

import android.content.DialogInterface;

class PageParser$4 implements DialogInterface.OnCancelListener {

  final PageParser this$0;
  
  final DownloadQueue val$item;
  
  final PageParser.ParseTaskCallback val$capturedCallback;

  @Override
  public void onCancel(DialogInterface dialog) {
    val$item.stop();
    val$capturedCallback.finished = true;
  }

  PageParser$4(PageParser pageparser, DownloadQueue downloaditem, PageParser.ParseTaskCallback parsetaskcallback) {
    this$0 = pageparser;
    val$item = downloaditem;
    val$capturedCallback = parsetaskcallback;
  }
}

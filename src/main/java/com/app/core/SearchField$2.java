package com.app.core;

import android.net.Uri;

class SearchField$2 implements Runnable {

  final SearchField this$0;
  
  final Uri val$uri;

  @Override
  public void run() {
    this$0.search(val$uri);
  }

  SearchField$2(SearchField searchfield, Uri uri1) {
    this$0 = searchfield;
    val$uri = uri1;
  }
}

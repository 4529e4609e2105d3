package com.app.core;

import android.net.Uri;

import com.common.web.url.UrlRules;

class PageParser$3 implements DownloadQueue.UriFilter {

  final PageParser this$0;

  @Override
  public boolean matches(Uri uri) {
    return UrlRules.getInstance().matches(uri);
  }

  PageParser$3(PageParser pageparser) {
    this$0 = pageparser;
  }
}

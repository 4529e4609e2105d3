package com.app.core;

import com.common.web.url.UrlMapper;

class PageParser$2 implements Selection.ItemLabeler {

  final PageParser this$0;
  
  final UrlMapper val$mapper;

  /**
   * Skips the lookup and returns null when there is no mapper or the item has no URI.
   */
  public String getLabel(DownloadItem item) {
    if(val$mapper != null && item.getUri() != null)
      return val$mapper.lookup(item.getUri());
    else
      return null;
  }

  PageParser$2(PageParser pageparser, UrlMapper urlmapper) {
    this$0 = pageparser;
    val$mapper = urlmapper;
  }
}

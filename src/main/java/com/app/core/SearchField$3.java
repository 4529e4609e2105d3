package com.app.core;

import android.net.Uri;
import android.text.TextUtils;

import com.app.core.dialog.UrlDialog;

class SearchField$3 implements UrlDialog.UrlListener {

  final SearchField this$0;

  @Override
  public void onUrlSubmitted(UrlDialog dialog, String url) {
    if(TextUtils.isEmpty(url))
      url = dialog.getArguments().getString("url");
    if(TextUtils.isEmpty(url)) {
      SearchField.access$000(this$0, null);
      return;
    } else {
      SearchField.access$100(this$0, Uri.parse(url));
      return;
    }
  }

  SearchField$3(SearchField searchfield) {
    this$0 = searchfield;
  }
}

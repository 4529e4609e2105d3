package com.app.core;

import android.view.View;
import android.widget.AdapterView;

class PageParser$5 implements android.widget.AdapterView.OnItemClickListener {

  final PageParser this$0;

  @Override
  public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
    PageParser.access$800(this$0);
  }

  PageParser$5(PageParser pageparser) {
    this$0 = pageparser;
  }
}

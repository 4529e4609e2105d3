package com.app.core;

import android.view.View;

class PageParser$7 implements android.view.View.OnClickListener {

  final PageParser this$0;
  
  final PageParser.ItemGroup val$g;

  @Override
  public void onClick(View v) {
    // Type 1 and type 2 each go to their own handler. Type 0 and any other value do nothing.
    switch(val$g.type) {
    case 1:
      PageParser.access$900(this$0, val$g);
      break;

    case 2:
      PageParser.access$1000(this$0, val$g);
      break;

    default:
      break;
    }
  }

  PageParser$7(PageParser pageparser, PageParser.ItemGroup itemgroup) {
    this$0 = pageparser;
    val$g = itemgroup;
  }
}

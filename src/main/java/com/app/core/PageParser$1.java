package com.app.core;

import android.content.Context;

import java.util.ArrayList;

class PageParser$1 implements Runnable {

  final PageParser this$0;
  
  final ArrayList val$items;

  @Override
  public void run() {
    // The button press is logged before the captured items are passed on.
    EventTracker.getInstance().trackEvent((Context) (Object) this$0, "dl_button_press");
    PageParser.access$400(this$0, val$items);
  }

  PageParser$1(PageParser pageparser, ArrayList arraylist) {
    this$0 = pageparser;
    val$items = arraylist;
  }
}

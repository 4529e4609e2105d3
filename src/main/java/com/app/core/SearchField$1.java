package com.app.core;

import android.view.MotionEvent;
import android.view.View;

class SearchField$1 implements android.view.View.OnTouchListener {

  final SearchField this$0;

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // On press (0) or release (1) the touched view takes focus if it lacks it. Returning false
    // leaves normal touch handling intact.
    switch(event.getAction()) {
    case 0:
    case 1:
      if(!v.hasFocus())
        v.requestFocus();
      break;

    default:
      return false;
    }
    return false;
  }

  SearchField$1(SearchField searchfield) {
    this$0 = searchfield;
  }
}

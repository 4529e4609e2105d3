package com.app.core;

import com.app.core.ads.AdLoadListener;

class BaseAdFragment$2 implements AdLoadListener {
 final BaseAdFragment fragment;
  final Runnable val$adLoadCallback; BaseAdFragment$2(BaseAdFragment param1, Runnable param2) {
    fragment = param1;
    val$adLoadCallback = param2;
  }

  @Override
  public void onResult(int param1) {
    // Only result 0 runs the callback; any other result is ignored.
    if(param1 == 0)
      val$adLoadCallback.run();
  }

}

package com.app.core;

import com.app.core.download.ProgressSource;

class MovieFileScreen$1 implements ProgressSource.ProgressListener  { final MovieFileScreen owner ;

  MovieFileScreen$1(MovieFileScreen param1) {
	  owner = param1;
  }

  @Override
  public void onStateChanged(int param1) {
    // Only state 0 triggers onStart1; all other states are ignored.
    switch(param1) {
    default:
      break;
    case 0:
    	owner.onStart1();
      break;
    }
  }

}

package com.app.core;

import android.content.Intent;

class MovieFileScreen$4 implements Runnable  { final MovieFileScreen owner ;
  final Intent val$intent;
  final Runnable val$termination;

  MovieFileScreen$4(MovieFileScreen param1, Intent param2, Runnable param3) {
	  owner = param1;
    val$intent = param2;
    val$termination = param3;
  }

  @Override
  public void run() {
    // The activity is started before the termination runnable runs.
    owner.startActivity(val$intent);
    val$termination.run();
  }

}

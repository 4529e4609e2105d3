package com.app.core;

import android.content.DialogInterface;

class MovieFileScreen$3 implements DialogInterface.OnClickListener  {  final MovieFileScreen owner ;

  MovieFileScreen$3(MovieFileScreen param1) {
	  owner = param1;
  }

  @Override
  public void onClick(DialogInterface param1, int param2) {
  }

}

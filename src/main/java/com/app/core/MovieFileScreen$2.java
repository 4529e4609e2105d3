package com.app.core;

import com.app.core.download.MovieFileLoader;
import com.app.main.res.AppResources;

class MovieFileScreen$2 implements MovieFileLoader.LoadListener  { final MovieFileScreen owner ;

  MovieFileScreen$2(MovieFileScreen param1) {
	  owner = param1;
  }

  @Override
  public void onLoadFailed(MovieFileLoader.LoadError param1) {
	  // Every load error shows the same message, whatever error param1 carries.
	  MovieFileScreen.access$000(owner,AppResources.string.dl_ff_cannot_find_movie_file);
  }

}

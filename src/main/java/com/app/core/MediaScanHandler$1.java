package com.app.core;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.app.core.download.DownloadRequest;
import com.app.core.download.LogTags;

class MediaScanHandler$1 implements MediaScannerConnection.OnScanCompletedListener  { final MediaScanHandler owner ;
  final DownloadRequest val$request;

  MediaScanHandler$1(MediaScanHandler param1, DownloadRequest param2) {
	  owner = param1;
    val$request = param2;
  }

  @Override
  public void onScanCompleted(String param1, Uri param2) {
    Log.d(LogTags.TAG, "onScanCompleted: " + param2);
    // Only requests saved in "Movies" go on to the playlist step. The folder name must match
    // DownloadFactory.getFolderName for type 1.
    if("Movies".equals(val$request.getFolderName()))
      MediaScanHandler.access$000(owner,val$request, param2);
  }

}

package com.app.core;

import android.content.Context;
import android.util.Log;

import app.playlist.util.LocalVideoManager;
import app.playlist.util.PlaylistUtil;

import com.app.core.download.LogTags;

class MediaScanHandler$2 implements LocalVideoManager.ImportCompletionHandler  { final MediaScanHandler owner;
  final Context val$context;
  final long val$playlistId;

  MediaScanHandler$2(MediaScanHandler param1, Context param2, long param3) {
	  owner = param1;
    val$context = param2;
    val$playlistId = param3;
  }

  @Override
  public void onImportComplete(long param1) {
    // Adds only the one imported video, param1, to the playlist captured at construction; the log
    // line then records both ids.
    PlaylistUtil.addVideos(val$context, val$playlistId, new long[] { param1 });
    Log.d(LogTags.TAG, "video #" + param1 + " is added to playlist #" + val$playlistId);
  }

}

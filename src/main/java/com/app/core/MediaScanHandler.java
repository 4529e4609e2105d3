package com.app.core;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import app.playlist.util.LocalVideoManager;
import app.playlist.util.PlaylistUtil;

import com.app.core.download.DownloadRequest;

import java.io.File;

/**
 * Has a saved download scanned into the media store; a movie then goes into the downloads
 * playlist.
 */
public class MediaScanHandler {

    private final Context context;

    public MediaScanHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    public void scan(DownloadRequest request, File file) {
        MediaScannerConnection.scanFile(context, new String[] { file.getAbsolutePath() }, null,
                new MediaScanHandler$1(this, request));
    }

    static void access$000(MediaScanHandler owner, DownloadRequest request, Uri uri) {
        long playlistId = PlaylistUtil.getPlaylistId(owner.context, request.getFolderName());
        LocalVideoManager.importVideo(owner.context, uri, new MediaScanHandler$2(owner, owner.context, playlistId));
    }
}

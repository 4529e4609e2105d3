/*
 * After a download is saved, scan asks the system media scanner to index the file. When the scan
 * reports back, ScanListener passes files in the Movies folder on to addToPlaylist. addToPlaylist
 * finds or creates the playlist named after the folder and stores the scanned content uri as a
 * video, and PlaylistAdder links the new video id to that playlist. Only the application context
 * is kept, so the handler can outlive the activity that created it.
 */
package com.app.core;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import app.playlist.util.LocalVideoManager;
import app.playlist.util.PlaylistUtil;

import com.app.core.download.DownloadRequest;
import com.app.core.download.LogTags;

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
        // Null mime types let the scanner work out the type itself. The listener is called on a
        // scanner thread, not on the main thread, so the database work below runs off the main
        // thread.
        MediaScannerConnection.scanFile(context, new String[] { file.getAbsolutePath() }, null,
                new ScanListener(this, request));
    }

    static void addToPlaylist(MediaScanHandler owner, DownloadRequest request, Uri uri) {
        // The playlist name is the folder name, so movies go to a playlist called Movies, created
        // on the first download.
        long playlistId = PlaylistUtil.getPlaylistId(owner.context, request.getFolderName());
        // Stores the media store uri the scanner returned, not the file path.
        LocalVideoManager.importVideo(owner.context, uri, new PlaylistAdder(owner, owner.context, playlistId));
    }

    static class ScanListener implements MediaScannerConnection.OnScanCompletedListener {
        final MediaScanHandler owner;
        final DownloadRequest request;

        ScanListener(MediaScanHandler handler, DownloadRequest scannedRequest) {
            owner = handler;
            request = scannedRequest;
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            Log.d(LogTags.TAG, "onScanCompleted: " + uri);
            // Only requests saved in "Movies" go on to the playlist step. The folder name must match
            // DownloadFactory.getFolderName for type 1.
            if("Movies".equals(request.getFolderName()))
                MediaScanHandler.addToPlaylist(owner, request, uri);
        }

    }

    static class PlaylistAdder implements LocalVideoManager.ImportCompletionHandler {
        final MediaScanHandler owner;
        final Context context;
        final long playlistId;

        PlaylistAdder(MediaScanHandler handler, Context appContext, long id) {
            owner = handler;
            context = appContext;
            playlistId = id;
        }

        @Override
        public void onImportComplete(long videoId) {
            // Adds only the one imported video, videoId, to the playlist captured at construction; the log
            // line then records both ids.
            PlaylistUtil.addVideos(context, playlistId, new long[] { videoId });
            Log.d(LogTags.TAG, "video #" + videoId + " is added to playlist #" + playlistId);
        }

    }
}

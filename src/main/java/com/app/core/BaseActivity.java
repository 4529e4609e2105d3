/*
 * Gives every screen a lazily built WebView with WebViewManager's page client, and a download
 * path. postDownload queues a DownloadStarter on the main-thread handler, and the starter calls
 * startDownload. startDownload fetches the file on a new thread and posts onDownloadFinished back
 * to the main thread. A finished file is media-scanned and, for the Movies folder, opened in
 * MovieFileScreen.
 */
package com.app.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.app.core.download.DownloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Base of the app's screens: one WebView per activity, and downloads started on the main thread.
 */
public class BaseActivity extends AppCompatActivity {

    private WebView webView;
    /**
     * Created while the activity is constructed on the main thread, so everything posted to it
     * runs on the main looper.
     */
    private final Handler handler = new Handler();

    public WebView getWebView() {
        // Built on first call and reused after that. A WebView must be created and used on the
        // main thread, so call this only there.
        if (webView == null) {
            webView = new WebView(this);
            webView.setWebViewClient(new WebViewManager.PageClient(WebViewManager.getInstance()));
        }
        return webView;
    }

    /**
     * Starts the download of the request from the main thread.
     */
    public void postDownload(DownloadRequest request) {
        handler.post(new DownloadStarter(this, request));
    }

    public void startDownload(DownloadRequest request) {
        // One new thread per call. When fetch returns null nothing is posted back, so a failure
        // shows up only in the log.
        new Thread(() -> {
            File file = fetch(request);
            if (file != null) {
                handler.post(() -> onDownloadFinished(request, file));
            }
        }).start();
    }

    /**
     * Saves the request's URI in its folder under the app's external files dir, named by the
     * request's FileNamer from the saved bytes; null when the fetch fails.
     */
    private File fetch(DownloadRequest request) {
        File folder = getExternalFilesDir(request.getFolderName());
        // Without a name, the URI's last path segment is used; for .../clip.mp4 the bytes first go
        // to clip.mp4.part.
        String name = request.getName() != null ? request.getName() : request.getUri().getLastPathSegment();
        // Bytes are written to a .part file first, so a partly written file never carries the
        // final name.
        File part = new File(folder, name + ".part");
        try {
            InputStream in = new URL(request.getUri().toString()).openStream();
            try (OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // The input stream is closed after try-with-resources has closed the output file.
                in.close();
            }
        } catch (IOException e) {
            Log.w(MainApplication.TAG, "download failed: " + request.getUri(), e);
            // Any read or write failure removes the partial file before returning null.
            part.delete();
            return null;
        }
        // The FileNamer gets the request, the default target and the finished part file, so it can
        // choose the final name from the saved bytes.
        File file = request.getFileNamer().resolveFile(request, new File(folder, name), part);
        part.renameTo(file);
        return file;
    }

    private void onDownloadFinished(DownloadRequest request, File file) {
        new MediaScanHandler(this).scan(request, file);
        // This folder name must match the one MediaScanHandler checks before it adds a file to the
        // playlist.
        if ("Movies".equals(request.getFolderName())) {
            startActivity(new Intent(this, MovieFileScreen.class).setData(Uri.fromFile(file)));
        }
    }

    static class DownloadStarter implements Runnable {
        final BaseActivity activity;
        final DownloadRequest request;

        DownloadStarter(BaseActivity owner, DownloadRequest postedRequest) {
            activity = owner;
            request = postedRequest;
        }

        @Override
        public void run() {
            // Starts the download of the request captured at construction when this runs.
            this.activity.startDownload(request);
        }

    }
}

package com.app.core;

import android.os.Handler;
import android.support.v7.app.b;
import android.webkit.WebView;

import com.app.core.download.DownloadRequest;

/**
 * Base of the app's screens: one WebView per activity, and downloads started on the main thread.
 */
public class BaseActivity extends b {

    private WebView webView;
    private final Handler handler = new Handler();

    public WebView getWebView() {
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
        handler.post(new BaseActivity$1(this, request));
    }

    public void startDownload(DownloadRequest request) {
        // DOWNLOADS: fetch the request's URI into its folder (see issue 8)
    }
}

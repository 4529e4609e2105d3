package com.app.core;

import android.net.Uri;
import android.os.Bundle;

class ProbeBundleHandlerAlt implements DownloadItem.ContentProbe.ProbeCallback {
    final String title;
    final Uri uri;
    final DownloadItem owner;

    ProbeBundleHandlerAlt(DownloadItem owner, Uri uri, String title) {
        this.owner = owner;
        this.uri = uri;
        this.title = title;
    }

    /**
     * Same forwarding as ProbeBundleHandler: the captured uri and title go to enqueueWithSize.
     */
    public void onResult(Bundle bundle) {
        DownloadItem.enqueueWithSize(this.owner, this.uri, this.title, bundle);
        return;
    }
}

package com.app.core;

import android.net.Uri;
import android.os.Bundle;

class ProbeBundleHandler implements DownloadItem.ContentProbe.ProbeCallback {
    final String title;
    final Uri uri;
    final DownloadItem owner;

    ProbeBundleHandler(DownloadItem owner, Uri uri, String title) {
        this.owner = owner;
        this.uri = uri;
        this.title = title;
    }

    /**
     * Carries the uri and title captured when probing began into the enqueue once the probe
     * answers.
     */
    public void onResult(Bundle bundle) {
        DownloadItem.enqueueWithSize(this.owner, this.uri, this.title, bundle);
        return;
    }
}

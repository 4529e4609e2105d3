package com.app.core;

import android.content.Context;

class DefaultTaskFactory implements DownloadItem.TaskFactory {
    final DownloadItem owner;

    DefaultTaskFactory(DownloadItem owner) {
        this.owner = owner;
    }

    /**
     * Builds a new DownloadTask on every call from the given context and info.
     */
    public DownloadTask create(Context context, DownloadInfo info) {
        return new DownloadTask(context, info);
    }
}

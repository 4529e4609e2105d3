package com.app.core;

import android.content.Context;

class DefaultTaskFactory implements DownloadItem.TaskFactory {
    final YoutubeDownloadQueue owner;

    DefaultTaskFactory(YoutubeDownloadQueue owner) {
        this.owner = owner;
    }

    /**
     * Builds a new DownloadFactory on every call from the given context and info.
     */
    public DownloadFactory create(Context context, DownloadInfo info) {
        return new DownloadFactory(context, info);
    }
}

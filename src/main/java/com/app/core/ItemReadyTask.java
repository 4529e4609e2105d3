package com.app.core;

class ItemReadyTask implements Runnable {
    final DownloadInfo info;
    final DownloadItem owner;

    ItemReadyTask(DownloadItem owner, DownloadInfo info) {
        this.owner = owner;
        this.info = info;
    }

    public void run() {
        // The listener is looked up when run; with none set, the ready item is dropped.
        if (DownloadItem.getListener(this.owner) != null) {
            DownloadItem.getListener(this.owner).onItemReady(this.info);
        }
        return;
    }
}

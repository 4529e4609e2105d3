package com.app.core;

class NotifyItemRunnable implements Runnable {
    final DownloadItem item;

    NotifyItemRunnable(DownloadItem item) {
        this.item = item;
    }

    /**
     * Posted callback that marks the item as no longer running.
     */
    public void run() {
        DownloadItem.setRunning(this.item, false);
        return;
    }
}

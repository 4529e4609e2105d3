package com.app.core;

class ProbeRunner implements Runnable {
    final DownloadItem item;

    ProbeRunner(DownloadItem item) {
        this.item = item;
    }

    /**
     * Lets processNext be posted as a runnable.
     */
    public void run() {
        DownloadItem.processNext(this.item);
        return;
    }
}

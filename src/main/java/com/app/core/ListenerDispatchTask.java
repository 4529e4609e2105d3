package com.app.core;

class ListenerDispatchTask implements Runnable {
    final DownloadItem item;

    ListenerDispatchTask(DownloadItem item) {
        this.item = item;
    }

    /**
     * Parses on whichever thread executes this runnable.
     */
    public void run() {
        DownloadItem.getParser(this.item).parse();
        return;
    }
}

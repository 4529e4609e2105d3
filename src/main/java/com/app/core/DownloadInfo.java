package com.app.core;

/**
 * A download item as the parts that build and hand on items name it.
 */
public interface DownloadInfo extends DownloadItem {
}

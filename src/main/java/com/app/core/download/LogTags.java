/*
 * Holds the log tag for download messages.
 */
package com.app.core.download;

public class LogTags {
    public static final String TAG = "Downloads";
}

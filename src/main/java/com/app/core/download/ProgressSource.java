/*
 * Lets a listener be attached to receive integer state changes.
 */
package com.app.core.download;

/**
 * Something that reports its state as it goes; state 0 means ready.
 */
public interface ProgressSource {

    interface ProgressListener {
        void onStateChanged(int state);
    }

    void setProgressListener(ProgressListener listener);
}

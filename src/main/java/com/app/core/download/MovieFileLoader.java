/*
 * Reports through the listener that matches the outcome: the progress listener for an existing
 * file, the load listener otherwise.
 */
package com.app.core.download;

import java.io.File;

/**
 * Finds a downloaded movie file: state 0 when it is there, a load error when it is not.
 */
public class MovieFileLoader implements ProgressSource {

    public interface LoadListener {
        void onLoadFailed(LoadError error);
    }

    public enum LoadError {
        FileNotFound
    }

    private final File file;
    private LoadListener loadListener;
    private ProgressListener progressListener;

    public MovieFileLoader(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public void setLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

    @Override
    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * Both listeners must be set first. The answer comes synchronously on the calling thread.
     */
    public void load() {
        // isFile is false for a directory as well as for a missing path, so both fail with
        // FileNotFound.
        if (file.isFile()) {
            progressListener.onStateChanged(0);
        } else {
            loadListener.onLoadFailed(LoadError.FileNotFound);
        }
    }
}

/*
 * Holds the fields given at construction, plus a label and a FileNamer that stay null until their
 * setters are called.
 */
package com.app.core.download;

import android.net.Uri;

import com.sdk.api.extract.RequestBuilderRegistry;

import java.io.File;

/**
 * One file to fetch: its URI, the name and folder it is saved under, and how the saved file is
 * finally named.
 */
public class DownloadRequest {

    public interface FileNamer {
        /**
         * Given the request and the two candidate files dest and headerFile, returns the File to
         * save under.
         */
        File resolveFile(DownloadRequest request, File dest, File headerFile);
    }

    private Uri uri;
    private String name;
    private String folder;
    private String params;
    private RequestBuilderRegistry.RequestBuilder builder;
    private Uri referrer;
    private String label;
    private FileNamer fileNamer;

    public DownloadRequest(Uri uri, String name, String folder, String params,
            RequestBuilderRegistry.RequestBuilder builder) {
        // Shorter form with no referrer, which stays null.
        this(uri, name, folder, params, builder, null);
    }

    public DownloadRequest(Uri uri, String name, String folder, String params,
            RequestBuilderRegistry.RequestBuilder builder, Uri referrer) {
        this.uri = uri;
        this.name = name;
        this.folder = folder;
        this.params = params;
        this.builder = builder;
        this.referrer = referrer;
    }

    public Uri getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public String getFolderName() {
        return folder;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public FileNamer getFileNamer() {
        return fileNamer;
    }

    public void setFileNamer(FileNamer fileNamer) {
        this.fileNamer = fileNamer;
    }
}

/*
 * Defines the read-only view of a downloadable item, plus helpers around it. ContentProbe sends an
 * HTTP HEAD request in the background and, on a 200 status, gives its callback an empty Bundle
 * through onProbeFinished. MutableDownloadItem holds fields that package code fills through
 * setters, and it builds its download request by asking a TaskFactory for a DownloadFactory.
 */
package com.app.core;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.app.core.download.DownloadRequest;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public interface DownloadItem {

  public static interface TaskFactory {
    DownloadFactory create(Context context, DownloadInfo info);
  }

  /**
   * Built on AsyncTask: doInBackground sends the HEAD request off the main thread, and
   * onPostExecute passes the response, or null on failure, to onProbeFinished.
   */
  public static class ContentProbe extends AsyncTask {

    private Uri uri;
    private DownloadItem item;
    private ProbeCallback callback;

    static interface ProbeCallback {
      void onResult(Bundle result);
    }

    /**
     * Equality and hash rest on the uri alone, so a hash set holds at most one probe per uri.
     */
    public int hashCode() {
      return uri.hashCode();
    }

    @Override
    protected Object doInBackground(Object[] params) {
      return sendHead((Uri[]) params);
    }

    public boolean equals(Object other) {
      return other instanceof ContentProbe
        ? uri.equals(((ContentProbe) other).uri)
        : false;
    }

    @Override
    protected void onPostExecute(Object result) {
      handleResponse((HttpResponse) result);
    }

    ContentProbe(Uri uri, DownloadItem item, ProbeCallback callback) {
      this.uri = uri;
      this.item = item;
      this.callback = callback;
    }

    protected HttpResponse sendHead(Uri[] uris) {
      HttpResponse response = null;
      // Only the first uri passed to execute is probed; any others are ignored.
      HttpHead httpheader = new HttpHead(uris[0].toString());
      DefaultHttpClient httpclient = new DefaultHttpClient();
      // Protocol and I/O errors are printed and leave response null, which onProbeFinished treats
      // as no result.
      try {
        response = httpclient.execute(httpheader);
      } catch(ClientProtocolException cpe) {
        cpe.printStackTrace();
      } catch(IOException e) {
        e.printStackTrace();
      } finally {
        // The headers are read by now; a HEAD response has no body to keep the connection for.
        httpclient.getConnectionManager().shutdown();
      }
      return response;
    }

    protected void handleResponse(HttpResponse response) {
      DownloadItem.onProbeFinished(item, this, response);
    }
  }

  public static class MutableDownloadItem implements DownloadInfo {

    private DownloadItem.TaskFactory factory;

    private MutableDownloadItem() {
    }

    public MutableDownloadItem(DownloadItem.TaskFactory factory) {
      this.factory = factory;
    }

    public String getSource() {
      return this.source;
    }

    /**
     * Setters are package-private, so only code in com.app.core can fill in an item.
     */
    void setSource(String source) {
      this.source = source;
    }

    public int getType() {
      return this.type;
    }

    void setType(int type) {
      this.type = type;
    }

    public Uri getUri() {
      return this.uri;
    }

    void setUri(Uri uri) {
      this.uri = uri;
    }

    public Uri getReferrerUri() {
      return this.referrerUri;
    }

    void setReferrerUri(Uri referrerUri) {
      this.referrerUri = referrerUri;
    }

    public String getTitle() {
      return this.title;
    }

    void setTitle(String title) {
      this.title = title;
    }

    public String getFileName() {
      return this.fileName;
    }

    void setFileName(String fileName) {
      this.fileName = fileName;
    }

    public long getSize() {
      return this.size;
    }

    void setSize(long size) {
      this.size = size;
    }

    /**
     * Each call asks the factory for a fresh DownloadFactory wrapping this item and returns the
     * request that factory builds.
     */
    public DownloadRequest createTask(Context context) {
      return factory.create(context, this).buildRequest();
    }

    private String source;
    private int type;
    private Uri uri;
    private Uri referrerUri;
    private String title;
    private String fileName;
    private long size;
  }

  public static interface DownloadListener {
    void onStart();
    void onItemReady(DownloadInfo item);
  }

  public static interface UriMatcher {
    boolean matches(Uri uri);
  }

  /**
   * A missing or non-200 response reports nothing.
   */
  static void onProbeFinished(DownloadItem item, ContentProbe probe, HttpResponse response) {
    // The status is read only after the null check; on 200 the callback gets an empty Bundle, so
    // no file size travels with it.
    if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
      probe.callback.onResult(new Bundle());
    }
  }

  /**
   * Getters that every item exposes; createTask turns an item into a DownloadRequest for the given
   * context.
   */
  String getSource();
  int getType();
  Uri getUri();
  Uri getReferrerUri();
  String getTitle();
  String getFileName();
  long getSize();
  DownloadRequest createTask(Context context);
}

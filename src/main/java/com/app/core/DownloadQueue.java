/*
 * Collects downloadable items from a PageParser and reports them to a QueueListener on the
 * handler's thread. start() parses on the calling thread. Each parsed uri is routed by its type
 * either to an item reported at once or to a queued HTTP HEAD probe. Parse type 0 starts the
 * queued probes, at most three at a time, and a 200 probe reports a type-3 item sized by its
 * Content-Length. When the pending set empties during a run, running turns false and onStop fires.
 */
package com.app.core;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.app.core.download.DownloadRequest;
import com.app.core.download.ProbeDispatcher;

import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadQueue {

  private Handler handler;
  /**
   * Probes waiting to run, in insertion order; because QueueProbeTask equality is by uri, a second
   * probe of an already queued uri is dropped.
   */
  private LinkedHashSet<QueueProbeTask> queued;
  private Set<QueueProbeTask> active;
  /**
   * Probes started but not yet finished, guarded by lock; when it empties while running, the run
   * ends.
   */
  private Set<Object> pending;
  private QueueListener listener;
  private Object lock;

  private int maxConcurrent;
  private boolean running;
  /**
   * Set by cancelAll; once it is true, the parse listener ignores every later item.
   */
  private boolean stopped;
  private UriFilter uriFilter;
  private PageParser source;
  /**
   * Null means every type is allowed.
   */
  private Set<Integer> allowedTypes;

  private DownloaderFactory taskFactory = new DownloaderFactory() {
    @Override
    public DownloadFactory create(Context context, DownloadItem item) {
      return new DownloadFactory(context, item);
    }
  };

  public static interface QueueListener {

    void onItemAdded(DownloadItem item);
    void onStop();
  }

  public static interface DownloaderFactory {
    DownloadFactory create(Context context, DownloadItem item);
  }

  public static interface UriFilter {
    boolean matches(Uri uri);
  }

  static class QueuedItem implements DownloadItem {

    private String source;
    private int type;
    private Uri uri;
    private Uri referrerUri;
    private String title;
    private String fileName;
    private long size;
    private DownloaderFactory factory;

    private QueuedItem() {
    }

    public QueuedItem(DownloaderFactory factory) {
      this.factory = factory;
    }

    @Override
    public String getSource() {
      return this.source;
    }

    void setSource(String source) {
      this.source = source;
    }

    @Override
    public int getType() {
      return this.type;
    }

    void setType(int type) {
      this.type = type;
    }

    @Override
    public Uri getUri() {
      return this.uri;
    }

    void setUri(Uri uri) {
      this.uri = uri;
    }

    @Override
    public Uri getReferrerUri() {
      return this.referrerUri;
    }

    void setReferrerUri(Uri referrerUri) {
      this.referrerUri = referrerUri;
    }

    @Override
    public String getTitle() {
      return this.title;
    }

    void setTitle(String title) {
      this.title = title;
    }

    @Override
    public String getFileName() {
      return this.fileName;
    }

    void setFileName(String fileName) {
      this.fileName = fileName;
    }

    @Override
    public long getSize() {
      return this.size;
    }

    void setSize(long size) {
      this.size = size;
    }

    @Override
    public DownloadRequest createTask(Context context) {
      return factory.create(context, this).buildRequest();
    }
  }


  /**
   * Cancels running probes with interrupt and drops queued ones. Each cancelled probe still
   * reports through onCancelled as one with no response, so active and pending drain and the queue
   * can stop.
   */
  protected void cancelAll() {
    if (active != null) {
      for (AsyncTask task : active) {
        task.cancel(true);
      }
    }

    if (queued != null) {
      queued.clear();
    }
    this.stopped = true;
  }

  static class QueueProbeTask extends AsyncTask {

    private Uri uri;
    private DownloadQueue queue;
    private QueueProbeCallback callback;

    interface QueueProbeCallback {
      void onResult(Bundle resultBundle);
    }

    QueueProbeTask(Uri uri, DownloadQueue queue, QueueProbeCallback callback) {
      this.uri = uri;
      this.queue = queue;
      this.callback = callback;
    }

    @Override
    public int hashCode() {
      return uri.hashCode();
    }

    @Override
    public boolean equals(Object other) {
      return other instanceof QueueProbeTask
              ? uri.equals(((QueueProbeTask) other).uri)
              : false;
    }

    @Override
    protected Object doInBackground(Object[] params) {
      return sendHead((Uri[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
      handleResponse((HttpResponse) result);
    }

    /**
     * A cancelled probe never reaches onPostExecute; it is handled as one that got no response, so
     * the queue can still stop.
     */
    @Override
    protected void onCancelled() {
      handleResponse(null);
    }

    protected HttpResponse sendHead(Uri[] uris) {
      HttpResponse response = null;
      // Only the first uri is probed; protocol and I/O errors are printed and yield a null
      // response.
      HttpHead httpheader = new HttpHead(uris[0].toString());
      DefaultHttpClient httpclient = new DefaultHttpClient();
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
      queue.onProbeFinished(this, response);
    }
  }

  public String getDefaultTitle(Context context) {
    return null;
  }

  /**
   * Source and listener start null, so setSource must be called before start, which installs its
   * parse listener on the source.
   */
  public DownloadQueue() {
    this(null, null);
  }

  public DownloadQueue(PageParser source, QueueListener listener) {
    // Callbacks go to the main thread's looper.
    this(new Handler(Looper.getMainLooper()), source, listener);
  }

  public DownloadQueue(Handler handler, PageParser source, QueueListener listener) {
    // init runs first so the collections and the lock exist before anything else.
    this.init();
    this.handler = handler;
    this.setSource(source);
    this.setListener(listener);
  }

  protected void init() {
    this.active = new HashSet<QueueProbeTask>();
    this.queued = new LinkedHashSet<QueueProbeTask>();
    this.pending = new HashSet<Object>();
    this.maxConcurrent = 3;
    this.lock = new Object();
  }

  public void setUriFilter(UriFilter filter) {
    this.uriFilter = filter;
  }

  public void setListener(QueueListener listener) {
    this.listener = listener;
  }

  public PageParser getSource() {
    return source;
  }

  public void setSource(PageParser source) {
    this.source = source;
  }

  public void setAllowedTypes(Set<Integer> types) {
    this.allowedTypes = types;
  }

  protected boolean isTypeAllowed(int type) {
    // Example: with allowedTypes {1, 3}, type 4 is rejected; with null, it passes.
    return allowedTypes == null ? true : allowedTypes.contains(type);
  }

  protected void addPending(Object item) {
    synchronized (lock) {
      this.pending.add(item);
    }
  }

  protected void removePending(Object item) {
    synchronized (lock) {
      // A null item only rechecks emptiness; processNext calls it this way when there is nothing
      // left to start.
      if (item != null) {
        this.pending.remove(item);
      }
      if (isRunning() && pending.size() == 0) {
        // setRunning goes through postOnMain, so onStop fires on the handler's thread.
        postOnMain(new Runnable() {
          public void run() {
            setRunning(false);
          }
        });
      }
    }
  }

  public boolean isRunning() {
    return running;
  }

  private void setRunning(boolean running) {
    // onStop fires only on a change from running to not running, so repeated calls don't repeat
    // it.
    if (this.running != running) {
      this.running = running;
      if (!running && this.listener != null) {
        this.listener.onStop();
      }
    }
  }

  public void start() {
    // A second start while running does nothing.
    if (!isRunning()) {
      setRunning(true);
      this.source.setListener(new PageParser.ParseListener() {
        @Override
        public void onItemParsed(int type, Uri uri, String title, Map<String, ?> params) {
          if (!stopped) {
            switch (type) {
              // Type 0 marks the parser ready and starts the queued probes; every other type goes
              // through dispatch.
              case 0:
                onReady();
                break;
              default:
                dispatch(uri, type, title, params);
                break;
            }
          }
        }
      });
      // run() parses on the calling thread
      new Thread(new Runnable() {
        @Override
        public void run() {
          source.parse();
        }
      }).run();
    }
  }

  public void stop() {
    cancelAll();
  }

  protected void onReady() {
    scheduleNext();
  }

  protected void dispatch(Uri uri, int type, String title, Map<String, ?> params) {
    // Types 1, 2, 3 and 4, and 5 each have their own handler; any other type is ignored.
    switch (type) {
      case 1:
        handleUri(uri, title, params);
        break;
      case 2:
        handleHttpUri(uri, title, params);
        break;
      case 3:
      case 4:
        handleFilteredUri(uri, title, params);
        break;
      case 5:
        handleDirectUri(uri, title, params);
        break;
    }
  }

  private void enqueueSingle(Uri uri, String title) {
    // Unlike enqueue, the parsed uri becomes the item's uri, no referrer is set, and size keeps
    // its default of 0.
    QueuedItem item = new QueuedItem(this.getTaskFactory());
    item.setType(1);
    item.setUri(uri);
    item.setTitle(title);
    dispatchItem(item);
  }

  private void enqueueWithSize(Uri uri, String title, Bundle bundle) {
    // A null bundle, which a skipped probe produces, gives size -1; the item is always reported as
    // type 3.
    final long size = bundle != null
      ? bundle.getLong("filesize", -1)
      : -1;
    enqueue(uri, 3, title, size);
  }

  private void enqueueType(Uri uri, int type, String title) {
    enqueue(uri, type, title, -1);
  }

  private void enqueue(Uri uri, int type, String title, long size) {
    QueuedItem item = new QueuedItem(getTaskFactory());
    item.setType(type);
    // The parsed uri is stored as referrer; for type 1 the download uri is the source's getPageUri()
    // value.
    item.setReferrerUri(uri);
    item.setTitle(title);
    item.setSize(size);
    if (type == 1) {
      item.setUri(getSource().getPageUri());
    }
    dispatchItem(item);
  }

  protected void dispatchItem(DownloadItem item) {
    notifyItem(item, false);
  }

  protected void notifyItem(final DownloadItem item, boolean forceDispatch) {
    // forceDispatch skips the type filter; dispatchItem always passes false.
    if (forceDispatch || isTypeAllowed(item.getType())) {
      postOnMain(new Runnable() {
        public void run() {
          // The listener is read when the runnable runs, not when it is posted.
          if (listener != null) {
            listener.onItemAdded(item);
          }
        }
      });
    }
  }

  private void handleUri(final Uri uri, final String title, final Map<String, ?> params) {
    // A filter match wins over the scheme. Otherwise only http and https go on, and FileTypes
    // decides: type 0 is dropped, type 3 is probed for its size, and any other type is reported at
    // once with size -1.
    if (uriFilter != null && uriFilter.matches(uri)) {
      enqueueSingle(uri, title);
    } else if (isHttpScheme(uri.getScheme())) {
      final int type = FileTypes.getType(uri);
      switch (type) {
        case 0:
          break;
        case 3:
          probe(uri, new QueueProbeTask.QueueProbeCallback() {
            public void onResult(Bundle bundle) {
              enqueueWithSize(uri, title, bundle);
            }
          });
          break;
        default:
          enqueueType(uri, type, title);
          break;
      }
    }
  }

  protected static boolean isHttpScheme(String scheme) {
    return "http".equals(scheme) || "https".equals(scheme);
  }

  private void handleHttpUri(final Uri uri, final String title, final Map<String, ?> params) {
    if (isHttpScheme(uri.getScheme())) {
      // Every http or https uri of parse type 2 is probed and reported as type 3, whatever its
      // file type.
      probe(uri, new QueueProbeTask.QueueProbeCallback() {
        public void onResult(Bundle bundle) {
          enqueueWithSize(uri, title, bundle);
        }
      });
    }
  }

  private void handleFilteredUri(Uri uri, String title, Map<String, ?> params) {
    if (uriFilter != null && uriFilter.matches(uri)) {
      enqueueSingle(uri, title);
    }
  }

  private void handleDirectUri(Uri uri, String title, Map<String, ?> params) {
    if (isHttpScheme(uri.getScheme())) {
      // Reported as type 1, so enqueue puts the source's page uri in as the download uri.
      enqueueType(uri, 1, title);
    }
  }

  protected void probe(Uri uri, QueueProbeTask.QueueProbeCallback callback) {
    probe(uri, false, callback);
  }

  protected void probe(Uri uri, boolean allowProbe, QueueProbeTask.QueueProbeCallback callback) {
    // A skipped probe answers at once on the calling thread with a null bundle. Example:
    // allowedTypes {1} gives onResult(null), then a type-3 item of size -1, which notifyItem then
    // filters out.
    if (!allowProbe && !isTypeAllowed(3)) {
      callback.onResult(null);
    } else if (uri.equals(source.getPageUri())) {
      callback.onResult(null);
    } else {
      QueueProbeTask task = new QueueProbeTask(uri, this, callback);
      // This only queues the probe; nothing runs until the parser reports type 0 and scheduleNext
      // calls processNext.
      queued.add(task);
    }
  }

  private void scheduleNext() {
    postOnMain(new Runnable() {
      public void run() {
        processNext();
      }
    });
  }

  private void processNext() {
    if (queued == null) {
      removePending(null);
    } else if (active.size() < maxConcurrent) {
      // With a free slot and nothing queued, removePending(null) lets the run end once no probe is
      // pending.
      if (queued.isEmpty()) {
        removePending(null);
      } else {
        // The oldest queued probe joins active and pending before it leaves queued. Example: with
        // five queued and none active, the recursion starts three and stops with two left, and
        // each later finish frees a slot for one more.
        QueueProbeTask task = queued.iterator().next();
        active.add(task);
        addPending(task);
        queued.remove(task);
        ProbeDispatcher.getInstance().execute(task, new Uri[] { task.uri });
        // Starts further probes until maxConcurrent are active or none is left.
        processNext();
      }
    }
  }

  private static final String CONTENT_LENGTH = "Content-Length";

  private long parseContentLength(HttpResponse response) {
    long length = -1;
    final Header lengthHeader = response.getFirstHeader(CONTENT_LENGTH);
    if (lengthHeader != null) {
      try {
        length = Long.parseLong(lengthHeader.getValue());
      } catch (NumberFormatException e) {
        // A header that isn't a number gives 0, while a missing header gives -1.
        length = 0;
      }
    }
    return length;
  }

  private void onProbeFinished(final QueueProbeTask task, HttpResponse response) {
    if (response != null) {
      final int statusCode = response.getStatusLine().getStatusCode();
      // Only a 200 reply reaches the callback; other statuses and a null response report no item.
      if (statusCode == HttpStatus.SC_OK) {
        final long size = parseContentLength(response);
        Bundle bundle = new Bundle();
        bundle.putLong("filesize", size);
        task.callback.onResult(bundle);
      }
    }
    // Order matters here. The slot is freed first, then processNext adds the next probe to
    // pending, and only then is this probe removed. Removing it first could empty pending while
    // probes are still queued and end the run early.
    this.active.remove(task);
    processNext();
    removePending(task);
  }

  protected DownloaderFactory getTaskFactory() {
    return this.taskFactory;
  }

  protected void postOnMain(Runnable runnable) {
    // On the handler's looper the runnable runs inline and completes before postOnMain returns;
    // from any other thread it is posted.
    if (handler.getLooper().equals(Looper.myLooper())) {
      runnable.run();
    } else {
      handler.post(runnable);
    }
  }
}

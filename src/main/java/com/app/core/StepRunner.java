/*
 * Runs a fixed number of steps one after another. Each step asks a PageLoader for the page at the
 * current completed count and advances when its callback returns. StepListener hears each step
 * start and finish and the end of the run. ProgressDisplay is a listener that shows a message, a
 * progress bar and a count, then toasts a finish message. CachedPageQuery treats cache entries
 * older than ten minutes as missing.
 */
package com.app.core;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class StepRunner {

  private int total;
  /**
   * Steps whose callback has returned; this is also the index of the next page to load.
   */
  private int completed;
  /**
   * Starts as a no-op listener, so advance can call it before setListener is ever used.
   */
  private StepListener listener = new EmptyStepListener();
  private PageLoader loader;
  private boolean started;
  private boolean cancelled;

  public StepRunner(int total, PageLoader loader) {
    this.total = total;
    this.loader = loader;
  }

  public static abstract class ProgressDisplay extends EmptyStepListener {

    private StepRunner runner;
    private Context context;
    private TextView messageView;
    private TextView countView;
    private ProgressBar progressBar;

    protected abstract CharSequence buildStepMessage(int index);
    protected abstract CharSequence buildFinishMessage(Context context, int total);
    protected abstract void dismiss();

    public ProgressDisplay(Context context, TextView messageView, TextView countView, ProgressBar progressBar) {
      this.context = context;
      this.messageView = messageView;
      this.countView = countView;
      this.progressBar = progressBar;
    }

    /**
     * Must be called before any step callback, since those read the runner. It doesn't register
     * the display, which still has to be passed to setListener.
     */
    public void bind(StepRunner runner) {
      this.runner = runner;
      if (progressBar != null) {
        progressBar.setMax(runner.getTotal());
      }
      setMessage("");
      updateProgress(0, 0);
    }

    @Override
    public void onStepStart() {
      final int index = runner.getCompleted();
      setMessage(buildStepMessage(index));
      // Example with total 3, on the first step: the bar is at 0 and the count shows 1/3 for the
      // step being worked on.
      updateProgress(index, index + 1);
    }

    @Override
    public void onStepDone() {
      // completed already counts this step here.
      final int index = runner.getCompleted();
      // After the first of three steps, the bar moves to 1 and the count stays at 1/3.
      updateProgress(index, index);
    }

    @Override
    public void onComplete() {
      dismiss();
      final CharSequence finishMessage = buildFinishMessage(context, runner.getTotal());
      if (!TextUtils.isEmpty(finishMessage)) {
        Toast.makeText(context, finishMessage, Toast.LENGTH_SHORT).show();
      }
    }

    public void cancel() {
      if (runner != null) {
        runner.cancel();
      }
    }

    private void setMessage(CharSequence msg) {
      if (messageView != null) {
        messageView.setText(msg);
      }
    }

    private void updateProgress(int progress, int count) {
      if (progressBar != null) {
        progressBar.setProgress(progress);
      }
      if (countView != null) {
        final int total = runner.getTotal();
        // min caps the count at total, so it never reads past total/total.
        countView.setText(Math.min(count, total) + "/" + total);
      }
    }
  }

  public static interface PageLoader {
    void loadPage(int index, StepCallback callback);

    static class CachedPageQuery extends CacheQuery {

      public CachedPageQuery(PageLoader loader, Context context) {
        super(context);
      }

      @Override
      protected void onCursor(Cursor cursor) {
        if (cursor != null && cursor.getCount() > 0) {
          final CacheEntry entry = readEntry(cursor);
          // Example: an entry written 11 minutes ago is older than the 600000 ms limit and gives
          // onLoadedData(null).
          if (entry == null || entry.time < System.currentTimeMillis() - 600000/* 10 * 60 * 1000 */) {
            onLoadedData(null);
          } else {
            onLoadedData(entry.value);
          }
        } else {
          onLoadedData(null);
        }
      }
    }
  }

  private void requestPage(int index, StepCallback callback) {
    loader.loadPage(index, callback);
  }

  public static interface StepListener {
    void onStepStart();
    void onStepDone();
    void onComplete();
  }

  public static interface StepCallback {
    void onResult(int index, boolean ok);
  }

  public static class EmptyStepListener implements StepListener {
    public void onStepStart() {}
    public void onStepDone() {}
    public void onComplete() {}
  }

  public void setListener(StepListener listener) {
    this.listener = listener;
  }

  public void start() {
    // A runner runs only once; a second start throws.
    if (started) throw new IllegalStateException("already started");
    started = true;
    advance();
  }

  public void cancel() {
    this.cancelled = true;
  }

  protected void advance() {
    if (cancelled) return;
    // With total 0, onComplete fires right away from start.
    if (completed >= total) {
      listener.onComplete();
    } else {
      listener.onStepStart();
      // The callback's index and ok flag don't change the flow: every result counts the step as
      // done and moves on.
      requestPage(getCompleted(), new StepCallback() {
        public void onResult(int index, boolean ok) {
          // After cancel, a late result neither counts nor advances, so onComplete never fires.
          if (cancelled) return;
          ++completed;
          listener.onStepDone();
          advance();
        }
      });
    }
  }

  public int getTotal() {
    return total;
  }

  public int getCompleted() {
    return completed;
  }
}

/*
 * Loads the URI from the launching intent into a WebView, but only after an initialization chain
 * has ended. onCreate swaps the layout's placeholder for the activity's WebView, stores the page
 * load as setupAction and starts InitTask. When that task completes, billing setup is requested
 * and the user id is retrieved and stored; points are then set up through the v2 wrapper or pulled
 * through v1. Each way the chain ends marks the state Ready and runs the page load, directly or
 * through the OK button of an error dialog. Buttons in the layout end the activity with a cancel
 * result or with the id of the pressed action.
 */
package com.app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.app.common.resources.R;
import com.app.core.lifecycle.ActivityLifecycle;
import com.app.core.points.PointManagerWrapper;
import com.shared.sdk.billing.store.BillingManager;
import com.shared.sdk.common.init.tasks.InitTask;
import com.shared.sdk.points.PointManager;
import com.shared.sdk.points.PullStatus;
import com.shared.sdk.points.UserIdManager;

public class WebViewActivity extends BaseActivity {

    /**
     * Intent extra holding a layout resource id; an absent extra or a value of 0 selects the
     * default webview layout.
     */
    public static final String EXTRA_LAYOUT_RESOURCE_ID = "layoutResId";
    /**
     * Result extra carrying the view id of the pressed action button.
     */
    public static final String EXTRA_RESULT_ACTION_ID = "actionId";

    /**
     * Result code set by onActionButtonPressed, equal to the first user-defined result code.
     */
    public static final int RESULT_ACTION = RESULT_FIRST_USER;

    private ProgressBar webviewProgressBar;
    /**
     * Moves from Unused to NotReady in onCreate and to Ready just before setupAction runs; only
     * setSetupState writes it.
     */
    private SetupState setupState = SetupState.Unused;
    /**
     * Loads the intent's URI into the WebView; it runs only when the setup chain ends, not in
     * onCreate.
     */
    private Runnable setupAction;

    /**
     * Reads the layout id from the intent, falling back to R.layout.webview when there is no
     * intent or the extra is 0.
     */
    protected int getLayoutResId() {
        int layoutResId = 0;
        Intent intent = getIntent();
        if (intent != null) {
            layoutResId = intent.getIntExtra(EXTRA_LAYOUT_RESOURCE_ID, 0);
        }
        if (layoutResId == 0) {
            layoutResId = R.layout.webview;
        }
        return layoutResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView, or the
        // request fails at runtime.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Without a data URI there is nothing to load, so the activity finishes before any view or
        // setup work is done.
        if (intent == null || intent.getData() == null) {
            finish();
            return;
        }

        setContentView(getLayoutResId());
        webviewProgressBar = (ProgressBar) findViewById(R.id.webviewProgressBar);
        getWebView().setWebChromeClient(new WebChromeClient() {
            // Progress runs from 0 to 100; the bar is hidden at 100, and onResume shows it again
            // from 0.
            public void onProgressChanged(WebView view, int newProgress) {
                webviewProgressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    webviewProgressBar.setVisibility(View.GONE);
                }
            }
        });

        // swap the layout's placeholder view for the activity's WebView, keeping its layout params
        View webView = findViewById(R.id.webview);
        // The activity's WebView goes in at index 0 with the placeholder's layout params, so it
        // takes the placeholder's size and is first in the parent's child order.
        ViewGroup parent = (ViewGroup) webView.getParent();
        parent.removeView(webView);
        parent.addView(getWebView(), 0, webView.getLayoutParams());

        // Reads the intent's data again when run; onCreate has already returned early if that data
        // was null.
        setupAction = new Runnable() {
            public void run() {
                getWebView().loadUrl(intent.getData().toString());
            }
        };
        setSetupState(this, SetupState.NotReady);
        // InitTask's completion calls completeSetup through InitListener, which continues the
        // setup chain.
        new InitTask(this, new InitListener(this)).execute();

        // Each lifecycle method reports to EventTracker with its own distinct code.
        EventTracker.getInstance().trackLifecycle(this, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventTracker.getInstance().trackLifecycle(this, 2);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventTracker.getInstance().trackLifecycle(this, 3);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventTracker.getInstance().trackLifecycle(this, 4);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.getInstance().trackLifecycle(this, 5);
        webviewProgressBar.setProgress(0);
        webviewProgressBar.setVisibility(View.VISIBLE);
        // The progress bar is reset on each resume, so it shows again even after an earlier load
        // reached 100.
        ActivityLifecycle.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        EventTracker.getInstance().trackLifecycle(this, 6);
        ActivityLifecycle.onPause(this);
    }

    /**
     * Public and taking a View, the signature of a click handler; it returns RESULT_CANCELED with
     * no data.
     */
    public void onCancelButtonPressed(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onActionButtonPressed(View view) {
        onActionButtonPressed(view.getId());
    }

    /**
     * Returns RESULT_ACTION with the pressed view's id under EXTRA_RESULT_ACTION_ID, so the caller
     * can tell which button ended the page; subclasses can override this overload.
     */
    protected void onActionButtonPressed(int actionId) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT_ACTION_ID, actionId);
        setResult(RESULT_ACTION, intent);
        finish();
    }

    /**
     * Create a new intent with the default webview layout.
     *
     * @param context current context
     * @param uri url
     * @return new Intent
     */
    public static Intent newIntent(Context context, Uri uri) {
        return newIntent(context, uri, R.layout.webview);
    }

    /**
     * Create a new intent with the layout resource id.
     *
     * @param context current context
     * @param uri url
     * @param layoutResId layout resource id
     * @return Intent
     */
    public static Intent newIntent(Context context, Uri uri, int layoutResId) {
        // The target class comes from ClassNameResolver rather than being fixed, and the layout id
        // travels as an extra that getLayoutResId reads back.
        Intent intent = new Intent(context, ClassNameResolver.resolve(WebViewActivity.class));
        intent.setData(uri);
        intent.putExtra(EXTRA_LAYOUT_RESOURCE_ID, layoutResId);
        return intent;
    }

    /**
     * Static helpers take the activity as a parameter, so the static nested listeners can reach
     * its private state.
     */
    static void setSetupState(WebViewActivity activity, SetupState state) {
        activity.setupState = state;
    }

    /**
     * The dialog can only be closed with OK, and RetryListener then marks setup Ready and runs the
     * action.
     */
    static void showErrorAndRetry(WebViewActivity activity, String message, Runnable action) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new RetryListener(activity, action))
                .show();
    }

    /**
     * Billing setup is requested without waiting for it, and uid retrieval starts right after;
     * BillingSetupCheck only logs when billing is not ready.
     */
    static void completeSetup(WebViewActivity activity) {
        MainApplication app = (MainApplication) activity.getApplication();
        BillingManager billingManager = app.getBillingManager();
        billingManager.setup(new BillingSetupCheck(activity, billingManager));
        UserIdManager manager = new UserIdManager(activity);
        manager.retrieveUid(new UidListener(activity, activity.setupAction, manager, billingManager));
    }

    /**
     * Picks the points backend: the v2 wrapper when the application reports support for it,
     * otherwise a v1 pull; both listeners end by running the same action.
     */
    static void setupPointManager(WebViewActivity activity, UserIdManager manager, Runnable action) {
        MainApplication app = (MainApplication) activity.getApplication();
        if (((BaseApplication) app).shouldSupportPointSystemV2()) {
            app.getPointManagerWrapper().setup(new PointSetupListener(activity, action, app));
        } else {
            app.getPointManagerV1().pull(new PointPullListener(activity, action));
        }
    }

    enum SetupState {Unused, NotReady, Ready}

    static class BillingSetupCheck implements Runnable {
        final WebViewActivity activity;
        final BillingManager billingManager;

        BillingSetupCheck(WebViewActivity activity, BillingManager billingManager) {
            super();
            this.activity = activity;
            this.billingManager = billingManager;
        }

        @Override
        public void run() {
            // A billing failure is only logged, so setup carries on and the page still loads.
            if(billingManager.isReady() == false) {
                Log.w("SplashActivity", "unable to setup the BillingManager");
            }
        }
    }

    static class UidListener implements UserIdManager.UidCallback {
        final WebViewActivity activity;
        final Runnable action;
        final UserIdManager manager;
        final BillingManager billingManager;

        UidListener(WebViewActivity activity, Runnable action,
        UserIdManager manager, BillingManager billingManager) {
            super();
            this.activity = activity;
            this.action = action;
            this.manager = manager;
            this.billingManager = billingManager;
        }

        @Override
        public void onUidRetrieved(String uid, String message) {
            // A null or empty uid counts as failure, and the manager's message is what the error
            // dialog shows.
            if(TextUtils.isEmpty(uid)) {
                Log.w("SplashActivity", "unable to retrieve the uid: " + message);
                WebViewActivity.showErrorAndRetry(activity, message, action);
            }
            else {
                // The uid is saved to storage and given to billing before the points step starts,
                // so that step runs with the uid already set.
                manager.getStorage().setUid(uid);
                billingManager.setUid(uid);
                WebViewActivity.setupPointManager(activity, manager, action);
            }
        }
    }

    static class PointSetupListener implements PurchaseActivity.SetupListener {
        final WebViewActivity activity;
        final Runnable action;
        final MainApplication app;

        PointSetupListener(WebViewActivity activity, Runnable action,
        MainApplication app) {
            super();
            this.activity = activity;
            this.action = action;
            this.app = app;
        }

        /**
         * The success flag is not checked; both outcomes mark setup Ready and load the page.
         */
        private void finishSetup(boolean success) {
            WebViewActivity.setSetupState(activity, WebViewActivity.SetupState.Ready);
            action.run();
        }

        /**
         * A skipped setup neither marks the state Ready nor runs the action.
         */
        @Override
        public void onSetupSkipped() {
        }

        @Override
        public void onSetupResult(boolean success, int error) {
            // On success, refresh is called with an item found by the item manager, and setup
            // finishes whatever result the refresh returns.
            if(success) {
                PointManagerWrapper pointManager = app.getPointManagerWrapper();
                PointManagerWrapper.Callback callback = new PointManagerWrapper.Callback() {

                    @Override
                    public void onResult(PointManagerWrapper.Result status) {
                        finishSetup(true);
                    }
                };
                pointManager.refresh(app.getItemManagerWrapper().findItem("mclip.innate"), callback);
            }
            else {
                Log.w("SplashActivity", "ptmanager v2 setup failed: " + error);
                finishSetup(false);
            }
        }
    }

    static class PointPullListener implements PointManager.PullCallback {
        final WebViewActivity activity;

        PointPullListener(WebViewActivity activity, Runnable action) {
            super();
            this.activity = activity;
            this.action = action;
        }

        final Runnable action;

        @Override
        public void onPulled(PullStatus status) {
            // A failed v1 pull shows its message with an OK button that still marks setup Ready
            // and loads the page; a successful pull does the same directly.
            if(status.isSuccess() == false) {
                Log.w("SplashActivity", "unable to pull points and purchases: " + status.getMessage());
                WebViewActivity.showErrorAndRetry(activity, status.getMessage(), action);
            }
            else {
                WebViewActivity.setSetupState(activity, WebViewActivity.SetupState.Ready);
                action.run();
            }
        }
    }

    static class RetryListener implements DialogInterface.OnClickListener {
        final WebViewActivity activity;
        final Runnable action;

        RetryListener(WebViewActivity activity, Runnable action) {
            super();
            this.activity = activity;
            this.action = action;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            WebViewActivity.setSetupState(activity, WebViewActivity.SetupState.Ready);
            action.run();
        }
    }

    static class InitListener implements InitTask.Listener {
        final WebViewActivity activity;

        InitListener(WebViewActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onComplete() {
            WebViewActivity.completeSetup(activity);
        }
    }
}

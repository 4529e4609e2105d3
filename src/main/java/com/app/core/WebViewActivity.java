package com.app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.app.common.resources.AppResources;
import com.app.core.lifecycle.ActivityLifecycle;
import com.shared.sdk.billing.store.BillingManager;
import com.shared.sdk.common.init.tasks.InitTask;
import com.shared.sdk.points.UserIdManager;

/**
 * Shows the URL from the intent data in a WebView, with an optional layout. The buttons return
 * either cancel or an action id as the result.
 */
public class WebViewActivity extends BaseActivity {

    public static final String EXTRA_LAYOUT_RESOURCE_ID = "layoutResId";
    public static final String EXTRA_RESULT_ACTION_ID = "actionId";

    public static final int RESULT_ACTION = RESULT_FIRST_USER;

    private ProgressBar webviewProgressBar;
    private SetupState setupState = SetupState.Unused;
    private Runnable setupAction;

    /**
     * The intent extra picks the layout; a missing extra or 0 falls back to the default webview
     * layout.
     */
    protected int getLayoutResId() {
        int layoutResId = 0;
        Intent intent = getIntent();
        if (intent != null) {
            layoutResId = intent.getIntExtra(EXTRA_LAYOUT_RESOURCE_ID, 0);
        }
        if (layoutResId == 0) {
            layoutResId = AppResources.layout.webview;
        }
        return layoutResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // With no data URI there is nothing to load, so the activity closes before any view setup.
        if (intent == null || intent.getData() == null) {
            finish();
            return;
        }

        setContentView(getLayoutResId());
        webviewProgressBar = (ProgressBar) findViewById(AppResources.id.webviewProgressBar);
        getWebView().setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                webviewProgressBar.setProgress(newProgress);
                // The bar hides at 100 and is shown again at 0 in onResume.
                if (newProgress == 100) {
                    webviewProgressBar.setVisibility(View.GONE);
                }
            }
        });

        // swap the layout's placeholder view for the activity's WebView, keeping its layout params
        View webView = findViewById(AppResources.id.webview);
        ViewGroup parent = (ViewGroup) webView.getParent();
        parent.removeView(webView);
        // Index 0 places the WebView first among the parent's children, ahead of the other views.
        parent.addView(getWebView(), 0, webView.getLayoutParams());

        setupAction = new Runnable() {
            public void run() {
                getWebView().loadUrl(intent.getData().toString());
            }
        };
        setSetupState(this, SetupState.NotReady);
        new InitTask(this, new WebViewActivity$7(this)).execute();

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
        // Reset on every resume; the progress callback hides it again at 100.
        webviewProgressBar.setProgress(0);
        webviewProgressBar.setVisibility(View.VISIBLE);
        ActivityLifecycle.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        EventTracker.getInstance().trackLifecycle(this, 6);
        ActivityLifecycle.onPause(this);
    }

    public void onCancelButtonPressed(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * The view id becomes the action id, so each action button in the layout needs its own id.
     */
    public void onActionButtonPressed(View view) {
        onActionButtonPressed(view.getId());
    }

    protected void onActionButtonPressed(int actionId) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT_ACTION_ID, actionId);
        // RESULT_ACTION equals RESULT_FIRST_USER; the caller reads EXTRA_RESULT_ACTION_ID to tell
        // which button was pressed.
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
        return newIntent(context, uri, AppResources.layout.webview);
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
        Intent intent = new Intent(context, ClassNameResolver.resolve(WebViewActivity.class));
        intent.setData(uri);
        intent.putExtra(EXTRA_LAYOUT_RESOURCE_ID, layoutResId);
        return intent;
    }

    static void setSetupState(WebViewActivity activity, SetupState state) {
        activity.setupState = state;
    }

    static void showErrorAndRetry(WebViewActivity activity, String message, Runnable action) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(AppResources.string.ok, new WebViewActivity$6(activity, action))
                .show();
    }

    static void completeSetup(WebViewActivity activity) {
        MainApplication app = (MainApplication) activity.getApplication();
        BillingManager billingManager = app.getBillingManager();
        billingManager.setup(new WebViewActivity$2(activity, billingManager));
        UserIdManager manager = new UserIdManager(activity);
        manager.retrieveUid(new WebViewActivity$3(activity, activity.setupAction, manager, billingManager));
    }

    static void setupPointManager(WebViewActivity activity, UserIdManager manager, Runnable action) {
        MainApplication app = (MainApplication) activity.getApplication();
        if (((BaseApplication) app).shouldSupportPointSystemV2()) {
            app.getPointManagerWrapper().setup(new WebViewActivity$4(activity, action, app));
        } else {
            app.getPointManagerV1().pull(new WebViewActivity$5(activity, action));
        }
    }

    enum SetupState {Unused, NotReady, Ready}
}

package com.app.core;

import android.util.Log;

import com.shared.sdk.points.PointManager;
import com.shared.sdk.points.PullStatus;

/**
 * Points-pull callback. Failure shows the error with a retry of the same action; success sets
 * Ready and then runs the action.
 */
class WebViewActivity$5 implements PointManager.PullCallback {
    final WebViewActivity activity;
    
    WebViewActivity$5(WebViewActivity activity, Runnable action) {
        super();
        this.activity = activity;
        this.action = action;
    }
    
    final Runnable action;
    
    @Override
    public void onPulled(PullStatus status) {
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

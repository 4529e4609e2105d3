package com.app.core;

import android.text.TextUtils;
import android.util.Log;

import com.shared.sdk.billing.store.BillingManager;
import com.shared.sdk.points.UserIdManager;

/**
 * Uid callback. A null or empty uid shows an error with a retry. Otherwise the uid goes into both
 * managers before point-manager setup continues.
 */
class WebViewActivity$3 implements UserIdManager.UidCallback {
    final WebViewActivity activity;
    final Runnable action;
    final UserIdManager manager;
    final BillingManager billingManager;
    
    WebViewActivity$3(WebViewActivity activity, Runnable action,
    UserIdManager manager, BillingManager billingManager) {
        super();
        this.activity = activity;
        this.action = action;
        this.manager = manager;
        this.billingManager = billingManager;
    }
    
    @Override
    public void onUidRetrieved(String uid, String message) {
        if(TextUtils.isEmpty(uid)) {
            Log.w("SplashActivity", "unable to retrieve the uid: " + message);
            WebViewActivity.showErrorAndRetry(activity, message, action);
        }
        else {
            // Both stores get the uid before setupPointManager runs.
            manager.getStorage().setUid(uid);
            billingManager.setUid(uid);
            WebViewActivity.setupPointManager(activity, manager, action);
        }
    }
}

package com.app.core;

import android.util.Log;

import com.shared.sdk.billing.store.BillingManager;

/**
 * Runnable that only logs a warning when the BillingManager is not ready; nothing else is stopped.
 */
class WebViewActivity$2 implements Runnable {
    final WebViewActivity activity;
    final BillingManager billingManager;
    
    WebViewActivity$2(WebViewActivity activity, BillingManager billingManager) {
        super();
        this.activity = activity;
        this.billingManager = billingManager;
    }
    
    public void run() {
        if(billingManager.isReady() == false) {
            Log.w("SplashActivity", "unable to setup the BillingManager");
        }
    }
}

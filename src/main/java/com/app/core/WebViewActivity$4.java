package com.app.core;

import android.util.Log;

import com.app.core.points.PointManagerWrapper;

/**
 * Setup listener. On success it refreshes points for the item found under "mclip.innate", then
 * sets Ready and runs the action. On failure it logs and goes straight to Ready.
 */
class WebViewActivity$4 implements PurchaseActivity.SetupListener {
    final WebViewActivity activity;
    final Runnable action;
    final MainApplication purchaseActivity;
    
    WebViewActivity$4(WebViewActivity activity, Runnable action,
    MainApplication purchaseActivity) {
        super();
        this.activity = activity;
        this.action = action;
        this.purchaseActivity = purchaseActivity;
    }
    
    private void finishSetup(boolean success) {
        // Ready is set whatever the outcome, and the action always runs afterwards.
        WebViewActivity.setSetupState(activity, WebViewActivity.SetupState.Ready);
        action.run();
    }
    
    @Override
    public void onSetupSkipped() {
    }
    
    @Override
    public void onSetupResult(boolean success, int error) {
        if(success) {
            PointManagerWrapper pvManager = purchaseActivity.getPointManagerWrapper();
            PointManagerWrapper.Callback callback = new PointManagerWrapper.Callback() {
            
                @Override
                public void onResult(PointManagerWrapper.Result status) {
                    // Any refresh result, successful or not, completes setup.
                    finishSetup(true);
                }
            };
            pvManager.refresh(purchaseActivity.getItemManagerWrapper().findItem("mclip.innate"), callback);
        }
        else {
            Log.w("SplashActivity", "ptmanager v2 setup failed: " + error);
            finishSetup(false);
        }
    }
}

package com.app.core;

import android.os.Handler;

import com.shared.sdk.points.PointManager;
import com.shared.sdk.points.PullStatus;

/**
 * Point-pull callback. On failure it waits, then hands the error dialog a retry that pulls again
 * with attempt plus one.
 */
class ItemChooserActivity$7 implements PointManager.PullCallback {
    final ItemChooserActivity activity;
    final int attempt;
    final PurchaseActivity purchaseActivity;
    
    ItemChooserActivity$7(ItemChooserActivity activity, int attempt,
    PurchaseActivity purchaseActivity) {
        super();
        this.activity = activity;
        this.attempt = attempt;
        this.purchaseActivity = purchaseActivity;
    }
    
    @Override
    public void onPulled(PullStatus status) {
        ItemChooserActivity.hideProgress(activity);
        
        if(status.isSuccess() == false) {
            final int nextAttempt = attempt + 1;
            final String message = status.getMessage();
            // new Handler() binds to the calling thread's Looper, so this callback must run on a
            // thread that has one.
            Handler handler = new Handler();
            // The delay is 5000 ms. Attempt is only counted here and never capped.
            handler.postDelayed(new Runnable() {
                public void run() {
                    Runnable action = new Runnable() {
                        public void run() {
                            ItemChooserActivity.queryCurrentPoint(activity, nextAttempt);
                        }
                    };
                    purchaseActivity.newAlertDialogBuilderForSynchronizationError(activity, message, action);
                }
            }, 5000);
        }
    }
}

package com.app.core;

import android.content.DialogInterface;
import android.webkit.ValueCallback;

/**
 * A click answers the callback with false; the paired listener answers true, so each button gives
 * one value.
 */
class PurchaseActivity$9 implements DialogInterface.OnClickListener {
    final PurchaseActivity activity;
    final ValueCallback callback;
    
    PurchaseActivity$9(PurchaseActivity activity, ValueCallback callback) {
        super();
        this.activity = activity;
        this.callback = callback;
    }
    
    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        callback.onReceiveValue(false);
    }
}

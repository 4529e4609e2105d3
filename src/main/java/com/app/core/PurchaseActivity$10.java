package com.app.core;

import android.content.DialogInterface;
import android.webkit.ValueCallback;

/**
 * A click answers the callback with true. Because the callback is a raw ValueCallback, the value
 * is boxed as a Boolean.
 */
class PurchaseActivity$10
        implements DialogInterface.OnClickListener {
    final PurchaseActivity activity;
    final ValueCallback callback;
    
    PurchaseActivity$10(PurchaseActivity activity, ValueCallback callback)
            {
        super();
        this.activity = activity;
        this.callback = callback;
    }
    
    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        callback.onReceiveValue(true);
    }
}

package com.app.core;

import android.content.DialogInterface;

/**
 * Dialog click listener that runs the stored action; the dialog and the button index are ignored.
 */
class PurchaseActivity$8 implements DialogInterface.OnClickListener {
    final PurchaseActivity activity;
    final Runnable action;
    
    PurchaseActivity$8(PurchaseActivity activity, Runnable action) {
        super();
        this.activity = activity;
        this.action = action;
    }
    
    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        action.run();
    }
}

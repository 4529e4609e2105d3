package com.app.core;

import android.content.DialogInterface;

/**
 * Click listener that closes the whole activity.
 */
class ItemChooserActivity$4
        implements DialogInterface.OnClickListener {
    final ItemChooserActivity activity;
    
    ItemChooserActivity$4(ItemChooserActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // Any button using this listener finishes the activity, because the button index is
        // ignored.
        activity.finish();
    }
}

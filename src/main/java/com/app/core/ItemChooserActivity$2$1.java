package com.app.core;

import android.content.DialogInterface;

/**
 * Click listener that holds a reference to its owner; a click runs no code of its own.
 */
class ItemChooserActivity$2$1
        implements DialogInterface.OnClickListener {
    final ItemChooserActivity$2 owner;
    
    ItemChooserActivity$2$1(ItemChooserActivity$2 owner)
            {
        super();
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    }
}

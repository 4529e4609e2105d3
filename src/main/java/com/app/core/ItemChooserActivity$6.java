package com.app.core;

import android.view.View;
import android.widget.AdapterView;

import com.shared.sdk.billing.store.model.StoreItem;

import java.util.List;

/**
 * A row click starts a purchase of the tapped item's SKU.
 */
class ItemChooserActivity$6
        implements AdapterView.OnItemClickListener {
    final ItemChooserActivity activity;
    final List items;
    
    ItemChooserActivity$6(ItemChooserActivity activity, List items) {
        super();
        this.activity = activity;
        this.items = items;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
    long id) {
        // Position indexes the same list the adapter shows, so both must use one list.
        StoreItem item = (StoreItem) items.get(position);
        ItemChooserActivity.purchase(activity, item.getSku());
    }
}

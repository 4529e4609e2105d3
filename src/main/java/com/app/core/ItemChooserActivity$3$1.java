package com.app.core;

import com.shared.sdk.billing.store.model.StoreClient;
import com.shared.sdk.billing.store.model.StoreInventory;
import com.shared.sdk.billing.store.model.StoreItem;
import com.shared.sdk.billing.store.model.StoreResult;

import java.util.List;

/**
 * Inventory callback that fills the item chooser from the loaded inventory, or falls back to the
 * billing-unavailable dialog.
 */
class ItemChooserActivity$3$1
        implements StoreClient.InventoryListener {
    final ItemChooserActivity$3 owner;
    final List items;
    
    ItemChooserActivity$3$1(ItemChooserActivity$3 owner, List items) {
        super();
        this.owner = owner;
        this.items = items;
    }
    
    @Override
    public void onInventoryLoaded(StoreResult result, StoreInventory inventory) {
        // Progress is dismissed first, so it closes on every outcome.
        owner.progress.dismiss();
        if(result.isFailure()) {
            ItemChooserActivity.onBillingUnavailable(owner.activity);
        }
        else {
            List<StoreItem> newItems = ItemChooserActivity.getBillingHelper(owner.activity).listItems(inventory, items);
            // An empty filtered list is handled the same as a failed query.
            if(newItems.isEmpty()) {
                ItemChooserActivity.onBillingUnavailable(owner.activity);
            }
            else {
                ItemChooserActivity.populateItemChooser(owner.activity, newItems);
            }
        }
    }
}

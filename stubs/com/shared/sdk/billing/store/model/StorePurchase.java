package com.shared.sdk.billing.store.model;

/**
 * Stand-in for the shared SDK's store purchase: the item bought.
 */
public class StorePurchase {

    private final StoreItem item;

    public StorePurchase(StoreItem item) {
        this.item = item;
    }

    public StoreItem getItem() {
        return item;
    }
}

package com.shared.sdk.billing.store.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the shared SDK's store inventory: the store's items by SKU.
 */
public class StoreInventory {

    private final Map<String, StoreItem> items = new LinkedHashMap<>();

    void add(StoreItem item) {
        items.put(item.getSku(), item);
    }

    public StoreItem getItem(String sku) {
        return items.get(sku);
    }
}

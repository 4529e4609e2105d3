package com.shared.sdk.billing.store.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the shared SDK's store client: a local catalogue of point packs. A purchase is
 * answered unpaid unless a test called setPaidForTesting.
 */
public class StoreClient {

    public interface InventoryListener {
        void onInventoryLoaded(StoreResult result, StoreInventory inventory);
    }

    public interface PurchaseListener {
        void onPurchased(StoreResult result, StorePurchase purchase);
    }

    private boolean paid;
    private final List<StoreItem> catalogue = new ArrayList<>(Arrays.asList(
            new StoreItem("points.100", "100 points", "A pack of 100 points", 100),
            new StoreItem("points.500", "500 points", "A pack of 500 points", 500)));

    /** For tests only: replaces the store's catalogue. */
    public void setCatalogueForTesting(List<StoreItem> items) {
        catalogue.clear();
        catalogue.addAll(items);
    }

    /** For tests only: makes the store answer paid. */
    public void setPaidForTesting(boolean paid) {
        this.paid = paid;
    }

    public List<String> getSkus() {
        List<String> skus = new ArrayList<>();
        for (StoreItem item : catalogue) {
            skus.add(item.getSku());
        }
        return skus;
    }

    public void queryInventory(List skus, InventoryListener listener) {
        StoreInventory inventory = new StoreInventory();
        for (StoreItem item : catalogue) {
            if (skus.contains(item.getSku())) {
                inventory.add(item);
            }
        }
        listener.onInventoryLoaded(new StoreResult(false, null), inventory);
    }

    public void purchase(String sku, PurchaseListener listener) {
        StoreItem found = null;
        for (StoreItem item : catalogue) {
            if (item.getSku().equals(sku)) {
                found = item;
            }
        }
        if (found == null || !paid) {
            listener.onPurchased(new StoreResult(true, "unpaid"), null);
        } else {
            listener.onPurchased(new StoreResult(false, null), new StorePurchase(found));
        }
    }
}

package com.shared.sdk.billing.store.helper;

import com.shared.sdk.billing.store.BillingManager;
import com.shared.sdk.billing.store.model.StoreClient;
import com.shared.sdk.billing.store.model.StoreInventory;
import com.shared.sdk.billing.store.model.StoreItem;
import com.shared.sdk.billing.store.service.BillingService;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the shared SDK's billing helper: sets up the billing manager and lists the store's
 * items.
 */
public class BillingHelper {

    private final BillingManager manager;

    public BillingHelper(BillingManager manager) {
        this.manager = manager;
    }

    public void startSetup(Runnable listener) {
        manager.setup(listener);
    }

    public boolean isAvailable() {
        return manager.isReady();
    }

    public StoreClient getStore() {
        return manager.getStore();
    }

    /**
     * The inventory's items for the given SKUs, in their order.
     */
    public List<StoreItem> listItems(StoreInventory inventory, List skus) {
        List<StoreItem> items = new ArrayList<>();
        for (Object sku : skus) {
            StoreItem item = inventory.getItem((String) sku);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    public String getErrorMessage(BillingService.Failure error) {
        return error.getMessage();
    }
}

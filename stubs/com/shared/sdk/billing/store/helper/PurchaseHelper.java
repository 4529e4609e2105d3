package com.shared.sdk.billing.store.helper;

import android.app.Activity;
import android.content.Intent;

import com.shared.sdk.billing.store.BillingManager;
import com.shared.sdk.billing.store.model.StoreClient;
import com.shared.sdk.billing.store.model.StorePurchase;
import com.shared.sdk.billing.store.model.StoreResult;

/**
 * Stand-in for the shared SDK's purchase helper: buys a SKU from the store and pointifies a paid
 * purchase. The local store opens no purchase screen, so no activity result is its own.
 */
public class PurchaseHelper {

    public interface Delegate {
        void onQueryStarted(PurchaseHelper purchaseHelper);

        void onPurchaseFailed(PurchaseHelper purchaseHelper, String sku, StoreResult result);

        void onPurchaseFinished(PurchaseHelper purchaseHelper, String sku);
    }

    private final BillingManager manager;
    private final PointifyHelper pointifyHelper;
    private final Delegate delegate;

    public PurchaseHelper(BillingManager manager, PointifyHelper pointifyHelper, Delegate delegate) {
        this.manager = manager;
        this.pointifyHelper = pointifyHelper;
        this.delegate = delegate;
    }

    public void purchase(Activity activity, int requestCode, final String sku) {
        delegate.onQueryStarted(this);
        manager.getStore().purchase(sku, new StoreClient.PurchaseListener() {
            public void onPurchased(StoreResult result, StorePurchase purchase) {
                if (result.isFailure()) {
                    delegate.onPurchaseFailed(PurchaseHelper.this, sku, result);
                    return;
                }
                delegate.onPurchaseFinished(PurchaseHelper.this, sku);
                pointifyHelper.pointify(purchase);
            }
        });
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}

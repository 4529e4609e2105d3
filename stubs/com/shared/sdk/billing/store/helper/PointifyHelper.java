package com.shared.sdk.billing.store.helper;

import com.shared.sdk.billing.store.BillingManager;
import com.shared.sdk.billing.store.model.StorePurchase;
import com.shared.sdk.billing.store.service.BillingService;
import com.shared.sdk.points.PointManager;

/**
 * Stand-in for the shared SDK's pointify helper: turns a purchase into points on the local count.
 */
public class PointifyHelper {

    public interface Delegate {
        void onPointifyStarted(PointifyHelper pointifyHelper, StorePurchase purchase);

        void onPointifyFinished(PointifyHelper pointifyHelper);

        void onPointifyFailed(PointifyHelper pointifyHelper, StorePurchase purchase, BillingService.Failure error);
    }

    private final BillingManager manager;
    private final Delegate delegate;

    public PointifyHelper(BillingManager manager, Delegate delegate) {
        this.manager = manager;
        this.delegate = delegate;
    }

    public void pointify(StorePurchase purchase) {
        delegate.onPointifyStarted(this, purchase);
        new PointManager(manager.getContext()).addPoints(purchase.getItem().getPoints());
        delegate.onPointifyFinished(this);
    }
}

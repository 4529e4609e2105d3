/*
 * Process-wide application object. onCreate initializes the settings registry, then creates the
 * billing, point and item managers and the service settings; the getters hand these out to
 * screens. The bookmark store is not created here and stays null until setBookmarkStore is called.
 * The two dialog builders return AlertDialog builders that are not yet shown, and their buttons
 * report through PurchaseActivity's listeners.
 */
package com.app.core;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.ValueCallback;

import com.app.common.resources.R;
import com.app.core.points.ItemManagerWrapper;
import com.app.core.points.PointManagerWrapper;
import com.sdk.api.base.ServiceSettings;
import com.sdk.bookmark.BookmarkStore;
import com.shared.sdk.billing.store.BillingManager;
import com.shared.sdk.billing.store.helper.PointifyHelper;
import com.shared.sdk.billing.store.model.StorePurchase;
import com.shared.sdk.points.PointManager;

/**
 * The application every screen casts getApplication() to: it holds the shared managers and stores.
 */
public class MainApplication extends android.app.Application {

    /** The app's log tag, set at start from the application's getLogTag(). */
    public static String TAG = "MainApplication";

    public enum ScreenType {
        Default,
        Clipbox
    }

    private BookmarkStore bookmarkStore;
    private BillingManager billingManager;
    private PointManager pointManagerV1;
    private PointManagerWrapper pointManagerWrapper;
    private ItemManagerWrapper itemManagerWrapper;
    private ServiceSettings serviceSettings;

    @Override
    public void onCreate() {
        // super.onCreate runs first. By this point BaseApplication has already set TAG and the
        // class map.
        super.onCreate();
        // Order: settings, then billing, then both point managers, then the item manager, then the
        // service settings; each is built once per process.
        SettingsRegistry.init(this);
        billingManager = new BillingManager(this);
        pointManagerV1 = new PointManager(this);
        pointManagerWrapper = new PointManagerWrapper(this);
        itemManagerWrapper = new ItemManagerWrapper(this);
        // buildServiceConfig returns a builder, and the built object is what getServiceSettings
        // returns.
        serviceSettings = ServiceConfig.buildServiceConfig(this).build();
    }

    public SharedPreferences getPreferences() {
        // Returns the default shared preferences each time; Android caches that instance, so
        // repeated calls are cheap.
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public boolean isAdvertisementEnabled() {
        // Always true here; a subclass can override it.
        return true;
    }

    public BookmarkStore getBookmarkStore() {
        // Null until setBookmarkStore has been called.
        return bookmarkStore;
    }

    public void setBookmarkStore(BookmarkStore bookmarkStore) {
        this.bookmarkStore = bookmarkStore;
    }

    public BillingManager getBillingManager() {
        return billingManager;
    }

    public PointManager getPointManagerV1() {
        return pointManagerV1;
    }

    public PointManagerWrapper getPointManagerWrapper() {
        return pointManagerWrapper;
    }

    public ItemManagerWrapper getItemManagerWrapper() {
        return itemManagerWrapper;
    }

    public ServiceSettings getServiceSettings() {
        return serviceSettings;
    }

    /**
     * Asks whether to retry the failed pointify: retry pointifies the purchase again.
     */
    public AlertDialog.Builder newAlertDialogBuilderForPointifyError(PurchaseActivity activity,
            final PointifyHelper pointifyHelper, final StorePurchase purchase, String message) {
        // A true value reruns pointify on the same purchase; any other value does nothing.
        ValueCallback<Boolean> callback = new ValueCallback<Boolean>() {
            public void onReceiveValue(Boolean retry) {
                if (retry) {
                    pointifyHelper.pointify(purchase);
                }
            }
        };
        // Not cancelable, so the dialog closes only through its two buttons. Both buttons share
        // one callback, and the PurchaseActivity listeners decide what value each passes.
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.iab_purchase_error_title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, new PurchaseActivity.RetryDeclinedListener(activity, callback))
                .setPositiveButton(R.string.retry, new PurchaseActivity.RetryAcceptedListener(activity, callback));
    }

    /**
     * The points could not be synchronized; the button runs the retry action.
     */
    public AlertDialog.Builder newAlertDialogBuilderForSynchronizationError(PurchaseActivity activity,
            String message, Runnable action) {
        // Has only a retry button and is not cancelable, so the user can leave only through the
        // retry action.
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.iab_purchase_error_title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.retry, new PurchaseActivity.RetryActionListener(activity, action));
    }
}

/*
 * Shows a list of purchasable store items and runs the purchase flow for the one the user taps.
 * onCreate builds the billing, pointify and purchase helpers, starts billing setup behind a
 * loading indicator, queries the inventory and then either fills the list or shows an error that
 * closes the activity. A tap hands the item's SKU to the purchase helper, and purchase results
 * come back through onActivityResult. The two delegates then drive one shared progress dialog and,
 * once pointify ends, pull the current points, offering a delayed retry dialog when the pull
 * fails.
 */
package com.app.core;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.common.resources.R;
import com.shared.sdk.LoadingIndicator;
import com.shared.sdk.billing.store.BillingManager;
import com.shared.sdk.billing.store.helper.BillingHelper;
import com.shared.sdk.billing.store.helper.PointifyHelper;
import com.shared.sdk.billing.store.helper.PurchaseHelper;
import com.shared.sdk.billing.store.model.StoreClient;
import com.shared.sdk.billing.store.model.StoreInventory;
import com.shared.sdk.billing.store.model.StoreItem;
import com.shared.sdk.billing.store.model.StorePurchase;
import com.shared.sdk.billing.store.model.StoreResult;
import com.shared.sdk.billing.store.service.BillingService;
import com.shared.sdk.points.PointManager;
import com.shared.sdk.points.PullStatus;

import java.util.List;
import java.util.Locale;

public class PurchaseActivity extends FragmentActivity {
    /**
     * Request code handed to the purchase helper; onActivityResult lets that helper decide first
     * whether a result belongs to the purchase flow.
     */
    private static final int REQUEST_PURCHASE = 1;
    private static final String TAG = "PurchaseActivity";
    
    /**
     * Single progress dialog shared by every step of the purchase and points flow; showProgress
     * reuses it while it is showing and hideProgress only dismisses it, so the field can still
     * refer to a dismissed dialog.
     */
    private ProgressDialog progressDialog;
    private ListView listView;
    
    private BillingHelper billingHelper;
    private PurchaseHelper purchaseHelper;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // The purchase helper gets every result first; only results it does not claim reach the
        // default activity handling.
        if(purchaseHelper.handleActivityResult(requestCode, resultCode, data)) {
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    /**
     * Fetched through the application on each call, so the application must be a MainApplication
     * or the cast throws ClassCastException.
     */
    private BillingManager getBillingManager() {
        return ((MainApplication) getApplication()).getBillingManager();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.purchase);
        
        listView = (ListView) findViewById(R.id.listView);
        
        //
        //  Prepare BillingHelper
        //
        final LoadingIndicator loading = new LoadingIndicator(newProgressDialogBuilder());
        
        billingHelper = new BillingHelper(getBillingManager());
        
        // The pointify helper is handed to the purchase helper, and both report to the delegate
        // fields; those are field initializers, so they already exist when onCreate runs.
        PointifyHelper pointifyHelper = new PointifyHelper(getBillingManager(), pointifyHelperDelegate);
        
        purchaseHelper = new PurchaseHelper(getBillingManager(), pointifyHelper, purchaseHelperDelegate);
        
        //
        //  Start BillingManager
        //
        billingHelper.startSetup(new Runnable() {
            public void run() {
                // Runs when setup completes; each path dismisses the loading indicator once before
                // either filling the list or showing the error dialog.
                if(billingHelper.isAvailable()) {
                    final List ownedItems = billingHelper.getStore().getSkus();
                    billingHelper.getStore().queryInventory(ownedItems, new StoreClient.InventoryListener() {
                        public void onInventoryLoaded(StoreResult result, StoreInventory inventory) {
                            loading.dismiss();
                            if(result.isFailure()) {
                                onBillingUnavailable();
                            }
                            else {
                                List<StoreItem> items = billingHelper.listItems(inventory, ownedItems);
                                // An inventory with no listable items is handled like a failed
                                // query, because an empty chooser would leave nothing to buy.
                                if(items.isEmpty()) {
                                    onBillingUnavailable();
                                }
                                else {
                                    populateItemChooser(items);
                                }
                            }
                        }
                    });
                }
                else {
                    loading.dismiss();
                    onBillingUnavailable();
                }
            }
        });
        // Shown after setup has been started; the setup and inventory callbacks above are what
        // dismiss it.
        loading.show();
        
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        
        // Registration lasts only while the activity is started; onStop unregisters it, keeping
        // the two calls paired.
        ActivityTracker.getInstance(this).register(this);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        
        ActivityTracker.getInstance(this).unregister(this);
    }
    
    private LoadingIndicator.Builder newProgressDialogBuilder() {
        return ProgressDialogFactory.create(this, getString(R.string.please_wait));
    }
    
    /**
     * The dialog cannot be cancelled and its only button finishes the activity, so the user never
     * stays on a screen with no items.
     */
    private void onBillingUnavailable() {
        newAlertDialogBuilder(R.string.iab_purchase_error_title, R.string.iab_purchase_error_message,
        new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).show();
    }
    
    /**
     * The adapter and the click listener both index the same items list by position, and item ids
     * are simply positions, so the list must not change while it is shown.
     */
    private void populateItemChooser(List<StoreItem> items) {
        BaseAdapter adapter = new BaseAdapter() {
            public View getView(int position, View convertView, ViewGroup parent) {
                Context context = parent.getContext();
                // Reuses the row view the list hands back and inflates a new row only when none is
                // supplied.
                if(convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    convertView = inflater.inflate(R.layout.purchase_table_row, parent, false);
                }
                
                StoreItem item = items.get(position);
                
                TextView textView = (TextView) convertView.findViewById(R.id.text);
                textView.setText(item.getTitle());
                
                textView = (TextView) convertView.findViewById(R.id.subtext);
                textView.setText(item.getDescription());
                
                return convertView;
            }
            
            public long getItemId(int position) {
                return position;
            }
            
            public Object getItem(int position) {
                return items.get(position);
            }
            
            public int getCount() {
                return items.size();
            }
        };
        
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
        
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
                StoreItem item = items.get(position);
                // Only the SKU is passed on; the purchase helper starts the store flow with
                // REQUEST_PURCHASE as its request code.
                purchase(item.getSku());
            }
            
        });
    }
    
    /**
     * Pointify callbacks: progress is shown while it runs, a point pull follows when it ends, and
     * a failure closes progress and shows an error dialog built by the application.
     */
    private PointifyHelper.Delegate pointifyHelperDelegate = new PointifyHelper.Delegate() {
    
        public void onPointifyStarted(PointifyHelper pointifyHelper, StorePurchase purchase) {
            showProgress(R.string.iab_progress_pointify);
        }
        
        public void onPointifyFinished(PointifyHelper pointifyHelper) {
            // The progress dialog stays open here; queryCurrentPoint only changes its message,
            // since showProgress reuses a dialog that is already showing.
            queryCurrentPoint();
        }
        
        public void onPointifyFailed(PointifyHelper pointifyHelper, StorePurchase purchase, BillingService.Failure error) {
            hideProgress();
            ((MainApplication) getApplication()).newAlertDialogBuilderForPointifyError(PurchaseActivity.this, pointifyHelper, purchase, billingHelper.getErrorMessage(error)).show();
        }
    };
    
    /**
     * Purchase callbacks: a query shows progress, a failure hides it and shows an alert, and a
     * finished purchase needs no action in this class.
     */
    private PurchaseHelper.Delegate purchaseHelperDelegate = new PurchaseHelper.Delegate() {
        public void onQueryStarted(PurchaseHelper purchaseHelper) {
            showProgress(R.string.iab_progress_query_item);
        }
        
        public void onPurchaseFailed(PurchaseHelper purchaseHelper, String sku, StoreResult result) {
            hideProgress();
            newAlertDialogBuilder(R.string.iab_purchase_error_title, R.string.iab_purchase_error_message,
            new DialogInterface.OnClickListener() {
                // The OK button only closes the alert; the activity stays open so another item can
                // be chosen.
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        }
        
        public void onPurchaseFinished(PurchaseHelper purchaseHelper, String sku) {
        }
    };
    
    /**
     * Starts the point pull at attempt 0.
     */
    private void queryCurrentPoint() {
        queryCurrentPoint(0);
    }
    
    /**
     * Pulls points and, on failure, waits 5000 ms before showing a retry dialog whose action calls
     * this method again with attempt + 1; for example, attempt 0 fails, then five seconds later
     * the dialog can start attempt 1.
     */
    private void queryCurrentPoint(final int attempt) {
        showProgress(R.string.iab_progress_query_point);
        
        final MainApplication app = (MainApplication) getApplication();
        
        app.getPointManagerV1().pull(new PointManager.PullCallback() {
        
            @Override
            public void onPulled(PullStatus status) {
                hideProgress();
                if(status.isSuccess() == false) {
                    final int nextAttempt = attempt + 1;
                    final String message = status.getMessage();
                    // A Handler created without arguments binds to the looper of the thread
                    // running onPulled, so the delayed dialog is posted back to that thread.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            Runnable action = new Runnable() {
                                public void run() {
                                    queryCurrentPoint(nextAttempt);
                                }
                            };
                            app.newAlertDialogBuilderForSynchronizationError(PurchaseActivity.this, message, action).show();
                        }
                    }, 5000);
                }
            }
        });
    }
    
    /**
     * Returns the tweet-intent address parsed into a Uri, with no text or other query parameters
     * attached.
     */
    public Uri getViralTwitterUri() {
        return Uri.parse("https://twitter.com/intent/tweet");
    }
    
    private void purchase(String sku) {
        purchaseHelper.purchase(this, REQUEST_PURCHASE, sku);
    }
    
    /**
     * Common alert style for this screen: a warning icon, no cancel by back press or outside
     * touch, and a single OK button that runs the given listener.
     */
    private AlertDialog.Builder newAlertDialogBuilder(int titleId, int messageId, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(this)
                .setTitle(titleId)
                .setIcon(android.R.drawable.stat_sys_warning)
                .setMessage(messageId)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, listener);
    }
    
    private void showProgress(int stringId) {
        showProgress(getString(stringId));
    }
    
    private void showProgress(CharSequence message) {
        // Changes the message of the dialog already on screen instead of stacking a second one; a
        // new indeterminate, non-cancelable dialog with no title is created only when none is
        // showing.
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        }
        else {
            progressDialog = ProgressDialog.show(this, null, message, true, false);
        }
    }
    
    private void hideProgress() {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    
    /**
     * Replaces every %lang% and %region% with the default locale's language and country in lower
     * case; for example, "%lang%-%region%" under an English, United States locale becomes "en-us".
     * Strings with neither token come back unchanged.
     */
    private String replaceLanguageAndRegion(String str) {
        // Substitute language and or region if present in string
        if(str.contains("%lang%") || str.contains("%region%")) {
            Locale locale = Locale.getDefault();
            str = str.replace("%lang%", locale.getLanguage().toLowerCase());
            str = str.replace("%region%", locale.getCountry().toLowerCase());
        }
        return str;
    }
    
    /**
     * Outcome callback for a setup step, reporting either a skip or a result with a success flag
     * and an error code; WebViewActivity's point setup implements it.
     */
    public static interface SetupListener {
        public void onSetupSkipped();
        
        public void onSetupResult(boolean success, int errorCode);
    }
    
    public enum ClipStyle {
        Standard,
        Clipbox,
        Clipper
    }
    
    private static class Snapshot {
        long timeMillis;
        boolean enabled;
    }

    /**
     * Dialog listener that runs its stored action on any button press.
     */
    static class RetryActionListener implements DialogInterface.OnClickListener {
        final PurchaseActivity activity;
        final Runnable action;

        RetryActionListener(PurchaseActivity activity, Runnable action) {
            super();
            this.activity = activity;
            this.action = action;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            action.run();
        }
    }

    /**
     * Reports false to the stored callback when pressed, the declining counterpart of
     * RetryAcceptedListener.
     */
    static class RetryDeclinedListener implements DialogInterface.OnClickListener {
        final PurchaseActivity activity;
        final ValueCallback callback;

        RetryDeclinedListener(PurchaseActivity activity, ValueCallback callback) {
            super();
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            callback.onReceiveValue(false);
        }
    }

    /**
     * Reports true to the stored callback when pressed.
     */
    static class RetryAcceptedListener
            implements DialogInterface.OnClickListener {
        final PurchaseActivity activity;
        final ValueCallback callback;

        RetryAcceptedListener(PurchaseActivity activity, ValueCallback callback)
                {
            super();
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            callback.onReceiveValue(true);
        }
    }
}

/*
 * Tests PurchaseActivity against the store behind the application's billing manager. It covers the
 * listing of two catalogue items, the error shown for an unpaid purchase, the 500 points credited
 * for a paid one, and an empty catalogue whose error closes the screen. The store is switched
 * through its testing setters before the activity is built, and the main looper is idled so the
 * inventory load and the dialogs run.
 */
package com.app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.app.common.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {

    /**
     * The points checks read this shared application's point manager after each purchase.
     */
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

    private PurchaseActivity start() {
        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        // The catalogue arrives through tasks posted to the main looper, so the list is empty
        // until it is idled.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private ListView listOf(PurchaseActivity activity) {
        ListView list = activity.findViewById(R.id.listView);
        list.measure(0, 0);
        // Layout creates the row views that getChildAt and performItemClick need.
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void listsStoreItemsAndUnpaidTapShowsErrorListStays() {
        PurchaseActivity activity = start();
        ListView list = listOf(activity);
        assertEquals(2, list.getAdapter().getCount());
        TextView title = list.getChildAt(0).findViewById(R.id.text);
        assertEquals("100 points", title.getText().toString());

        list.performItemClick(list.getChildAt(0), 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.iab_purchase_error_message),
                shadowOf(dialog).getMessage().toString());
        // Besides the error alert, no progress dialog may still be showing after the failed
        // purchase.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        }
        // Dismissing the error returns to the list: the activity does not finish and no points are
        // credited.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertEquals(0, app.getPointManagerV1().getPoints());
    }

    @Test
    public void paidTapAfterLaunchIsCreditedAndPulled() {
        TopScreen top = TopScreenTest.startApp();
        top.findViewById(com.app.main.res.R.id.toolbar_purchase).performClick();
        Intent purchase = shadowOf(top).getNextStartedActivity();
        // The store must be marked paid before the activity is built and its purchase flow begins.
        app.getBillingManager().getStore().setPaidForTesting(true);
        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class, purchase).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = listOf(activity);
        // The second row is the item that credits 500 points.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Advances the main looper's clock by 5 seconds so delayed tasks in the purchase flow run.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals(500, app.getPointManagerV1().getPoints());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void emptyInventoryShowsErrorThatCloses() {
        // The empty catalogue is set before start so the first inventory load already sees it.
        app.getBillingManager().getStore().setCatalogueForTesting(Collections.emptyList());
        PurchaseActivity activity = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.iab_purchase_error_title),
                shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}

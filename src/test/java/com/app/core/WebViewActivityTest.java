/*
 * Robolectric tests of WebViewActivity, each built from its newIntent with a loopback page URI.
 * The start helper runs the full setup lifecycle and then idles the main looper, so work posted
 * during setup has run before any assertion. The first test walks the whole path: the page is
 * loaded, the inventory file is written, billing is ready, the chrome client drives the progress
 * bar, and the action button returns a result. The other tests cover cancel, a missing URI and a
 * failed UID lookup.
 */
package com.app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.app.common.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * The shadow WebView only records loadUrl, so this loopback address is never fetched.
     */
    private static final String URL = "http://127.0.0.1/page.html";

    /**
     * setup() runs create, start, postCreate, resume and visible, and idleMainLooper then drains
     * whatever those steps posted, so callers see the state after that work.
     */
    private WebViewActivity start(Uri uri) {
        Intent intent = WebViewActivity.newIntent(RuntimeEnvironment.getApplication(), uri);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void runsSetupChainLoadsPageAndAnswersActionButton() {
        WebViewActivity activity = start(Uri.parse(URL));
        WebView webView = activity.getWebView();
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(new File(activity.getFilesDir(), "pointV2Inventory").exists());
        assertTrue(((MainApplication) activity.getApplication()).getBillingManager().isReady());

        View bar = activity.findViewById(R.id.webviewProgressBar);
        // Progress below 100 must show the bar and 100 must hide it. The values go straight to the
        // chrome client the activity installed.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
        // False means the WebView itself loads the page URL rather than the activity taking it
        // over.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, URL));

        // The result extra is read with a default of 0, so a missing extra fails the comparison
        // with the button's id.
        activity.findViewById(R.id.download_action).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(WebViewActivity.RESULT_ACTION, shadowOf(activity).getResultCode());
        assertEquals(R.id.download_action, shadowOf(activity).getResultIntent()
                .getIntExtra(WebViewActivity.EXTRA_RESULT_ACTION_ID, 0));
    }

    @Test
    public void cancelFinishesCanceled() {
        WebViewActivity activity = start(Uri.parse(URL));
        // Passing null shows that the handler works without its view argument.
        activity.onCancelButtonPressed(null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void closesAtOnceWithoutUrl() {
        // Built with no intent and only create(): without a URI the activity must finish inside
        // onCreate.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).create().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedUidShowsErrorWhoseButtonGoesOn() {
        WebViewActivity activity = start(Uri.parse(URL));
        // A one-element array lets the anonymous Runnable record that it ran, since captured
        // locals must be effectively final.
        final boolean[] ran = new boolean[1];
        Runnable action = new Runnable() {
            public void run() {
                ran[0] = true;
            }
        };
        // An empty uid with an error message must show an AlertDialog carrying that message and
        // hold the action back. The action runs only after the positive button is clicked and the
        // main looper idles.
        new WebViewActivity.UidListener(activity, action, null, null).onUidRetrieved("", "no uid");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("no uid", shadowOf(dialog).getMessage().toString());
        assertFalse(ran[0]);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ran[0]);
    }
}

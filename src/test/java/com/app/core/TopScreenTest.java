/*
 * Covers TopScreen as reached through SplashActivity: an address submitted through the search
 * dialog opens WebViewActivity. A download action result from that screen makes TopScreen fetch
 * the page and open PageParser with its HTML. startApp and submit are static so the bookmark and
 * purchase tests can reuse them to reach the top screen.
 */
package com.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.app.main.res.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class TopScreenTest {

    /**
     * The splash screen must start TopScreen, and the top screen is then built from that recorded
     * intent.
     */
    static TopScreen startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TopScreen.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TopScreen.class, next).setup().get();
    }

    /**
     * The search field click shows a dialog only after the looper is idled; the dialog's view is
     * an EditText, and pressing OK is followed by another idle so the submission runs.
     */
    static void submit(TopScreen top, String url) {
        top.findViewById(R.id.searchField).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(url);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void submittedUrlOpensWebPageScreen() {
        TopScreen top = startApp();
        submit(top, "http://example.com/page");
        Intent page = shadowOf(top).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Uri.parse("http://example.com/page"), page.getData());
    }

    @Test
    public void downloadButtonOfTheOpenedPageShowsItsItemsInTheChooser() throws Exception {
        HttpServer server = DownloadQueueTest.serve("/page", DownloadQueueTest.reply(200, null, "<a href='m.mp4'>M</a>".getBytes()));
        try {
            TopScreen top = startApp();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page";
            submit(top, url);
            Intent page = shadowOf(top).getNextStartedActivity();
            // Stands in for WebViewActivity returning the download action; the page is then
            // fetched from the server off the main thread, so the chooser intent appears only
            // later and is polled for.
            shadowOf(top).receiveResult(page, WebViewActivity.RESULT_ACTION,
                    new Intent().putExtra(WebViewActivity.EXTRA_RESULT_ACTION_ID, R.id.download_action));
            Intent[] chooser = new Intent[1];
            DownloadQueueTest.waitFor(() -> (chooser[0] = shadowOf(top).getNextStartedActivity()) != null);
            assertEquals(PageParser.class.getName(), chooser[0].getComponent().getClassName());
            assertEquals(Uri.parse(url), chooser[0].getData());
            // The extra holds the exact body the server returned.
            assertEquals("<a href='m.mp4'>M</a>", chooser[0].getStringExtra(PageParser.EXTRA_HTML));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void emptyUrlOpensNothing() {
        TopScreen top = startApp();
        // An empty address starts no activity.
        submit(top, "");
        assertNull(shadowOf(top).getNextStartedActivity());
    }
}

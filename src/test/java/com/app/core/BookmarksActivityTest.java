/*
 * Drives the bookmarks screen the way a user reaches it, through the top screen's toolbar, and
 * checks three things: adding the current page grows the list, bookmarks outlive the application's
 * store, and tapping a row or cancelling sets the expected result. The helpers open the screen
 * from the intent the toolbar click started, press the add button found by its label, and lay out
 * the list so its rows exist as child views. The first test depends on this order: add, submit a
 * page, add again, drop the store, reopen.
 */
package com.app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.app.main.res.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BookmarksActivityTest {

    private static final String URL = "http://127.0.0.1/page";

    /**
     * Under Robolectric the click only records the started intent, so the screen is built from
     * that same intent and receives whatever extras the top screen put in it.
     */
    private ActivityController<BookmarksActivity> openBookmarks(TopScreen top) {
        top.findViewById(R.id.toolbar_bookmarks).performClick();
        return Robolectric.buildActivity(BookmarksActivity.class, shadowOf(top).getNextStartedActivity()).setup();
    }

    private void tapAddThisPage(Activity activity) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found,
                activity.getString(R.string.bookmarks_add), View.FIND_VIEWS_WITH_TEXT);
        // Takes the first view whose text equals the add label; if no such view exists, get(0)
        // throws and the test fails.
        found.get(0).performClick();
    }

    private ListView list(Activity activity) {
        ListView list = activity.findViewById(android.R.id.list);
        // A ListView creates its row views only during layout, so without measure and layout
        // getChildAt would return null; the 2000-pixel height keeps all six rows on screen.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    @Test
    public void addsThePageOpenedLastFromTheTopScreenKeepsAndReturnsIt() {
        TopScreen top = TopScreenTest.startApp();
        ActivityController<BookmarksActivity> first = openBookmarks(top);
        tapAddThisPage(first.get());
        assertEquals(5, list(first.get()).getAdapter().getCount());
        first.pause().stop().destroy();

        // Submitting the address and answering the started web page with RESULT_CANCELED makes
        // this address the page most recently opened from the top screen, without running a real
        // web view.
        TopScreenTest.submit(top, URL);
        Intent page = shadowOf(top).getNextStartedActivity();
        shadowOf(top).receiveResult(page, Activity.RESULT_CANCELED, null);
        ActivityController<BookmarksActivity> second = openBookmarks(top);
        tapAddThisPage(second.get());
        assertEquals(6, list(second.get()).getAdapter().getCount());
        second.pause().stop().destroy();

        ((MainApplication) top.getApplication()).setBookmarkStore(null);
        // The application's store was set to null just above, so this third screen cannot reuse
        // the earlier store instance; the assertions below show that both additions survived.
        BookmarksActivity third = openBookmarks(top).get();
        ListView list = list(third);
        assertEquals(6, list.getAdapter().getCount());
        // The page added second sits at index 5, the last of the six rows.
        assertEquals(URL, list.getAdapter().getItem(5).toString());
        // Tapping the first row finishes with RESULT_OK and puts that row's address in the result
        // intent's data.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(third).getResultCode());
        assertEquals("http://www.google.com", shadowOf(third).getResultIntent().getData().toString());
    }

    @Test
    public void cancelFinishesCanceled() {
        BookmarksActivity activity = openBookmarks(TopScreenTest.startApp()).get();
        activity.onCancelButtonPressed(null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}

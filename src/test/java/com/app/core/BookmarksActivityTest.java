package com.app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BookmarksActivityTest {

    private ActivityController<BookmarksActivity> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookmarksActivity.class)
                .putExtra(BookmarksActivity.EXTRA_CURRENT_PAGE_TITLE, "Page")
                .putExtra(BookmarksActivity.EXTRA_CURRENT_PAGE_URL, "http://127.0.0.1/page");
        return Robolectric.buildActivity(BookmarksActivity.class, intent).setup();
    }

    private ListView list(Activity activity) {
        ListView list = activity.findViewById(android.R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    @Test
    public void listsAddsKeepsAndReturnsBookmarks() {
        ActivityController<BookmarksActivity> first = start();
        assertEquals(5, list(first.get()).getAdapter().getCount());
        first.get().onAddBookmarkButtonPressed(null);
        first.pause().stop().destroy();

        ((MainApplication) RuntimeEnvironment.getApplication()).setBookmarkStore(null);
        BookmarksActivity second = start().get();
        ListView list = list(second);
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("Page", list.getAdapter().getItem(5).toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
        assertEquals("http://www.google.com", shadowOf(second).getResultIntent().getData().toString());
    }

    @Test
    public void cancelFinishesCanceled() {
        BookmarksActivity activity = start().get();
        activity.onCancelButtonPressed(null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}

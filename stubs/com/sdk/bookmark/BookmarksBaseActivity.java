package com.sdk.bookmark;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Stand-in for the bookmark library's screen: lists the store's bookmarks in the list
 * (android:id/list) of the subclass's layout; the add button adds the current page, and a tapped
 * bookmark's URL is the result (RESULT_OK, intent data).
 */
public abstract class BookmarksBaseActivity extends Activity {

    protected abstract BookmarkStore getBookmarkStore();

    protected abstract String getCurrentPageTitle();

    protected abstract String getCurrentPageUrl();

    protected void init() {
        ListView listView = (ListView) findViewById(android.R.id.list);
        listView.setAdapter(new ArrayAdapter<BookmarkStore.Bookmark>(this,
                android.R.layout.simple_list_item_1, getBookmarkStore().getBookmarks()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BookmarkStore.Bookmark bookmark = (BookmarkStore.Bookmark) parent.getItemAtPosition(position);
                setResult(RESULT_OK, new Intent(null, Uri.parse(bookmark.getUrl())));
                finish();
            }
        });
    }

    /**
     * OnClickListener of the add button; without a current page there is nothing to add.
     */
    public void onAddBookmarkButtonPressed(View view) {
        if (getCurrentPageUrl() != null) {
            getBookmarkStore().addBookmark(getCurrentPageTitle(), getCurrentPageUrl());
            init();
        }
    }
}

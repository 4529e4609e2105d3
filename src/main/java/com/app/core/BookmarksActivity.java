/*
 * Hosts the bookmark list of the shared base activity and supplies it with the store and the page
 * to bookmark. The current page title and URL come from intent extras on creation and on each new
 * intent. Each onStop saves the store. Every lifecycle callback reports to EventTracker with its
 * own numeric code, and resume and pause also report to LifecycleReporter.
 */
package com.app.core;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.app.core.lifecycle.LifecycleReporter;
import com.app.main.res.R;
import com.sdk.bookmark.BookmarkStore;
import com.sdk.bookmark.BookmarkStoreException;
import com.sdk.bookmark.BookmarksBaseActivity;
import com.sdk.bookmark.LocalBookmarkStore;

/**
 * Shows the bookmarks. The BookmarkStore is created in onStart, shared through
 * the application and filled with the featured bookmarks once.
 */

public class BookmarksActivity extends BookmarksBaseActivity {

	// Intent extras carrying the current page
	static final String EXTRA_CURRENT_PAGE_TITLE = "CURRENT_PAGE_TITLE";
	/**
	 * Both extras must be present and non-empty for the current page to be offered.
	 */
	static final String EXTRA_CURRENT_PAGE_URL = "CURRENT_PAGE_URL";

	private MainApplication getSgApplication() {
		return (MainApplication) getApplication();
	}

	// current page info taken from the intent
	private String currentPageTitle, currentPageUrl;

    private BookmarkStore bookmarkStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.bookmarks);

		EventTracker.getInstance().onLifecycleEvent(this, 1);

		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		handleIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		EventTracker.getInstance().onLifecycleEvent(this, 2);
	}

	@Override
	protected void onStart() {
		super.onStart();

		ActivityTracker.get(this).activityStart(this);
		
		// Only the first onStart in the process finds no store, and later ones reuse the instance
		// kept by the application.
		bookmarkStore = getSgApplication().getBookmarkStore();
		if (bookmarkStore == null) {
			bookmarkStore = new LocalBookmarkStore(this);
			bookmarkStore
			.setDefaultBookmarks(
					new String[] {
							"Google",
							"Google Images",
							"Portable Document Format - Wikipedia, the free encyclopedia" },
					new String[] { "http://www.google.com",
							"http://www.google.com/m?site=images",
							"http://en.wikipedia.org/wiki/Portable_Document_Format" });

			// Shared before loading, so a load failure still leaves the same store registered and
			// in use.
			getSgApplication().setBookmarkStore(bookmarkStore);
			try {
				// A failed load is logged and startup continues with the store as it is.
				bookmarkStore.load();
			} catch (BookmarkStoreException e) {
				Log.w(MainApplication.TAG, e);
			}
			// Runs after load so the featured entries are added to what was loaded.
			addFeaturedBookmarks();
		}
		
		// bookmarkStore is assigned before init() runs.
		init();

		EventTracker.getInstance().onLifecycleEvent(this, 3);
	}

	@Override
	protected void onStop() {
		super.onStop();

		ActivityTracker.get(this).activityStop(this);
		
		if (bookmarkStore != null) {
			try {
				// Saved on every stop, and errors are only logged, so unsaved changes are not
				// retried here.
				bookmarkStore.save();
			} catch (BookmarkStoreException e) {
				Log.w(MainApplication.TAG, e);
			}
		}

		EventTracker.getInstance().onLifecycleEvent(this, 4);
	}

	@Override
	protected void onResume() {
		super.onResume();

		EventTracker.getInstance().onLifecycleEvent(this, 5);
		LifecycleReporter.activityResumed(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		EventTracker.getInstance().onLifecycleEvent(this, 6);
		LifecycleReporter.activityPaused(this);
	}

	/**
	 * OnClickListener of the cancel button; closes the screen without a result.
	 */
	public void onCancelButtonPressed(View unused) {
		setResult(RESULT_CANCELED);
		finish();
	}

	private void handleIntent(Intent intent) {
		if (intent != null) {
			String title = intent.getStringExtra(EXTRA_CURRENT_PAGE_TITLE);
			String url = intent.getStringExtra(EXTRA_CURRENT_PAGE_URL);

			// Title and URL are set or cleared together, so a title "Home" with URL "" clears
			// both. A null intent leaves the previous values.
			if (title == null || url == null || "".equals(title) || "".equals(url)) {
				currentPageTitle = null;
				currentPageUrl = null;
			} else {
				currentPageTitle = title;
				currentPageUrl = url;
			}
		}
	}

	@Override
    protected BookmarkStore getBookmarkStore() {
		return bookmarkStore;
	}

	@Override
	protected String getCurrentPageTitle() {
		return currentPageTitle;
	}

	@Override
	protected String getCurrentPageUrl() {
		return currentPageUrl;
	}

	private void addFeaturedBookmarks() {
		SharedPreferences prefs = ((MainApplication) getApplication()).getPreferences();

		String prefDidFeaturedBookmarks = "bookmarks.didAddFeaturedBookmarks";
		boolean didFeaturedBookmarks = prefs.getBoolean(prefDidFeaturedBookmarks, false);

		// Once the preference flag is set, later calls return at once.
		if (didFeaturedBookmarks || bookmarkStore == null) {
			return;
		}

		TypedArray titles = getResources().obtainTypedArray(R.array.featured_bookmark_titles);
		TypedArray urls = getResources().obtainTypedArray(R.array.featured_bookmark_urls);
		// The loop follows the titles array, so the URL array needs at least as many entries.
		int len = titles.length();

		for (int i = 0; i < len; i++) {
			bookmarkStore.addBookmark(titles.getString(i), urls.getString(i));
		}
		// TypedArrays are recycled after use, as the Resources API requires.
		titles.recycle();
		urls.recycle();

		// The flag is only set once the store was saved successfully.
		try {
			bookmarkStore.save();
			prefs.edit().putBoolean(prefDidFeaturedBookmarks, true).commit();
		} catch (BookmarkStoreException e) {
			Log.w(MainApplication.TAG, e);
		}
	}
}

/*
 * Builds a vertical LinearLayout from the layout ids TopScreenConfig returns and acts as the hub
 * for the screens it launches. A search or a bookmark result ends in openPage, which remembers the
 * page URI and starts the web page screen. When that screen returns its download action, the
 * remembered page is fetched and its HTML is handed to PageParser. The slideshow button hides the
 * layout and stacks an ImageImporterFragment, and back() and onBackPressed undo that. pageUri is
 * the state these paths share.
 */
package com.app.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.app.common.resources.R;
import com.app.core.slideshow.ImageImporterFragment;
import com.app.core.slideshow.SlideshowImportListener;
import com.lib.net.http.HttpRequest;

import java.nio.charset.StandardCharsets;

/**
 * The main screen: header, top area, search field and bottom toolbar, as TopScreenConfig picks them.
 */
public class TopScreen extends BaseActivity implements ImageImporterFragment.SelectionListenerProvider,
        NavigableActivity {

    public enum ViewMode {
        Default,
        MovieList
    }

    static final int REQUEST_PAGE = 1;
    static final int REQUEST_BOOKMARK = 2;

    private TopScreenConfig config;
    private LinearLayout content;
    private Uri pageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final MainApplication app = (MainApplication) getApplication();
        // The condition reports suppressed exactly when the app has advertisement disabled.
        config = new TopScreenConfig(getResources(), new TopScreenConfig.Condition() {
            public boolean isSuppressed() {
                return !app.isAdvertisementEnabled();
            }
        });

        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // Parts are inflated in this order, so the header sits on top and the toolbar, when shown,
        // at the bottom.
        addLayout(config.getHeaderLayout());
        addLayout(config.getTopLayout(this));
        addLayout(config.getSearchLayout(this));
        if (!config.isToolbarHidden()) {
            addLayout(config.getBottomToolbarLayout());
        }
        setContentView(content);
    }

    private void addLayout(int layoutResId) {
        // 0 means the configuration has no layout for this part.
        if (layoutResId != 0) {
            getLayoutInflater().inflate(layoutResId, content, true);
        }
    }

    /**
     * Shows the page in the web page screen; its download button brings it back here.
     */
    void openPage(Uri uri) {
        // Kept so that the download action returning from the web page screen, and the bookmarks
        // button, know which page was opened.
        pageUri = uri;
        startActivityForResult(WebViewActivity.newIntent(this, uri), REQUEST_PAGE);
    }

    /**
     * Opens the bookmarks with the page last opened here, whose URL is also its title, as the current page.
     */
    public void onBookmarksButtonPressed(View view) {
        Intent intent = new Intent(this, ClassNameResolver.resolve(BookmarksActivity.class));
        if (pageUri != null) {
            intent.putExtra(BookmarksActivity.EXTRA_CURRENT_PAGE_TITLE, pageUri.toString())
                    .putExtra(BookmarksActivity.EXTRA_CURRENT_PAGE_URL, pageUri.toString());
        }
        startActivityForResult(intent, REQUEST_BOOKMARK);
    }

    public void onPurchaseButtonPressed(View view) {
        startActivity(new Intent(this, ClassNameResolver.resolve(PurchaseActivity.class)));
    }

    public void onSlideshowButtonPressed(View view) {
        // The fragment is added to android.R.id.content over the hidden layout. Its back-stack
        // entry is what back() pops.
        content.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ImageImporterFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }

    /**
     * Leaves the slideshow importer: the top screen and its own title come back.
     */
    @Override
    public void back() {
        getSupportFragmentManager().popBackStack();
        content.setVisibility(View.VISIBLE);
        getSupportActionBar().setTitle(getTitle());
    }

    @Override
    public void onBackPressed() {
        // While the importer is on the back stack, back() runs instead of the default so the
        // layout becomes visible again. Otherwise the default back handling applies.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            back();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public ImageImporterFragment.SelectionListener getSelectionListener(ImageImporterFragment fragment) {
        // Each call returns a new listener with this activity as its context.
        return new SlideshowImportListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A bookmark result opens its URI only when it came back OK with data. A cancelled pick
        // does nothing.
        if (requestCode == REQUEST_BOOKMARK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            openPage(data.getData());
        } else if (requestCode == REQUEST_PAGE && resultCode == WebViewActivity.RESULT_ACTION
                && data.getIntExtra(WebViewActivity.EXTRA_RESULT_ACTION_ID, 0) == R.id.download_action) {
            // The page is fetched and scanned for the items to download.
            showDownloadChooser(pageUri);
        }
    }

    private void showDownloadChooser(final Uri pageUri) {
        // The page is fetched again over HTTP. A failed fetch is only logged, and no chooser
        // appears.
        new HttpRequest(pageUri.toString(), new HttpRequest.Callback() {
            public void onComplete(HttpRequest request, boolean success) {
                if (!success) {
                    Log.w(MainApplication.TAG, "unable to fetch " + pageUri);
                    return;
                }
                // The response bytes are decoded as UTF-8 whatever charset the page declares, then
                // passed with the page URI to PageParser.
                startActivity(new Intent(TopScreen.this, PageParser.class).setData(pageUri)
                        .putExtra(PageParser.EXTRA_HTML, new String(request.getResponseBody(), StandardCharsets.UTF_8)));
            }
        }).execute();
    }
}

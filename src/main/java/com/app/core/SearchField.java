/*
 * Shows the current URI as text and, on a click, opens a UrlDialog seeded with that URI. The
 * dialog's submitted text comes back through UrlSubmitListener. An empty submission that the
 * dialog's own "url" argument can't replace clears the field. Any other text is parsed, shown, and
 * handed to the hosting TopScreen through a posted SearchTask. The one uri field is shared by the
 * dialog seed, the displayed text and the search.
 */
package com.app.core;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.core.dialog.UrlDialog;

/**
 * The top screen's search field: a tap asks for a URL, and a submitted URL opens the web page screen.
 */
public class SearchField extends TextView {

    /**
     * The last URI set from the dialog. It is null until a URL is submitted and again after an
     * empty submission, and the next dialog then opens blank.
     */
    private Uri uri;

    public SearchField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(new FocusOnTouchListener(this));
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showUrlDialog();
            }
        });
    }

    void showUrlDialog() {
        // The dialog is seeded with the current URI, or with null when none is set. The same value
        // becomes its fallback for an empty entry.
        UrlDialog dialog = UrlDialog.newInstance(uri == null ? null : uri.toString());
        dialog.setUrlListener(new UrlSubmitListener(this));
        // The context must be a FragmentActivity, or this cast throws.
        dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "url");
    }

    static void updateUri(SearchField field, Uri uri) {
        field.setUri(uri);
    }

    static void submit(SearchField field, Uri uri) {
        field.setUri(uri);
        // Posting runs the search from the view's message queue after submit returns, by which
        // time the text is already updated.
        field.post(new SearchTask(field, uri));
    }

    private void setUri(Uri uri) {
        this.uri = uri;
        setText(uri == null ? null : uri.toString());
    }

    /**
     * Requires the context to be a TopScreen, which opens the page.
     */
    void search(Uri uri) {
        ((TopScreen) getContext()).openPage(uri);
    }

    static class FocusOnTouchListener implements View.OnTouchListener {

        final SearchField field;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // On press (0) or release (1) the touched view takes focus if it lacks it. Returning false
            // leaves normal touch handling intact.
            switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                if(!v.hasFocus())
                    v.requestFocus();
                break;

            default:
                return false;
            }
            return false;
        }

        FocusOnTouchListener(SearchField field) {
            this.field = field;
        }
    }

    static class SearchTask implements Runnable {

        final SearchField field;

        final Uri uri;

        @Override
        public void run() {
            field.search(uri);
        }

        SearchTask(SearchField owner, Uri searchUri) {
            field = owner;
            uri = searchUri;
        }
    }

    static class UrlSubmitListener implements UrlDialog.UrlListener {

        final SearchField field;

        @Override
        public void onUrlSubmitted(UrlDialog dialog, String url) {
            // An empty entry falls back to the URI the dialog was opened with. For example,
            // clearing the text while a page is shown resubmits that page.
            if(TextUtils.isEmpty(url))
                url = dialog.getArguments().getString("url");
            // When the entry is empty both ways, the field is cleared instead of searched.
            if(TextUtils.isEmpty(url)) {
                SearchField.updateUri(field, null);
                return;
            } else {
                SearchField.submit(field, Uri.parse(url));
                return;
            }
        }

        UrlSubmitListener(SearchField field) {
            this.field = field;
        }
    }
}

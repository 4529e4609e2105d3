package com.app.core;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.app.core.dialog.UrlDialog;

/**
 * The top screen's search field: a tap asks for a URL, and a submitted URL opens the web page screen.
 */
public class SearchField extends TextView {

    private Uri uri;

    public SearchField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(new SearchField$1(this));
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showUrlDialog();
            }
        });
    }

    void showUrlDialog() {
        UrlDialog dialog = UrlDialog.newInstance(uri == null ? null : uri.toString());
        dialog.setUrlListener(new SearchField$3(this));
        dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "url");
    }

    static void access$000(SearchField field, Uri uri) {
        field.setUri(uri);
    }

    static void access$100(SearchField field, Uri uri) {
        field.setUri(uri);
        field.post(new SearchField$2(field, uri));
    }

    private void setUri(Uri uri) {
        this.uri = uri;
        setText(uri == null ? null : uri.toString());
    }

    void search(Uri uri) {
        ((TopScreen) getContext()).openPage(uri);
    }
}

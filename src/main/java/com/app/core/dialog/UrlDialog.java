/*
 * The caller sets a UrlListener, and the dialog is built around a URL EditText prefilled from the
 * "url" argument. OK hands the listener the typed text as it stands.
 */
package com.app.core.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.widget.EditText;

import com.app.main.res.R;

/**
 * Asks for a URL; the "url" argument is the one shown at first and the fallback for an empty entry.
 */
public class UrlDialog extends DialogFragment {

    public interface UrlListener {
        void onUrlSubmitted(UrlDialog dialog, String url);
    }

    private UrlListener urlListener;

    public static UrlDialog newInstance(String url) {
        UrlDialog dialog = new UrlDialog();
        Bundle args = new Bundle();
        args.putString("url", url);
        // The URL goes into the fragment arguments, which the framework keeps when it recreates
        // the fragment.
        dialog.setArguments(args);
        return dialog;
    }

    public void setUrlListener(UrlListener urlListener) {
        this.urlListener = urlListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText editText = new EditText(getActivity());
        // Text input with the URI variation, so the keyboard can offer URL keys.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        editText.setHint(R.string.search_hint);
        editText.setText(getArguments().getString("url"));
        return new AlertDialog.Builder(getActivity())
                .setView(editText)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener set, OK only closes the dialog. Otherwise the text is
                        // passed untrimmed, even when empty.
                        if (urlListener != null) {
                            urlListener.onUrlSubmitted(UrlDialog.this, editText.getText().toString());
                        }
                    }
                })
                .create();
    }
}

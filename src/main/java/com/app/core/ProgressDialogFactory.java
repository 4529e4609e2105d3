/*
 * Returns a LoadingIndicator.Builder whose create makes a new non-cancelable ProgressDialog with
 * the given message every time it is called.
 */
package com.app.core;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.shared.sdk.LoadingIndicator;

/**
 * Builds the progress dialogs the loading indicators show.
 */
public class ProgressDialogFactory {

    public static LoadingIndicator.Builder create(final Context context, final String message) {
        return new LoadingIndicator.Builder() {
            public Dialog create() {
                ProgressDialog dialog = new ProgressDialog(context);
                dialog.setMessage(message);
                // Back cannot dismiss it, so whoever shows the dialog must dismiss it.
                dialog.setCancelable(false);
                return dialog;
            }
        };
    }
}

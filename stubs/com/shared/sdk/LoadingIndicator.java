package com.shared.sdk;

import android.app.Dialog;

/**
 * Stand-in for the shared SDK's loading indicator: shows and dismisses the dialog its builder makes.
 */
public class LoadingIndicator {

    public interface Builder {
        Dialog create();
    }

    private final Builder builder;
    private Dialog dialog;

    public LoadingIndicator(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        if (dialog == null) {
            dialog = builder.create();
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

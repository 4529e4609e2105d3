package com.app.core;

import android.content.DialogInterface;

/**
 * A button click sets Ready and runs the action, the same ending as a successful pull.
 */
class WebViewActivity$6 implements DialogInterface.OnClickListener {
    final WebViewActivity activity;
    final Runnable action;
    
    WebViewActivity$6(WebViewActivity activity, Runnable action) {
        super();
        this.activity = activity;
        this.action = action;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        WebViewActivity.setSetupState(activity, WebViewActivity.SetupState.Ready);
        action.run();
    }
}

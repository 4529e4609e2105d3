package com.app.core;

import com.shared.sdk.common.init.tasks.InitTask;

/**
 * Init-task listener; completion hands control to completeSetup.
 */
class WebViewActivity$7 implements InitTask.Listener {
    final WebViewActivity activity;
    
    WebViewActivity$7(WebViewActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onComplete() {
        WebViewActivity.completeSetup(activity);
    }
}

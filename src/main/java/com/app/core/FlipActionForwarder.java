package com.app.core;

import android.net.Uri;

import java.util.Map;

class FlipActionForwarder implements FlipAction.ActionListener {
    final DownloadItem item;

    FlipActionForwarder(DownloadItem item) {
        this.item = item;
    }

    public void onAction(int action, Uri uri, String title, Map<String, ?> params) {
        // Ignored once the item is stopped; any action other than 0 is forwarded to dispatch.
        if (!DownloadItem.isStopped(this.item)) {
			switch (action) {
				case 0:
					this.item.getFileName();
					break;
				default:
					this.item.dispatch(uri, action, title, params);
					break;
			}
		}
        return ;
    }
}

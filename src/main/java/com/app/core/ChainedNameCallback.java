/*
 * Passes a name on with a fallback. A non-empty resolved name is used first, then a non-empty
 * fallback title, and otherwise null; empty strings count as missing. Example: name "" with
 * fallback "Clip" yields "Clip".
 */
package com.app.core;

import android.text.TextUtils;

class ChainedNameCallback implements DownloadRegistry.NameCallback {
	final String fallbackTitle;
	final YoutubeDownloadQueue queue;
	final DownloadRegistry.NameCallback callback;
	
	ChainedNameCallback(YoutubeDownloadQueue queue, DownloadRegistry.NameCallback callback, String fallbackTitle) {
		super();
		this.queue = queue;
		this.callback = callback;
		this.fallbackTitle = fallbackTitle;
	}
	
	public void onNameResolved(String name) {
		if (!TextUtils.isEmpty(name)) {
			this.callback.onNameResolved(name);
		} else if(!TextUtils.isEmpty(this.fallbackTitle)) { 
			this.callback.onNameResolved(this.fallbackTitle);
		} else {
			this.callback.onNameResolved(null);
		}
	}
}

package com.app.core;

import com.lib.net.http.HttpRequest;

class DecodedNameCallback implements HttpRequest.Callback {
	final DownloadRegistry.NameCallback callback;
	final YoutubeDownloadQueue registry;
	
	DecodedNameCallback(YoutubeDownloadQueue registry, DownloadRegistry.NameCallback callback) {
		super();
		this.registry = registry;
		this.callback = callback;
	}
	
	/**
	 * Removed from the active set before the callback runs; a failed request or empty body reports
	 * null.
	 */
	public void onComplete(HttpRequest request, boolean success) {
		YoutubeDownloadQueue.getActiveRequests(this.registry).remove(request);
		byte[] data = success
				? request.getResponseBody()
				: null;
		if (data == null || data.length == 0) {
			this.callback.onNameResolved(null);
		} else {
			String name = YoutubeDownloadQueue.decodeName(this.registry, data);
			this.callback.onNameResolved(name);
		}
		this.registry.removeRequest(request);
		return;
	}
}

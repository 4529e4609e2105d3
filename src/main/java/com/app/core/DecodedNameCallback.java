/*
 * Turns a finished HTTP request into a name. A failed request or an empty body resolves to null;
 * otherwise the queue decodes the body. The request leaves the queue's active requests before the
 * callback runs, and removeRequest runs after it.
 */
package com.app.core;

import com.lib.net.http.HttpRequest;

class DecodedNameCallback implements HttpRequest.Callback {
	final DownloadRegistry.NameCallback callback;
	final YoutubeDownloadQueue queue;
	
	DecodedNameCallback(YoutubeDownloadQueue queue, DownloadRegistry.NameCallback callback) {
		super();
		this.queue = queue;
		this.callback = callback;
	}
	
	public void onComplete(HttpRequest request, boolean success) {
		YoutubeDownloadQueue.getActiveRequests(this.queue).remove(request);
		byte[] data = success
				? request.getResponseBody()
				: null;
		if (data == null || data.length == 0) {
			this.callback.onNameResolved(null);
		} else {
			String name = YoutubeDownloadQueue.decodeName(this.queue, data);
			this.callback.onNameResolved(name);
		}
		this.queue.removeRequest(request);
	}
}

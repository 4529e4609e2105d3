package com.app.core;

import com.lib.net.http.HttpRequest;

class RequestCancelTask implements Runnable {
	final HttpRequest request;
	final YoutubeDownloadQueue registry;
	
	RequestCancelTask(YoutubeDownloadQueue registry, HttpRequest request) {
		super();
		this.registry = registry;
		this.request = request;
	}
	
	/**
	 * Cancels the captured request when run; the registry is only held.
	 */
	public void run() {
		this.request.cancel();
		return;
	}
}

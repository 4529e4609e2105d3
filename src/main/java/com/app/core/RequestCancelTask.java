package com.app.core;

import com.lib.net.http.HttpRequest;

class RequestCancelTask implements Runnable {
	final HttpRequest request;
	final YoutubeDownloadQueue queue;
	
	RequestCancelTask(YoutubeDownloadQueue queue, HttpRequest request) {
		super();
		this.queue = queue;
		this.request = request;
	}
	
	/**
	 * Cancels the captured request when run; the queue is only held.
	 */
	public void run() {
		this.request.cancel();
	}
}

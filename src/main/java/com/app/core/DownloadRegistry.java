/*
 * Keeps a process-wide set of UrlHandlers and picks the queue for a page. The first handler that
 * accepts the page uri and builds a non-null queue wins, with the listener attached; otherwise a
 * plain DownloadQueue is made.
 */
package com.app.core;

import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

public class DownloadRegistry {

	private Set<UrlHandler> handlers;

	private static DownloadRegistry instance;

	static {
		instance = new DownloadRegistry();
	}

	public DownloadRegistry() {
		handlers = new HashSet<UrlHandler>();
	}

	public static DownloadRegistry getInstance() {
		return instance;
	}

	public static interface UrlHandler {
		boolean canHandle(Uri uri);
		DownloadQueue createQueue(PageParser source);
	}

	static interface NameCallback {
		void onNameResolved(String name);
	}

	public void register(UrlHandler handler) {
		// Removing first replaces an equal handler that is already registered with the new
		// instance.
		handlers.remove(handler);
		handlers.add(handler);
	}

	public DownloadQueue obtainQueue(PageParser source, DownloadQueue.QueueListener listener) {
		Uri uri = source.getPageUri();
		DownloadQueue queue;
		// HashSet order is unspecified, so when several handlers accept a uri, which one wins is
		// not fixed.
		for (UrlHandler handler : handlers) {
			if (handler.canHandle(uri)) {
				queue = handler.createQueue(source);
				if (queue != null) {
					queue.setListener(listener);
					return queue;
				}
			}
		}
		queue = new DownloadQueue(source, listener);
		return queue;
	}

}

/*
 * Turns a resolved title into a type-1 download item and hands it to the queue. The file name is
 * the title, or Movie when the title is empty, plus .mp4, while the item's title keeps the raw
 * value. Example: Trailer gives Trailer.mp4, and null gives Movie.mp4.
 */
package com.app.core;

import android.net.Uri;
import android.text.TextUtils;

class YoutubeNameCallback implements DownloadRegistry.NameCallback {
	final YoutubeDownloadQueue queue;
	final Uri uri;
	
	YoutubeNameCallback(YoutubeDownloadQueue queue, Uri uri) {
		super();
		this.queue = queue;
		this.uri = uri;
	}
	
	public void onNameResolved(String title) {
		String fileName = TextUtils.isEmpty(title)
			? ("Movie")
			: title;
		fileName += ".mp4";

		DownloadItem.MutableDownloadItem item = new DownloadItem.MutableDownloadItem(this.queue.createFactory());
		item.setSource("youtube");
		item.setType(1);
		item.setTitle(title);
		item.setFileName(fileName);
		item.setReferrerUri(this.uri);
		// Download uri comes from the queue source; the resolved uri is kept as referrer.
		item.setUri(this.queue.getSource().getPageUri());

		this.queue.dispatchItem(item);
	}
}

package com.app.core;

import android.net.Uri;
import android.text.TextUtils;

class YoutubeNameCallback implements DownloadRegistry.NameCallback {
	final YoutubeDownloadQueue registry;
	final Uri uri;
	
	YoutubeNameCallback(YoutubeDownloadQueue registry, Uri uri) {
		super();
		this.registry = registry;
		this.uri = uri;
	}
	
	public void onNameResolved(String title) {
		// An empty title gives the file name "Movie.mp4", while the item title itself stays empty.
		String fileName = TextUtils.isEmpty(title)
			? ("Movie")
			: title;
		fileName += ".mp4";

		DownloadItem.MutableDownloadItem item = new DownloadItem.MutableDownloadItem(this.registry.createFactory());
		item.setSource("youtube");
		item.setType(1);
		item.setTitle(title);
		item.setFileName(fileName);
		item.setReferrerUri(this.uri);
		// Download uri comes from the registry source; the resolved uri is kept as referrer.
		item.setUri(this.registry.getSource().getPageUri());

		this.registry.dispatchItem((DownloadInfo) item);
		return;
	}
}

/*
 * Implements the importer fragment's selection listener. Toggles are ignored; only an import
 * request does work.
 */
package com.app.core.slideshow;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseBooleanArray;

import java.util.List;

/**
 * Imports the images selected in an ImageImporterFragment, one after another, and unselects each
 * one as it lands in the slideshow.
 */
public class SlideshowImportListener implements ImageImporterFragment.SelectionListener {

	private final Context context;

	public SlideshowImportListener(Context context) {
		this.context = context;
	}

	@Override
	public void onImageToggled(ImageImporterFragment importerFragment, ImageImporterFragment.ImageInfo imageInfo,
			boolean checked, SparseBooleanArray checkedItemPositions) {
	}

	@Override
	public void onImportRequested(ImageImporterFragment importerFragment,
			List<ImageImporterFragment.ImageInfo> selectedImages,
			final ImageImporterFragment.ImportResultListener importResultListener) {
		// One importer serves every image in the request.
		SlideshowImporter importer = new SlideshowImporter(context);
		for (final ImageImporterFragment.ImageInfo image : selectedImages) {
			// SERIAL_EXECUTOR runs the imports one at a time, in list order.
			importer.startImport(AsyncTask.SERIAL_EXECUTOR, importer.createSource(image.dataUri),
					new SlideshowImporter.ImportCallback() {
						@Override
						public void onImported(long newId) {
							// -1 marks a failed import, so that image stays selected.
							if (newId != -1) {
								importResultListener.onImageUnselected(image);
							}
						}
					});
		}
	}
}

/*
 * Works in the default slideshow directory, where the imported image already lives under its hash
 * name. The thumbnail is written first, then the image's bounds are read to learn its MIME type,
 * and only then is the row inserted. Any failure returns -1.
 */
package com.app.core.slideshow;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContentUris;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore.Images;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes an imported image's thumbnail next to it and adds the image's MediaStore row.
 */
class MediaStoreWriter {

	static final String THUMBNAIL_SUFFIX = ".thumb";

	/**
	 * The image is the file named hash in the default slideshow folder. Returns the new row's id,
	 * or -1 when the thumbnail cannot be written or the row cannot be added.
	 */
	static long insert(Context context, String hash, String displayName, int size, int width, int height,
			byte[] thumbnailBytes) {
		File directory = SlideshowImporter.defaultDirectory(context);
		File file = new File(directory, hash);

		try {
			// The thumbnail sits beside the image, named hash plus ".thumb".
			FileOutputStream out = new FileOutputStream(new File(directory, hash + THUMBNAIL_SUFFIX));
			try {
				out.write(thumbnailBytes);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return -1;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the header is decoded, giving outMimeType without loading pixels. An unreadable
		// image leaves it null.
		options.inJustDecodeBounds = true;
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return -1;
		}

		// The file stays in the slideshow folder: the row carries its name, size, bounds and type.
		ContentValues values = new ContentValues();
		values.put(Images.Media.DISPLAY_NAME, displayName);
		// Size, width and height come from the caller, not from the decoded bounds.
		values.put(Images.Media.SIZE, size);
		values.put(Images.Media.WIDTH, width);
		values.put(Images.Media.HEIGHT, height);
		values.put(Images.Media.MIME_TYPE, options.outMimeType);
		Uri uri = context.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
		// The row id is the last segment of the returned URI. A null URI from the resolver becomes
		// -1.
		return uri == null ? -1 : ContentUris.parseId(uri);
	}
}

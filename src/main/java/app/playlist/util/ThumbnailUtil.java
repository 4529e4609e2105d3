/*
 * Turns x-thumbnail urls into image bytes for the Volley pipeline. readThumbnail takes the media
 * store image id from the url's last path segment. decodeImage looks up that image's file path and
 * decodes a downsampled bitmap. The result is re-encoded as PNG so the loader can decode it like
 * downloaded data.
 */
package app.playlist.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.io.ByteArrayOutputStream;

public class ThumbnailUtil {

	public static final String SCHEME_THUMBNAIL = "x-thumbnail";

	/** Side of a micro thumbnail. */
	private static final int MICRO_SIZE = 96;

	/**
	 * Loads the url into the view; an x-thumbnail://mediastore.image.micro/ID url stands for the
	 * micro thumbnail of that MediaStore image, which the loader's network reads with readThumbnail.
	 */
	public static void setThumbnailUrl(ImageLoader imageLoader, NetworkImageView imageView, String url) {
		imageView.setImageUrl(url, imageLoader);
	}

	/**
	 * Returns the PNG bytes of the thumbnail an x-thumbnail url names, or null: the MediaStore image
	 * decoded at the largest power-of-two reduction that keeps the micro thumbnail size.
	 */
	public static byte[] readThumbnail(Context context, Uri uri) {
		// A last segment that is not a number makes parseLong throw NumberFormatException; the
		// scheme and host are not looked at here.
		Bitmap bitmap = decodeImage(context, Long.parseLong(uri.getLastPathSegment()));
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The quality argument has no effect for PNG, which is lossless.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private static Bitmap decodeImage(Context context, long id) {
		Cursor cursor = context.getContentResolver().query(
				Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id)),
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		String path;
		try {
			path = cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
		if (path == null) {
			return null;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the sample size while one more halving still leaves both sides at least 96. For
		// a 1000x800 image, 2 gives 500x400, 4 gives 250x200 and 8 gives 125x100; 16 would give
		// 62x50, so sampleSize ends at 8.
		while (options.outWidth / (sampleSize * 2) >= MICRO_SIZE && options.outHeight / (sampleSize * 2) >= MICRO_SIZE) {
			sampleSize *= 2;
		}
		// A fresh Options object has inJustDecodeBounds off, so this second decode produces real
		// pixels.
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}

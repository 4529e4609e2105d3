/*
 * Copies an image from a content Uri into a slideshow directory and registers it with
 * MediaStoreWriter, doing the work on a background AsyncTask. startImport first makes sure the
 * directory exists and contains a .nomedia file, and then runs ImportTask on the given executor.
 * ImportTask copies the source into a temp file while computing its SHA-256, reads the image
 * bounds, and encodes a 144-pixel JPEG thumbnail. Then, under ImportLock, it renames the temp file
 * to its hex hash and inserts the record. The callback receives the new id, or -1 on any failure.
 * Cancellation is checked between copy chunks, and an active decode is stopped through the cancel
 * callback registered on ImportJob.
 */
package com.app.core.slideshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.shared.lib.TaskRunner;
import com.shared.lib.graphics.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Executor;

/**
 * Imports images into the user's slideshow.
 *
 * <p>The task of copying local images into the user's slideshow is implemented
 * here. An async task is responsible for the actual work.</p>
 */
public class SlideshowImporter {

	private Context appContext;
	private File directory;

	private SlideshowImporter() {
	}

	public SlideshowImporter(Context context) {
		this(context, defaultDirectory(context));
	}

	public static File defaultDirectory(Context context) {
		// The directory lives under the app's external Pictures directory, in a subfolder named
		// "slideshow".
		return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "slideshow");
	}

	public SlideshowImporter(Context context, File directory) {
		this.appContext = context.getApplicationContext();
		this.directory = directory;
	}

	/**
	 * This decodes only the image header. An outWidth of 0 or less means the file could not be
	 * read as an image, and the method then returns false.
	 */
	private boolean readImageBounds(final ImportJob job, File tmpFile) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		// The cancel hook is registered only for the length of the decode and cleared right
		// afterwards, so a cancel at any other time does not touch these options.
		job.setCancelCallback(new DecodeCancelListener() {
			@Override
			public void onCancelRequested() {
				options.requestCancelDecode();
			}
		});

		BitmapFactory.decodeFile(tmpFile.getAbsolutePath(), options);
		job.setCancelCallback(null);

		if (options.outWidth <= 0) {
			return false;
		}

		job.width = options.outWidth;
		job.height = options.outHeight;
		return true;
	}

	private boolean decodeScaledThumbnail(final ImportJob job, File tmpFile) {
		if (job.width <= 0 || job.height <= 0) {
			throw new IllegalStateException("width/heght must be >0");
		}

		final int SIZE = 144;
		boolean ret = false;

		// An image that is 144 pixels or smaller on both sides is decoded at full size and is not
		// resized.
		boolean needsScaling = job.width > SIZE || job.height > SIZE;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		if (needsScaling) {
			// For example, a 4000x3000 image gives a sample size of 16, which decodes at about
			// 250x187 pixels before the 144x144 aspect-fill resize.
			options.inSampleSize = computeSampleSize(job.width, job.height, SIZE, SIZE);
		}

		job.setCancelCallback(new DecodeCancelListener() {
			@Override
			public void onCancelRequested() {
				options.requestCancelDecode();
			}
		});

		// decode at the largest power-of-two reduction not smaller than the thumbnail size.
		Bitmap bitmap = BitmapFactory.decodeFile(tmpFile.getAbsolutePath(), options);
		job.setCancelCallback(null);
		if (bitmap != null) {
			if (needsScaling) {
				// then scale to the thumbnail size.
				bitmap = BitmapUtil.resize(bitmap, SIZE, SIZE, BitmapUtil.ScaleType.AspectFill);
			}

			if (bitmap != null) {
				// The thumbnail is stored as JPEG at quality 90, and a failed compression makes
				// the whole import fail.
				byte[] bytes = BitmapUtil.compress(bitmap, Bitmap.CompressFormat.JPEG, 90);
				if (bytes != null) {
					job.thumbnailBytes = bytes;
					ret = true;
				}
			}
		}

		return ret;
	}

	private int computeSampleSize(int w, int h, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// Each halving is taken only if both halved sides stay at or above the requested size. The
		// sample size is capped below 65536.
		while (inSampleSize < (1 << 16)) {
			if (w / 2 < reqWidth || h / 2 < reqHeight) {
				break;
			}

			w /= 2;
			h /= 2;
			inSampleSize *= 2;
		}
		return inSampleSize;
	}


	/**
	 * The file name comes from the content hash, so two imports of the same bytes map to the same
	 * output file. The bytes are first written to the temp file that the caller passes in.
	 */
	private boolean copyAndHash(ImportJob job, File output) throws IOException, NoSuchAlgorithmException {
		InputStream instream = null;
		OutputStream outstream = null;
		DigestOutputStream digestOutstream = null;

		try {
			boolean ret;

			instream = appContext.getContentResolver().openInputStream(job.uri);
			outstream = new FileOutputStream(output);
			MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
			digestOutstream = new DigestOutputStream(outstream, messageDigest);

			if (copyStream(job, instream, digestOutstream)) {
				instream.close();
				instream = null;
				outstream.close();
				outstream = null;

				// The digest is read only after the copy has finished, because DigestOutputStream
				// updates it with every byte written.
				byte[] digestBuf = messageDigest.digest();
				digestOutstream.close();
				digestOutstream = null;

				String hash = HexUtil.toHex(digestBuf);
				job.outputFile = new File(directory, hash);
				job.hash = hash;
				job.displayName = hash;
				ret = true;

			} else {
				ret = false;
			}

			return ret;
		} finally {
			if (instream != null) {
				try {
					instream.close();
				} catch (IOException e) {
				}
			}

			if (outstream != null) {
				try {
					outstream.close();
				} catch (IOException e) {
				}
			}

			if (digestOutstream != null) {
				try {
					digestOutstream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Returns true only when end of stream is reached. A cancel, a read error or a write error all
	 * return false, leaving a partly written output.
	 */
	private boolean copyStream(ImportJob job, InputStream instream, OutputStream outstream) {
		boolean ret = false;
		byte[] buf = new byte[1024];
		while (!job.isCancelled()) {
			int len;
			try {
				len = instream.read(buf);
				if (len == -1) {
					ret = true;
					break;
				}
			} catch (IOException e) {
				break;
			}

			try {
				outstream.write(buf, 0, len);
			} catch (IOException e) {
				break;
			}

			job.bytesCopied += len;
		}

		return ret;
	}

	public void startImport(Executor executor,
			final ImportSource source,
			final ImportCallback callback) {

		ensureOutputDir();
		// The source must come from createSource, because this cast accepts only UriImportSource.
		TaskRunner.execute(executor, new ImportTask((UriImportSource)source, callback),
				new Void[0]);
	}

	private void ensureOutputDir() {
		// The .nomedia file keeps the media scanner from indexing the stored images. If the file
		// cannot be created, the caller's thread gets an exception before any task starts.
		directory.mkdirs();
		File nomediaFile = new File(directory, ".nomedia");
		try {
			nomediaFile.createNewFile();
		} catch (IOException e) {
		}

		if (!nomediaFile.exists()) {
			throw new IllegalStateException("unable to create .nomedia");
		}
	}

	public ImportSource createSource(Uri uri) {
		UriImportSource source = new UriImportSource();
		source.uri = uri;
		return source;
	}

	private class ImportTask extends AsyncTask<Void,Void,Long> implements CancelChecker {
		private UriImportSource source;
		private ImportCallback callback;
		private ImportJob job;
		private Exception error;

		ImportTask(UriImportSource source, ImportCallback callback) {
			this.source = source;
			this.callback = callback;
		}

		protected Long doInBackground(Void... unused) {
			ImportJob job = new ImportJob();
			job.uri = source.uri;
			job.cancelChecker = this;
			this.job = job;

			File tmpFile = null;
			try {
				// The temp file is created in the target directory, so the later rename stays
				// within the same directory.
				tmpFile = File.createTempFile("tmp", "", directory);
				if (!copyAndHash(job, tmpFile)) {
					tmpFile.delete();
					return -1L;
				}

			} catch (NoSuchAlgorithmException |
					IOException e) {
				error = e;
				if (tmpFile != null) {
					tmpFile.delete();
				}
				return -1L;
			}

			if (!readImageBounds(job, tmpFile)) {
				tmpFile.delete();
				return -1L;
			}

			if (!decodeScaledThumbnail(job, tmpFile)) {
				tmpFile.delete();
				return -1L;
			}

			// The rename and the MediaStoreWriter insert run under ImportLock, so file placement
			// and record insertion happen as one step with respect to other code that holds that
			// lock.
			ImportLock lock = ImportLock.getInstance();
			lock.acquire();
			try {
				if (!tmpFile.renameTo(job.outputFile)) {
					tmpFile.delete();
					return -1L;
				}

				long id = MediaStoreWriter.insert(appContext,
						job.hash,
						job.displayName,
						job.bytesCopied,
						job.width,
						job.height,
						job.thumbnailBytes);

				return id;

			} finally {
				lock.release();
			}
		}

		@Override
		protected void onPostExecute(Long result) {
			// This runs on the main thread. AsyncTask skips onPostExecute for a cancelled task, so
			// the callback is not called after a cancel.
			notifyResult(result);
		}

		@Override
		protected void onCancelled() {
			// Stops an in-progress decode. The copy loop notices cancellation on its own through
			// isCancelled.
			job.cancel();
		}

		protected void notifyResult(Long result) {
			callback.onImported(result);
		}
	}

	private interface DecodeCancelListener {
		void onCancelRequested();
	}

	/**
	 * Holds the state of one import. It is written by the background thread, while cancel() can be
	 * called from the main thread, which is why the cancel callback is guarded by the job's
	 * monitor.
	 */
	private static class ImportJob {
		Uri uri;
		File outputFile;
		String hash;
		String displayName;
		int bytesCopied;
		int width;
		int height;
		byte[] thumbnailBytes;

		private CancelChecker cancelChecker;
		private DecodeCancelListener cancelCallback;

		boolean isCancelled() {
			// lets the job check for cancellation without knowing about AsyncTask
			return cancelChecker.isCancelled();
		}

		void setCancelCallback(DecodeCancelListener callback) {
			synchronized (this) {
				cancelCallback = callback;
			}
		}

		/**
		 * The registered decode cancel is fired at most once and then cleared. If no decode is
		 * running, a cancel does nothing here.
		 */
		void cancel() {
			synchronized (this) {
				if (cancelCallback != null) {
					cancelCallback.onCancelRequested();
					cancelCallback = null;
				}
			}
		}
	}

	public interface ImportCallback {
		void onImported(long newId);
	}

	private interface CancelChecker {
		boolean isCancelled();
	}

	static class UriImportSource implements ImportSource {
		Uri uri;
	}

	/**
	 * A marker type with no methods. UriImportSource, made by createSource, is the only
	 * implementation that startImport accepts.
	 */
	public interface ImportSource {

	}
}

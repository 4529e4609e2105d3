/*
 * Tests importing images into the slideshow directory. An imported image is expected as a
 * byte-identical copy in SlideshowImporter.defaultDirectory, named by the lowercase hex SHA-256 of
 * its bytes. A thumbnail file sits beside it, and a MediaStore row has a display name starting
 * with that hash. One test drives the picker through TopScreen; the others call startImport
 * directly with their own executor and collect the callback values in results. Background work is
 * awaited with waitFor, which advances the main looper between polls.
 */
package com.app.core.slideshow;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore.Images;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import com.app.base.res.R;
import com.app.core.TopScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class SlideshowImporterTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final File dir = SlideshowImporter.defaultDirectory(context);
	/**
	 * Values handed to startImport's callback, in the order they arrive.
	 */
	private final List<Long> results = new ArrayList<>();

	/**
	 * Inserts a MediaStore row, reads back the DATA path Robolectric assigned to it and writes a
	 * real PNG there, so the gallery entry points at a decodable file.
	 */
	private File galleryImage(String name, int width, int height) throws Exception {
		ContentValues values = new ContentValues();
		values.put(Images.Media.DISPLAY_NAME, name);
		values.put(Images.Media.MIME_TYPE, "image/png");
		Uri uri = context.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
		Cursor cursor = context.getContentResolver().query(uri, new String[] { Images.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		File file = new File(cursor.getString(0));
		cursor.close();
		// The directory of that path need not exist yet.
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Opaque fill whose low bits hold the width, so images of different widths get different
		// bytes and hashes; 300 gives 0xff00012c and 100 gives 0xff000064.
		bitmap.eraseColor(0xff000000 | width);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/**
	 * Up to 500 rounds, each moving the main looper clock 20 ms and sleeping 10 ms of real time so
	 * background threads progress. The final assert fails the test if the condition never held.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
		assertTrue(condition.call());
	}

	private static MenuItem importItem(TopScreen activity) {
		return shadowOf(activity).getOptionsMenu().findItem(R.id.menu_import);
	}

	private void assertImported(File image, int thumbWidth, int thumbHeight) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(image.toPath()));
		// BigInteger(1, ...) reads the digest as positive and %064x keeps leading zeros, so a
		// digest whose first byte is 0x0a gives a name starting with "0a".
		String hash = String.format("%064x", new BigInteger(1, digest));
		File imported = new File(dir, hash);
		assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(imported.toPath()));
		Bitmap thumb = BitmapFactory.decodeFile(imported.getPath() + MediaStoreWriter.THUMBNAIL_SUFFIX);
		assertEquals(thumbWidth, thumb.getWidth());
		assertEquals(thumbHeight, thumb.getHeight());
		Cursor cursor = context.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { Images.Media._ID, Images.Media.DISPLAY_NAME }, null, null, null);
		boolean found = false;
		while (cursor.moveToNext()) {
			// ORed over every row, so row order does not matter; a matching row must also have a
			// positive id.
			found |= cursor.getString(1).startsWith(hash) && cursor.getLong(0) > 0;
		}
		cursor.close();
		assertTrue(found);
	}

	@Test
	public void checkedImagesAreImportedAndUnchecked() throws Exception {
		File big = galleryImage("big.png", 300, 200);
		File small = galleryImage("small.png", 100, 80);
		TopScreen activity = Robolectric.buildActivity(TopScreen.class).setup().get();
		activity.onSlideshowButtonPressed(null);
		shadowOf(getMainLooper()).idle();
		final GridView grid = activity.findViewById(R.id.gridView);
		// Two gallery images give two grid cells. Thumbnails load asynchronously, so the second
		// cell's loading indicator is awaited as well.
		waitFor(() -> grid.getChildCount() == 2);
		waitFor(() -> grid.getChildAt(1).findViewById(R.id.loading_indicator).getVisibility() == View.GONE);
		// With nothing checked, the import action stays disabled.
		assertFalse(importItem(activity).isEnabled());

		for (int i = 0; i < 2; i++) {
			grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
		}
		assertTrue(importItem(activity).isEnabled());
		shadowOf(activity).clickMenuItem(R.id.menu_import);
		// Once the import finishes every check is cleared; indexOfValue(true) below 0 means no
		// position is still checked.
		waitFor(() -> grid.getCheckedItemPositions().indexOfValue(true) < 0);

		assertFalse(importItem(activity).isEnabled());
		// The 300 by 200 image gets a 144 by 144 thumbnail, while the 100 by 80 image keeps its
		// own size, so it is not enlarged.
		assertImported(big, 144, 144);
		assertImported(small, 100, 80);

		// While selecting, the action bar shows the select_images title; back leaves selection and
		// restores the activity's own title.
		assertEquals(activity.getString(R.string.slideshow__select_images), activity.getSupportActionBar().getTitle());
		activity.onBackPressed();
		shadowOf(getMainLooper()).idle();
		assertEquals(activity.getTitle(), activity.getSupportActionBar().getTitle());
	}

	@Test
	public void sampleSizeIsTheLargestHalvingAboveTheThumbnail() throws Exception {
		// Called by reflection with setAccessible, so the method needs no wider visibility for
		// this test.
		Method method = SlideshowImporter.class.getDeclaredMethod("computeSampleSize",
				int.class, int.class, int.class, int.class);
		method.setAccessible(true);
		SlideshowImporter importer = new SlideshowImporter(context);
		// Worked cases: 600 halves to 300 and then 150, both still at least 144, but 75 is not, so
		// 4. For 288 by 300, 144 and 150 pass but 72 fails, so 2. For 2000 by 287, half of 287 is
		// 143, already below 144, so 1.
		assertEquals(4, method.invoke(importer, 1000, 600, 144, 144));
		assertEquals(2, method.invoke(importer, 288, 300, 144, 144));
		assertEquals(1, method.invoke(importer, 2000, 287, 144, 144));
	}

	@Test
	public void undecodableFileIsNotImported() throws Exception {
		File text = new File(context.getCacheDir(), "text.jpg");
		Files.write(text.toPath(), "not an image".getBytes());
		// Robolectric's BitmapFactory otherwise returns a bitmap even for bytes that are not an
		// image; false makes decoding this text give null.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		SlideshowImporter importer = new SlideshowImporter(context);
		// Runnable::run runs the task on the test thread itself.
		importer.startImport(Runnable::run, importer.createSource(Uri.fromFile(text)), results::add);
		shadowOf(getMainLooper()).idle();
		// An undecodable source reports -1 once, and only the .nomedia marker remains in the
		// directory, so no partial copy or thumbnail is left behind.
		assertEquals(Arrays.asList(-1L), results);
		assertArrayEquals(new String[] { ".nomedia" }, dir.list());
	}

	@Test
	public void cancelledImportStopsCopying() throws Exception {
		// Queuing the runnable instead of running it lets the test find the task before it starts.
		final List<Runnable> queued = new ArrayList<>();
		final AsyncTask<?, ?, ?>[] task = new AsyncTask<?, ?, ?>[1];
		Uri uri = Uri.parse("content://test/endless");
		// Each bulk read claims len bytes without writing them, the second read cancels the task,
		// and the hundredth read returns end of stream. cancel(false) does not interrupt, so the
		// copy has to stop by noticing the cancellation between reads.
		shadowOf(context.getContentResolver()).registerInputStream(uri, new InputStream() {
			int reads;

			public int read() {
				return 0;
			}

			public int read(byte[] b, int off, int len) {
				if (++reads == 2) {
					task[0].cancel(false);
				}
				return reads < 100 ? len : -1;
			}
		});
		SlideshowImporter importer = new SlideshowImporter(context);
		importer.startImport(queued::add, importer.createSource(uri), results::add);
		// Picks out the AsyncTask-typed field of the queued runnable by reflection; this depends
		// on the runnable holding its task in a field.
		for (Field field : queued.get(0).getClass().getDeclaredFields()) {
			if (AsyncTask.class.isAssignableFrom(field.getType())) {
				field.setAccessible(true);
				task[0] = (AsyncTask<?, ?, ?>) field.get(queued.get(0));
			}
		}
		// Runs the import on the test thread, and the idle delivers anything posted back. A
		// cancelled import must report nothing and leave only .nomedia.
		queued.get(0).run();
		shadowOf(getMainLooper()).idle();
		assertTrue(results.isEmpty());
		assertArrayEquals(new String[] { ".nomedia" }, dir.list());
	}
}

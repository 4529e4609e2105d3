/*
 * Runs the download chooser (PageParser) end to end against a loopback HTTP server. The chooser
 * receives a page address and its HTML, lists the linked movie, document and image, and lets the
 * user pick entries with group buttons and row taps. It then downloads the picks into per-type
 * external folders and starts MovieFileScreen for the movie, which in turn hands the file to a
 * viewer. The second test holds the server's answer to an image probe so it can check that
 * cancelling the dialog mid-probe closes the chooser. The server, reply and polling helpers come
 * from DownloadQueueTest.
 */
package com.app.core;

import static com.app.core.DownloadQueueTest.reply;
import static com.app.core.DownloadQueueTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.app.core.download.DownloadRequest;
import com.app.main.res.R;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

@RunWith(RobolectricTestRunner.class)
public class DownloadChooserTest {

    /**
     * The image body served by the tests; FileTypesTest reuses these bytes as image content that
     * must receive a .png suffix.
     */
    static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0};

    @Test
    public void chosenItemsLandInTheirFoldersAndTheMovieIsListedAndPlays() throws Exception {
        // The "/pic" route has no extension, and its declared length "9" equals the length of the
        // PNG array, so probe size and body agree.
        HttpServer server = DownloadQueueTest.serve("/movie.mp4", reply(200, null, "MOVIE".getBytes()),
                "/doc.pdf", reply(200, null, "%PDF".getBytes()), "/pic", reply(200, "9", PNG));
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            Intent intent = new Intent().setData(Uri.parse(base + "/page.html")).putExtra(PageParser.EXTRA_HTML,
                    "<a href='movie.mp4'>Movie</a><a href='doc.pdf'>Doc</a><img src='pic' alt='x'>");
            PageParser chooser = Robolectric.buildActivity(PageParser.class, intent).setup().get();
            ListView list = chooser.findViewById(R.id.chooser_list);
            // The list adapter is set only after the page has been scanned and the image probed,
            // which happens off the main thread; hence the polling.
            waitFor(() -> list.getAdapter() != null);
            assertEquals(3, list.getCount());
            Button download = chooser.findViewById(R.id.chooser_download);
            // Download stays disabled until at least one entry is chosen.
            assertFalse(download.isEnabled());
            ViewGroup groups = chooser.findViewById(R.id.chooser_groups);
            assertEquals("Movie", ((Button) groups.getChildAt(0)).getText());
            // Group button 1 is clicked twice, and the second click undoes the first, as the
            // missing doc.pdf below confirms; button 0 then picks the movie group and row 2 picks
            // the image.
            groups.getChildAt(1).performClick();
            groups.getChildAt(1).performClick();
            groups.getChildAt(0).performClick();
            list.performItemClick(null, 2, 2);
            assertTrue(download.isEnabled());
            download.performClick();

            // A one-element array lets the lambda hand back the intent it polled.
            Intent[] started = new Intent[1];
            waitFor(() -> (started[0] = shadowOf(chooser).getNextStartedActivity()) != null);
            File movie = new File(chooser.getExternalFilesDir("Movies"), "movie.mp4");
            // The picture lands as pic.png although its URL has no extension, because the suffix
            // is chosen from the downloaded bytes.
            File picture = new File(chooser.getExternalFilesDir("Pictures"), "pic.png");
            // Waiting for the picture file, the second of the two downloads, comes before reading
            // any files.
            waitFor(picture::exists);
            assertEquals("MOVIE", new String(Files.readAllBytes(movie.toPath())));
            assertFalse(new File(chooser.getExternalFilesDir("Downloads"), "doc.pdf").exists());
            assertEquals(MovieFileScreen.class.getName(), started[0].getComponent().getClassName());
            assertEquals(Uri.fromFile(movie), started[0].getData());
            // The movie path was handed to the media scanner.
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(movie.getAbsolutePath()));

            // The scan listeners are called directly with content URIs, as the scanner would call
            // them; each DownloadRequest carries only the folder name that tells movie from
            // picture.
            MediaScanHandler scans = new MediaScanHandler(chooser);
            new MediaScanHandler.ScanListener(scans, new DownloadRequest(null, null, "Movies", null, null))
                    .onScanCompleted(movie.getPath(), Uri.parse("content://media/external/video/media/7"));
            new MediaScanHandler.ScanListener(scans, new DownloadRequest(null, null, "Pictures", null, null))
                    .onScanCompleted(picture.getPath(), Uri.parse("content://media/external/images/media/8"));
            // The query joins the playlist tables and keeps only the playlist named Movies; it
            // must return exactly one row, the movie's content URI, so the picture scan added
            // nothing there.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(chooser.getDatabasePath("playlist.db").getPath(), null, 0);
            Cursor c = db.rawQuery("SELECT v.uri FROM playlist_videos pv JOIN videos v ON v._id = pv.video_id"
                    + " JOIN playlists p ON p._id = pv.playlist_id WHERE p.name = 'Movies'", null);
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("content://media/external/video/media/7", c.getString(0));
            c.close();
            db.close();

            // Built from the intent the chooser started, the screen launches ACTION_VIEW on the
            // movie file and finishes itself.
            MovieFileScreen screen = Robolectric.buildActivity(MovieFileScreen.class, started[0]).setup().get();
            Intent play = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, play.getAction());
            assertEquals(Uri.fromFile(movie), play.getData());
            assertTrue(screen.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void cancellingTheSearchWhileAProbeIsHeldClosesTheChooser() throws Exception {
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        // The handler signals that the probe arrived and then blocks until the test releases it,
        // so the request stays open during the cancel.
        HttpServer server = DownloadQueueTest.serve("/held.png", (HttpHandler) ex -> {
            asked.countDown();
            try {
                answer.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            reply(200, "1", new byte[0]).handle(ex);
        });
        try {
            Intent intent = new Intent().setData(Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/p"))
                    .putExtra(PageParser.EXTRA_HTML, "<img src='held.png'>");
            PageParser chooser = Robolectric.buildActivity(PageParser.class, intent).setup().get();
            // Cancelling only after the probe has reached the server guarantees that the cancel
            // happens while the request is in flight.
            assertTrue(asked.await(10, TimeUnit.SECONDS));
            // The cancel callbacks run on the main looper, so it is idled before the held reply is
            // released.
            ShadowDialog.getLatestDialog().cancel();
            shadowOf(Looper.getMainLooper()).idle();
            answer.countDown();
            waitFor(chooser::isFinishing);
        } finally {
            // Counting down again lets a blocked handler thread finish even if the test failed
            // before the release above; a second countDown on a spent latch has no effect.
            answer.countDown();
            server.stop(0);
        }
    }
}

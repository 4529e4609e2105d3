/*
 * Tests DownloadQueue's scan of a page: which links and images become DownloadItems, and with what
 * type, title, referrer and size. It also tests the YouTube queue, which turns a watch page into a
 * single movie titled from an info endpoint. Each test serves routes on a loopback port, obtains a
 * queue from DownloadRegistry, collects items through the listener, and blocks until onStop. The
 * static reply, serve and waitFor helpers are shared by the chooser and top screen tests.
 */
package com.app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadQueueTest {

    /**
     * Counts HEAD requests across all handlers; it is static because reply is static, and start
     * resets it to 0.
     */
    static final AtomicInteger heads = new AtomicInteger();
    HttpServer server;
    String base;
    List<DownloadItem> items = new ArrayList<>();
    boolean stopped;

    /**
     * Sets any Content-Length header the test gives, which may disagree with the body: "2048" or
     * "abc" with an empty body. A length of -1 tells HttpServer there is no body, which is used
     * for HEAD requests and for empty bodies.
     */
    static HttpHandler reply(int code, String length, byte[] body) {
        return ex -> {
            boolean head = "HEAD".equals(ex.getRequestMethod());
            if (head) heads.incrementAndGet();
            if (length != null) ex.getResponseHeaders().set("Content-Length", length);
            ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
            if (!head) ex.getResponseBody().write(body);
            ex.close();
        };
    }

    /**
     * The routes alternate path and handler; an odd count makes routes[i + 1] throw. Port 0 binds
     * any free loopback port.
     */
    static HttpServer serve(Object... routes) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        for (int i = 0; i < routes.length; i += 2) server.createContext((String) routes[i], (HttpHandler) routes[i + 1]);
        server.start();
        return server;
    }

    /**
     * Polls every 10 ms for up to 10 seconds and idles the main looper on each round so that
     * callbacks posted from worker threads run; once the time is used up it fails with "timed
     * out".
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    void start(Object... routes) throws Exception {
        heads.set(0);
        server = serve(routes);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * A null set of allowed types lets every type through, as the first test's three items show.
     */
    void scan(String html, String pageUri, Set<Integer> allowedTypes) throws Exception {
        items.clear();
        stopped = false;
        DownloadQueue queue = DownloadRegistry.getInstance().obtainQueue(new PageParser(html, Uri.parse(pageUri)),
                new DownloadQueue.QueueListener() {
                    public void onItemAdded(DownloadItem item) { items.add(item); }
                    public void onStop() { stopped = true; }
                });
        queue.setAllowedTypes(allowedTypes);
        queue.start();
        waitFor(() -> stopped);
    }

    /**
     * String.valueOf turns a null referrer into "null", so a missing referrer fails the comparison
     * with a readable message.
     */
    static void assertItem(DownloadItem item, int type, String title, String referrer, long size) {
        assertEquals(type, item.getType());
        assertEquals(title, item.getTitle());
        assertEquals(referrer, String.valueOf(item.getReferrerUri()));
        assertEquals(size, item.getSize());
    }

    @Test
    public void reportsMoviesDocumentsAndProbedImagesOfAPage() throws Exception {
        // Only the image route exists: links are never requested, so their size stays -1, while
        // the image's size is the 2048 from its HEAD Content-Length.
        start("/pic.png", reply(200, "2048", new byte[0]));
        scan("<a href='movie.mp4'> My movie </a><a href='doc.pdf'>Doc</a><a href='about.html'>About</a>"
                + "<img src='pic.png' title='Pic'>", base + "/page.html", null);
        assertEquals(3, items.size());
        // The link text " My movie " is reported trimmed, and about.html produces no item.
        assertItem(items.get(0), 1, "My movie", base + "/movie.mp4", -1);
        assertItem(items.get(1), 2, "Doc", base + "/doc.pdf", -1);
        assertItem(items.get(2), 3, "Pic", base + "/pic.png", 2048);
        assertEquals(base + "/movie.mp4", items.get(0).createTask(RuntimeEnvironment.getApplication()).getUri().toString());
    }

    @Test
    public void linksResolveAgainstAPageAddressThatURITakesOnlyQuoted() throws Exception {
        start();
        // The '|' in the page address is rejected by java.net.URI unless quoted; the relative link
        // must still resolve to base/movie.mp4.
        scan("<a href='movie.mp4'>M</a>", base + "/list?ids=1|2", null);
        assertEquals(1, items.size());
        assertItem(items.get(0), 1, "M", base + "/movie.mp4", -1);
    }

    @Test
    public void disallowedImagesAreNeitherProbedNorReported() throws Exception {
        start("/pic.png", reply(200, "10", new byte[0]));
        // Allowed types 1 and 2 exclude images (type 3), so the image is never probed and heads
        // stays 0.
        scan("<a href='movie.mp4'>M</a><img src='pic.png'>", base + "/page.html", new HashSet<>(Arrays.asList(1, 2)));
        assertEquals(1, items.size());
        assertEquals(0, heads.get());
    }

    @Test
    public void failedProbeDropsImageAndOddLengthGivesZero() throws Exception {
        // Both images are probed; the 404 drops gone.png, and the unparseable length "abc" gives
        // odd.png a size of 0.
        start("/gone.png", reply(404, null, new byte[0]), "/odd.png", reply(200, "abc", new byte[0]));
        scan("<img src='gone.png' title='Gone'><img src='odd.png' title='Odd'>", base + "/p", null);
        assertEquals(2, heads.get());
        assertEquals(1, items.size());
        assertItem(items.get(0), 3, "Odd", base + "/odd.png", 0);
    }

    /**
     * The info route asserts the query v=abc123, the id from the watch address substituted for %s
     * in PREF_INFO_URL. Only one movie item results, pointing at the watch page; the page's own
     * links and images are ignored.
     */
    void youtube(String reply, String html) throws Exception {
        start("/info", (HttpHandler) ex -> {
            assertEquals("v=abc123", ex.getRequestURI().getQuery());
            reply(200, null, reply.getBytes("UTF-8")).handle(ex);
        });
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(YoutubeDownloadQueue.PREF_INFO_URL, base + "/info?v=%s").commit();
        scan(html, "https://www.youtube.com/watch?v=abc123", null);
        assertEquals(1, items.size());
        assertEquals(1, items.get(0).getType());
        assertEquals("youtube", items.get(0).getSource());
        assertEquals("https://www.youtube.com/watch?v=abc123", items.get(0).getUri().toString());
    }

    @Test
    public void youtubePageGivesOneMovieTitledFromItsInfo() throws Exception {
        // The form-encoded title is decoded, with + becoming a space and %21 becoming !, and the
        // file name is the title plus .mp4.
        youtube("status=ok&title=My+Video%21", "<title>Page</title><a href='x.mp4'>x</a><img src='y.png'>");
        assertEquals("My Video!", items.get(0).getTitle());
        assertEquals("My Video!.mp4", items.get(0).getFileName());
    }

    @Test
    public void emptyInfoTitleFallsBackToPageTitleThenToMovie() throws Exception {
        youtube("title=", "<title>Page title</title>");
        assertEquals("Page title", items.get(0).getTitle());
        // The next youtube call starts a new server, so this one is stopped first; tearDown stops
        // only the last.
        server.stop(0);
        // With status=fail and no title element, the title is null and the file name is Movie.mp4.
        youtube("status=fail", "<p>no title</p>");
        assertNull(items.get(0).getTitle());
        assertEquals("Movie.mp4", items.get(0).getFileName());
    }
}

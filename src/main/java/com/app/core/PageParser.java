package com.app.core;

import android.app.ProgressDialog;
import android.net.Uri;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.a.b.b;
import org.a.b.e;
import org.a.b.g;
import org.apache.http.client.utils.URIUtils;

public class PageParser {

    private Uri pageUri;
    private e document;
    private String html;
    private URI baseUri;

    private PageParser() {
        this(null, null);
    }

    public PageParser(String html, Uri pageUri) {
        this.html = html;
        this.pageUri = pageUri;
    }

    public Uri onStart() {
        return pageUri;
    }

    public interface ParseListener {
        public void onItemParsed(int mediaType, Uri link, String text, Map<String, ?> extras);
    }

    private ParseListener listener;

    public void setListener(ParseListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing unless a listener is set. Links are reported before media, and a final type-0
     * call ends the run.
     */
    public void parse() {
        if (listener != null) {
            try {
                // If the page URI fails to parse, baseUri keeps whatever value it had before (null
                // on the first run).
                baseUri = new URI(pageUri.toString());
            } catch (URISyntaxException e1) {
                e1.printStackTrace();
            }
            document = org.a.a_2.a(html);
            collectLinks();
            collectMedia();
            // Releases the parsed document so it is not held between runs.
            document = null;
            // Type 0 with no data tells the listener that parsing is done
            if (listener != null) {
                listener.onItemParsed(0, null, null, null);
            }
        }
    }

    private static class LinkEntry {
        private String title;
        private Uri uri;

        LinkEntry(String title, Uri uri) {
            this.title = title;
            this.uri = uri;
        }
    }

    /**
     * Returns null for a null url or when resolving throws IllegalArgumentException. Callers skip
     * null results.
     */
    private Uri resolveUrl(String url) {
        if (url != null) {
            URI uri = null;
            try {
                uri = URIUtils.resolve(baseUri, url);
            } catch (IllegalArgumentException ignored) {
            }
            if (uri != null) {
                return Uri.parse(uri.toString());
            }
        }
        return null;
    }

    /**
     * Reports each anchor with an href as type 1, with trimmed text and its attributes. Anchors
     * whose href does not resolve are skipped.
     */
    protected void collectLinks() {
        for (g anchor : document.a("a[href]")) {
            String linkText = anchor.q();
            Uri linkUri = resolveUrl(anchor.c("href"));
            if (linkUri != null && listener != null) {
                listener.onItemParsed(1, linkUri, linkText.trim(), attributeMap(anchor.x()));
            }
        }
    }

    protected void collectMedia() {
        for (g element : document.a("[src]")) {
            // Stops scanning if the listener is cleared partway through the loop.
            if (listener == null) {
                break;
            }
            int mediaType = mediaType(element);
            if (mediaType != -1) {
                String src = element.c("src");
                String title = element.c("title");
                // The alt attribute is used only when there is no title.
                if (title == null) {
                    title = element.c("alt");
                }
                Uri uri = resolveUrl(src);
                if (uri != null) {
                    listener.onItemParsed(mediaType, uri,
                            title.trim(), attributeMap(element.x()));
                }
            }
        }
    }

    /**
     * Each call builds a new map holding the attributes under the single key "attributes".
     */
    private Map<String, ?> attributeMap(b attributes) {
        Map<String, Object> extras = new HashMap<String, Object>();
        extras.put("attributes", attributes);
        return extras;
    }

    // Returns -1 for tags that are not handled as media
    protected int mediaType(g element) {
        // Tag names are compared exactly. Types 2 to 5 are media, because 0 marks the end of
        // parsing and 1 marks links.
        int mediaType = -1;
        String tagName = element.h();
        if ("img".equals(tagName)) {
            mediaType = 2;
        } else if ("iframe".equals(tagName)) {
            mediaType = 3;
        } else if ("embed".equals(tagName)) {
            mediaType = 4;
        } else if ("video".equals(tagName)) {
            mediaType = 5;
        }
        return mediaType;
    }

    static class ParseTaskCallback implements DownloadItem.DownloadListener {

        /**
         * Keeps only items whose id is in ids, in their original order, and builds a new array.
         * Null or empty ids means no filtering, and the same array is returned.
         */
        private Selection.SelectionItem[] filterByIds(
                Selection.SelectionItem[] items,
                Set<Integer> ids
        ) {
            if (items == null || ids == null
                    || ids.size() == 0) {
                return items;
            }
            List<Selection.SelectionItem> all =
                    new ArrayList<Selection.SelectionItem>(Arrays.asList(items));
            Iterator iter = all.iterator();
            while (iter.hasNext()) {
                Selection.SelectionItem item = (Selection.SelectionItem) iter.next();
                if (!ids.contains(item.getId())) {
                    iter.remove();
                }
            }
            return all.toArray(new Selection.SelectionItem[0]);
        }

        ParseTaskCallback(PageParser parser, Selection selection, Set<Integer> allowedIds) {
            this.parser = parser;
            this.selection = selection;
            this.allowedIds = allowedIds;
        }

        protected PageParser parser;
        private Set<Integer> allowedIds;
        private ProgressDialog progressDialog;
        private Selection selection;
        boolean finished;

        @Override
        public void onStart() {
            if (progressDialog != null
                    && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (finished) {
                parser.finish();
            }
            Selection.SelectionItem[] items = filterByIds(
                    selection.getItems(), allowedIds);
            parser.onPostExecute(items);
        }

        @Override
        public void onItemReady(ParsedItem item) {
            selection.addItem(item);
        }

    }

    static class ItemGroup {
        /**
         * Type 0 is the default, and the click handler acts only on types 1 and 2.
         */
        int type = 0;
        String label;
        ArrayList<ParsedItem> items;
    }

}

/*
 * Parses an HTML page into links and media and then lets the user pick which of them to download.
 * parse() reads the HTML with jsoup, resolves every href and src against the page URI, and reports
 * each hit to a ParseListener: links as type 1, img, iframe, embed and video as types 2 to 5, then
 * a type 0 end signal. As an activity, onCreate builds a second PageParser from the intent, hands
 * it to a DownloadQueue with a ParseTaskCallback, and shows a progress dialog while the queue
 * runs. When the queue calls onStop, the found items are shown in a multiple-choice list with a
 * select or clear button per type, and a download button posts a task for each checked row.
 */
package com.app.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import com.app.main.res.R;
import com.common.web.url.UrlMapper;
import com.common.web.url.UrlRules;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.utils.URIUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class PageParser extends BaseActivity {

    /**
     * Intent extra key for the raw HTML that onCreate passes to the parser it builds; the page URI
     * travels as the intent's data.
     */
    public static final String EXTRA_HTML = "html";

    private Uri pageUri;
    private Document document;
    private String html;
    private URI baseUri;

    /**
     * With no arguments, html and pageUri stay null; this instance only drives the UI, while
     * onCreate builds a separate PageParser that holds the intent's page for the actual parsing.
     */
    public PageParser() {
        this(null, null);
    }

    public PageParser(String html, Uri pageUri) {
        this.html = html;
        this.pageUri = pageUri;
    }

    public Uri getPageUri() {
        return pageUri;
    }

    /**
     * The text of the page's title element, or null when it has none.
     */
    String getPageTitle() {
        // Parses html afresh on each call, apart from the document that parse() keeps, and returns
        // inside the first pass of the loop, so only the first title element counts.
        for (Element title : Jsoup.parse(html).select("title")) {
            return title.text();
        }
        return null;
    }

    public interface ParseListener {
        public void onItemParsed(int mediaType, Uri link, String text, Map<String, ?> extras);
    }

    private ParseListener listener;

    public void setListener(ParseListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when no listener is set. baseUri is set before the passes run, because
     * resolveUrl resolves against it; links are reported before media, and the end signal comes
     * last.
     */
    public void parse() {
        if (listener != null) {
            try {
                // A page URI with characters that URI takes only quoted (a space, "|") is quoted
                // part by part.
                baseUri = new URI(pageUri.toString());
            } catch (URISyntaxException e1) {
                try {
                    baseUri = new URI(pageUri.getScheme(), pageUri.getSchemeSpecificPart(), pageUri.getFragment());
                } catch (URISyntaxException e2) {
                    e2.printStackTrace();
                }
            }
            document = Jsoup.parse(html);
            collectLinks();
            collectMedia();
            // Releases the parsed tree; collectLinks and collectMedia read document, so they only
            // work while parse() is running.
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

    protected void collectLinks() {
        // Each anchor becomes a type 1 item with its trimmed text; anchors whose href can't be
        // resolved are dropped.
        for (Element anchor : document.select("a[href]")) {
            String linkText = anchor.text();
            Uri linkUri = resolveUrl(anchor.attr("href"));
            if (linkUri != null && listener != null) {
                listener.onItemParsed(1, linkUri, linkText.trim(), attributeMap(anchor.attributes()));
            }
        }
    }

    protected void collectMedia() {
        // Every element with a src attribute is checked, but only tags that mediaType maps are
        // reported, and the loop stops once no listener is set.
        for (Element element : document.select("[src]")) {
            if (listener == null) {
                break;
            }
            int mediaType = mediaType(element);
            if (mediaType != -1) {
                String src = element.attr("src");
                String title = element.attr("title");
                if (title == null) {
                    title = element.attr("alt");
                }
                Uri uri = resolveUrl(src);
                if (uri != null) {
                    listener.onItemParsed(mediaType, uri,
                            title.trim(), attributeMap(element.attributes()));
                }
            }
        }
    }

    /**
     * Wraps the element's jsoup Attributes under the single key "attributes", so a listener can
     * read any raw attribute it needs.
     */
    private Map<String, ?> attributeMap(Attributes attributes) {
        Map<String, Object> extras = new HashMap<String, Object>();
        extras.put("attributes", attributes);
        return extras;
    }

    // Returns -1 for tags that are not handled as media
    protected int mediaType(Element element) {
        // Exact tag-name match: img is 2, iframe 3, embed 4, video 5. These follow type 1 for
        // links and type 0 for the end signal that parse() sends.
        int mediaType = -1;
        String tagName = element.tagName();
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

    /**
     * Bridges queue events to the activity: each found item goes into the selection, and on stop
     * the dialog closes and the kept items are listed.
     */
    static class ParseTaskCallback implements DownloadQueue.QueueListener {

        private Selection.SelectionItem[] filterByIds(
                Selection.SelectionItem[] items,
                Set<Integer> ids
        ) {
            // Null or empty ids means no filter, and the same array is returned. Otherwise only
            // items whose id is in ids remain, in their original order; for example, ids {2} over
            // items with ids 1, 2 and 3 keeps only the second.
            if (items == null || ids == null
                    || ids.size() == 0) {
                return items;
            }
            // Copied into an ArrayList because the list from Arrays.asList has a fixed size and
            // its iterator can't remove.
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
        /**
         * Set by SearchCancelListener when the user cancels the progress dialog, and read in
         * onStop.
         */
        boolean finished;

        @Override
        public void onStop() {
            if (progressDialog != null
                    && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // After a cancel the activity is finished, yet the lines below still build the list
            // from whatever items were collected.
            if (finished) {
                parser.finish();
            }
            Selection.SelectionItem[] items = filterByIds(
                    selection.getItems(), allowedIds);
            parser.onPostExecute(items);
        }

        @Override
        public void onItemAdded(DownloadItem item) {
            selection.addItem(item);
        }

    }

    /**
     * type 0 means no item of this kind was found, so no button is shown; 1 means the button
     * checks the group's rows; 2 means it clears them.
     */
    static class ItemGroup {
        int type = 0;
        String label;
        ArrayList<DownloadItem> items;
    }

    private DownloadQueue queue;
    private Selection.SelectionItem[] shownItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chooser_main);
        // allowedIds is null, so filterByIds keeps every item.
        ParseTaskCallback callback = new ParseTaskCallback(this,
                new Selection(new MapperLabeler(this, new UrlMapper())), null);
        queue = DownloadRegistry.getInstance().obtainQueue(
                new PageParser(getIntent().getStringExtra(EXTRA_HTML), getIntent().getData()), callback);
        queue.setUriFilter(new RulesFilter(this));
        // The dialog is cancelable, and cancelling it runs SearchCancelListener, which stops the
        // queue.
        callback.progressDialog = ProgressDialog.show(this, null,
                getString(R.string.dl_searching), true, true,
                new SearchCancelListener(this, queue, callback));
        // Started only after the callback holds the dialog, so onStop can dismiss it.
        queue.start();
    }

    /**
     * Lists the found items with a button per type that selects or clears that type's items.
     */
    void onPostExecute(Selection.SelectionItem[] items) {
        shownItems = items;
        // labels shares indices with items, so list row i is shownItems[i] in checkedItems and
        // setGroupChecked.
        String[] labels = new String[items.length];
        ArrayList<ItemGroup> groups = new ArrayList<ItemGroup>();
        // One group per type 1 to 3, stored at index type - 1.
        for (int type = 1; type <= 3; type++) {
            ItemGroup group = new ItemGroup();
            group.label = DownloadFactory.getTypeLabel(type);
            group.items = new ArrayList<DownloadItem>();
            groups.add(group);
        }
        for (int i = 0; i < items.length; i++) {
            labels[i] = items[i].getLabel();
            int type = items[i].getItem().getType();
            // Items of types 1, 3, 3 give buttons for groups 1 and 3 only, and group 2 keeps type
            // 0. Items of any other type still get a row but belong to no group.
            if (type >= 1 && type <= 3) {
                groups.get(type - 1).items.add(items[i].getItem());
                groups.get(type - 1).type = 1;
            }
        }
        ListView list = (ListView) findViewById(R.id.chooser_list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new RowAdapter(this, this,
                android.R.layout.simple_list_item_multiple_choice, labels));
        list.setOnItemClickListener(new RowClickListener(this));
        ViewGroup groupBar = (ViewGroup) findViewById(R.id.chooser_groups);
        for (ItemGroup group : groups) {
            if (group.type != 0) {
                Button button = new Button(this);
                button.setText(group.label);
                button.setOnClickListener(new GroupButtonListener(this, group));
                groupBar.addView(button);
            }
        }
        // checkedItems() runs on each click, so the current checks are used.
        findViewById(R.id.chooser_download).setOnClickListener(
                v -> new DownloadButtonAction(this, checkedItems()).run());
        // Starts disabled, since no row is checked yet.
        updateDownloadButton();
    }

    private ListView getList() {
        return (ListView) findViewById(R.id.chooser_list);
    }

    private ArrayList<DownloadItem> checkedItems() {
        ArrayList<DownloadItem> checked = new ArrayList<DownloadItem>();
        // Positions match shownItems because the adapter was filled from labels in the same order;
        // a row that was never checked reads as false.
        SparseBooleanArray positions = getList().getCheckedItemPositions();
        for (int i = 0; i < shownItems.length; i++) {
            if (positions.get(i)) {
                checked.add(shownItems[i].getItem());
            }
        }
        return checked;
    }

    private void updateDownloadButton() {
        // Enabled exactly when at least one row is checked.
        findViewById(R.id.chooser_download).setEnabled(getList().getCheckedItemCount() > 0);
    }

    private void setGroupChecked(ItemGroup group, boolean checked) {
        for (int i = 0; i < shownItems.length; i++) {
            // Membership uses DownloadItem equality, so every row whose item is in the group is
            // set.
            if (group.items.contains(shownItems[i].getItem())) {
                getList().setItemChecked(i, checked);
            }
        }
        // Flips the group's button for the next press: after checking, it clears; after clearing,
        // it checks.
        group.type = checked ? 2 : 1;
        updateDownloadButton();
    }

    static void startDownloads(PageParser parser, ArrayList items) {
        for (Object item : items) {
            // Each checked item makes its own task bound to this activity, and the tasks are
            // posted in list order.
            parser.postDownload(((DownloadItem) item).createTask(parser));
        }
    }

    static void checkGroup(PageParser parser, ItemGroup group) {
        parser.setGroupChecked(group, true);
    }

    static void uncheckGroup(PageParser parser, ItemGroup group) {
        parser.setGroupChecked(group, false);
    }

    static class DownloadButtonAction implements Runnable {

        final PageParser parser;

        final ArrayList items;

        @Override
        public void run() {
            // The press is tracked before any download is posted.
            EventTracker.getInstance().trackEvent(parser, "dl_button_press");
            PageParser.startDownloads(parser, items);
        }

        DownloadButtonAction(PageParser owner, ArrayList checkedItems) {
            parser = owner;
            items = checkedItems;
        }
    }

    static class MapperLabeler implements Selection.ItemLabeler {

        final PageParser parser;

        final UrlMapper mapper;

        /**
         * The label comes from the URL mapper; an item without a URI gets null.
         */
        public String getLabel(DownloadItem item) {
            if(mapper != null && item.getUri() != null)
                return mapper.lookup(item.getUri());
            else
                return null;
        }

        MapperLabeler(PageParser owner, UrlMapper urlMapper) {
            parser = owner;
            mapper = urlMapper;
        }
    }

    static class RulesFilter implements DownloadQueue.UriFilter {

        final PageParser parser;

        @Override
        public boolean matches(Uri uri) {
            // The decision rests entirely on the shared UrlRules instance.
            return UrlRules.getInstance().matches(uri);
        }

        RulesFilter(PageParser owner) {
            parser = owner;
        }
    }

    static class SearchCancelListener implements DialogInterface.OnCancelListener {

        final PageParser parser;

        final DownloadQueue queue;

        final PageParser.ParseTaskCallback callback;

        @Override
        public void onCancel(DialogInterface dialog) {
            // Stops the search, and the flag makes the callback's onStop finish the activity.
            queue.stop();
            callback.finished = true;
        }

        SearchCancelListener(PageParser owner, DownloadQueue searchQueue, PageParser.ParseTaskCallback parseCallback) {
            parser = owner;
            queue = searchQueue;
            callback = parseCallback;
        }
    }

    static class RowClickListener implements AdapterView.OnItemClickListener {

        final PageParser parser;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The ListView toggles the row's check before calling this listener, so the button
            // state reflects the new check.
            parser.updateDownloadButton();
        }

        RowClickListener(PageParser owner) {
            parser = owner;
        }
    }

    static class RowAdapter extends ArrayAdapter<String> {

        final PageParser parser;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses ArrayAdapter's TextView: 16 sp text, at most two lines, ellipsized at the
            // end.
            TextView view = (TextView)super.getView(position, convertView, parent);
            view.setTextSize(16F);
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setMaxLines(2);
            return view;
        }

        RowAdapter(PageParser owner, Context context, int resource, String[] values) {
            super(context, resource, values);
            parser = owner;
        }
    }

    static class GroupButtonListener implements View.OnClickListener {

        final PageParser parser;

        final PageParser.ItemGroup group;

        @Override
        public void onClick(View v) {
            // Buttons exist only for groups of type 1 or 2; any other value does nothing.
            switch(group.type) {
            case 1:
                PageParser.checkGroup(parser, group);
                break;

            case 2:
                PageParser.uncheckGroup(parser, group);
                break;

            default:
                break;
            }
        }

        GroupButtonListener(PageParser owner, PageParser.ItemGroup itemGroup) {
            parser = owner;
            group = itemGroup;
        }
    }
}

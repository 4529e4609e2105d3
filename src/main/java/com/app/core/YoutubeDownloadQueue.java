/*
 * Recognises YouTube watch pages through its Handler and, for such a page, builds a queue that
 * ignores everything the page parser dispatches. When the queue is ready, it requests a video info
 * address built from a template and the page's video id. The response passes through a chain of
 * callbacks that decode the title, fall back to the page title, and add the movie. Each info
 * request is tracked both here and as pending in the base queue, so cancelAll can reach it.
 */
package com.app.core;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.app.main.res.R;
import com.lib.net.http.HttpRequest;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * The queue for a YouTube watch page: it asks for the video's info and offers the one movie,
 * titled from the info or else from the page.
 */
public class YoutubeDownloadQueue extends DownloadQueue {

    /** Preference holding the info address; %s stands for the video id. */
    public static final String PREF_INFO_URL = "youtubeInfoUrl";

    public static class Handler implements DownloadRegistry.UrlHandler {

        private final Context context;

        public Handler(Context context) {
            this.context = context;
        }

        @Override
        public boolean canHandle(Uri uri) {
            return uri != null && uri.getHost() != null && uri.getHost().endsWith("youtube.com")
                    && "/watch".equals(uri.getPath()) && uri.getQueryParameter("v") != null;
        }

        @Override
        public DownloadQueue createQueue(PageParser source) {
            return new YoutubeDownloadQueue(context, source);
        }

        /** One handler of this kind at a time: the one registered last. */
        @Override
        public boolean equals(Object other) {
            return other instanceof Handler;
        }

        @Override
        public int hashCode() {
            // Constant so that it agrees with equals, which treats every Handler as equal.
            return Handler.class.hashCode();
        }
    }

    private final Context context;
    private final Set<HttpRequest> activeRequests = new HashSet<HttpRequest>();

    YoutubeDownloadQueue(Context context, PageParser source) {
        super(source, null);
        this.context = context;
    }

    /** The page's own links and media are not offered; its movie is. */
    @Override
    protected void dispatch(Uri uri, int type, String title, Map<String, ?> params) {
    }

    @Override
    protected void onReady() {
        Uri pageUri = getSource().getPageUri();
        // A value saved under PREF_INFO_URL wins over the address from resources.
        String address = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_INFO_URL,
                context.getString(R.string.dl_youtube_info_url));
        // The id is URI-encoded before it replaces %s, so characters such as & or spaces can't
        // break the address.
        HttpRequest request = new HttpRequest(String.format(address, Uri.encode(pageUri.getQueryParameter("v"))),
                new DecodedNameCallback(this, new ChainedNameCallback(this,
                        new YoutubeNameCallback(this, pageUri), getSource().getPageTitle())));
        // The request is registered in both places before execute, so it is already tracked as
        // pending if it completes or is cancelled at once.
        activeRequests.add(request);
        addPending(request);
        request.execute();
        // The base class's onReady runs only after the info request is pending.
        super.onReady();
    }

    @Override
    protected void cancelAll() {
        super.cancelAll();
        for (HttpRequest request : activeRequests) {
            // Each cancel is posted to the main thread rather than run here.
            postOnMain(new RequestCancelTask(this, request));
        }
    }

    static Set<HttpRequest> getActiveRequests(YoutubeDownloadQueue queue) {
        return queue.activeRequests;
    }

    /** The title field of the form-encoded info, or null. */
    static String decodeName(YoutubeDownloadQueue queue, byte[] data) {
        // The bytes are read as UTF-8 form data with values decoded, so title=Hi+there yields "Hi
        // there". The first title pair wins.
        for (NameValuePair pair : URLEncodedUtils.parse(new String(data, StandardCharsets.UTF_8), StandardCharsets.UTF_8)) {
            if ("title".equals(pair.getName())) {
                return pair.getValue();
            }
        }
        return null;
    }

    void removeRequest(HttpRequest request) {
        removePending(request);
    }

    DownloadItem.TaskFactory createFactory() {
        return new DefaultTaskFactory(this);
    }
}

package com.sdk.bookmark;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the bookmark library's store: a list of titled URLs, with default bookmarks for a
 * store that has never been saved.
 */
public abstract class BookmarkStore {

    public static class Bookmark {
        private final String title;
        private final String url;

        public Bookmark(String title, String url) {
            this.title = title;
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public String toString() {
            return title;
        }
    }

    protected final List<Bookmark> bookmarks = new ArrayList<>();
    private String[] defaultTitles = new String[0];
    private String[] defaultUrls = new String[0];

    public void setDefaultBookmarks(String[] titles, String[] urls) {
        defaultTitles = titles;
        defaultUrls = urls;
    }

    protected void addDefaultBookmarks() {
        for (int i = 0; i < defaultTitles.length; i++) {
            addBookmark(defaultTitles[i], defaultUrls[i]);
        }
    }

    public List<Bookmark> getBookmarks() {
        return bookmarks;
    }

    public void addBookmark(String title, String url) {
        bookmarks.add(new Bookmark(title, url));
    }

    public abstract void load() throws BookmarkStoreException;

    public abstract void save() throws BookmarkStoreException;
}

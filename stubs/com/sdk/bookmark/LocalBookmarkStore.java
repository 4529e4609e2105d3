package com.sdk.bookmark;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the bookmark library's local store: the bookmarks are kept in the file "bookmarks"
 * of the app's files dir; before the first save the store holds the default bookmarks.
 */
public class LocalBookmarkStore extends BookmarkStore {

    private final File file;

    public LocalBookmarkStore(Context context) {
        file = new File(context.getFilesDir(), "bookmarks");
    }

    @Override
    public void load() throws BookmarkStoreException {
        bookmarks.clear();
        if (!file.exists()) {
            addDefaultBookmarks();
            return;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                addBookmark(in.readUTF(), in.readUTF());
            }
        } catch (IOException e) {
            throw new BookmarkStoreException(e);
        }
    }

    @Override
    public void save() throws BookmarkStoreException {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(bookmarks.size());
            for (Bookmark bookmark : bookmarks) {
                out.writeUTF(bookmark.getTitle());
                out.writeUTF(bookmark.getUrl());
            }
        } catch (IOException e) {
            throw new BookmarkStoreException(e);
        }
    }
}

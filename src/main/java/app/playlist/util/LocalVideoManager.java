/*
 * Stores a device video's content uri as a new row in the playlist database's videos table and
 * hands the new row id to a callback. The database is opened and closed on every call.
 */
package app.playlist.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The videos on the device the app keeps in its own store.
 */
public class LocalVideoManager {

    public interface ImportCompletionHandler {
        void onImportComplete(long videoId);
    }

    /**
     * Keeps the video's media store uri and hands its new id to the handler.
     */
    public static void importVideo(Context context, Uri uri, ImportCompletionHandler handler) {
        long videoId;
        SQLiteDatabase db = PlaylistUtil.open(context);
        try {
            ContentValues values = new ContentValues();
            values.put("uri", uri.toString());
            videoId = db.insert("videos", null, values);
        } finally {
            db.close();
        }
        // Runs on the caller's thread after the finally has closed the database; db.insert returns
        // -1 when the row cannot be inserted, and that value is passed on unchanged.
        handler.onImportComplete(videoId);
    }
}

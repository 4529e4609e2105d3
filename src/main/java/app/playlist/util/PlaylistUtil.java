/*
 * Owns the SQLite file shared with LocalVideoManager. Store creates the videos, playlists and
 * playlist_videos tables on first open, and open returns a new writable connection that the caller
 * must close. getPlaylistId finds or inserts a playlist by name, and addVideos links video ids to
 * a playlist through playlist_videos rows. Each method opens and closes its own connection, so no
 * connection is held between calls.
 */
package app.playlist.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's playlists: named lists of the videos LocalVideoManager keeps.
 */
public class PlaylistUtil {

    static final String DATABASE = "playlist.db";

    /**
     * Schema version 1; onCreate runs only when the database file does not exist yet.
     */
    static class Store extends SQLiteOpenHelper {

        Store(Context context) {
            super(context, DATABASE, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE videos (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT NOT NULL)");
            db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL UNIQUE)");
            db.execSQL("CREATE TABLE playlist_videos (playlist_id INTEGER NOT NULL, video_id INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    static SQLiteDatabase open(Context context) {
        return new Store(context).getWritableDatabase();
    }

    /**
     * The id of the playlist of that name, made when there is none yet.
     */
    public static long getPlaylistId(Context context, String name) {
        SQLiteDatabase db = open(context);
        try {
            // name is UNIQUE in the schema, so at most one row can match; the cursor is closed
            // before any insert runs.
            Cursor cursor = db.rawQuery("SELECT _id FROM playlists WHERE name = ?", new String[] { name });
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
            ContentValues values = new ContentValues();
            values.put("name", name);
            // Reached only when no row matched; insert returns the new _id, or -1 if the insert
            // fails.
            return db.insert("playlists", null, values);
        } finally {
            db.close();
        }
    }

    public static void addVideos(Context context, long playlistId, long[] videoIds) {
        SQLiteDatabase db = open(context);
        try {
            // Each id becomes one link row. The table has no uniqueness constraint, so adding the
            // same id twice stores two rows. An empty array still opens and closes the database
            // but writes nothing.
            for (long videoId : videoIds) {
                ContentValues values = new ContentValues();
                values.put("playlist_id", playlistId);
                values.put("video_id", videoId);
                db.insert("playlist_videos", null, values);
            }
        } finally {
            db.close();
        }
    }
}

/*
 * A content provider for the tests, registered under the authority "media", holding songs,
 * playlists and playlist members in an in-memory SQLite database built in onCreate. song inserts
 * an audio row and registers the same file path with ShadowMediaPlayer, so playing that path lasts
 * the given duration. query, insert, update and delete pick a table through table and narrow the
 * rows through where, both keyed on the uri's path segments. Five segments address a playlist's
 * members and four address one row by id.
 */
package com.music;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

/**
 * The phone's media library for the tests (authority "media"): songs, albums, playlists and their
 * members in a database of its own, each song also known to Robolectric's MediaPlayer.
 */
public class MediaLibrary extends ContentProvider {
    /**
     * Created fresh in onCreate; a new install starts with empty tables.
     */
    private SQLiteDatabase db;

    /** Puts the library in place, empty. */
    public static MediaLibrary install() {
        // setupContentProvider builds the provider, runs onCreate and registers it under the
        // authority, so resolver calls on media uris reach this class.
        return Robolectric.setupContentProvider(MediaLibrary.class, "media");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album_id INTEGER, album TEXT,"
                + " _data TEXT, is_music INTEGER, duration INTEGER)");
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE members (_id INTEGER PRIMARY KEY, playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)");
        return true;
    }

    /** A song the phone holds, as long as durationMs; returns its id. */
    public long song(String title, String artist, long albumId, String album, int durationMs) {
        // The path serves as both the row's _data and the MediaPlayer data source; for example,
        // title Alpha maps to /sdcard/Music/Alpha.mp3, and a player given that path gets
        // durationMs.
        String path = "/sdcard/Music/" + title + ".mp3";
        // The second MediaInfo argument is the preparation delay, here 0, so a prepare on this
        // path completes with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("artist", artist);
        values.put("album_id", albumId);
        values.put("album", album);
        values.put("_data", path);
        values.put("is_music", 1);
        values.put("duration", durationMs);
        return db.insert("audio", null, values);
    }

    private String table(Uri uri) {
        List<String> path = uri.getPathSegments();
        // The table is chosen by the third path segment; for segments external/audio/media,
        // segment 2 is "media", which gives audio.
        switch (path.get(2)) {
            case "media":
                return "audio";
            case "albums":
                // Albums have no table of their own. A subquery groups audio by album_id and
                // renames album_id to _id, so each album appears once, with the artist of one of
                // its songs.
                return "(SELECT album_id AS _id, album, artist FROM audio GROUP BY album_id)";
            case "playlists":
                // Five segments address a playlist's members, joined to audio so that member rows
                // carry song columns; any other playlists uri uses the playlists table itself.
                return path.size() == 5 ? "members JOIN audio ON audio._id = members.audio_id" : "playlists";
            default:
                throw new IllegalArgumentException("no table for " + uri);
        }
    }

    /** The rows of the uri: a playlist's members, one playlist, or the whole table. */
    private String where(Uri uri, String selection) {
        List<String> path = uri.getPathSegments();
        // With five segments, segment 3 is the playlist id; with four, the last segment is a row
        // id. Any other length adds no condition, and the caller's selection passes through
        // unchanged.
        String own = path.size() == 5 ? "playlist_id = " + Long.parseLong(path.get(3))
                : path.size() == 4 ? "_id = " + ContentUris.parseId(uri) : null;
        if (own == null) {
            return selection;
        }
        // The caller's selection is wrapped in parentheses so that an OR inside it stays under the
        // id condition; for example, playlist 7 with "audio_id = 3" gives "playlist_id = 7 AND
        // (audio_id = 3)".
        return selection == null ? own : own + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        SQLiteQueryBuilder query = new SQLiteQueryBuilder();
        query.setTables(table(uri));
        return query.query(db, projection, where(uri, selection), args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Member inserts take playlist_id from the uri, so callers need not put it in values; the
        // returned uri ends with the new members row id.
        if (uri.getPathSegments().size() == 5) {
            values.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
            return ContentUris.withAppendedId(uri, db.insert("members", null, values));
        }
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Deletes on a members uri target the members table directly, not the join that queries
        // read from.
        String table = uri.getPathSegments().size() == 5 ? "members" : table(uri);
        return db.delete(table, where(uri, selection), args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}

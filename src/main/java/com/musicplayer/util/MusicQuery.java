/*
 * Wraps ContentResolver calls on the media library's songs and playlists. Song lists come from two
 * URIs, all audio media and one playlist's members, and songs() turns both into Song objects. That
 * works because both projections list id, title, artist, album id and path in that order.
 * getPlaylistNames also leaves the matching ids in the static playlistIds, so callers mapping a
 * name's position to an id must read that list right after the call.
 */
package com.musicplayer.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.musicplayer.model.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and changes the phone's media library: its songs and its playlists.
 */
public class MusicQuery {
    /**
     * The order matters: songs() reads columns by position, 0 to 4.
     */
    private static final String[] SONG_COLUMNS = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA};

    /** The ids of the playlists getPlaylistNames returned last, in the same order. */
    public static List<String> playlistIds = new ArrayList<String>();

    public static Cursor query(Context context, Uri uri, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder) {
        // ContentResolver.query can return null, and each caller in this document checks for it.
        return context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
    }

    /** The names of all playlists, by name; their ids go to playlistIds. */
    public static List<String> getPlaylistNames(Context context) {
        List<String> names = new ArrayList<String>();
        List<String> ids = new ArrayList<String>();
        // Sorted by name by the provider, so names and ids come back in that same order.
        Cursor cursor = query(context, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME}, null, null,
                MediaStore.Audio.Playlists.NAME);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Ids are kept as strings; callers parse them back with Long.parseLong.
                ids.add(String.valueOf(cursor.getLong(0)));
                names.add(cursor.getString(1));
            }
            cursor.close();
        }
        // The static list is assigned only after the cursor is fully read, so it never holds a
        // half-filled result.
        playlistIds = ids;
        return names;
    }

    /** Every song of the library, by title. */
    public static List<Song> getAllSongs(Context context) {
        // The IS_MUSIC filter drops audio rows not flagged as music.
        return songs(query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_COLUMNS,
                MediaStore.Audio.Media.IS_MUSIC + "!=0", null, MediaStore.Audio.Media.TITLE));
    }

    /** The songs of a playlist, in playlist order. */
    public static ArrayList<Song> getPlaylistSongs(Context context, long playlistId) {
        // AUDIO_ID comes first because _ID on the members table is the member row, not the song;
        // with it, Song.id is the song's media id.
        String[] columns = {MediaStore.Audio.Playlists.Members.AUDIO_ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA};
        // "external" selects the external media volume.
        return songs(query(context, MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId), columns,
                null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER));
    }

    /** Adds the songs at the end of the playlist. */
    public static void addToPlaylist(Context context, long playlistId, List<Song> songs) {
        Uri members = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        // Counting starts from the current number of members, so new songs go after them: with 3
        // songs present, two added ones get PLAY_ORDER 4 and 5.
        int order = getPlaylistSongs(context, playlistId).size();
        for (Song song : songs) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, song.getId());
            values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, ++order);
            // Each song is inserted as its own row, so a song already in the playlist is added
            // again.
            context.getContentResolver().insert(members, values);
        }
    }

    /** Makes an empty playlist and returns its id. */
    public static long createPlaylist(Context context, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        Uri uri = context.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
        // Returns -1 when the provider returns no uri.
        return uri == null ? -1 : ContentUris.parseId(uri);
    }

    public static void deletePlaylist(Context context, long playlistId) {
        context.getContentResolver().delete(
                ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlistId), null, null);
    }

    /** Takes every song out of the playlist. */
    public static void clearPlaylist(Context context, long playlistId) {
        // Deleting on the members URI with no selection removes every member row but keeps the
        // playlist itself.
        context.getContentResolver().delete(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                null, null);
    }

    private static ArrayList<Song> songs(Cursor cursor) {
        ArrayList<Song> songs = new ArrayList<Song>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Positions 0 to 4 must match SONG_COLUMNS and the members projection.
                songs.add(new Song(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3),
                        cursor.getString(4)));
            }
            // The cursor is closed here, so callers need not close it.
            cursor.close();
        }
        return songs;
    }
}

/*
 * Replaces the main activity's list with the library's albums, sorted by name. The click hides the
 * new-playlist text, then rebuilds the activity's albums list and adapter in the same cursor
 * order, so albums.get(i) is the album of row i. It then sets the activity's mode to 4 and
 * attaches the new adapter, so other code can check mode to tell which list is shown.
 */
package com.music.activity;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SimpleAdapter;

import com.media.model.AlbumInfo;
import com.musicplayer.util.MusicQuery;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the library's albums with their singers.
 */
class AlbumsClickListener implements View.OnClickListener {
    final MusicMainActivity activity;

    AlbumsClickListener(MusicMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.newPlaylistText.setVisibility(View.GONE);
        activity.albums = new ArrayList<AlbumInfo>();
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        // Columns 0, 1 and 2 read below follow this projection: id, album name, artist.
        Cursor cursor = MusicQuery.query(activity, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST},
                null, null, MediaStore.Audio.Albums.ALBUM);
        // On a null cursor, albums and rows stay empty and an empty list is still shown.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AlbumInfo album = new AlbumInfo(cursor.getLong(0), cursor.getString(1), cursor.getString(2));
                activity.albums.add(album);
                Map<String, String> row = new HashMap<String, String>();
                row.put("songName", album.name);
                row.put("singerName", album.artist);
                rows.add(row);
            }
            // The cursor is closed once every row has been read.
            cursor.close();
        }
        // The keys "songName" and "singerName" are reused from the song rows, so the song row
        // layout can show album name and artist.
        activity.adapter = new SimpleAdapter(activity, rows, R.layout.item4music_main_activity,
                new String[]{"songName", "singerName"}, new int[]{R.id.tv_songName, R.id.tv_singerName});
        activity.mode = 4;
        activity.listView.setAdapter(activity.adapter);
    }
}

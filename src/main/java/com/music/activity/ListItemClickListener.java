/*
 * Acts on a tap in the main list according to activity.mode, which the screen that last filled the
 * list has set: 1 for playlists, 2 for songs, 3 for singers, 4 for albums. A playlist opens
 * PlaylistSongActivity, and a song hands activity.songs to the shared service and opens the
 * player. A singer or an album narrows the list in place to its songs and switches to mode 2, so
 * the next tap plays. The position indexes whichever list matches the mode, so that list must stay
 * in step with the adapter's rows.
 */
package com.music.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.music.service.MusicPlayService;
import com.musicplayer.model.Song;
import com.musicplayer.util.MusicQuery;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A row of the music home: a playlist opens its songs, a song plays, and a singer or an album
 * lists its songs.
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
    final MusicMainActivity activity;

    ListItemClickListener(MusicMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (activity.mode) {
            case 1:
                Intent intent = new Intent(activity, PlaylistSongActivity.class);
                // The cast selects the long overload of putExtra, which getLongExtra in
                // PlaylistSongActivity needs in order to find the value.
                intent.putExtra("playlistId", (long) activity.findPlaylistId(activity.playlistNames.get(position)));
                // The playlist screen may delete the playlist, so the list is rebuilt on return.
                activity.refreshPending = true;
                activity.startActivity(intent);
                break;
            case 2:
                MusicPlayService player = activity.app.getMusicService();
                // The whole visible song list becomes the service's playlist, so position lines up
                // with it and next or previous walk the rows as shown.
                player.setPlaylist(activity.songs);
                player.setCurrentIndex(position);
                // setCurrentPath starts playback at once, before the player screen opens.
                player.setCurrentPath(activity.songs.get(position).getPath());
                activity.startActivity(new Intent(activity, MusicPlayActivity.class));
                break;
            case 3:
                // The singer is matched by name; the albumId of -1 is never compared because the
                // singer branch is taken.
                showSongsMatching(activity.names.get(position), -1);
                break;
            case 4:
                // A null singer makes showSongsMatching compare album ids instead.
                showSongsMatching(null, activity.albums.get(position).id);
                break;
            default:
                break;
        }
    }

    /** Lists the songs of the singer, or of the album when no singer is given. */
    private void showSongsMatching(String singer, long albumId) {
        List<Song> songs = new ArrayList<Song>();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        // The whole library is read again on each tap; getAllSongs sorts by title, so the matches
        // keep that order.
        for (Song song : MusicQuery.getAllSongs(activity)) {
            if (singer != null ? singer.equals(song.getArtist()) : song.getAlbumId() == albumId) {
                songs.add(song);
                Map<String, Object> row = new HashMap<String, Object>();
                row.put("songName", song.getTitle());
                row.put("singerName", song.getArtist());
                rows.add(row);
            }
        }
        // Replacing songs and setting mode 2 together means a later tap indexes these rows and
        // plays from them.
        activity.songs = songs;
        activity.adapter = new SimpleAdapter(activity, rows, R.layout.item4music_main_activity,
                new String[]{"songName", "singerName"}, new int[]{R.id.tv_songName, R.id.tv_singerName});
        activity.mode = 2;
        activity.listView.setAdapter(activity.adapter);
    }
}

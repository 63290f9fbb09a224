/*
 * Marks are kept as song-id strings in selectedIds and start as the playlist's current members.
 * The adapter lists every library song keyed by id and reads the same marks list. A Timer, running
 * only between onResume and onPause, queues RefreshTimerTask once a second, and refreshList writes
 * the marks into the playlist.
 */
package com.music.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.e.playlist.SongListAdapter;
import com.musicplayer.model.Song;
import com.musicplayer.util.MusicQuery;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * All songs of the library, the playlist's own (extra playlistId) marked; a tap marks or unmarks a
 * song. Every second the playlist is brought in line with the marks and the list is redrawn.
 */
public class AddSong2PlaylistActivity extends Activity {
    List<Song> songs = new ArrayList<Song>();
    /**
     * Ids are stored as decimal strings, the same form refreshList gives the adapter as row keys.
     */
    ArrayList<String> selectedIds = new ArrayList<String>();
    SongListAdapter songAdapter;
    Handler refreshHandler = new PlaylistRefreshHandler(this);
    private long playlistId;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_song);
        // A missing extra leaves -1.
        playlistId = getIntent().getLongExtra("playlistId", -1);
        // Because marks start equal to the members, the first refreshList neither adds nor deletes
        // anything.
        for (Song song : MusicQuery.getPlaylistSongs(this, playlistId)) {
            selectedIds.add(String.valueOf(song.getId()));
        }
        songAdapter = new SongListAdapter(this, new ArrayList<Map<String, Object>>(), R.layout.item_song_list);
        songAdapter.setCheckedKeys(selectedIds);
        ListView list = findViewById(R.id.listView);
        list.setAdapter(songAdapter);
        list.setOnItemClickListener(new SongSelectListener(this));
        findViewById(R.id.cancel).setOnClickListener(new CancelButtonListener(this));
        findViewById(R.id.close).setOnClickListener(new CloseButtonListener(this));
        refreshList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new Timer is made on each resume because a cancelled Timer cannot be scheduled again;
        // the first run comes after 1000 ms, then every 1000 ms.
        timer = new Timer();
        timer.schedule(new RefreshTimerTask(this), 1000, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once cancelled, the Timer schedules no further runs while the activity is hidden.
        timer.cancel();
    }

    boolean isSelected(long id) {
        return selectedIds.contains(String.valueOf(id));
    }

    /** Adds the marked songs the playlist lacks, takes out the unmarked ones, and redraws. */
    void refreshList() {
        // Members are read once, before any delete, so memberIds holds the membership from before
        // this pass.
        List<Song> members = MusicQuery.getPlaylistSongs(this, playlistId);
        List<String> memberIds = new ArrayList<String>();
        for (Song song : members) {
            memberIds.add(String.valueOf(song.getId()));
            if (!isSelected(song.getId())) {
                // Each member that is no longer marked is deleted by its AUDIO_ID from the
                // external volume's member list.
                getContentResolver().delete(android.provider.MediaStore.Audio.Playlists.Members.getContentUri("external",
                        playlistId), android.provider.MediaStore.Audio.Playlists.Members.AUDIO_ID + "=?",
                        new String[]{String.valueOf(song.getId())});
            }
        }
        songs = MusicQuery.getAllSongs(this);
        List<Song> added = new ArrayList<Song>();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        ArrayList<String> keys = new ArrayList<String>();
        for (Song song : songs) {
            // Example: marks {5, 7} and members {5, 9}: 9 was deleted above, 7 is added here, and
            // 5 is left alone.
            if (isSelected(song.getId()) && !memberIds.contains(String.valueOf(song.getId()))) {
                added.add(song);
            }
            Map<String, Object> row = new HashMap<String, Object>();
            // Every row gets the same placeholder drawable.
            row.put("deleteIcon", R.drawable.audioplayernoartwork);
            row.put("songName", song.getTitle());
            row.put("singerName", song.getArtist());
            rows.add(row);
            // keys runs parallel to rows by index, so row i belongs to song id keys[i].
            keys.add(String.valueOf(song.getId()));
        }
        // The call is made even when no song needs adding.
        MusicQuery.addToPlaylist(this, playlistId, added);
        songAdapter.setSongs(rows);
        songAdapter.setKeys(keys);
        songAdapter.notifyDataSetChanged();
    }
}

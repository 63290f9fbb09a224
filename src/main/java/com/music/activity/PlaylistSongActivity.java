/*
 * Shows and edits the songs of one playlist in the media library. onCreate wires the bar buttons
 * and the list to listener classes, each given this activity so they share its fields. onResume
 * calls refreshSongs, which rereads the playlist through queryPlaylistSongs and hands the rows to
 * songAdapter. queryPlaylistSongs also replaces songs and the adapter's keys, so row i,
 * songs.get(i) and key i name the same song. editMode only decides whether rows carry the delete
 * icon, and it shows at the next refresh.
 */
package com.music.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.MyApplication;
import com.e.playlist.SongListAdapter;
import com.music.service.MusicPlayService;
import com.musicplayer.model.Song;
import com.musicplayer.util.MusicQuery;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The songs of one playlist (extra playlistId): add songs, clear the list, delete the playlist,
 * and an edit mode in which a tapped song is taken out. Outside edit mode a tapped song plays.
 */
public class PlaylistSongActivity extends Activity {
    long playlistId;
    List<Song> songs = new ArrayList<Song>();
    /**
     * The rows last shown, index-aligned with songs.
     */
    List<Map<String, Object>> playlistSongs;
    SongListAdapter songAdapter;
    boolean editMode;
    View normalBar, editBar;
    MusicPlayService player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_song);
        // A missing extra yields -1.
        playlistId = getIntent().getLongExtra("playlistId", -1);
        player = ((MyApplication) getApplication()).getMusicService();
        normalBar = findViewById(R.id.normalBar);
        editBar = findViewById(R.id.editBar);
        findViewById(R.id.back).setOnClickListener(new FinishClickListener(this));
        findViewById(R.id.addSongs).setOnClickListener(new AddSongClickListener(this));
        findViewById(R.id.clearList).setOnClickListener(new ClearListClickListener(this));
        findViewById(R.id.deletePlaylist).setOnClickListener(new DeletePlaylistClickListener(this));
        findViewById(R.id.edit).setOnClickListener(new EnterEditClickListener(this));
        findViewById(R.id.done).setOnClickListener(new ExitEditClickListener(this));
        // The adapter starts empty; rows appear only when onResume fills it.
        songAdapter = new SongListAdapter(this, new ArrayList<Map<String, Object>>(), R.layout.item_song_list);
        ListView list = findViewById(R.id.listView);
        list.setAdapter(songAdapter);
        list.setOnItemClickListener(new SongItemClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereading on every resume picks up changes made to the playlist while this screen was
        // hidden.
        refreshSongs();
    }

    /** Reads the playlist's songs again and shows them. */
    void refreshSongs() {
        playlistSongs = queryPlaylistSongs();
        // The rows are swapped first, and notifyDataSetChanged then makes the list redraw with
        // them.
        songAdapter.setSongs(playlistSongs);
        songAdapter.notifyDataSetChanged();
    }

    /** The playlist's songs as list rows; songs and the adapter's keys follow them. */
    List<Map<String, Object>> queryPlaylistSongs() {
        // Also overwrites the field songs, so it matches the rows built below.
        songs = MusicQuery.getPlaylistSongs(this, playlistId);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        ArrayList<String> keys = new ArrayList<String>();
        for (Song song : songs) {
            Map<String, Object> row = new HashMap<String, Object>();
            // Rows hold the delete drawable only in edit mode, otherwise -1; switching editMode
            // changes the rows only when the list is next refreshed.
            row.put("deleteIcon", editMode ? R.drawable.delete : -1);
            row.put("songName", song.getTitle());
            row.put("singerName", song.getArtist());
            rows.add(row);
            // Keys are the song ids as strings, in the same order as the rows.
            keys.add(String.valueOf(song.getId()));
        }
        songAdapter.setKeys(keys);
        return rows;
    }
}

/*
 * Offers every playlist except the one the songs come from, and on a pick appends the songs to it
 * through MusicQuery, then notifies the listener. The constructor builds names and playlistIds
 * side by side, so the index a tap reports maps straight to an id.
 */
package com.musicplayer.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.musicplayer.model.Song;
import com.musicplayer.util.MusicQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a playlist (other than the songs' own) and adds the songs to it.
 */
public class AddToPlaylistDialog implements DialogInterface.OnClickListener {

    /** Told when the songs were added. */
    public interface PlaylistDialogListener {
        void onComplete();
    }

    private final Context context;
    private final List<Song> songs;
    private final List<Long> playlistIds = new ArrayList<Long>();
    private final List<String> names = new ArrayList<String>();
    private PlaylistDialogListener listener;

    public AddToPlaylistDialog(Context context, List<Song> songs, long fromPlaylistId) {
        this.context = context;
        this.songs = songs;
        // getPlaylistNames also refills the static MusicQuery.playlistIds in the same order, which
        // is why index i of both lists names the same playlist.
        List<String> allNames = MusicQuery.getPlaylistNames(context);
        for (int i = 0; i < allNames.size(); i++) {
            // The ids are read right after the names call; another getPlaylistNames call in
            // between would replace the static list.
            long id = Long.parseLong(MusicQuery.playlistIds.get(i));
            // Passing an id that no playlist has offers them all.
            if (id != fromPlaylistId) {
                playlistIds.add(id);
                names.add(allNames.get(i));
            }
        }
    }

    public void setListener(PlaylistDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context).setTitle("Add to playlist")
                .setItems(names.toArray(new String[0]), this)
                .setNegativeButton("Cancel", null).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped item's index in names, and so also in playlistIds.
        MusicQuery.addToPlaylist(context, playlistIds.get(which), songs);
        // The listener is optional; without one the songs are still added.
        if (listener != null) {
            listener.onComplete();
        }
    }
}

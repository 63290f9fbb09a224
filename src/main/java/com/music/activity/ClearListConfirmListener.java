/*
 * Handles OK in the clear-list dialog by calling MusicQuery.clearPlaylist with the activity's
 * playlistId, reached through owner.owner, then refreshSongs so the list matches the stored
 * playlist.
 */
package com.music.activity;

import android.content.DialogInterface;

import com.musicplayer.util.MusicQuery;

class ClearListConfirmListener implements DialogInterface.OnClickListener {
    final ClearListClickListener owner;

    ClearListConfirmListener(ClearListClickListener clearListClickListener) {
        this.owner = clearListClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        MusicQuery.clearPlaylist(owner.owner.getApplicationContext(), owner.owner.playlistId);
        owner.owner.refreshSongs();
    }
}

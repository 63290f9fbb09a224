/*
 * Asks before deleting the playlist shown by PlaylistSongActivity: a click builds an alert whose
 * OK button leads to DeletePlaylistConfirmListener, which deletes and closes the screen, and whose
 * Cancel leads to DeletePlaylistCancelListener.
 */
package com.music.activity;

import android.app.AlertDialog;
import android.view.View;

class DeletePlaylistClickListener implements View.OnClickListener {
    final PlaylistSongActivity owner;

    DeletePlaylistClickListener(PlaylistSongActivity playlistSongActivity) {
        owner = playlistSongActivity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog alert = new AlertDialog.Builder(owner)
                .setTitle("Delete Playlist").setMessage(
                        "Remove This Playlist?")
                .setPositiveButton("OK", new DeletePlaylistConfirmListener(this))
                .setNegativeButton("Cancel", new DeletePlaylistCancelListener(this)).create();
        alert.show();
    }
}

/*
 * Handles a tap on a playlist song, chosen by the owner's editMode: in edit mode it asks for
 * confirmation and hands the tapped position to DeleteSongConfirmListener; otherwise it gives the
 * song list to the player and opens MusicPlayActivity.
 */
package com.music.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SongItemClickListener implements AdapterView.OnItemClickListener {
    final PlaylistSongActivity owner;

    SongItemClickListener(PlaylistSongActivity playlistSongActivity) {
        owner = playlistSongActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (owner.editMode) {
            AlertDialog alert = new AlertDialog.Builder(owner)
                    .setTitle("Warning!").setMessage(
                            "Are You Sure To Delete?")
                    .setPositiveButton("Yes",
                            new DeleteSongConfirmListener(this, position))
                    .setNegativeButton("No", new WarningCancelListener(this)).create();
            alert.show();
        } else {
            // Index, playlist and path are all set before the player screen starts, so it opens on
            // the tapped song; tapping the third row sets index 2 and that song's path.
            owner.player.setCurrentIndex(position);
            owner.player.setPlaylist(owner.songs);
            owner.player.setCurrentPath(owner.songs.get(position).getPath());
            Intent intent = new Intent(owner,
                    MusicPlayActivity.class);
            owner.startActivity(intent);
        }
    }
}

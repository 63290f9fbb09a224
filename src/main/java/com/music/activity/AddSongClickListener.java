package com.music.activity;

import android.content.Intent;
import android.view.View;

class AddSongClickListener implements View.OnClickListener {
    final PlaylistSongActivity owner;

    AddSongClickListener(PlaylistSongActivity playlistSongActivity) {
        owner = playlistSongActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner,
                AddSong2PlaylistActivity.class);
        // Passes this playlist's id under the key "playlistId" so the opened screen knows which
        // playlist to add to.
        intent.putExtra("playlistId", owner.playlistId);
        owner.startActivity(intent);
    }
}

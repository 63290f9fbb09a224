/*
 * Click listener that just finishes the owning PlaylistSongActivity, returning to the screen that
 * started it.
 */
package com.music.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final PlaylistSongActivity owner;

    FinishClickListener(PlaylistSongActivity playlistSongActivity) {
        owner = playlistSongActivity;
    }

    @Override
    public void onClick(View view) {
        owner.finish();
    }
}

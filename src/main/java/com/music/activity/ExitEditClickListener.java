/*
 * Leaves edit mode: restores the normal bar, hides the edit bar, clears editMode so song taps play
 * again, and refreshes the list.
 */
package com.music.activity;

import android.view.View;

class ExitEditClickListener implements View.OnClickListener {
    final PlaylistSongActivity owner;

    ExitEditClickListener(PlaylistSongActivity playlistSongActivity) {
        owner = playlistSongActivity;
    }

    @Override
    public void onClick(View view) {
        owner.normalBar.setVisibility(View.VISIBLE);
        owner.editBar.setVisibility(View.GONE);
        owner.editMode = false;
        owner.refreshSongs();
    }
}

/*
 * Switches the playlist screen into edit mode: swaps the normal bar for the edit bar, sets
 * editMode so song taps ask to delete, and refreshes the list.
 */
package com.music.activity;

import android.view.View;

class EnterEditClickListener implements View.OnClickListener {
    final PlaylistSongActivity owner;

    EnterEditClickListener(PlaylistSongActivity playlistSongActivity) {
        owner = playlistSongActivity;
    }

    @Override
    public void onClick(View view) {
        owner.normalBar.setVisibility(View.GONE);
        owner.editBar.setVisibility(View.VISIBLE);
        owner.editMode = true;
        owner.refreshSongs();
    }
}

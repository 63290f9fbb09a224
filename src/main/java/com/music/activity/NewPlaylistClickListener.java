/*
 * Opens the new-playlist name dialog when the new-playlist text on the main screen is clicked, by
 * delegating to MusicMainActivity.showNewPlaylistDialog.
 */
package com.music.activity;

import android.view.View;

class NewPlaylistClickListener implements View.OnClickListener {
    final MusicMainActivity activity;

    NewPlaylistClickListener(MusicMainActivity musicMainActivity) {
        this.activity = musicMainActivity;
    }

    @Override
    public void onClick(View v) {
        activity.showNewPlaylistDialog();
    }
}

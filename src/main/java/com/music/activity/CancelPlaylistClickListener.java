/*
 * Dismisses the dialog that reported the click and leaves playlists as they are; which is not
 * read, so every button it is attached to behaves the same.
 */
package com.music.activity;

import android.content.DialogInterface;

/**
 * Closes the new-playlist dialog without making a playlist.
 */
class CancelPlaylistClickListener implements DialogInterface.OnClickListener {
    final MusicMainActivity activity;

    CancelPlaylistClickListener(MusicMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * No-button handler for the delete-song warning; cancel() closes the dialog and the song stays in
 * the playlist.
 */
package com.music.activity;

import android.content.DialogInterface;

class WarningCancelListener implements DialogInterface.OnClickListener {
    final SongItemClickListener owner;

    WarningCancelListener(SongItemClickListener songItemClickListener) {
        this.owner = songItemClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}

/*
 * Cancel handler for the delete-playlist confirmation from DeletePlaylistClickListener; it
 * dismisses the dialog and leaves the playlist in place.
 */
package com.music.activity;

import android.content.DialogInterface;

class DeletePlaylistCancelListener implements DialogInterface.OnClickListener {
    final DeletePlaylistClickListener owner;

    DeletePlaylistCancelListener(DeletePlaylistClickListener deletePlaylistClickListener) {
        this.owner = deletePlaylistClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}

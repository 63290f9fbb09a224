/*
 * Asks before emptying the playlist shown by the owning PlaylistSongActivity: a click builds an
 * alert whose OK button goes to ClearListConfirmListener, which does the clearing, and whose
 * Cancel goes to ClearListCancelListener.
 */
package com.music.activity;

import android.app.AlertDialog;
import android.view.View;

class ClearListClickListener implements View.OnClickListener {
    final PlaylistSongActivity owner;

    ClearListClickListener(PlaylistSongActivity playlistSongActivity) {
        owner = playlistSongActivity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog alert = new AlertDialog.Builder(owner)
                .setTitle("Clear List").setMessage(
                        "Remove All Songs ?")
                .setPositiveButton("OK", new ClearListConfirmListener(this))
                .setNegativeButton("Cancel", new ClearListCancelListener(this)).create();
        alert.show();
    }
}

/*
 * When a playlist rename completes, it triggers the adapter's refresh handler.
 */
package com.e.playlist;

import com.musicplayer.dialog.RenameDialog;

class RenameCompleteListener implements RenameDialog.RenameDoneListener {
    final PlaylistMenuItemListener owner;

    RenameCompleteListener(PlaylistMenuItemListener owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        // Goes from the item listener to its click listener to reach the adapter.
        owner.owner.adapter.handler.sendEmptyMessage(0);
    }
}

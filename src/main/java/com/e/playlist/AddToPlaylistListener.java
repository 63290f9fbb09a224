/*
 * When the add-to-playlist dialog completes, it triggers the adapter's refresh handler.
 */
package com.e.playlist;

import com.musicplayer.dialog.AddToPlaylistDialog;

class AddToPlaylistListener implements AddToPlaylistDialog.PlaylistDialogListener {
    final AddToPlaylistMenuListener owner;

    AddToPlaylistListener(AddToPlaylistMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        // Message 0; the handler ignores the message's contents.
        owner.item.adapter.handler.sendEmptyMessage(0);
    }
}

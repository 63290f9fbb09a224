/*
 * Carries out the playlist menu's actions. Delete works only on an empty playlist; otherwise a
 * toast asks the user to move the songs out first. A successful delete refreshes at once. Rename
 * opens a dialog whose completion listener refreshes later.
 */
package com.e.playlist;

import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.musicplayer.dialog.RenameDialog;
import com.musicplayer.model.Song;
import com.musicplayer.util.MusicQuery;

import java.util.ArrayList;

class PlaylistMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final PlaylistMenuClickListener owner;

    PlaylistMenuItemListener(PlaylistMenuClickListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.popup_song_group_delete: {

                // Queries the playlist's current songs again instead of using the adapter's copy,
                // which may be stale.
                ArrayList<Song> songs = MusicQuery.getPlaylistSongs(owner.adapter.context, owner.groupId);

                if (songs.size() > 0) {
                    Toast.makeText(owner.adapter.context, owner.adapter.context.getString(R.string.MoveOutFirst), Toast.LENGTH_LONG).show();
                } else {

                    MusicQuery.deletePlaylist(owner.adapter.context, owner.groupId);
                    // The refresh runs only after the delete; when a toast is shown, the screen is
                    // left unchanged.
                    owner.adapter.handler.sendEmptyMessage(0);
                }

                break;
            }
            case R.id.popup_song_group_rename: {
                RenameDialog renameDialog = new RenameDialog(owner.adapter.context, owner.groupId);
                // The listener is set before show, so a completion is never missed.
                renameDialog.setListener(new RenameCompleteListener(this));
                renameDialog.show();
                break;
            }
        }

        // Returns false for every item, including the handled ones.
        return false;
    }
}

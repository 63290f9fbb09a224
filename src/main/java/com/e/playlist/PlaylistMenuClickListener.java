/*
 * Opens the playlist row's popup menu, with delete and rename items, anchored on the tapped
 * button.
 */
package com.e.playlist;

import android.view.View;
import android.widget.PopupMenu;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

class PlaylistMenuClickListener implements View.OnClickListener {
    final ExpandableSongAdapter adapter;
    final long groupId;

    PlaylistMenuClickListener(ExpandableSongAdapter adapter, long groupId) {
        this.adapter = adapter;
        this.groupId = groupId;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popupMenu = new PopupMenu(adapter.context, v);
        // The item listener keeps a reference to this listener, so it can reach the adapter and
        // the playlist id.
        popupMenu.setOnMenuItemClickListener(new PlaylistMenuItemListener(this));
        popupMenu.inflate(R.menu.popup_song_group);
        popupMenu.show();
    }
}

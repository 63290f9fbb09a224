/*
 * Opens the song row's popup menu anchored on the tapped button. The item listener keeps this
 * listener, so it can reach the song, its playlist id and the adapter.
 */
package com.e.playlist;

import android.view.View;
import android.widget.PopupMenu;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.musicplayer.model.Song;

class SongMenuClickListener implements View.OnClickListener {
    final ExpandableSongAdapter adapter;
    final Song song;
    final long groupId;

    SongMenuClickListener(ExpandableSongAdapter adapter, Song song, long groupId) {
        this.adapter = adapter;
        this.song = song;
        this.groupId = groupId;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popupMenu = new PopupMenu(adapter.context, v);
        // The listener is set before inflate and show, so the first click on an item is handled.
        popupMenu.setOnMenuItemClickListener(new AddToPlaylistMenuListener(this));
        popupMenu.inflate(R.menu.popup_song);
        popupMenu.show();
    }
}

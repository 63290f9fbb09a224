/*
 * Handles the song row's popup menu. Choosing the add-to-playlist item opens a dialog for that one
 * song and refreshes the adapter once the dialog completes.
 */
package com.e.playlist;

import android.util.Log;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.musicplayer.dialog.AddToPlaylistDialog;
import com.musicplayer.model.Song;

import java.util.ArrayList;
import java.util.List;

class AddToPlaylistMenuListener implements PopupMenu.OnMenuItemClickListener {

    final SongMenuClickListener item;

    AddToPlaylistMenuListener(SongMenuClickListener item) {
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.popup_song_addto_playlist: {
                Log.i("", "mp3.sqlId:" + this.item.song.getId());
                // The dialog takes a list, so the single song is wrapped in a one-element list.
                List<Song> mp3List = new ArrayList<Song>();
                mp3List.add(this.item.song);
                // Passes the playlist the song is currently shown under.
                AddToPlaylistDialog dialog = new AddToPlaylistDialog(this.item.adapter.context, mp3List, this.item.groupId);
                dialog.show();
                // The listener is attached after show; the completion callback arrives later, when
                // the user finishes in the dialog.
                dialog.setListener(new AddToPlaylistListener(this));
                break;
            }

        }
        // Returns false for every item, including the handled one.
        return false;
    }

}

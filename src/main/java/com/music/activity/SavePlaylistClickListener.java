package com.music.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.musicplayer.util.MusicQuery;

/**
 * Makes a playlist under the typed name, unless the name is empty or taken, and shows the
 * playlists again.
 */
class SavePlaylistClickListener implements DialogInterface.OnClickListener {
    final MusicMainActivity activity;
    final EditText nameEdit;

    SavePlaylistClickListener(MusicMainActivity activity, EditText nameEdit) {
        this.activity = activity;
        this.nameEdit = nameEdit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = nameEdit.getText().toString().trim();
        if (name.length() == 0 || activity.findPlaylistId(name) != -1) {
            Toast.makeText(activity, "This name is empty or taken", Toast.LENGTH_SHORT).show();
            return;
        }
        MusicQuery.createPlaylist(activity, name);
        new PlaylistsClickListener(activity).onClick(null);
    }
}

/*
 * Removes one song from the playlist once deletion is confirmed in edit mode, then reloads the
 * list shown.
 */
package com.music.activity;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;

class DeleteSongConfirmListener implements DialogInterface.OnClickListener {
    final SongItemClickListener owner;
    final int position;

    DeleteSongConfirmListener(SongItemClickListener songItemClickListener, int i) {
        this.owner = songItemClickListener;
        this.position = i;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri(
                "external", owner.owner.playlistId);

        ContentResolver resolver = owner.owner.getContentResolver();
        // Deletes the member rows whose AUDIO_ID equals the id of the song at position in owner
        // songs; if that song appears several times in the playlist, every matching row goes.
        resolver.delete(uri, MediaStore.Audio.Playlists.Members.AUDIO_ID + "=?",
                new String[]{String.valueOf(owner.owner.songs.get(position).getId())});
        // The list is re-queried rather than edited in place, so the adapter shows exactly what
        // the provider now holds.
        owner.owner.playlistSongs = owner.owner.queryPlaylistSongs();
        owner.owner.songAdapter.setSongs(owner.owner.playlistSongs);
        owner.owner.songAdapter.notifyDataSetChanged();
    }
}

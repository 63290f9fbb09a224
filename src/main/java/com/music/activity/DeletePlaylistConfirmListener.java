/*
 * Deletes the MediaStore external playlist row for the activity's playlistId, then finishes the
 * activity so it does not keep showing a playlist that no longer exists.
 */
package com.music.activity;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;

class DeletePlaylistConfirmListener implements DialogInterface.OnClickListener {
    final DeletePlaylistClickListener owner;

    DeletePlaylistConfirmListener(DeletePlaylistClickListener deletePlaylistClickListener) {
        this.owner = deletePlaylistClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, owner.owner.playlistId);
        ContentResolver resolver = owner.owner.getContentResolver();
        // The row is addressed by the id appended to the URI, so no selection or arguments are
        // needed.
        resolver.delete(uri, null, null);
        owner.owner.finish();
    }
}

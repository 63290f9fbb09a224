/*
 * Shows a text field, and on OK writes the trimmed text as the playlist's name in the media
 * library's playlists table, then notifies the listener. show must run before a click can arrive,
 * since it creates the field that onClick reads.
 */
package com.musicplayer.dialog;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.EditText;

/**
 * Asks for a new name for a playlist and gives it that name.
 */
public class RenameDialog implements DialogInterface.OnClickListener {

    /** Told when the playlist was renamed. */
    public interface RenameDoneListener {
        void onComplete();
    }

    private final Context context;
    private final long playlistId;
    private EditText nameEdit;
    private RenameDoneListener listener;

    public RenameDialog(Context context, long playlistId) {
        this.context = context;
        this.playlistId = playlistId;
    }

    public void setListener(RenameDoneListener listener) {
        this.listener = listener;
    }

    public void show() {
        // A new field is made on each show, so an earlier entry is not carried over.
        nameEdit = new EditText(context);
        new AlertDialog.Builder(context).setTitle("Rename").setView(nameEdit)
                .setPositiveButton("OK", this).setNegativeButton("Cancel", null).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = nameEdit.getText().toString().trim();
        // An empty or blank name leaves the playlist unchanged and the listener is not told.
        if (name.length() == 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        // Only the row whose id is appended to the playlists URI is updated.
        context.getContentResolver().update(
                ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlistId), values, null, null);
        if (listener != null) {
            listener.onComplete();
        }
    }
}

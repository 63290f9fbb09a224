/*
 * Looks up a song's album id from its media id, then has PictureLoader show that album's cover or
 * the no-artwork image. It flips the view horizontally when asked.
 */
package com.musicplayer.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

/**
 * Shows the cover of a song, keyed by the song's id, optionally mirrored.
 */
public class ImageLoader {
    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void displayImage(String songId, ImageView view, boolean reversed) {
        // Stays -1 if the song id has no row or the query returns no cursor.
        long albumId = -1;
        Cursor cursor = MusicQuery.query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.ALBUM_ID}, MediaStore.Audio.Media._ID + "=?", new String[]{songId}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                albumId = cursor.getLong(0);
            }
            cursor.close();
        }
        PictureLoader.getInstance().displayAlbumArt(context, albumId, R.drawable.audioplayernoartwork, view);
        // The scale is set either way, so a reused view drops a flip left from an earlier call.
        view.setScaleX(reversed ? -1 : 1);
    }
}

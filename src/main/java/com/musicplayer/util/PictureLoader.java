/*
 * Opens an album's cover through the media provider's albumart URI, decodes it and sets it on the
 * view. When nothing can be read or decoded, it shows the placeholder resource instead. One shared
 * instance keeps no cache, so each call reads the stream again.
 */
package com.musicplayer.util;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Shows an album's cover from the media library, or a placeholder where the album has none.
 */
public class PictureLoader {
    /**
     * Appending an album id to this base gives that album's cover.
     */
    private static final Uri ALBUM_ART = Uri.parse("content://media/external/audio/albumart");
    private static final PictureLoader instance = new PictureLoader();

    public static PictureLoader getInstance() {
        return instance;
    }

    public void displayAlbumArt(Context context, long albumId, int placeholderRes, ImageView view) {
        Bitmap cover = null;
        try {
            // A missing cover makes openInputStream throw FileNotFoundException, which is caught
            // below.
            InputStream in = context.getContentResolver().openInputStream(ContentUris.withAppendedId(ALBUM_ART, albumId));
            if (in != null) {
                // decodeStream returns null for data it cannot decode, which also leads to the
                // placeholder.
                cover = BitmapFactory.decodeStream(in);
                in.close();
            }
        } catch (Exception e) {
            // Any failure, whether opening or decoding, is treated as having no cover.
            cover = null;
        }
        if (cover != null) {
            view.setImageBitmap(cover);
        } else {
            view.setImageResource(placeholderRes);
        }
    }
}

package com.d.a.filter;

import android.graphics.Bitmap;

/**
 * Applies a transformation to a Bitmap image.
 */
public interface BitmapFilter {
    
    /**
     * Transforms the given bitmap image.
     *
     * @param bitmap The input bitmap to be transformed.
     * @return The transformed bitmap.
     */
    Bitmap transform(Bitmap bitmap);

    /**
     * Returns the filter that follows this one, so filters can be chained.
     */
    BitmapFilter next();
}

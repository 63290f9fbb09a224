/*
 * Holds one lazily built image cache in a static field that every caller shares, and can empty its
 * memory and disk stores.
 */
package com.zalderix.multylamp.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.c.a.util.FileUtils;

public class ImageCacheHolder {
    private static com.d.a.ImageCache cache;

    public static void clearCache(Context context) {
        // Each step goes through getCache, so clearing builds the cache first if it does not exist
        // yet.
        getCache(context).clearMemoryCache();
        getCache(context).clearCache();
    }

    public static com.d.a.ImageCache getCache(Context context) {
        if (cache == null) {
            // One eighth of the heap the runtime holds right now, not of its maximum; for example,
            // a 64 MB total gives 8 MB.
            int size = (int) (Runtime.getRuntime().totalMemory() / 8);
            cache = new com.d.a.ImageCache(context, FileUtils.getCacheDirPath(context), size, 100 * 1024 * 1024);

            cache.setBitmapConfig(Bitmap.Config.ARGB_8888);
            cache.configMemoryCacheEnabled(false);
            cache.configDiskCacheEnabled(true);
        }

        return cache;
    }
}

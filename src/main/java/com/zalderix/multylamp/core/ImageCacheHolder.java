package com.zalderix.multylamp.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.c.a.util.FileUtils;

public class ImageCacheHolder {
    private static com.d.a.a_2 cache;

    public static void clearCache(Context context) {
        getCache(context).a();
        getCache(context).b();
    }

    public static com.d.a.a_2 getCache(Context context) {
        if (cache == null) {
            // Built once, on first use. Its size is an eighth of the heap currently allocated, so
            // 64 MB gives 8 MB.
            int size = (int) (Runtime.getRuntime().totalMemory() / 8);
            cache = new com.d.a.a_2(context, FileUtils.getCacheDirPath(context), size, 100 * 1024 * 1024);

            cache.setBitmapConfig(Bitmap.Config.ARGB_8888);
            cache.a(false);
            cache.b(true);
        }

        return cache;
    }
}

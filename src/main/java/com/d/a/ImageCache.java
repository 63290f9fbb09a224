package com.d.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.d.a.loader.UrlStreamLoader;
import com.d.a.util.Logger;
import com.datakit.core.bitmap.size.ImageSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows pictures (a file path, an "assets/" path or a URL) in views, loading them off the UI
 * thread. Loaded pictures are kept, scaled down, in a memory cache and as copies in a disk cache
 * folder; each cache can be switched off. The copying is done by UrlStreamLoader.
 */
public class ImageCache {

    /** What a loader reports to while it copies a picture. */
    public interface ProgressCallback<T> {
        boolean isCancelled();

        /** The view the picture is for, or null when it is gone. */
        T getTarget();

        void updateProgress(long total, long current);
    }

    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final File diskCacheDir;
    private final long diskCacheSize;
    private final LruCache<String, Bitmap> memoryCache;
    private final UrlStreamLoader loader = new UrlStreamLoader();
    private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
    private ImageSize maxSize;
    private boolean memoryCacheEnabled = true;
    private boolean diskCacheEnabled = true;

    public ImageCache(Context context, String diskCachePath, int memoryCacheSize, int diskCacheSize) {
        this.context = context.getApplicationContext();
        this.diskCacheDir = new File(diskCachePath, "images");
        this.diskCacheSize = diskCacheSize;
        this.memoryCache = new LruCache<String, Bitmap>(Math.max(1, memoryCacheSize)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
        loader.setContext(this.context);
        loader.setConnectTimeout(15000);
        loader.setReadTimeout(15000);
        loader.setCacheDuration(Long.MAX_VALUE / 2);
    }

    public void setBitmapConfig(Bitmap.Config config) {
        this.bitmapConfig = config;
    }

    /** Switches the memory cache on or off. */
    public void configMemoryCacheEnabled(boolean enabled) {
        memoryCacheEnabled = enabled;
    }

    /** Switches the disk cache on or off. */
    public void configDiskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
    }

    /** Pictures are scaled down to fit this size. */
    public void setMaxSize(ImageSize size) {
        this.maxSize = size;
    }

    /** Empties the memory cache. */
    public void clearMemoryCache() {
        memoryCache.evictAll();
    }

    /** Empties both caches. */
    public void clearCache() {
        clearMemoryCache();
        clearDiskCache();
    }

    /** Empties the disk cache. */
    public void clearDiskCache() {
        File[] files = diskCacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Shows the picture at path in the view: an ImageView's image, any other view's background. */
    public void display(View view, String path) {
        if (view == null || path == null) {
            return;
        }
        String key = key(path);
        view.setTag(com.zalderix.multylamp.WIFI_Multy_CDB4.R.id.image, key);
        Bitmap cached = memoryCacheEnabled ? memoryCache.get(key) : null;
        if (cached != null) {
            show(view, cached);
            return;
        }
        executor.execute(new LoadTask(view, path, key));
    }

    private String key(String path) {
        return maxSize == null ? path : path + "#" + maxSize.getWidth() + "x" + maxSize.getHeight();
    }

    private static void show(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    /** Decodes the file scaled down to fit the limit, or null when it is not a picture. */
    private Bitmap decode(String file, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        options.inPreferredConfig = bitmapConfig;
        return BitmapFactory.decodeFile(file, options);
    }

    /** Copies the picture into the disk cache (unless there already) and returns that file. */
    private File cacheFile(String path, ProgressCallback<?> callback) throws IOException {
        File file = new File(diskCacheDir, Integer.toHexString(path.hashCode()) + "_" + path.length());
        if (file.exists() && file.length() > 0) {
            return file;
        }
        diskCacheDir.mkdirs();
        trimDiskCache();
        OutputStream os = new FileOutputStream(file);
        try {
            if (loader.load(path, os, callback) < 0) {
                file.delete();
                return null;
            }
        } finally {
            os.close();
        }
        return file;
    }

    private void trimDiskCache() {
        File[] files = diskCacheDir.listFiles();
        long total = 0;
        if (files == null) {
            return;
        }
        for (File file : files) {
            total += file.length();
        }
        for (int i = 0; i < files.length && total > diskCacheSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    /** Loads one picture for one view; cancelled once the view shows another picture. */
    private final class LoadTask implements Runnable, ProgressCallback<View> {
        private final WeakReference<View> target;
        private final String path;
        private final String key;

        LoadTask(View view, String path, String key) {
            this.target = new WeakReference<View>(view);
            this.path = path;
            this.key = key;
        }

        @Override
        public boolean isCancelled() {
            View view = target.get();
            return view == null || !key.equals(view.getTag(com.zalderix.multylamp.WIFI_Multy_CDB4.R.id.image));
        }

        @Override
        public View getTarget() {
            return target.get();
        }

        @Override
        public void updateProgress(long total, long current) {
        }

        @Override
        public void run() {
            try {
                String file = path;
                if (diskCacheEnabled || !path.startsWith("/")) {
                    File copy = cacheFile(path, this);
                    if (copy == null) {
                        return;
                    }
                    file = copy.getAbsolutePath();
                }
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                final Bitmap bitmap = maxSize != null ? decode(file, maxSize.getWidth(), maxSize.getHeight())
                        : decode(file, metrics.widthPixels, metrics.heightPixels);
                if (bitmap == null) {
                    return;
                }
                if (memoryCacheEnabled) {
                    memoryCache.put(key, bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isCancelled()) {
                            show(target.get(), bitmap);
                        }
                    }
                });
            } catch (IOException e) {
                Logger.error(e.getMessage(), e);
            }
        }
    }
}

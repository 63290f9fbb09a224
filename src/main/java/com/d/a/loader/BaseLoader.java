/*
 * Holds the settings that concrete loaders read while fetching a file into a stream: the Context,
 * the connect and read timeouts in milliseconds, and a cache duration in milliseconds. Subclasses
 * implement load and return an expiry time or a failure code.
 */
package com.d.a.loader;

import android.content.Context;

import com.d.a.ImageCache.ProgressCallback;

import java.io.OutputStream;

public abstract class BaseLoader {

    private Context context;
    private int connectTimeout;
    private int readTimeout;
    /**
     * Added to the current time to get an expiry. It is 0 until set, so the expiry would equal the
     * load time.
     */
    private long cacheDuration;

    /**
     * Writes the source named by file into os and reports progress through pc; UrlStreamLoader
     * returns an absolute expiry in milliseconds, or -1.
     */
    public abstract long load(String file, OutputStream os, ProgressCallback<?> pc);

    public Context getContext() {
        return context;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setCacheDuration(long cacheDuration) {
        this.cacheDuration = cacheDuration;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public long getCacheDuration() {
        return cacheDuration;
    }

    public int getReadTimeout() {
        return readTimeout;
    }
}

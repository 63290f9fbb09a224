/*
 * Copies a local file, an app asset or a URL resource into a caller's stream and works out how
 * long the copy may be cached. load picks the source by the string's prefix, opens a buffered
 * reader and takes a total size and an expiry from it. It then copies 4096-byte chunks and reports
 * progress after each one. The ProgressCallback is checked before and during the copy, and a
 * missing target counts as cancelled. It returns the expiry, or -1 on cancel or error.
 */
package com.d.a.loader;

import com.d.a.ImageCache.ProgressCallback;
import com.d.a.util.Logger;
import com.d.a.util.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class UrlStreamLoader extends BaseLoader {

    @Override
    public long load(String url, OutputStream os, ProgressCallback<?> pc) {
        // With no callback, a cancelled callback or no target, nothing is opened and -1 is
        // returned.
        if (pc == null || pc.isCancelled() || pc.getTarget() == null) return -1;

        BufferedInputStream reader = null;
        // Installs the default HTTPS socket factory before any connection is opened.
        NetworkUtils.initSslSocketFactory();
        try {
            long max = 0;
            long expires = -1;
            long cnt = 0;
            // "/" means a local file, "assets/" an app asset, anything else a URL
            if (url.startsWith("/")) {
                FileInputStream fis = new FileInputStream(url);
                max = fis.available();
                expires = System.currentTimeMillis() + getCacheDuration();
                reader = new BufferedInputStream(fis);
            } else if (url.startsWith("assets/")) {
                // Strips the 7-character "assets/" prefix, so "assets/img/a.png" opens "img/a.png"
                // from the app's assets.
                InputStream is = getContext().getAssets().open(url.substring(7, url.length()));
                max = is.available();
                // Assets get the largest possible expiry, so they never go stale.
                expires = Long.MAX_VALUE;
                reader = new BufferedInputStream(is);
            } else {
                URL httpUrl = new URL(url);
                URLConnection urlConnection = httpUrl.openConnection();
                urlConnection.setConnectTimeout(getConnectTimeout());
                urlConnection.setReadTimeout(getReadTimeout());
                reader = new BufferedInputStream(urlConnection.getInputStream());
                // getExpiration gives 0 when the response has no expiry, which is in the past, so
                // the configured duration is used instead.
                expires = urlConnection.getExpiration();
                if (expires < System.currentTimeMillis()) {
                    expires = System.currentTimeMillis() + getCacheDuration();
                }
                // getContentLength is -1 when the length is unknown, and that -1 goes to
                // updateProgress as the total.
                max = urlConnection.getContentLength();
            }
            
            if (!pc.isCancelled() && pc.getTarget() != null) {
                byte[] bytes = new byte[4096];
                int len = -1;
                BufferedOutputStream writer = new BufferedOutputStream(os);
                while ((len = reader.read(bytes)) != -1) {
                    writer.write(bytes, 0, len);
                    cnt += len;
                    // On a cancel during the copy, the chunks already written stay in os and may
                    // still be sitting in the unflushed writer.
                    if (pc.isCancelled() || pc.getTarget() == null) {
                        return -1;
                    }
                    pc.updateProgress(max, cnt);
                }
                // Only the writer is flushed; os stays open and belongs to the caller.
                writer.flush();
            } else {
                return -1;
            }
            return expires;
        } catch (Throwable t) {
            Logger.error(t.getMessage(), t);
        } finally {
            // The finally block closes the reader on every path, including the early returns of
            // -1.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable t) {
                    Logger.error(t.getMessage(), t);
                }
            }
        }
        return -1;
    }

}

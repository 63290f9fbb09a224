package com.c.a.util;

import android.os.Environment;

import java.io.File;

/**
 * Runs at each normal start: keeps the debug log that writeToSdAsync appends to (ht.txt on the
 * external storage) from growing without bound by deleting it once it passes 1 MB.
 */
class BackgroundTask implements Runnable {
    static final long MAX_LOG_BYTES = 1024 * 1024;

    @Override
    public void run() {
        File log = new File(Environment.getExternalStorageDirectory(), "ht.txt");
        if (log.length() > MAX_LOG_BYTES) {
            log.delete();
        }
    }
}

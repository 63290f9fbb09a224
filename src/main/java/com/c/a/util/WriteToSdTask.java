/*
 * Runnable that appends one line through FileUtils.writeToSd; writeToSdAsync queues it on the
 * single-thread executor.
 */
package com.c.a.util;

final class WriteToSdTask implements Runnable {
    final String content;

    WriteToSdTask(String content) {
        this.content = content;
    }

    @Override
    public void run() {
        FileUtils.writeToSd(this.content);
    }
}

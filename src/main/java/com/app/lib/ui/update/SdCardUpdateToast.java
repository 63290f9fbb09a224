/*
 * Shows a long toast saying an update file was found on the SD card and will be used first.
 */
package com.app.lib.ui.update;

import android.widget.Toast;

class SdCardUpdateToast implements Runnable {
    SdCardUpdateToast(LampUpdater updater) {
        this.updater = updater;
    }

    final LampUpdater updater;

    public void run() {
        Toast.makeText(updater.context
                , "检测到SD卡有更新文件，将会优先更新SD卡下的程序"
                , Toast.LENGTH_LONG).show();
    }
}

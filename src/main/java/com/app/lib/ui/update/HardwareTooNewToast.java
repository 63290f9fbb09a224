/*
 * Shows a long toast saying the hardware version is newer than the app's and asking the user to
 * upgrade the app.
 */
package com.app.lib.ui.update;

import android.widget.Toast;

class HardwareTooNewToast implements Runnable {
    HardwareTooNewToast(LampUpdater updater) {
        this.updater = updater;
    }

    final LampUpdater updater;

    public void run() {
        Toast.makeText(updater.context
                , "硬件版本高于APP版本，请升级APP"
                , Toast.LENGTH_LONG).show();
    }
}

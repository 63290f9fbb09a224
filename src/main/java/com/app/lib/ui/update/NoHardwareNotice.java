package com.app.lib.ui.update;

import com.c.a.dialog.AlertDialog2;

/**
 * Shown when no lamp answered the update query within the wait window.
 */
class NoHardwareNotice implements Runnable {
    NoHardwareNotice(CheckUpdateFinish _c) {
        parent = _c;
    }

    final CheckUpdateFinish parent;

    public void run() {
        AlertDialog2 nohardware = new AlertDialog2(parent.updater.context);
        nohardware.setMessage("no hardware data ");
        nohardware.showOkOnly(1);
        nohardware.show();
    }
}

/*
 * Shows an alert reading "no hardware data"; CheckUpdateFinish posts it when no lamp replied to
 * the update query.
 */
package com.app.lib.ui.update;

import com.c.a.dialog.AlertDialog2;

class NoHardwareNotice implements Runnable {
    NoHardwareNotice(CheckUpdateFinish finish) {
        parent = finish;
    }

    final CheckUpdateFinish parent;

    public void run() {
        AlertDialog2 dialog = new AlertDialog2(parent.updater.context);
        dialog.setMessage("no hardware data ");
        dialog.showOkOnly(1);
        dialog.show();
    }
}

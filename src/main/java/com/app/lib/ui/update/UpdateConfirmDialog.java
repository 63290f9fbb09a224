/*
 * Asks whether to update the outdated lamps, putting countOutdated's count in the message, e.g.
 * "There are 3lamps can be updated , go on ?"; confirming runs UpdateAllCallback.
 */
package com.app.lib.ui.update;

import com.c.a.dialog.AlertDialog2;

class UpdateConfirmDialog implements Runnable {
    UpdateConfirmDialog(CheckUpdateFinish finish, int lampCount) {
        parent = finish;
        this.lampCount = lampCount;
    }

    final CheckUpdateFinish parent;
    final int lampCount;

    public void run() {
        AlertDialog2 confirm = new AlertDialog2(parent.updater.context);
        confirm.setMessage("There are " + lampCount + "lamps can be updated , go on ?");
        confirm.showOkOnly(2);
        confirm.setConfirmCallback(new UpdateAllCallback(this));
        confirm.show();
    }
}

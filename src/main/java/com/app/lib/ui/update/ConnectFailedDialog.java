/*
 * Shows an alert with "connect failed" and the exception text; FirmwareSender posts it on the UI
 * thread when its socket connect throws.
 */
package com.app.lib.ui.update;

import com.c.a.dialog.AlertDialog2;

class ConnectFailedDialog implements Runnable {
    ConnectFailedDialog(FirmwareSender sender, Exception e) {
        this.sender = sender;
        error = e;
    }

    final FirmwareSender sender;
    final Exception error;

    public void run() {
        AlertDialog2 dialog = new AlertDialog2(sender.updater.context);
        dialog.setMessage("connect failed \n" + error.toString());
        dialog.show();
    }
}

package com.app.lib.ui.update;

import com.c.a.dialog.AlertDialog2;

class ConnectFailedDialog implements Runnable {
    ConnectFailedDialog(FirmwareSender _sender, Exception e) {
        task = _sender;
        error = e;
    }

    final FirmwareSender task;
    final Exception error;

    /**
     * Shows the connect exception text; the sender carries on after posting this.
     */
    public void run() {
        AlertDialog2 fd = new AlertDialog2(task.updater.context);
        fd.setMessage("connect failed \n" + error.toString());
        fd.show();
    }
}

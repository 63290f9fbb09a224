/*
 * Shows the updater's shared hardwareDialog when replies arrived but no lamp needs an update.
 */
package com.app.lib.ui.update;

class ShowLatestHint implements Runnable {
    ShowLatestHint(CheckUpdateFinish finish) {
        parent = finish;
    }

    final CheckUpdateFinish parent;

    public void run() {
        parent.updater.hardwareDialog.show();
    }
}

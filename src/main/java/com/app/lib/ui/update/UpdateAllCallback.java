/*
 * On confirmation, calls startUpdate for every queued lamp, pairing updateIps and updateData by
 * index; each call opens its own loading dialog and transfer thread.
 */
package com.app.lib.ui.update;

import com.c.a.dialog.AlertDialog2;

class UpdateAllCallback implements AlertDialog2.ConfirmCallback {
    UpdateAllCallback(UpdateConfirmDialog confirmDialog) {
        parent = confirmDialog;
    }

    final UpdateConfirmDialog parent;

    public void onConfirm() {
        for (int i = 0; i < parent.parent.updater.updateIps.size(); i++) {
            parent.parent.updater.startUpdate(parent.parent.updater.updateIps.get(i), parent.parent.updater.updateData.get(i));
        }
    }
}

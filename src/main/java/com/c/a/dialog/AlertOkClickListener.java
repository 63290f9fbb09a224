/*
 * Handles a tap on either alert OK button: runs the dialog's confirm callback if one is set, then
 * dismisses the dialog.
 */
package com.c.a.dialog;

import android.view.View;

class AlertOkClickListener implements View.OnClickListener {
    final AlertDialog2 dialog;

    AlertOkClickListener(AlertDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.confirmCallback != null) {
            dialog.confirmCallback.onConfirm();
        }
        dialog.dismiss();
    }
}

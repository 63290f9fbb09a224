/*
 * Handles a tap on the alert's cancel button: runs the dialog's cancel callback if one is set,
 * then dismisses the dialog.
 */
package com.c.a.dialog;

import android.view.View;

class AlertCancelClickListener implements View.OnClickListener {
    final AlertDialog2 dialog;

    AlertCancelClickListener(AlertDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.cancelCallback != null) {
            dialog.cancelCallback.onCancel();
        }
        dialog.dismiss();
    }
}

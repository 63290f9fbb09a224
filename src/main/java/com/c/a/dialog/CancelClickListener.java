/*
 * Handles the input dialog's cancel button: runs the cancel callback if one is set, then dismisses
 * the dialog.
 */
package com.c.a.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final InputDialog dialog;

    CancelClickListener(InputDialog dialog) {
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

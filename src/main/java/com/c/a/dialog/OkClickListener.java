/*
 * Handles the input dialog's OK button: passes the first field's current text to the input
 * callback if one is set, then dismisses the dialog.
 */
package com.c.a.dialog;

import android.view.View;

class OkClickListener implements View.OnClickListener {
    final InputDialog dialog;

    OkClickListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.okCallback != null) {
            dialog.okCallback.onInput(dialog.inputEdit.getText().toString());
        }
        dialog.dismiss();
    }
}

/*
 * Closes the simple dialog on a tap and invokes no callback.
 */
package com.c.a.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final SimpleDialog dialog;

    DismissClickListener(SimpleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

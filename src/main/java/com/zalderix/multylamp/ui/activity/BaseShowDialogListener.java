/*
 * Dialog button listener that shows the activity's connectingDialog for any button. The isShowing
 * check stops a dialog that is already visible from being shown again.
 */
package com.zalderix.multylamp.ui.activity;

import android.content.DialogInterface;

class BaseShowDialogListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    BaseShowDialogListener(BaseActivity act){
        activity=act;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!activity.connectingDialog.isShowing()) {
            activity.connectingDialog.show();
        }
    }
}

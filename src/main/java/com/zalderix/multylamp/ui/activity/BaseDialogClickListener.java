/*
 * Dialog button listener that sets the owning activity's connectionFailed flag to true for
 * whichever button is pressed.
 */
package com.zalderix.multylamp.ui.activity;

import android.content.DialogInterface;

class BaseDialogClickListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    BaseDialogClickListener(BaseActivity act){
        activity=act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.connectionFailed = true;
    }
}

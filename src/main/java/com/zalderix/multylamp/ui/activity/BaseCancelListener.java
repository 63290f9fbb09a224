package com.zalderix.multylamp.ui.activity;

import android.content.DialogInterface;

class BaseCancelListener implements DialogInterface.OnCancelListener {
    final BaseActivity activity;

    BaseCancelListener(BaseActivity act){
        activity=act;
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog, for example with the back key, sets the activity's connectionFailed
        // flag.
        activity.connectionFailed = true;
    }
}

package com.zalderix.multylamp.ui.activity;

import com.base.dialog.listener.DismissCallback;
import com.base.dialog.widget.LoadingDialog;

/**
 * Button callback for a LoadingDialog shown by SplashActivity2. It closes the dialog, then
 * finishes the activity.
 */
class DialogDismissListener implements DismissCallback{
    final SplashActivity2 splashActivity;
    final LoadingDialog dialog;

    DialogDismissListener(SplashActivity2 splashActivity, LoadingDialog dialog) {
        this.splashActivity = splashActivity;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss() {
        dialog.dismiss();
        splashActivity.finish();
    }
}

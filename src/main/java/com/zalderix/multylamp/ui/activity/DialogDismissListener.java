package com.zalderix.multylamp.ui.activity;


/**
 * Button callback for a com.b.b.d.MessageDialog shown by SplashActivity2. It closes the dialog, then
 * finishes the activity.
 */
class DialogDismissListener implements com.b.b.b.OnButtonClickListener{
    final SplashActivity2 splashActivity;
    final com.b.b.d.MessageDialog dialog;

    DialogDismissListener(SplashActivity2 splashActivity, com.b.b.d.MessageDialog dialog) {
        this.splashActivity = splashActivity;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick() {
        dialog.dismiss();
        splashActivity.finish();
    }
}

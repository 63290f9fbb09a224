/*
 * Button handler that dismisses its message dialog and then finishes the splash screen that showed
 * it.
 */
package com.zalderix.multylamp.ui.activity;

class SplashFinishCallback implements com.b.b.b.OnButtonClickListener {

    final SplashActivity2 splashActivity;
    final com.b.b.d.MessageDialog dialog;

    SplashFinishCallback(SplashActivity2 splashActivity, com.b.b.d.MessageDialog dlg) {
        this.splashActivity = splashActivity;
        this.dialog = dlg;
    }

    @Override
    public void onButtonClick() {
        dialog.dismiss();
        splashActivity.finish();
    }
}

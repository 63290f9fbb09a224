package com.zalderix.multylamp.ui.activity;

class SplashFinishCallback implements com.b.b.b.a_2 {

    final SplashActivity2 splashActivity;
    final com.b.b.d.d dialog;

    SplashFinishCallback(SplashActivity2 splashActivity, com.b.b.d.d dlg) {
        this.splashActivity = splashActivity;
        this.dialog = dlg;
    }

    /**
     * Dismisses the dialog before finishing the splash activity.
     */
    @Override
    public void a() {
        dialog.dismiss();
        splashActivity.finish();
    }
}

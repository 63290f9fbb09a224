/*
 * When run, collects the activity's scan results first and then dismisses its progress dialog, so
 * the dialog stays up until collection returns.
 */
package com.zalderix.multylamp.ui.activity;

class InputWifi2DismissRunnable implements Runnable {
    final InputWifi2Activity activity;

    InputWifi2DismissRunnable(InputWifi2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.collectScanResults();
        activity.progressDialog.dismiss();
    }
}

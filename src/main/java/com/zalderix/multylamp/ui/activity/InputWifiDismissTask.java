/*
 * Delayed step that refreshes InputWifiActivity's Wi-Fi list and then dismisses its progress
 * dialog.
 */
package com.zalderix.multylamp.ui.activity;

class InputWifiDismissTask implements Runnable {
    final InputWifiActivity activity;

    InputWifiDismissTask(InputWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateWifiList();
        activity.progressDialog.dismiss();
    }
}

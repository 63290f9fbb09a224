/*
 * Runs three seconds after WifiSwitchListener starts a scan. It refreshes InputWifiActivity's
 * Wi-Fi list and then dismisses the progress dialog.
 */
package com.zalderix.multylamp.ui.activity;

class ScanDelayTask implements Runnable {
    final WifiSwitchListener listener;

    ScanDelayTask(WifiSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.updateWifiList();
        listener.activity.progressDialog.dismiss();
    }
}

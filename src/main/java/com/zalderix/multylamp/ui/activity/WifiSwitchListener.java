/*
 * Whenever the switch changes, in either direction, shows InputWifiActivity's location dialog,
 * starts a Wi-Fi scan and shows the progress dialog. It then posts a ScanDelayTask three seconds
 * later to refresh the list and close the dialog.
 */
package com.zalderix.multylamp.ui.activity;

import android.os.Handler;
import android.widget.CompoundButton;

class WifiSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final InputWifiActivity activity;

    WifiSwitchListener(InputWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.showLocationDialog();
        activity.wifiManager.startScan();
        activity.progressDialog.show();
        new Handler().postDelayed(new ScanDelayTask(this), 3000);
    }
}

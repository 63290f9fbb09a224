/*
 * Runnable that joins one device access point, picked by the activity's attempt counter, then
 * refreshes the status text and records the attempt's start time on the activity.
 */
package com.zalderix.multylamp.ui.activity;

import android.widget.TextView;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

class ConfigWifiRunnable implements Runnable {
    final ConfigingWifiActivity activity;

    ConfigWifiRunnable(ConfigingWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // attemptCount must be a valid index into deviceWifiNames, or get throws; the password is
        // a fixed literal, the same for every device.
        this.activity.wifiConnector.connectWifi(this.activity.deviceWifiNames.get(this.activity.attemptCount), "12345678");
        TextView textView = this.activity.statusText;
        // The device count appears twice, once between each pair of the three localized message
        // pieces.
        textView.setText(this.activity.getString(R.string.ConfigingWifiAlert1) + this.activity.deviceWifiNames.size() + this.activity.getString(R.string.ConfigingWifiAlert2) + this.activity.deviceWifiNames.size() + this.activity.getString(R.string.ConfigingWifiAlert3));
        // Stored on the activity as the moment this connection attempt began, in milliseconds.
        this.activity.startTime = System.currentTimeMillis();
    }
}

/*
 * Click listener that sends a broadcast with the IP_INIT action and then shows the device list
 * activity's progress dialog; sendBroadcast is asynchronous, so the dialog appears before any
 * receiver runs.
 */
package com.zalderix.multylamp.ui.activity;

import android.content.Intent;
import android.view.View;

class RefreshIpClickListener implements View.OnClickListener {
    final WifiDeviceListActivity activity;

    RefreshIpClickListener(WifiDeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("com.zalderix.multylamp.service.IP_INIT");
        activity.sendBroadcast(intent);
        activity.showProgressDialog();
    }
}

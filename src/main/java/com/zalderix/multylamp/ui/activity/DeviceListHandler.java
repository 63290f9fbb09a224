/*
 * Handler that turns scanning off through setScanning(false) for every message, whatever its what
 * code. ScanTimeoutRunnable sends it message 1.
 */
package com.zalderix.multylamp.ui.activity;

import android.os.Handler;
import android.os.Message;

class DeviceListHandler extends Handler {
    final BackToDeviceListActivity activity;

    DeviceListHandler(BackToDeviceListActivity act){
        activity=act;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    activity.setScanning(false);
}
}

/*
 * Whatever message arrives, turns scanning off and shows the not-found dialog. Any error from
 * showing the dialog is printed and ignored.
 */
package com.zalderix.multylamp.ui.activity;

import android.os.Handler;
import android.os.Message;

class BLEHandler extends Handler {
    final BLEDeviceListActivity activity;

    BLEHandler(BLEDeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        activity.setScanning(false);

        try {
            activity.showNotFoundDialog();
        } catch (Exception pe) {
            pe.printStackTrace();
        }
    }
}

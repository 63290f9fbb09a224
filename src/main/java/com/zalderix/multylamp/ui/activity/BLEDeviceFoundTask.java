/*
 * Posted to the UI thread by BLEScanCallback for each newly seen supported device. It adds the
 * device to the list and clears locationAllowed, which ends BLESearchTask's timeout loop. It then
 * dismisses the progress dialog and any visible not-found dialog.
 */
package com.zalderix.multylamp.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

class BLEDeviceFoundTask implements Runnable {
    final BLEScanCallback scanCallback;

    final BluetoothDevice device;

    BLEDeviceFoundTask(BLEScanCallback scanCallback, BluetoothDevice device) {
        this.scanCallback = scanCallback;
        this.device = device;
    }

    @Override
    public void run() {
        // An exception here is swallowed, so a failure part way skips the remaining dismiss steps.
        try {
            Log.i("", "device address:" + device.getAddress());
            scanCallback.activity.deviceAdapter.addDevice(device);
            scanCallback.activity.locationAllowed = false;
            scanCallback.activity.progressDialog.dismiss();
            if (scanCallback.activity.notFoundDialog != null && scanCallback.activity.notFoundDialog.isShowing()) {
                scanCallback.activity.notFoundDialog.dismiss();
            }
        } catch (Exception pe) {
        }
    }
}

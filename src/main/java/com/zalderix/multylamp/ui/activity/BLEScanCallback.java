/*
 * Filters BLE scan results. A device whose name LampManager.isSupportedDevice accepts, and which
 * the adapter does not hold yet, is handed to a BLEDeviceFoundTask on the UI thread.
 */
package com.zalderix.multylamp.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.zalderix.multylamp.core.LampManager;

class BLEScanCallback implements BluetoothAdapter.LeScanCallback {
    final BLEDeviceListActivity activity;

    BLEScanCallback(BLEDeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (LampManager.isSupportedDevice(device.getName())) {
            if (!activity.deviceAdapter.containsDevice(device)) {
                activity.runOnUiThread(new BLEDeviceFoundTask(this, device));
            }
        }
    }
}

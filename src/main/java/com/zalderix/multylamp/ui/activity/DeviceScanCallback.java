/*
 * BLE scan callback. Each result whose name LampManager reports as supported, and which the device
 * adapter doesn't yet hold, is handed to a ConnectDeviceRunnable on the UI thread, where the
 * adapter is changed.
 */
package com.zalderix.multylamp.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.zalderix.multylamp.core.LampManager;

class DeviceScanCallback implements BluetoothAdapter.LeScanCallback{

    final BackToDeviceListActivity activity;

    DeviceScanCallback(BackToDeviceListActivity act){
        activity=act;
    }
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if(LampManager.isSupportedDevice(device.getName())){
            if(!activity.deviceAdapter.containsDevice(device)){
                activity.runOnUiThread(new ConnectDeviceRunnable(this,device));
            }
        }
    }
}

/*
 * Posted to the UI thread by DeviceScanCallback. It adds one scanned device to the list adapter
 * and swallows any exception.
 */
package com.zalderix.multylamp.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

class ConnectDeviceRunnable implements Runnable {

    final DeviceScanCallback owner;
    final BluetoothDevice device;

    ConnectDeviceRunnable(DeviceScanCallback o,BluetoothDevice d){
        owner=o;
        device=d;
    }
    @Override
    public void run() {
        try {
            Log.i("", "device address:" + device.getAddress());
            owner.activity.deviceAdapter.addDevice(device);
            // Clearing scanning makes ScanTimeoutRunnable leave its loop at its next check, after
            // its current one-second sleep.
            owner.activity.scanning = false;
        }catch(Exception ex){

        }
    }
}

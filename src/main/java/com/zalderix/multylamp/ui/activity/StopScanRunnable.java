/*
 * Stops the BLE scan. stopLeScan needs the same callback instance that started the scan, so it
 * passes the activity's scanCallback.
 */
package com.zalderix.multylamp.ui.activity;

class StopScanRunnable implements Runnable {
    final BackToDeviceListActivity activity;

    StopScanRunnable(BackToDeviceListActivity a){
        activity=a;
    }

    @Override
    public void run() {
        activity.bluetoothAdapter.stopLeScan(activity.scanCallback);
    }
}

/*
 * Stops BLE scanning: it clears the scanning flag and removes the activity's scan callback from
 * the Bluetooth adapter.
 */
package com.zalderix.multylamp.ui.activity;

class BLEStopScanTask implements Runnable {
    final BLEDeviceListActivity activity;

    BLEStopScanTask(BLEDeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scanning = false;
        activity.bluetoothAdapter.stopLeScan(activity.scanCallback);
    }
}

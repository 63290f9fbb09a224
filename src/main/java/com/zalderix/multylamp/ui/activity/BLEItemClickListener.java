/*
 * Handles a tap on a scanned BLE device. It stops the scan, stores the device in
 * BackToDeviceListActivity's static field and starts SplashActivity2.
 */
package com.zalderix.multylamp.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class BLEItemClickListener implements AdapterView.OnItemClickListener {
    final BLEDeviceListActivity activity;

    BLEItemClickListener(BLEDeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.setScanning(false);
        BluetoothDevice device = activity.deviceAdapter.getItem(position);
        BackToDeviceListActivity.selectedDevice = device;
        Intent intent = new Intent(activity, SplashActivity2.class);
        // The address goes in as a one-element String array under "address", so the receiving side
        // has to read a string-array extra.
        intent.putExtra("address", new String[]{device.getAddress()});
        activity.startActivity(intent);
        activity.finish();
        activity.launchedNext = true;
    }
}

/*
 * Runs three seconds after a new device is picked. It starts SplashActivity2 with the device
 * address as a one-element string array under the "address" extra, then finishes the device list
 * activity so that back does not return to it.
 */
package com.zalderix.multylamp.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

class LaunchSplashRunnable implements Runnable {
    final DeviceListItemClickListener owner;
    final BluetoothDevice device;

    LaunchSplashRunnable(DeviceListItemClickListener o,BluetoothDevice bt){
        owner=o;
        device=bt;
    }
    @Override
    public void run() {
        Intent intent = new Intent(owner.activity, SplashActivity2.class);
        String[] canDeleteAddress = new String[1];
        canDeleteAddress[0] = device.getAddress();
        intent.putExtra("address", canDeleteAddress);
        owner.activity.startActivity(intent);

        owner.activity.finish();
    }
}

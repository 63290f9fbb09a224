/*
 * Broadcast receiver that turns each wifiServiceGetLampUDPInfo intent into a DeviceInfo built from
 * its ip and mac extras and adds it to the device list activity's adapter; any other action is
 * ignored.
 */
package com.zalderix.multylamp.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalderix.multylamp.entity.DeviceInfo;

class LampInfoReceiver extends BroadcastReceiver {
    final WifiDeviceListActivity activity;

    LampInfoReceiver(WifiDeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("wifiServiceGetLampUDPInfo")) {
            DeviceInfo deviceInfo = new DeviceInfo();
            // getStringExtra returns null for a missing key, so an absent ip or mac leaves that
            // field null.
            deviceInfo.setIp(intent.getStringExtra("ip"));
            deviceInfo.setAddress(intent.getStringExtra("mac"));
            Log.i("", "get Device: address-" + deviceInfo.getAddress() + " ip-" + deviceInfo.getIp());
            activity.adapter.addDevice(deviceInfo);
        }
    }
}

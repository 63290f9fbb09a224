package com.zalderix.multylamp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The Wi-Fi service's receiver: IP_INIT finds the lamps again; ACTION_GATT_CONNECT with a lamp's
 * "ip" and its MAC as "address"[0] opens that lamp's socket.
 */
class WifiStateReceiver extends BroadcastReceiver {
    final WifiService service;

    WifiStateReceiver(WifiService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.zalderix.multylamp.service.IP_INIT".equals(action)) {
            service.initWifiIp();
        } else if ("com.zalderix.lamp.services.ACTION_GATT_CONNECT".equals(action)) {
            String ip = intent.getStringExtra("ip");
            String[] addresses = intent.getStringArrayExtra("address");
            if (ip == null || addresses == null || addresses.length == 0) {
                return;
            }
            service.macByIp.put(ip, addresses[0]);
            if (service.sockets.get(ip) == null) {
                service.addSocket(ip);
            }
        }
    }
}

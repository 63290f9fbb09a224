/*
 * Acts on broadcasts for a BluetoothLEService: a connect action queues the given addresses and
 * starts a connect, and a change action disconnects the one address it carries.
 */
package com.zalderix.multylamp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/*处理连接蓝牙动作*/
class BluetoothActionReceiver extends BroadcastReceiver {
    final BluetoothLEService service;

    BluetoothActionReceiver(BluetoothLEService service) {
        this.service = service;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.zalderix.multylamp.service.ACTION_DATA_SEND".equals(action)) {
            intent.getByteArrayExtra("cmd");
            String address = intent.getStringArrayExtra("ips")[0];
        } else if ("com.zalderix.lamp.services.ACTION_GATT_CONNECT".equals(action)) {
            Log.i("", "receive connect action");
            String[] addresses = intent.getStringArrayExtra("address");
            for (int i = 0; i < addresses.length; i++) {
                // Addresses are appended rather than replacing earlier ones, and the connect goes
                // to the list's first entry, so an address still pending from an earlier broadcast
                // is tried before the new ones.
                service.pendingAddresses.add(addresses[i]);
            }
            service.connect(service.pendingAddresses.get(0));

        } else if ("com.zalderix.lamp.services.ACTION_CHANGE_BLE".equals(action)) {
            String address = intent.getStringExtra("address");
            service.disconnect(address);
        }
    }
}

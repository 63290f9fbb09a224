/*
 * Broadcast receiver for ConfiguringActivity. When the phone connects to the lamp's own network it
 * marks the activity connected and asks for IP initialisation. When a system-state reply arrives
 * from the lamp whose MAC contains the last six characters of its network name, it sends the
 * configuration packet to every lamp in room 0. Five seconds after each such send it posts
 * ConnectedStatusTask.
 */
package com.zalderix.multylamp.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;

import java.util.List;

class WifiStateReceiver extends BroadcastReceiver {
    final ConfiguringActivity activity;

    WifiStateReceiver(ConfiguringActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String currentWifiSsid;
        if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            System.out.println("网络状态改变");
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Disconnects are only logged; the connected flag is not cleared.
            if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                System.out.println("wifi网络连接断开");
            } else if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                currentWifiSsid = wifiInfo.getSSID();
                System.out.println("连接到网络 " + currentWifiSsid);
                // Quotes are stripped before comparing; the status text changes only on the first
                // match.
                if (currentWifiSsid.replaceAll("\"", "").equals(activity.lampWifiName) && !activity.connected) {
                    activity.connected = true;
                    activity.infoText.setText("connected,sending data...");
                }

                // Sent on every connect, to any network, not only the lamp's.
                activity.sendBroadcast(new Intent("com.zalderix.multylamp.service.IP_INIT"));
            }
        } else if (intent.getAction().equals("com.zalderix.multylamp.service.ACTION_GET_SYSTEM_STATE")) {
            // Replies are ignored until the lamp network has connected.
            if (!activity.connected) return;
            // 如果接收到的mac 与当前配网设备的mac不相符
            int length = activity.lampWifiName.length();
            // The last six characters of the lamp network name, e.g. ABCDEFGH gives CDEFGH; a name
            // shorter than six characters makes substring throw.
            String id = activity.lampWifiName.substring(length-6);
            String mac = intent.getStringExtra("mac");
            if (!mac.contains(id)) {

                return;
            }
            byte[] configPacket = activity.buildConfigPacket(activity.userWifiName, activity.userWifiPassword);
            // A refused password has been told with a toast; nothing is sent.
            if (configPacket == null) return;
            List<Lamp> lamps = LampManager.getLampsByRoom(0);
            Log.d("configLamp", "room-0-lamps.size:" + lamps.size());
            // The same packet goes to each room-0 lamp's IP.
            for (int i = 0; i < lamps.size(); i++) {
                DataService.getInstance().send(context, configPacket, lamps.get(i).getIp());
            }
            // finished limits the status text to one update, but sending and the post below repeat
            // on every matching reply.
            if (!activity.finished) {
                activity.finished = true;
                activity.infoText.setText("send data over...");
            }

            // A new ConnectedStatusTask is posted on each matching reply.
            new Handler().postDelayed(new ConnectedStatusTask(this), 5000);
        }
    }
}

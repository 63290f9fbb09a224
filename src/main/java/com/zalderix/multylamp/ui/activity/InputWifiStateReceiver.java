/*
 * Listens to Wi-Fi broadcasts for InputWifiActivity. When a network connects, it reloads the
 * current SSID. If a connect is pending and that SSID equals the typed network name, it closes the
 * progress dialog and continues through connectToWifi. When Wi-Fi is switched on, it reloads the
 * saved networks. Disconnects and switch-off are only logged.
 */
package com.zalderix.multylamp.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

class InputWifiStateReceiver extends BroadcastReceiver {
    final InputWifiActivity activity;

    InputWifiStateReceiver(InputWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.net.wifi.STATE_CHANGE")) {
            System.out.println("网络状态改变");
            NetworkInfo info = intent.getParcelableExtra("networkInfo");
            if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                System.out.println("wifi网络连接断开");
            } else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                WifiInfo wifiInfo = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo();
                System.out.println("连接到网络 " + wifiInfo.getSSID());

                activity.loadCurrentSsid();
                // Without a pending connect, joining the network is ignored here, so connectToWifi
                // runs only while the activity is waiting.
                if (activity.connectPending) {
                    Log.i("", "连接到网络,currentWifi:" + activity.currentSsid + " userChooseSSID:" + activity.nameView
                            .getText().toString());
                    // The match is an exact, case-sensitive equals. For example, currentSsid
                    // "Home" matches a typed "Home" but not "home".
                    if (activity.currentSsid.equals(activity.nameView.getText().toString())) {
                        activity.progressDialog.dismiss();
                        activity.connectToWifi(activity.currentSsid);
                    }
                }
            }
        } else if (intent.getAction().equals("android.net.wifi.WIFI_STATE_CHANGED")) {
            // A missing wifi_state extra defaults to disabled, so it is logged as Wi-Fi switched
            // off.
            switch (intent.getIntExtra("wifi_state", WifiManager.WIFI_STATE_DISABLED)) {
                case WifiManager.WIFI_STATE_DISABLED /*1*/:
                    System.out.println("系统关闭wifi");
                    return;
                case WifiManager.WIFI_STATE_ENABLING /*2*/:
                // Enabling, disabling and unknown states land here and do nothing.
                default:
                    return;
                case WifiManager.WIFI_STATE_ENABLED /*3*/:
                    System.out.println("系统开启wifi");
                    activity.loadSavedWifis();
                    return;
            }
        }
    }
}

/*
 * Acts on two system Wi-Fi broadcasts for a ChooseWifiActivity. When the network state becomes
 * CONNECTED, it refreshes the activity's current SSID. If that SSID matches the one the user
 * picked, it dismisses the connecting dialog and passes the SSID to saveWifiAndProceed. When Wi-Fi
 * becomes enabled, it schedules a WifiScanTask that rebuilds the activity's scan list.
 * Disconnection and the disabled state are only logged.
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

class ChooseWifiStateReceiver extends BroadcastReceiver {
    /**
     * Also read by WifiScanTask, which reaches the activity's scan list and adapter through this
     * field.
     */
    final ChooseWifiActivity activity;

    ChooseWifiStateReceiver(ChooseWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            System.out.println("网络状态改变");
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                System.out.println("wifi网络连接断开");
            } else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                System.out.println("连接到网络 " + wifiInfo.getSSID());
                // currentSsid must be refreshed before the comparison with pendingSsid below, which
                // ignores connections to any other network.
                activity.refreshCurrentSsid();
                Log.i("", "连接到网络,currentWifi:" + activity.currentSsid + " userChooseSSID:" + activity.pendingSsid);
                if (activity.currentSsid.equals(activity.pendingSsid)) {
                    activity.connectingDialog.dismiss();
                    activity.saveWifiAndProceed(activity.currentSsid);
                }

            }
        } else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            // A broadcast without the state extra falls back to WIFI_STATE_DISABLED and is only
            // logged; the enabling, disabling and unknown states match no case and are ignored.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                    WifiManager.WIFI_STATE_DISABLED);

            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLED:
                    System.out.println("系统关闭wifi");
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    System.out.println("系统开启wifi");
                    // The no-argument Handler posts to the looper of the thread running onReceive,
                    // so the scan list is rebuilt on that thread 2500 ms after the enabled
                    // broadcast.
                    new Handler().postDelayed(new WifiScanTask(this), 2500);
                    break;
            }
        }
    }

}

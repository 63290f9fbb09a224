/*
 * Click handler for the Wi-Fi list. Tapping the network already connected only shows the connected
 * dialog. Tapping another network records it as pendingSsid and shows the connecting dialog. It
 * then looks up a saved network id, adds a configuration with a fixed password when findNetworkId
 * returns -1, and selects that id.
 */
package com.zalderix.multylamp.ui.activity;

import android.net.wifi.ScanResult;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class WifiItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseWifiActivity activity;

    WifiItemClickListener(ChooseWifiActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        final ScanResult wifi = activity.wifiAdapter.getItem(position);
        //如果点击的是已经连接的wifi
        if (wifi.SSID.equals(activity.currentSsid)) {
            ChooseWifiActivity.showConnectedDialog(activity, activity.currentSsid);
            //如果点击了其它wifi
        } else {
            //准备连接用户选择wifi
            activity.pendingSsid = wifi.SSID;
            activity.connectingDialog.show();

            int networkid = activity.findNetworkId(wifi.SSID);
            if (networkid == -1) {
                Log.i("","configuration==-1");
                networkid = activity.addNetworkConfig(activity.scanResults, wifi.SSID, "12345678");
            }

            activity.selectNetwork(networkid);
        }
    }
}

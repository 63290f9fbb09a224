/*
 * Handles taps in ConfigWifiActivity's network list. The network the phone is already on gets the
 * no-need dialog; any other has its SSID stored in selectedSsid before the password dialog opens.
 */
package com.zalderix.multylamp.ui.activity;

import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.AdapterView;

class ScanItemClickListener implements AdapterView.OnItemClickListener{
    final ConfigWifiActivity activity;

    ScanItemClickListener(ConfigWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ScanResult network = activity.adapter.getItem(position);
        // The scanned SSID is wrapped in quotes to match the form in which getSSID gave
        // currentSsid.
        if (activity.currentSsid.equals("\""+network.SSID+"\"")){
            // no need to set wifi
            activity.showNoNeedDialog();
        }else {
            activity.selectedSsid = network.SSID;
            activity.showPasswordDialog();
        }
    }
}

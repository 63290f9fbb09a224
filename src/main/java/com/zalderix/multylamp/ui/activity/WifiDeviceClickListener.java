/*
 * Row click handler for a lamp network: it records the name as added, removes it from the
 * adapter's data and refreshes the list, then opens ConfiguringActivity with the user's Wi-Fi
 * name, the password and the lamp network name as extras.
 */
package com.zalderix.multylamp.ui.activity;

import android.content.Intent;
import android.view.View;

class WifiDeviceClickListener implements View.OnClickListener {
    final WifiDeviceList2Activity.WifiDeviceAdapter owner;
    final String lampName;

    WifiDeviceClickListener(WifiDeviceList2Activity.WifiDeviceAdapter owner, String lampName) {
        this.owner = owner;
        this.lampName = lampName;
    }

    @Override
    public void onClick(View v) {
        this.owner.activity.addedSsids.add(lampName);
        this.owner.activity.adapter.getData().remove(lampName);
        // Refreshes the list right away, so the clicked lamp disappears from the list before the
        // next screen opens.
        this.owner.activity.adapter.notifyDataSetChanged();

        Intent intent = new Intent(this.owner.activity, ConfiguringActivity.class);
        // The extra keys must match the ones ConfiguringActivity reads.
        intent.putExtra("userWifiName", this.owner.activity.wifiName);
        intent.putExtra("userWifiPassword", this.owner.activity.wifiPassword);
        intent.putExtra("lampWifiName", lampName);
        this.owner.activity.startActivity(intent);
    }
}

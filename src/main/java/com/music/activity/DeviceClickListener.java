/*
 * When a row in the discovered-device list is tapped, starts pairing with the device at that
 * position in activity.devices and shows the progress dialog until broadcasts report the outcome.
 */
package com.music.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 连接设备
 *
 * 点击设备
 */
class DeviceClickListener implements AdapterView.OnItemClickListener {
    final ChooseSoundBoxActivity activity;

    DeviceClickListener(ChooseSoundBoxActivity chooseSoundBoxActivity) {
        this.activity = chooseSoundBoxActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.pairDevice(activity.devices.get(position));
        activity.progressDialog.show();
    }
}

/*
 * Item click listener for the device list. Picking the device that is already selected just
 * finishes the activity. Picking another device records it, shows the progress dialog, unbinds the
 * Bluetooth service and clears LampManager.lamps, then schedules two delayed tasks.
 */
package com.zalderix.multylamp.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.MyApplication;
import com.zalderix.multylamp.core.LampManager;

class DeviceListItemClickListener implements  AdapterView.OnItemClickListener{
    final BackToDeviceListActivity activity;

    DeviceListItemClickListener(BackToDeviceListActivity act){
        activity=act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.setScanning(false);
        final BluetoothDevice device = activity.deviceAdapter.getItem(position);
        if (!device.equals(activity.selectedDevice)) {
            activity.selectedDevice= device;
            activity.progressDialog.show();
            MyApplication.getInstance().unbindBluetoothService();
            LampManager.lamps.clear();
            new Handler().postDelayed(new ApplicationCleanupTask(this), 2000);
            // Both handlers use this thread's looper, so cleanup at 2000 ms runs before the splash
            // launch at 3000 ms.
            new Handler().postDelayed(new LaunchSplashRunnable(this,device), 3000);
        }else{
            activity.finish();
        }
    }
}

package com.zalderix.multylamp.ui.activity;

import android.net.wifi.ScanResult;
import android.widget.Toast;

import com.c.a.util.WifiHelper;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.LampManager;

/**
 * Runs when the search's scan has had time to finish: closes the progress, redraws the lamps and
 * tells how many lamps are waiting to be added (their own access points are in the scan).
 */
class WifiScanResultTask implements Runnable {
    final DeviceManageActivity activity;
    final WifiHelper wifiHelper;

    WifiScanResultTask(DeviceManageActivity activity, WifiHelper wifiHelper) {
        this.activity = activity;
        this.wifiHelper = wifiHelper;
    }

    @Override
    public void run() {
        int found = 0;
        for (ScanResult result : wifiHelper.getScanResults()) {
            if (LampManager.isWslDevice(result.SSID)) {
                found++;
            }
        }
        activity.progressDialog.dismiss();
        activity.adapter.notifyDataSetChanged();
        Toast.makeText(activity, activity.getString(R.string.NewLampsFound, found), Toast.LENGTH_LONG).show();
    }
}

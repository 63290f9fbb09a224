package com.zalderix.multylamp.ui.activity;

import android.net.wifi.ScanResult;

import java.util.List;

class WifiScanRunnable implements Runnable {
    final ChooseWifiActivity activity;

    WifiScanRunnable(ChooseWifiActivity chooseWifiActivity) {
        activity = chooseWifiActivity;
    }


    @Override
    public void run() {
        activity.wifiList.clear();
        List<ScanResult> wifis = activity.getScanResults();
        for (ScanResult scanResult : wifis) {
            // Keeps only networks stronger than -85 dBm and skips repeated entries. The list is
            // rebuilt on every run.
            if (!activity.wifiList.contains(scanResult) && scanResult.level > -85) {
                activity.wifiList.add(scanResult);

            }
        }
    }
}

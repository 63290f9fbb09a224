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
        activity.scanResults.clear();
        List<ScanResult> wifis = activity.loadScanResults();
        for (ScanResult scanResult : wifis) {
            // Keeps only networks stronger than -85 dBm and skips repeated network names. The list
            // is rebuilt on every run.
            boolean listed = false;
            for (ScanResult kept : activity.scanResults) {
                listed |= kept.SSID.equals(scanResult.SSID);
            }
            if (!listed && scanResult.level > -85) {
                activity.scanResults.add(scanResult);

            }
        }
    }
}

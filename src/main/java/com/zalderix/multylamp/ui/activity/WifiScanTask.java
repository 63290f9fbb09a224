/*
 * Rebuilds the activity's scan list from loadScanResults, skipping entries the list already
 * contains, and then refreshes the adapter.
 */
package com.zalderix.multylamp.ui.activity;

import android.net.wifi.ScanResult;

class WifiScanTask implements Runnable {
    public WifiScanTask(ChooseWifiStateReceiver receiver) {
        this.receiver = receiver;
    }

    final ChooseWifiStateReceiver receiver;

    @Override
    public void run() {
        receiver.activity.scanResults.clear();
        for (ScanResult s : receiver.activity.loadScanResults()) {
            if (receiver.activity.scanResults.contains(s)) continue;
            // The test is strict, so a signal of exactly -85 dBm is left out.
            if (s.level > -85) {
                receiver.activity.scanResults.add(s);
            }
        }
        receiver.activity.wifiAdapter.notifyDataSetChanged();
    }
}

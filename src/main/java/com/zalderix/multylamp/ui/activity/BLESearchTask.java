/*
 * Background timeout loop for a BLE search. It sets locationAllowed and then ticks once per
 * second. It stops when a found device clears the flag, or when ten ticks pass with nothing found.
 */
package com.zalderix.multylamp.ui.activity;

import android.util.Log;

class BLESearchTask implements Runnable {
    final BLEDeviceListActivity activity;

    BLESearchTask(BLEDeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.locationAllowed = true;
        activity.retryCount = 0;
        while (activity.locationAllowed) {
            activity.retryCount++;

            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }

            // give up after about ten seconds
            if (activity.retryCount >= 10) {
                // Message 1 reports the timeout. Clearing the flag right after sending ends the
                // loop, so the message is sent at most once per run. Example: the tenth one-second
                // sleep raises retryCount to 10.
                activity.uiHandler.sendEmptyMessage(1);
                activity.locationAllowed = false;
            }
        }

        Log.i("", "search device thread stopped");
    }
}

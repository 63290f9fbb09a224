/*
 * Scan timeout loop. It sets scanning, resets retryCount, then counts one-second sleeps. On the
 * tenth it sends message 1 to uiHandler and clears scanning. It stops earlier if another thread
 * clears scanning, as ConnectDeviceRunnable does.
 */
package com.zalderix.multylamp.ui.activity;

import android.util.Log;

// 新建一个线程启动超时任务
class ScanTimeoutRunnable implements Runnable {

    final BackToDeviceListActivity activity;

    ScanTimeoutRunnable(BackToDeviceListActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.scanning = true;
        activity.retryCount = 0;
        while (activity.scanning) {
            activity.retryCount++;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (activity.retryCount >= 10) {
                activity.uiHandler.sendEmptyMessage(1);
                activity.scanning = false;
            }
        }
        Log.i("", "search device thread stopped");
    }
}

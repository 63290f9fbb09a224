/*
 * TimerTask that, on the timer's thread, sends an empty message with what 0 to the device list
 * activity's handler, so the work runs on that handler's thread.
 */
package com.zalderix.multylamp.ui.activity;

import java.util.TimerTask;

class HandlerTimerTask extends TimerTask {
    final WifiDeviceList2Activity activity;

    HandlerTimerTask(WifiDeviceList2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0);
    }
}

/*
 * Timer task that, on each tick, posts a TimerPostTask to MainActivity's UI thread. Any exception
 * while posting is swallowed.
 */
package com.zalderix.multylamp.ui.activity;

import java.util.TimerTask;

class MainScanTimerTask extends TimerTask {
    final MainActivity activity;

    MainScanTimerTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.runOnUiThread(new TimerPostTask(this));
        } catch (Exception ie) {
        }
    }
}

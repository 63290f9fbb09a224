/*
 * UI-thread step posted by MainScanTimerTask. It asks MainActivity to open the lamp configuration
 * when needed.
 */
package com.zalderix.multylamp.ui.activity;

class TimerPostTask implements Runnable {
    final MainScanTimerTask timerTask;

    TimerPostTask(MainScanTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        timerTask.activity.openConfigLampIfNeeded();
    }
}

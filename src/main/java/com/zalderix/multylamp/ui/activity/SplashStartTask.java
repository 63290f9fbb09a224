/*
 * Shows the connection error only if the splash activity has not yet started when this runs.
 */
package com.zalderix.multylamp.ui.activity;

class SplashStartTask implements Runnable {
    public SplashStartTask(SplashActivity2 activity) {
        this.activity = activity;
    }

    final SplashActivity2 activity;

    @Override
    public void run() {
        if (!activity.started) {
            activity.showConnectionError();
        }
    }
}

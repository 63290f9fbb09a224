/*
 * Runs after DelayedStartReceiver's delay: it collects connected lamps on the splash activity
 * first, then launches the next screen.
 */
package com.zalderix.multylamp.ui.activity;

class DelayedLaunchTask implements Runnable {
    final DelayedStartReceiver receiver;

    DelayedLaunchTask(DelayedStartReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.activity.collectConnectedLamps();
        receiver.activity.launchNextActivity();
    }
}

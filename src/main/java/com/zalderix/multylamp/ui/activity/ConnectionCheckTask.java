/*
 * Deferred check that shows the connect-failed dialog if the configuring activity has not set its
 * connected flag by the time this runs.
 */
package com.zalderix.multylamp.ui.activity;

class ConnectionCheckTask implements Runnable {
    final ConfiguringActivity activity;

    ConnectionCheckTask(ConfiguringActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        if(!activity.connected){
            activity.showConnectFailedDialog();
        }
    }
}

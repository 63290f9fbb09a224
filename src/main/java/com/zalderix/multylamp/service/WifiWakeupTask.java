package com.zalderix.multylamp.service;

import android.content.Context;

/**
 * Runs two seconds after the service starts: when discovery has found no lamp yet (a lamp may
 * still be waking up), it looks for the lamps once more.
 */
class WifiWakeupTask implements Runnable {
    final WifiService service;
    final Context context;

    WifiWakeupTask(WifiService service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    public void run() {
        if (service.running && service.sockets.isEmpty()) {
            service.initWifiIp();
        }
    }
}

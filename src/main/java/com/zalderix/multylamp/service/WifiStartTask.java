package com.zalderix.multylamp.service;

import android.content.Context;

/**
 * The service's data loop: while the service runs, asks every lamp socket for its status and its
 * timers every POLL_MS, so the screens follow changes made at the lamps.
 */
class WifiStartTask implements Runnable {
    static final long POLL_MS = 10000;
    final WifiService service;
    final Context context;

    WifiStartTask(WifiService service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    public void run() {
        while (service.running) {
            try {
                Thread.sleep(POLL_MS);
            } catch (InterruptedException e) {
                return;
            }
            if (service.running) {
                service.queryAll(context);
            }
        }
    }
}

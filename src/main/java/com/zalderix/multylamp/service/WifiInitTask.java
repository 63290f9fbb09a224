package com.zalderix.multylamp.service;

/**
 * Runs once, two seconds after the service starts: asks every lamp socket found by then for its
 * status (E4) and its timers (E6).
 */
class WifiInitTask implements Runnable {
    final WifiService service;

    WifiInitTask(WifiService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.queryAll(service);
    }
}

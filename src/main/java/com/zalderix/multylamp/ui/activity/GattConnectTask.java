/*
 * Pauses 200 ms on whichever thread runs it, then sends a broadcast through the splash activity
 * with a custom GATT-connect action that carries the address array and the IP as extras.
 */
package com.zalderix.multylamp.ui.activity;

import android.content.Intent;

class GattConnectTask implements Runnable {
    public GattConnectTask(SplashActivity2 activity, String[] addresses, String ip) {
        this.activity = activity;
        this.addresses = addresses;
        this.ip = ip;
    }

    final SplashActivity2 activity;
    final String[] addresses;
    final String ip;

    @Override
    public void run() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent("com.zalderix.lamp.services.ACTION_GATT_CONNECT");
        intent.putExtra("address", addresses);
        intent.putExtra("ip", ip);
        activity.sendBroadcast(intent);
    }
}

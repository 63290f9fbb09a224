package com.zalderix.multylamp.service;

import android.bluetooth.BluetoothProfile;

class ConnectionRetryTask implements Runnable {
    final BluetoothLEService.GattCallback target;

    ConnectionRetryTask(BluetoothLEService.GattCallback target) {
        this.target = target;
    }

    public void run() {
        // Retries connect every 6 s until the state for address is STATE_CONNECTED or the service
        // is inactive. A missing state entry throws on unboxing.
        while (this.target.service.connectionStates.get(this.target.address).intValue() != BluetoothProfile.STATE_CONNECTED && this.target.service.active) {
            this.target.service.connect(this.target.address);
            try {
                Thread.sleep(6000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}

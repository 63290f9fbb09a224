package com.zalderix.multylamp.ui.activity;

import com.MyApplication;

/**
 * Binds the Bluetooth service through the application object when run.
 */
class ApplicationCleanupTask implements Runnable {
    final DeviceListItemClickListener owner;

    ApplicationCleanupTask(DeviceListItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MyApplication.getInstance().bindBluetoothService();
    }
}

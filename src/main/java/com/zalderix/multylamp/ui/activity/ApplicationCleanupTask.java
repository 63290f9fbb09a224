package com.zalderix.multylamp.ui.activity;

import com.MyApplication;
import com.zalderix.multylamp.core.LampManager;

/**
 * Loads the lamps from the database again, as the start does, then binds the Bluetooth service
 * through the application object when run.
 */
class ApplicationCleanupTask implements Runnable {
    final DeviceListItemClickListener owner;

    ApplicationCleanupTask(DeviceListItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LampManager.loadLampsFromDb(owner.activity);
        MyApplication.getInstance().bindBluetoothService();
    }
}

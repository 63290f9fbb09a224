/*
 * Stores the Bluetooth LE service on the application once binding completes, so MyApplication's
 * getter and unbind method can reach it.
 */
package com;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zalderix.multylamp.service.BluetoothLEService;

class BluetoothServiceConnection implements ServiceConnection {

    final MyApplication application;

    BluetoothServiceConnection(MyApplication application) {
        this.application = application;
    }
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast holds only for binders returned by BluetoothLEService; any other binder would
        // throw ClassCastException.
        application.bluetoothService = ((BluetoothLEService.LocalBinder)service).getService();

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}

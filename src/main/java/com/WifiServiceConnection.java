/*
 * Stores the Wi-Fi service on the application once binding completes;
 * MyApplication.unbindWifiService checks that field before unbinding and clears it afterwards.
 */
package com;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zalderix.multylamp.service.WifiService;

class WifiServiceConnection implements ServiceConnection {

    final MyApplication application;

    WifiServiceConnection(MyApplication application) {
        this.application = application;
    }
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must be WifiService's LocalBinder, or the cast throws ClassCastException.
        application.wifiService = ((WifiService.LocalBinder)service).getService();

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}

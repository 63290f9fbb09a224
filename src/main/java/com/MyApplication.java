/*
 * Keeps one reachable application instance and the services it binds: the music playback service
 * on creation, and either the Bluetooth LE or the Wi-Fi service according to AppConfig.protocol.
 * Each bind both starts the service and binds it with a connection object from this package, whose
 * callback writes the service into the matching field. Getters return those fields, which stay
 * null until the callback has run. Unbinding by protocol reverses the matching bind, stops the
 * service and clears the field.
 */
package com;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import com.zalderix.multylamp.config.AppConfig;
import com.app.common.util.AppContextManager;
import com.zalderix.multylamp.core.ConfigEntity.Protocol;
import com.zalderix.multylamp.service.BluetoothLEService;
import com.zalderix.multylamp.service.WifiService;
import com.music.service.MusicPlayService;

public class MyApplication extends Application {
    MusicPlayService musicService;
    private ServiceConnection musicConnection = new MusicServiceConnection(this);

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Set in onCreate; getInstance returns null before then.
     */
    private static MyApplication instance;



    private ServiceConnection wifiConnection = new WifiServiceConnection(this);
    private ServiceConnection bluetoothConnection = new BluetoothServiceConnection(this);


    public void bindBluetoothService(){
        Log.i("","bind WifiService");
        final Intent intent = new Intent(this, BluetoothLEService.class);
        // Starting as well as binding keeps the service running after an unbind until stopService
        // is called, which unbindBluetoothService does.
        this.startService(intent);
        this.bindService(intent, bluetoothConnection, BIND_AUTO_CREATE);
    }
    public void bindByProtocol(){
        // With any protocol other than Bluetooth or WIFI nothing is bound.
        if(AppConfig.protocol == Protocol.Bluetooth){
            bindBluetoothService();
        }else if(AppConfig.protocol == Protocol.WIFI){
            bindWifiService();
        }
    }
    public void bindWifiService(){
        Log.i("","bind WifiService");
        final Intent intent = new Intent(this, WifiService.class);
        this.startService(intent);
        this.bindService(intent, wifiConnection, BIND_AUTO_CREATE);
    }

    public BluetoothLEService getBluetoothService() {
        return bluetoothService;
    }

    public WifiService getWifiService() {
        return wifiService;
    }

    public MusicPlayService getMusicService() {
        return musicService;
    }

    public WifiService wifiService;
    public BluetoothLEService  bluetoothService;



    public void unbindBluetoothService(){
        // The null check skips unbinding when the connection callback has not yet delivered the
        // service, since the field is set only there.
        if(bluetoothService != null) {
            this.unbindService(bluetoothConnection);
            this.stopService(new Intent(this, BluetoothLEService.class));
            // Cleared here because the connection's disconnect callback does not reset it.
            bluetoothService = null;
        }
    }
    public void unbindByProtocol(){
        if(AppConfig.protocol == Protocol.Bluetooth){
            unbindBluetoothService();
        }else if(AppConfig.protocol == Protocol.WIFI){
            unbindWifiService();
        }
    }

    public void unbindWifiService(){
        if(wifiService!=null){
            this.unbindService(wifiConnection);
            this.stopService(new Intent(this, WifiService.class));
            wifiService=null;
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContextManager.getInstance().init(getApplicationContext());
        //启动音乐播放服务
        final Intent intent = new Intent(this, MusicPlayService.class);
        startService(intent);
        System.out.println("intent?"+false);
        //绑定音乐播放服务
        bindService(intent, musicConnection, Context.BIND_AUTO_CREATE);
    }
}

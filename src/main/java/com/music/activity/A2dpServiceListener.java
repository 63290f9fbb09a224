/*
 * Receives the Bluetooth profile proxy that the system hands back asynchronously and stores it on
 * the ChooseSoundBoxActivity, so the activity can use it once the service connection completes.
 */
package com.music.activity;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothProfile;

/**
 * 连接设备
 *
 * a2dp服务监听器
 */
class A2dpServiceListener implements BluetoothProfile.ServiceListener {
    final ChooseSoundBoxActivity activity;

    A2dpServiceListener(ChooseSoundBoxActivity chooseSoundBoxActivity) {
        this.activity = chooseSoundBoxActivity;
    }

    @Override
    public void onServiceDisconnected(int profile) {

    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        // Only the A2DP proxy is kept; a callback for any other profile leaves a2dpProfile
        // unchanged, and disconnection does nothing.
        if (profile == BluetoothProfile.A2DP) {
            activity.a2dpProfile = (BluetoothA2dp) proxy;
        }
    }

}

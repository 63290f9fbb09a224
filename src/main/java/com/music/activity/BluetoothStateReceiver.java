/*
 * Reacts to Bluetooth broadcasts for the ChooseSoundBoxActivity sound-box picker. Each intent's
 * action is first mapped to a small code, then handled. Adapter power-on starts discovery and
 * requests the A2DP proxy, and discovered headsets or headphones are added to the activity's
 * device list. A completed bond cancels discovery and connects, and an A2DP connection closes the
 * progress dialog and finishes the activity. Most other states are only logged, and the receiver
 * reads and writes the activity's devices, deviceAdapter, progressDialog and bluetoothAdapter
 * fields directly.
 */
package com.music.activity;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 连接设备
 *
 * 接收状态信息的Receiver
 */
class BluetoothStateReceiver extends BroadcastReceiver {

    final ChooseSoundBoxActivity activity;

    BluetoothStateReceiver(ChooseSoundBoxActivity chooseSoundBoxActivity) {
        this.activity = chooseSoundBoxActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg;

        // Code for the action: 0 A2DP connection state, 1 A2DP playing state, 2 device found, 3
        // bond state, 4 adapter state, -1 anything else, which falls to the outer default and is
        // ignored.
        int actionType;
        String action = intent.getAction();

        // action转type
        switch (action) {
            case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:
                actionType = 0;
                break;
            case BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED:
                actionType = 1;
                break;
            case BluetoothDevice.ACTION_FOUND:
                actionType = 2;
                break;
            case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                actionType = 3;
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                actionType = 4;
                break;
            default:
                actionType = -1;
        }

        BluetoothDevice device;
        switch (actionType) {
            case 0:
                // -1 is returned when the extra is absent, which matches none of the cases below,
                // so nothing happens.
                int connectionState = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, -1);
                switch (connectionState) {
                    // connected a2dp
                    case BluetoothA2dp.STATE_CONNECTED:
                        device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        msg = "device: " + device.getName() + " connected";
                        Log.i("", msg);
                        // A showing dialog is dismissed before finish so its window is not left
                        // attached to the finishing activity; when it is not showing the activity
                        // still finishes.
                        if (activity.progressDialog.isShowing()) {
                            activity.progressDialog.dismiss();
                        }
                        activity.finish();
                        break;
                    // disconnecting a2dp
                    case BluetoothA2dp.STATE_DISCONNECTING:
                        device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        msg = "device: " + device.getName() + " disconnecting";
                        Log.i("", msg);
                        break;
                    // disconnected a2dp
                    case BluetoothA2dp.STATE_DISCONNECTED:
                        device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        msg = "device: " + device.getName() + " disconnected";
                        Log.i("", msg);
                        break;
                    // connecting a2dp
                    case BluetoothA2dp.STATE_CONNECTING:
                        device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        msg = "device: " + device.getName() + " connecting";
                        Log.i("", msg);
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                // The playing-state broadcast reuses EXTRA_STATE; it only produces a log line and
                // changes no activity state.
                int playingState = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, -1);
                switch (playingState) {
                    // playing
                    case BluetoothA2dp.STATE_PLAYING:
                        msg = "state: playing.";
                        break;
                    // not playing
                    case BluetoothA2dp.STATE_NOT_PLAYING:
                        msg = "state: not playing";
                        break;
                    default:
                        msg = "state: unkown";
                        break;
                }
                Log.i("", msg);
                break;
            case 2:
                device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Only devices whose class is wearable headset or headphones are listed; any other
                // class found by discovery is skipped without a log line.
                int cls = device.getBluetoothClass().getDeviceClass();
                if (cls == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET ||
                        cls == BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES) {
                    Log.i("", "Found device:" + device.getName());
                    // A device already in the list is skipped, so a repeated discovery result adds
                    // no duplicate row. The progress dialog is dismissed on the first new match,
                    // letting the user pick while discovery continues.
                    if (!activity.devices.contains(device)) {
                        activity.devices.add(device);
                        activity.deviceAdapter.notifyDataSetChanged();
                        activity.progressDialog.dismiss();
                    }
                }
                break;

            case 3:
                // Defaults to BOND_NONE when the extra is absent, which routes to the not-bonded
                // branch.
                int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE,
                        BluetoothDevice.BOND_NONE);
                device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                switch (bondState) {
                    case BluetoothDevice.BOND_NONE:
                        Log.i("", "Device:" + device.getName() + " not bonded.");
                        // A device reported as not bonded is handed back to pairDevice.
                        activity.pairDevice(device);
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        Log.i("", "Device:" + device.getName() + " bonded.");
                        // Discovery is cancelled before connecting because an ongoing inquiry
                        // slows connections on the same adapter.
                        activity.bluetoothAdapter.cancelDiscovery();
                        activity.connect(device);
                        break;
                    case BluetoothDevice.BOND_BONDING:
                        msg = "Device:" + device.getName() + " bonding.";
                        Log.i("", msg);
                        break;
                    default:
                        break;
                }
                break;
            case 4:
                // -1 when the extra is missing; that matches no case and the broadcast is ignored.
                int aState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                switch (aState) {
                    case BluetoothAdapter.STATE_OFF:
                        msg = "BluetoothAdapter is off.";
                        Log.i("", msg);
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Log.i("", "BluetoothAdapter is on.");
                        // Scanning and the A2DP proxy request start only once the adapter is fully
                        // on; the other three adapter states are only logged.
                        activity.discoverDevices();
                        activity.requestA2dpProxy();
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        msg = "BluetoothAdapter is turning on.";
                        Log.i("", msg);
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        msg = "BluetoothAdapter is turning off.";
                        Log.i("", msg);
                        break;
                }

                break;
            default:
                break;
        }
    }
}

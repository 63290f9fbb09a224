/*
 * Relays intents from the lamp service to the owning BaseActivity. onReceive compares the intent
 * action with fixed action strings. Depending on the action, it dismisses or shows the activity's
 * dialogs, sets its disconnected flag, prompts the user to turn Bluetooth on, or decodes the
 * "data" byte array into connection, lightness or colour callbacks. An exception anywhere in this,
 * such as reading a byte from an empty or missing array, is printed and swallowed, so onReceive
 * returns normally.
 */
package com.zalderix.multylamp.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalderix.multylamp.config.AppConfig;
import com.zalderix.multylamp.core.ConfigEntity;

class BaseActivityReceiver extends BroadcastReceiver {
     final BaseActivity activity;

    BaseActivityReceiver(BaseActivity act){
        activity=act;
    }

    @Override
    public void onReceive(Context context, Intent i) {


        try {
            final String action = i.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = i.getStringExtra("reason");
                // A home key press only writes a log entry; nothing else changes.
                if ("homekey".equals(reason)) {
                    Log.i("", "homekey");
                }
            } else if ("com.zalderix.multylamp.service.ACTION_GATT_CONNECTED".equals(action)) {

                // Under the Bluetooth protocol, the disconnected flag makes the enable check below
                // run only once per connection. showFailureDialog is still called for every
                // disconnect.
                if(AppConfig.protocol == ConfigEntity.Protocol.Bluetooth) {
                    activity.disconnected = false;
                }

                // Dialogs are dismissed on every connect, whatever the protocol.
                activity.dismissDialogs(context);
            } else if ("com.zalderix.multylamp.service.ACTION_GATT_DISCONNECTED".equals(action)) {
                if (!activity.disconnected) {

                    if (AppConfig.protocol == ConfigEntity.Protocol.Bluetooth) {
                        activity.disconnected = true;
                        // If the adapter is off, the system enable prompt is started with request
                        // code 1.
                        BluetoothAdapter bluetoothAdapter = ((BluetoothManager)activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
                        if(!bluetoothAdapter.isEnabled()){
                            Intent am = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            activity.startActivityForResult(am, 1);
                        }
                    }
                }
                activity.showFailureDialog(context);
            } else if ("com.zalderix.multylamp.service.ACTION_GATT_CONNECT_TIME_OUT".equals(action)) {
                // A timeout shows the same failure dialog as a disconnect but leaves the
                // disconnected flag untouched.
                activity.showFailureDialog(context);
            } else if ("com.zalderix.multylamp.service.ACTION_GET_SWITCH_STATE".equals(action)) {

                byte[] byteArray = i.getByteArrayExtra("data");
                // Only the first byte counts, masked with 0xff so it compares as 0 to 255 and not
                // as a signed byte. Any other first value, or an empty array, calls nothing.
                if(byteArray.length>0 && (209 == (byteArray[0] & 0xff)))
                {
                    activity.onConnectionChanged(true);
                }
                else if(byteArray.length>0 && (210 == (byteArray[0] & 0xff)))
                {
                    activity.onConnectionChanged(false);
                }
            } else if ("com.zalderix.multylamp.service.ACTION_GET_LIGHTNESS".equals(action)) {
                byte[] byteArray = i.getByteArrayExtra("data");
                // The first byte is read unsigned and halved with integer division, so 0 to 255
                // becomes 0 to 127. For example, 201 gives 100.
                int lightness = (byteArray[0] & 0xff)/2;

                activity.onStatusCode(lightness);
            }
            else if ("com.zalderix.multylamp.service.ACTION_GET_COLOR_TEM".equals(action)) {
                byte[] byteArray = i.getByteArrayExtra("data");
                Log.i("","data0:"+(byteArray[0]&0xff));
                Log.i("","data1:"+(byteArray[1]&0xff));
                Log.i("","data2:"+(byteArray[2]&0xff));
                // The first three bytes, each read unsigned, go to onColorChanged in order. With
                // fewer than three bytes the read throws and is caught below.
                activity.onColorChanged((byteArray[0]&0xff),(byteArray[1]&0xff),(byteArray[2]&0xff));
            }
            else if ("com.zalderix.multylamp.service.ACTION_GET_MODE".equals(action)
                    ||"com.zalderix.multylamp.service.ACTION_GET_MODE_SPEED".equals(action)) {
                byte[] byteArray = i.getByteArrayExtra("data");

            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}

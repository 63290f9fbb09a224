/*
 * Waiting screen that starts a GATT connection for the addresses passed in the intent and then
 * moves on. It listens for the ACTION_GET_SYSTEM_STATE broadcast through DelayedStartReceiver and
 * also schedules SplashStartTask 30 seconds later. launchNextActivity uses the started flag so
 * only the first caller starts an activity. If the screen is destroyed before anything started,
 * onDestroy unbinds the Bluetooth or Wi-Fi service and turns Bluetooth off when the app itself had
 * enabled it.
 */
package com.zalderix.multylamp.ui.activity;

import android.app.Activity;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import com.MyApplication;
import com.zalderix.multylamp.config.AppConfig;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.ConfigEntity;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;

import java.util.List;

public class SplashActivity2 extends Activity {
    private final BroadcastReceiver stateReceiver =
            new DelayedStartReceiver(this);
    /**
     * Set only by launchNextActivity. It blocks a second start and tells onDestroy whether to tear
     * the connection down.
     */
    boolean started;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        registerReceiver(stateReceiver, createStateFilter());

        String[] address = getIntent().getStringArrayExtra("address");
        String networkId = getIntent().getStringExtra("ip");

        // Without addresses no connection thread runs, and only the broadcast or the 30-second
        // task can move on.
        if (address != null && address.length > 0) {
            new Thread(new GattConnectTask(SplashActivity2.this, address, networkId)).start();
        }

        new Handler().postDelayed(new SplashStartTask(this), 30000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(stateReceiver);
        if (!started) {
            if (AppConfig.protocol == ConfigEntity.Protocol.Bluetooth) {
                if (BLEDeviceListActivity.bleEnabledByApp) {
                    ((BluetoothManager) getSystemService(Context
                            .BLUETOOTH_SERVICE)).getAdapter().disable();
                    BLEDeviceListActivity.bleEnabledByApp = false;
                }
                MyApplication.getInstance().unbindBluetoothService();
            } else if (AppConfig.protocol == ConfigEntity.Protocol.WIFI) {
                MyApplication.getInstance().unbindWifiService();
            }
        }
    }

    /**
     * The dialog cannot be cancelled by touch or Back, so one of its two callbacks must close it.
     * Errors while building or showing it are swallowed, and the callbacks are attached after
     * show.
     */
    final void showConnectionError() {
        com.b.a.a.FadeInDownAnimator showAnimation = new com.b.a.a.FadeInDownAnimator();
        com.b.b.d.MessageDialog dialog = new com.b.b.d.MessageDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        try {
            dialog.setTitleText("ERROR");
            dialog.setContent("No Brightline devices are currently found on this network." +
                    "Check to make sure all devices are powered on and within Wi-Fi range." +
                    "Try closeing and re-open the APP.");
            dialog.setButtonTexts("", "OK");
            dialog.setShowAnimation(showAnimation);
            dialog.setDismissAnimation(null);
            dialog.show();
        } catch (Exception e) {

        }

        dialog.setButtonCallbacks(new SplashFinishCallback(this, dialog), new DialogDismissListener(this, dialog));
    }

    /**
     * Rebuilds pendingLamps from LampManager.lamps, keeping connected lamps in their original
     * order. Clearing first keeps repeated calls from adding duplicates.
     */
    final void collectConnectedLamps() {
        List<Lamp> lamps = LampManager.lamps;
        LampManager.pendingLamps.clear();
        for (int i = 0; i < lamps.size(); i++) {
            if (lamps.get(i).isConnected()) {
                Log.i("", "controllingLamps add:" + i);
                (LampManager.pendingLamps).add(lamps.get(i));
            }
        }
    }


    final void launchNextActivity() {
        Intent intent;
        // Test and SingleLamp builds both open AppConfig.activityClass, and every other product
        // opens MainActivity.
        if (AppConfig.productEntity == ConfigEntity.Product_Entity.Test) {
            intent = new Intent(this, AppConfig.activityClass);
        } else if (AppConfig.productEntity == ConfigEntity.Product_Entity.SingleLamp) {
            intent = new Intent(this, AppConfig.activityClass);
        } else {
            intent = new Intent(this, MainActivity.class);
        }

        // A later call, from the broadcast or the timer, only finishes this screen without
        // starting anything.
        if (!started) {
            startActivity(intent);
        }
        started = true;
        finish();
    }

    private static IntentFilter createStateFilter() {
        final IntentFilter filter = new IntentFilter();

        filter.addAction("com.zalderix.multylamp.service.ACTION_GET_SYSTEM_STATE");
        return filter;
    }

}

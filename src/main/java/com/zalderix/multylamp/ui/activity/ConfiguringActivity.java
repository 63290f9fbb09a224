/*
 * Joins the phone to a lamp's own Wi‑Fi network and follows the result. onCreate binds the views
 * and reads the user's and the lamp's network names from the intent. It then starts the connection
 * with a fixed password, schedules ConnectionCheckTask for 10 s later, and registers
 * WifiStateReceiver for network-state, Wi‑Fi-state and system-state broadcasts. connected and
 * finished are package-visible flags; showConnectFailedDialog asks the user to join the lamp
 * network by hand. onDestroy cancels the pending check and unregisters the receiver.
 */
package com.zalderix.multylamp.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.c.a.dialog.AlertDialog2;
import com.c.a.util.BluetoothUtils;
import com.c.a.util.WifiHelper;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

public class ConfiguringActivity extends AppCompatActivity{
    String userWifiName;
    String userWifiPassword;
    String lampWifiName;
    WifiHelper wifiConnector;
    boolean connected = false;
    boolean finished = false;

    private Handler timeoutHandler = new Handler();
    private ImageView progressImage;
    TextView infoText;
    TextView okButton;
    BroadcastReceiver wifiReceiver = new WifiStateReceiver(this);

    private void initViews() {
        progressImage = findViewById(R.id.progressImage);
        infoText = findViewById(android.support.v4.R.id.info);
        okButton = findViewById(R.id.ok);
        // The OK button stays hidden while connecting, so only the spinning image and the status
        // text show.
        okButton.setVisibility(View.INVISIBLE);
        infoText.setText("connecting lamp wifi ...");
        Animation rotateAnim = AnimationUtils.loadAnimation(this,R.anim.myprogressbar);
        progressImage.startAnimation(rotateAnim);
        okButton.setOnClickListener(new FinishClickListener(this));
    }

    /**
     * Uses the same framing as ConfigWifiActivity.sendWifiConfig but returns the packet instead of
     * sending it. It returns null when a non-empty password is outside 8 to 30 characters, so
     * callers must check for null. For example, SSID "ab" with password "12345678" gives 18 bytes:
     * length byte 15, password length at index 8, checksum at index 17.
     */
    final byte[] buildConfigPacket(String selectedSsid, String password) {
        // protocol:
        // FE + EF + length + F1 + 01 + len(w) + w + len(p) + p + chk
        if (password.length() != 0 && (password.toString().length() < 8 || password.toString().length() > 30)) {
            Toast.makeText(BluetoothUtils.appContext, "password shouldn't be less than 8 or more than 30", Toast.LENGTH_SHORT).show();
            return null;
        }
        byte[] ssid = new byte[selectedSsid.length()];

        for (int i = 0; i < selectedSsid.length(); i++) {
            ssid[i] = (byte) selectedSsid.charAt(i);
        }

        byte[] pw = new byte[password.length()];
        for (int i = 0; i < password.length(); i++) {
            pw[i] = (byte) password.charAt(i);
        }

        byte[] out = new byte[ssid.length + pw.length + 8];
        out[0] = (byte) 0xFE;
        out[1] = (byte) 0xEF;
        out[2] = (byte) (out.length - 3);
        out[3] = (byte) 0xF1;
        out[4] = (byte) 0x01;

        out[5] = (byte) ssid.length;   int chksm = 0;    chksm += out[3]; chksm += out[4]; chksm += out[5];
        for (int i = 0; i < ssid.length; i++) {
            out[i + 6] = ssid[i];
            chksm += ssid[i];
        }
        out[6+ssid.length] = (byte) pw.length;
        chksm += pw.length;
        for (int i = 0; i < pw.length; i++) {
            out[i + ssid.length + 7] = pw[i];
            chksm += pw[i];
        }
        // The checksum covers out[3] through the last password byte, then is complemented and cut
        // to 8 bits.
        out[out.length-1] = (byte) ~chksm;
        return out;
    }

    private IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // A custom action is added next to the two system Wi‑Fi broadcasts, so one receiver gets
        // all three.
        intentFilter.addAction("com.zalderix.multylamp.service.ACTION_GET_SYSTEM_STATE");
        return intentFilter;
    }

    final void showConnectFailedDialog(){
        AlertDialog2 alertDialog = new AlertDialog2(this);
        alertDialog.setMessage("Connect failed, please connect to "+lampWifiName+" by yourself. Password is " + "12345678");
        alertDialog.setConfirmCallback(new WifiSettingsListener(this));
        alertDialog.show();
    }

    private void connectToLamp(){
        // The check is posted before the connect call, so the 10 s window also covers the time the
        // connection attempt takes.
        timeoutHandler.postDelayed(new ConnectionCheckTask(this),10000);
        wifiConnector = new WifiHelper(this);
        // The lamp network is joined with the same fixed password that showConnectFailedDialog
        // tells the user to type.
        wifiConnector.connectWifi(lampWifiName,"12345678");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_configing2);
        android.support.v7.widget.Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.ConfigLamp));
        // initViews needs the layout set above it, and it runs before connectToLamp so the status
        // text is in place before any connection work starts.
        initViews();
        Intent intent = getIntent();
        userWifiName = intent.getStringExtra("userWifiName");
        userWifiPassword = intent.getStringExtra("userWifiPassword");
        lampWifiName = intent.getStringExtra("lampWifiName");
        connectToLamp();
        // The receiver is registered after connectToLamp and unregistered in onDestroy.
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // these two calls are kept paired.
        registerReceiver(wifiReceiver, createIntentFilter());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The 10 s check is dropped with the screen; it has no window to show its dialog in.
        timeoutHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(wifiReceiver);
    }
}

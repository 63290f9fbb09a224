/*
 * Reads the user's network name and password and a list of device network names from its intent.
 * If that list is missing or empty, it closes at once. Otherwise it runs ConfigWifiRunnable 2 s
 * later and binds the application's Wi‑Fi service. onDestroy unbinds that service and closes the
 * loading dialog if it is showing.
 */
package com.zalderix.multylamp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication;
import com.c.a.dialog.AlertDialog2;
import com.c.a.util.WifiHelper;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

import java.util.List;

public class ConfigingWifiActivity extends BaseActivity{

    TextView statusText;
    List<String> deviceWifiNames;
    private String userWifiName;
    private String userWifiPassword;
    private final String defaultPassword = "12345678";
    AlertDialog2 loadingDialog;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_wifi_configing);
        statusText = findViewById(R.id.statusText);
        ready = true;

        android.support.v7.widget.Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.ConfigingWifi));
        // The dialog is created before the empty-list check. onDestroy, which also runs after that
        // early finish, therefore always has a dialog to test.
        loadingDialog = new AlertDialog2(this);
        Intent intent = getIntent();
        userWifiName = intent.getStringExtra("userWifiName");
        userWifiPassword = intent.getStringExtra("userWifiPassword");
        deviceWifiNames = intent.getStringArrayListExtra("deviceWifiNameList");
        // finish() only schedules closing, so the screen returns at once: nothing is bound and no
        // configuration is posted for an empty list.
        if(deviceWifiNames == null || deviceWifiNames.size() == 0){
            Toast.makeText(ConfigingWifiActivity.this,"no wifi is found",Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        wifiConnector = new WifiHelper(ConfigingWifiActivity.this);

        Handler handler = new Handler();
        // The Handler is created in onCreate on the main thread, so ConfigWifiRunnable runs on
        // that thread 2 s after the screen opens.
        handler.postDelayed(new ConfigWifiRunnable(this),2000);

        MyApplication.getInstance().bindWifiService();
    }

    WifiHelper wifiConnector;
    int attemptCount;
    long startTime = 0;


    @Override
    protected void onDestroy() {
        MyApplication.getInstance().unbindWifiService();
        if(loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}

/*
 * Wi-Fi picker that lists nearby networks and moves on once one is chosen. onCreate reads the
 * current SSID (which also obtains the WifiManager the other helpers rely on), turns Wi-Fi on,
 * starts a scan runnable on a new thread, wires the list with its click listener and registers a
 * receiver for Wi-Fi state and network changes. The refresh menu item rebuilds scanResults from
 * the latest scan, keeping only entries stronger than -85 dBm. If a strong network passes
 * LampManager.isWslDevice, loadScanResults jumps straight to InputWifiActivity. saveWifiAndProceed
 * stores the chosen SSID and opens the next screen for the configured product type.
 */
package com.zalderix.multylamp.ui.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.MyApplication;
import com.zalderix.multylamp.config.AppConfig;
import com.c.a.dialog.AlertDialog2;
import com.c.a.util.PermissionHelper;
import com.c.a.util.PreferenceUtils;
import com.c.a.util.ViewFinder;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.ConfigEntity;
import com.zalderix.multylamp.core.LampManager;

import java.util.ArrayList;
import java.util.List;

public class ChooseWifiActivity extends BaseActivity {

    /**
     * SSID of the network the phone is on, without its surrounding quotes; null when no connection
     * info is available.
     */
    String currentSsid;

    String pendingSsid;

    private WifiManager wifiManager;

    /**
     * Backing list of WifiListAdapter; any change must be followed by notifyDataSetChanged.
     */
    List<ScanResult> scanResults = new ArrayList<ScanResult>();

    ProgressDialog progressDialog;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver wifiStateReceiver = new ChooseWifiStateReceiver(this);

    WifiListAdapter wifiAdapter;
    ListView wifiListView;

    /**
     * The SSID is saved under the "wifiName" preference and lamps are reloaded before navigating.
     * A SingleLamp product goes straight to the device list, while others bind the Wi-Fi service
     * and go to the splash screen. finish() keeps this picker off the back stack.
     */
    void saveWifiAndProceed(String ssid) {
        PreferenceUtils.putStringPref(this, "wifiName", ssid);
        LampManager.loadLampsFromDb(this);
        Intent intent;
        if (AppConfig.productEntity == ConfigEntity.Product_Entity.SingleLamp) {
            intent = new Intent(this, WifiDeviceListActivity.class);
        } else {
            MyApplication.getInstance().bindWifiService();
            intent = new Intent(this, SplashActivity2.class);
        }

        startActivity(intent);
        finish();
    }


    final void refreshCurrentSsid() {
        // Also sets the wifiManager field, so this must run before findNetworkId,
        // addNetworkConfig, loadScanResults, enableWifi or selectNetwork.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        this.currentSsid = wifiInfo != null ? wifiInfo.getSSID() : null;
        // getSSID() wraps the name in double quotes, so the stored value drops them: "\"Home\""
        // becomes Home. Without connection info it stays null.
        if (currentSsid != null) {
            currentSsid = currentSsid.replaceAll("\"", "");
        }
    }

    private void initWifiList() {
        wifiListView = findViewById(R.id.lv_bleList);

        wifiAdapter = new WifiListAdapter();
        wifiListView.setAdapter(wifiAdapter);
        wifiListView.setOnItemClickListener(new WifiItemClickListener(this));
    }

    private IntentFilter buildWifiFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        return intentFilter;
    }

    /**
     * Saved configurations store SSIDs wrapped in quotes, so the name is quoted before comparing:
     * Home matches the stored value "\"Home\"". Returns the first match's network id, or -1 when
     * no configuration matches.
     */
    public int findNetworkId(String wifiName) {
        Log.i("", "SSID:" + wifiName);
        List<WifiConfiguration> wifiConfigList;
        wifiConfigList = wifiManager.getConfiguredNetworks();
        for (int i = 0; i < wifiConfigList.size(); i++) {
            Log.i("", "SSID:" + wifiName);
            Log.i("getConfiguration", "SSID:" + wifiConfigList.get(i).SSID);
            Log.i("getConfiguration", String.valueOf(wifiConfigList.get(i).networkId));
            if (wifiConfigList.get(i).SSID.equals("\"" + wifiName + "\"")) {
                //找到该wifi的网络配置
                Log.i("", "找到该wifi的网络配置");
                return wifiConfigList.get(i).networkId;
            }
        }
        //没有找到该wifi的网络配置
        return -1;
    }


    /**
     * Adds a pre-shared-key configuration for the first scan result whose SSID equals wifiName,
     * with both SSID and password quoted. If addNetwork fails (returns -1), a later scan result
     * with the same SSID, such as another access point, gets a try. Returns -1 when nothing
     * matches or every add fails.
     */
    public int addNetworkConfig(List<ScanResult> scanResultList, String wifiName, String password) {
        int netID = -1;
        for (int i = 0; i < scanResultList.size(); i++) {
            ScanResult scanResult = scanResultList.get(i);
            if (scanResult.SSID.equals(wifiName)) {
                Log.i("AddWifiConfig", "equals");
                WifiConfiguration wifiConfiguration = new WifiConfiguration();
                wifiConfiguration.SSID = "\"" + scanResult.SSID + "\"";
                wifiConfiguration.preSharedKey = "\"" + password + "\"";
                wifiConfiguration.hiddenSSID = false;
                wifiConfiguration.status = WifiConfiguration.Status.ENABLED;
                netID = wifiManager.addNetwork(wifiConfiguration);
                if (netID != -1) {
                    return netID;
                }
            }
        }
        return netID;
    }

    /**
     * Location permission is checked first because scan results are tied to it. On the first lamp
     * network stronger than -85 dBm, InputWifiActivity is opened and this activity finishes. The
     * full unfiltered list is still returned to the caller.
     */
    public List<ScanResult> loadScanResults() {
        PermissionHelper.checkCoarseLocationPermission(this);
        List<ScanResult> wifiList = wifiManager.getScanResults();
        for (int i = 0; i < wifiList.size(); i++) {
            if (LampManager.isWslDevice(wifiList.get(i).SSID) && wifiList.get(i).level > -85) {
                Log.i("", "wifiName:" + wifiList.get(i).SSID + " wifi.level:" + wifiList.get(i).level);
                startActivity(new Intent(ChooseWifiActivity.this, InputWifiActivity.class));
                finish();
                break;
            }
        }
        return wifiList;
    }

    public void enableWifi() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    /**
     * Enables netId while disabling other networks, then explicitly disables each other configured
     * network. It returns false in every case, so callers cannot read success from it.
     */
    public boolean selectNetwork(int netId) {
        Log.i("", "connectWifi:" + netId);
        List<WifiConfiguration> wifiConfigList = wifiManager.getConfiguredNetworks();
        int size = wifiConfigList.size();
        for (int i = 0; i < size; i++) {
            WifiConfiguration wifiConfig = wifiConfigList.get(i);
            int j = wifiConfig.networkId;
            if (j == netId) {
                wifiManager.enableNetwork(netId, true);
            } else {
                wifiManager.disableNetwork(j);
            }

        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_device_list);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.DeviceList));

        // Order matters: enableWifi uses the WifiManager obtained here.
        refreshCurrentSsid();
        enableWifi();
        new Thread(new WifiScanRunnable(this)).start();
        //设置界面相关事件的监听
        initWifiList();
        // Wi-Fi state and network-state changes are delivered to ChooseWifiStateReceiver until
        // onDestroy.
        registerReceiver(wifiStateReceiver, buildWifiFilter());
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the refresh action matched in onOptionsItemSelected.
        menu.add(0, 1, 0, "").setIcon(R.drawable.ic_refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wifiStateReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            refreshCurrentSsid();
            enableWifi();
            // Rebuilt from scratch on each refresh: entries at -85 dBm or weaker are dropped (-70
            // kept, -90 dropped), and contains() skips repeats of an entry already added.
            scanResults.clear();
            for (ScanResult wifi : loadScanResults()
            ) {
                if (!scanResults.contains(wifi) && wifi.level > -85) {
                    scanResults.add(wifi);
                }
            }
            wifiAdapter.notifyDataSetChanged();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Tells that the phone is already on this network.
     */
    static void showConnectedDialog(ChooseWifiActivity activity, String ssid) {
        AlertDialog2 dialog = new AlertDialog2(activity);
        dialog.setTitle(activity.getString(R.string.ConfigWifi));
        dialog.setMessage(activity.getString(R.string.AlreadyConnected, ssid));
        dialog.showOkOnly(1);
        dialog.show();
    }

    /**
     * Reads the activity's scanResults directly; positions double as item ids.
     */
    class WifiListAdapter extends BaseAdapter {

        public WifiListAdapter() {
        }

        @Override
        public int getCount() {
            return scanResults.size();
        }

        @Override
        public ScanResult getItem(int position) {
            return scanResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Views are recycled, so the name is set on every call, not only after inflation.
                convertView = LayoutInflater.from(ChooseWifiActivity.this).inflate(R.layout.item_list, null);
            }

            TextView nameTextView = ViewFinder.findViewCached(convertView, R.id.tv_devName);

            ScanResult item = scanResults.get(position);
            // A preference stored under the SSID acts as a display alias. Without one the raw SSID
            // is used, and a network with an empty SSID shows the unknown-device label.
            String name = PreferenceUtils.getStringPref(ChooseWifiActivity.this, item.SSID);
            if (name == null || name.equals("")) {
                name = item.SSID;
            }

            if (name != null && name.length() > 0) {
                nameTextView.setText(name);
            } else {
                nameTextView.setText(getString(R.string.unknownDevice));
            }
            return convertView;
        }
    }
}

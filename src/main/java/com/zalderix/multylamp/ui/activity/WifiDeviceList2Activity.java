/*
 * Lists lamps that show up as Wi-Fi access points while a radar animation runs. onResume starts
 * the animation and a Wi-Fi scan, and schedules HandlerTimerTask every second. DeviceListHandler
 * calls refreshWifiData and redraws the list. Each refresh rebuilds the list from the latest scan
 * results, keeping SSIDs that LampManager supports. For each listed SSID it removes from
 * LampManager.lamps a lamp whose MAC ends with that SSID's last six characters. The fifth refresh
 * restarts the scan. onStop halts the animation and the timer. The network name and password from
 * the intent are kept in package fields.
 */
package com.zalderix.multylamp.ui.activity;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.ui.widget.RadarView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WifiDeviceList2Activity extends BaseActivity {

    private RadarView radarView;

    private RecyclerView recyclerView;
    WifiDeviceAdapter adapter;
    /**
     * SSIDs in this list are left out when refreshWifiData rebuilds the rows.
     */
    List<String> addedSsids = new ArrayList<>();

    private Timer timer;
    private TimerTask timerTask;

    private WifiManager wifiManager;
    /**
     * Number of refreshes since the last startScanTimer. It is reset to 0 there, and reaching 5
     * starts a new scan.
     */
    private int scanCount;

    /**
     * Receives the timer's messages and performs the refresh on the thread whose looper it was
     * created with.
     */
    final DeviceListHandler handler = new DeviceListHandler(this);

    private void initViews() {
        radarView = findViewById(R.id.radarView);
        recyclerView = findViewById(R.id.recycler_view);

        radarView.setDirection(1);

        adapter = new WifiDeviceAdapter(R.layout.item_device_list2);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Rows are SSID strings. On every bind, the row's connect view gets a new
     * WifiDeviceClickListener tied to that row's SSID.
     */
    class WifiDeviceAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        final WifiDeviceList2Activity activity = WifiDeviceList2Activity.this;

        public WifiDeviceAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView textView = helper.getView(R.id.name);
            textView.setText(item);
            helper.getView(R.id.connect).setOnClickListener(new WifiDeviceClickListener(this, item));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_device_list2);
        initViews();
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.DeviceList));

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // Both extras come from the starting intent and are null if it did not include them.
        wifiName = getIntent().getStringExtra("userWifiName");
        wifiPassword = getIntent().getStringExtra("userWifiPassword");
    }

    String wifiName, wifiPassword;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts on every resume; startScanTimer cancels any existing timer, so repeated resumes
        // still leave one timer running.
        radarView.startScan();
        startScanTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        radarView.stopScan();
        // Cancelling here stops refreshes while the screen is hidden, and onResume builds a new
        // timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Static, and it holds the activity only weakly, so queued messages do not keep a finished
     * activity reachable. Once the activity is collected, messages are ignored.
     */
    static class DeviceListHandler extends Handler {
        private final WeakReference<WifiDeviceList2Activity> activityRef;

        public DeviceListHandler(WifiDeviceList2Activity activity) {
            activityRef = new WeakReference<WifiDeviceList2Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            WifiDeviceList2Activity activity = activityRef.get();

            if (activity != null) {
                activity.refreshWifiData();
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

    private void refreshWifiData() {
        Log.d("wifiname", "refreshWifiData");
        // getScanResults returns the results of the last completed scan, so a scan started moments
        // ago may not be reflected yet.
        List<ScanResult> currentList = wifiManager.getScanResults();

        // The rows are cleared and refilled on every refresh, so an access point that drops out of
        // the scan disappears from the list.
        adapter.getData().clear();

        String wifiName;
        for (ScanResult result : currentList) {

            // Quotes are stripped before the support check and the duplicate check, so "Lamp" and
            // Lamp count as the same name.
            wifiName = result.SSID.replaceAll("\"", "");

            Log.d("wifiname", "getWifiName:" + wifiName);

            if (LampManager.isSupportedDevice(wifiName)) {
                if (!addedSsids.contains(wifiName)) {
                    adapter.addData(wifiName);

                    // the last six characters of the SSID match the end of the lamp's MAC
                    String macSuffix = wifiName.substring(wifiName.length() - 6);
                    Log.d("wifiname", "mac_in:" + macSuffix);
                    try {

                        // The loop stops right after the first matching lamp is removed, before
                        // the iteration continues over the changed list. For example, the suffix
                        // A1B2C3 removes one lamp whose MAC ends in A1B2C3.
                        for (Lamp lamp : LampManager.lamps) {
                            Log.d("wifiname", "lamp.mac:" + lamp.getMac());
                            if (lamp.getMac().endsWith(macSuffix)) {
                                LampManager.lamps.remove(lamp);
                                break;

                            }
                        }
                    } catch (Exception e) {
                        // If matching throws, the thread pauses 100 ms and the SSID stays listed,
                        // with no lamp removed.
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        }

        scanCount++;

        // The fifth refresh since the last startScanTimer requests a new scan and restarts the
        // timer, which also resets this count to 0.
        if (scanCount == 5) {
            startScanTimer();
        }
    }

    /**
     * Resets the refresh count, asks WifiManager for a new scan, replaces any running timer, and
     * schedules HandlerTimerTask with a 1000 ms first delay and a 1000 ms period.
     */
    private void startScanTimer() {

        scanCount = 0;
        wifiManager.startScan();

        // This method is called from onResume and from refreshWifiData, so the old timer is
        // cancelled first to keep a single timer.
        if (timer != null) {
            timer.cancel();
        }

        timer = new Timer();
        timerTask = new HandlerTimerTask(this);

        timer.schedule(timerTask, 1000, 1000);
    }
}

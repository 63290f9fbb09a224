/*
 * Scans for Bluetooth LE devices and lists them so the user can pick one or, for the Multi
 * product, connect to all of them at once. onCreate binds the app's Bluetooth service, checks BLE
 * support, shows a searching dialog and builds the list. onResume asks for location permission,
 * starts a 10-second scan and then either asks the user to turn Bluetooth on (request code 1) or
 * starts connectTask on a new thread. The devices live in the static foundDevices list, which the
 * adapter reads and appends to. onDestroy undoes the binding and any Bluetooth the app enabled,
 * unless launchedNext shows that SplashActivity2 took over.
 */
package com.zalderix.multylamp.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import android.widget.Toast;

import com.MyApplication;
import com.zalderix.multylamp.config.AppConfig;
import com.c.a.util.PreferenceUtils;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.ConfigEntity;

import java.util.ArrayList;
import java.util.List;

public class BLEDeviceListActivity extends BaseActivity {
    /**
     * Static, so it outlives the activity and is shared with the adapter and with the Connect All
     * handler; the adapter constructor clears it, so each new list screen starts empty.
     */
    public static List<BluetoothDevice> foundDevices = new ArrayList<>();
    /**
     * Set only when the user accepts the enable-Bluetooth request; onDestroy then turns the
     * adapter off again and resets the flag, unless the next screen was launched.
     */
    public static boolean bleEnabledByApp;
    BleDeviceListAdapter deviceAdapter;
    ListView deviceListView;
    BluetoothAdapter bluetoothAdapter;
    ProgressDialog progressDialog;
    boolean locationAllowed;
    int retryCount;
    /**
     * Follows the last setScanning call: true only after a scan was actually started with
     * Bluetooth on.
     */
    boolean scanning;
    /**
     * Built on first use by showNotFoundDialog and reused after that.
     */
    AlertDialog notFoundDialog;
    /**
     * Set once the found addresses are handed to SplashActivity2, so onDestroy leaves the service
     * bound and Bluetooth on for that screen.
     */
    boolean launchedNext;
    /**
     * Created in onCreate; setScanning posts its timed stop here, so it must not be called before
     * onCreate.
     */
    private Handler mHandler;


    /**
     * This callback, uiHandler and connectTask are built while the object is constructed, before
     * any view or adapter exists, and each holds this activity.
     */
    BluetoothAdapter.LeScanCallback scanCallback = new BLEScanCallback(this);

    Handler uiHandler = new BLEHandler(this);

    /**
     * Run on a fresh Thread each time, from onResume when Bluetooth is already on and from
     * onActivityResult after the user turns it on.
     */
    Runnable connectTask = new BLESearchTask(this);

    /**
     * The adapter constructor clears foundDevices, so building the list drops devices from any
     * earlier scan.
     */
    private void initDeviceList() {
        deviceListView = findViewById(R.id.lv_bleList);
        deviceAdapter = new BleDeviceListAdapter();
        deviceListView.setAdapter(deviceAdapter);
        deviceListView.setOnItemClickListener(new BLEItemClickListener(this));
    }

    /**
     * Starts a scan only when Bluetooth is on; with enable true but Bluetooth off it takes the
     * else branch and stops instead. Every start posts another BLEStopScanTask for 10 000 ms
     * later, so tapping refresh three times queues three stop tasks.
     */
    void setScanning(final boolean enable) {
        if (enable && bluetoothAdapter.isEnabled()) {
            // Stops scanning after a pre-defined scan period.
            mHandler.postDelayed(new BLEStopScanTask(this), 10 * 1000);
            scanning = true;
            bluetoothAdapter.startLeScan(scanCallback);
        } else {
            scanning = false;
            // stopLeScan is also called when no scan is running, for example from onPause.
            bluetoothAdapter.stopLeScan(scanCallback);
        }
    }

    /**
     * Below API 23 it returns at once. From API 23 on, if the GPS provider is off, it shows a hint
     * and opens the location settings with request code 0, which onActivityResult ignores.
     */
    private void checkLocationService() {
        Log.i("", "手机版本：" + android.os.Build.VERSION.SDK_INT);
        if (android.os.Build.VERSION.SDK_INT < 23) {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean isGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (isGps) {
            Log.i("", "GPS 模块正常");
        } else {
            Toast.makeText(this, getString(R.string.AllowLocation), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 0);
            return;
        }
    }

    /**
     * Asks for ACCESS_COARSE_LOCATION with request code 20 only when it is not granted yet; it
     * runs on every onResume, so a denied permission is asked for again each time the screen
     * returns.
     */
    private void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {


            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    20);

            ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    /**
     * The dialog is built once and reused. YES goes to BLEStartSearchListener and QUITE to
     * BLEFinishListener, and setCancelable(false) leaves those buttons as the only way to close
     * it. Any exception while building or showing it is caught and ignored.
     */
    final void showNotFoundDialog() {
        try {
            if (notFoundDialog == null) {
                notFoundDialog = new AlertDialog.Builder(this, R.style.dialog)
                        .setTitle(getString(R.string.NotFound))//设置对话框的标题
                        .setMessage(getString(R.string.check2))//设置对话框的内容
                        .setPositiveButton(getString(R.string.YES), new BLEStartSearchListener(this))
                        .setNegativeButton(getString(R.string.QUITE), new BLEFinishListener(this))
                        .setCancelable(false)
                        .create();
            }
            notFoundDialog.show();
        } catch (Exception e) {
        }


    }

    /**
     * Request code 1 is the enable-Bluetooth prompt from onResume. On OK it records that the app
     * turned Bluetooth on, then starts the scan and connectTask just as onResume does when
     * Bluetooth is already on; on cancel it shows a toast and closes. Code 0 comes back from the
     * location settings and needs nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    bleEnabledByApp = true;
                    setScanning(true);
                    Thread thread = new Thread(connectTask);
                    thread.start();
                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, getString(R.string.ActionCanceled), Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            case 0:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_device_list);

        Toolbar toolBar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolBar);

        ActionBar actionbar = getSupportActionBar();
        actionbar.setHomeAsUpIndicator(R.drawable.back);
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setTitle(getString(R.string.DeviceList));

        // The service is bound before the support checks, so each early exit below unbinds it
        // again.
        MyApplication.getInstance().bindBluetoothService();

        mHandler = new Handler();

        // Use this check to determine whether BLE is supported on the device. Then you can
        // selectively disable BLE-related features.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_LONG).show();
            MyApplication.getInstance().unbindBluetoothService();
            finish();
        }

        // Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
        // BluetoothAdapter through BluetoothManager.
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        // Checks if Bluetooth is supported on the device.
        if (bluetoothAdapter == null) {
            Toast.makeText(this, getString(R.string.BLE_NotSupport), Toast.LENGTH_LONG).show();
            MyApplication.getInstance().unbindBluetoothService();
            finish();
            // Returning skips the dialog and list setup, which rely on a working adapter.
            return;
        }

        // The null check shows the dialog once per instance. Touching outside does not dismiss it,
        // but Back can still cancel it, which calls BLECancelListener.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.dialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getString(R.string.searchingDevice));
            progressDialog.show();
            progressDialog.setOnCancelListener(new BLECancelListener(this));
        }
        initDeviceList();

        //检查定位服务是否开启
        checkLocationService();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the refresh icon and id 1 is Connect All, which is added only for the Multi
        // product; onOptionsItemSelected switches on these ids.
        menu.add(0, 0, 0, "").setIcon(R.drawable.ic_refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (AppConfig.productEntity == ConfigEntity.Product_Entity.Multi) {
            menu.add(0, 1, 1, "").setTitle(getString(R.string.ConnectAll)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * When SplashActivity2 was started, the binding and the Bluetooth state are left for it.
     * Otherwise Bluetooth is switched off only if this app turned it on, so an adapter the user
     * enabled stays on.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (!launchedNext) {
            if (bleEnabledByApp) {
                bluetoothAdapter.disable();
                bleEnabledByApp = false;
            }
            MyApplication.getInstance().unbindBluetoothService();
        }


        // Any dialog still showing is dismissed so its window does not outlive the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (notFoundDialog != null && notFoundDialog.isShowing()) {
            notFoundDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                //搜索设备
                setScanning(true);
                break;
            case 1:
                //如果搜索到的设备大于6个则提示最大设备量
                setScanning(false);
                // With 7 devices found, the limit toast appears and the screen stays open; with 6
                // or fewer, the handler goes on.
                if (foundDevices.size() > 6) {
                    Toast.makeText(this, getString(R.string.CountLimit), Toast.LENGTH_LONG).show();
                    return super.onOptionsItemSelected(item);
                }

                //将搜索到的蓝牙地址一次传过去
                String[] address = new String[foundDevices.size()];
                // Copies each address in list order; two found devices give a two-element array
                // under the "address" extra.
                for (int i = 0; i < foundDevices.size(); i++) {
                    address[i] = foundDevices.get(i).getAddress();
                }
                Intent intent = new Intent(this, SplashActivity2.class);
                intent.putExtra("address", address);
                startActivity(intent);
                finish();
                // The flag is set after finish(), but onDestroy runs later, so it still sees true
                // and keeps the service bound.
                launchedNext = true;
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops scanning
        setScanning(false);
    }

    @Override
    protected void onResume() {
        // Each resume restarts the scan. If Bluetooth is off, setScanning only stops, and the real
        // start waits for the enable result in onActivityResult.
        super.onResume();
        requestLocationPermission();
        // Ensures Bluetooth is enabled on the device.  If Bluetooth is not currently enabled,
        // fire an intent to display a dialog asking the user to grant permission to enable it.
        setScanning(true);
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 1);
        } else {
            Thread thread = new Thread(connectTask);
            thread.start();
        }

    }

    /**
     * Works directly on the static foundDevices list rather than on its own copy, so what
     * addDevice appends is exactly what the list view and Connect All see.
     */
    class BleDeviceListAdapter extends BaseAdapter {

        private BleDeviceViewHolder holder;

        public BleDeviceListAdapter() {
            foundDevices.clear();
        }

        /**
         * Appends without a duplicate check; containsDevice is the matching test. The change is
         * then pushed to the list view.
         */
        public void addDevice(BluetoothDevice device) {
            foundDevices.add(device);
            notifyDataSetChanged();
        }

        public boolean containsDevice(BluetoothDevice device) {
            return foundDevices.contains(device);
        }

        @Override
        public int getCount() {
            return foundDevices.size();
        }

        @Override
        public BluetoothDevice getItem(int i) {
            return foundDevices.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as its id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A row view is inflated and tagged with a new holder only when it is not being
            // recycled; recycled rows take the holder from their tag, so findViewById runs once
            // per row view.
            if (view == null) {
                view = LayoutInflater.from(BLEDeviceListActivity.this).inflate(R.layout.item_list, null);
                holder = new BleDeviceViewHolder();
                //view初始化
                holder.name = view.findViewById(R.id.tv_devName);
                holder.address = view.findViewById(R.id.tv_devAddress);

                view.setTag(holder);
            } else {
                holder = (BleDeviceViewHolder) view.getTag();
            }
            BluetoothDevice selectedDevice = foundDevices.get(i);
            // A name saved in preferences under the device address comes first. A missing or empty
            // one falls back to the advertised name, and if that is empty too the unknown-device
            // text is shown; for example, no alias and a nameless device shows unknownDevice.
            String alias = PreferenceUtils.getStringPref(BLEDeviceListActivity.this, selectedDevice.getAddress());
            String name = alias;
            if (alias == null || alias.equals("")) {
                name = selectedDevice.getName();
            }
            if (name != null && name.length() > 0) {
                holder.name.setText(name);
            } else {
                holder.name.setText(getString(R.string.unknownDevice));
            }
            holder.address.setText(selectedDevice.getAddress());
            return view;
        }

    }

    /**
     * Holds the two text views of one row so recycled rows skip the lookups.
     */
    class BleDeviceViewHolder {
        TextView name;
        TextView address;
    }


}

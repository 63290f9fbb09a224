/*
 * Rescans for BLE devices so the user can pick one again, with the previously selected device
 * already in the list. onCreate binds the app's Bluetooth service, checks BLE support and fills
 * the list. onResume requests location permission, starts a 10-second scan and then either asks to
 * turn Bluetooth on (request code 1) or starts connectTask on a new thread. The static
 * foundDevices list is shared with the adapter, and the callbacks built at construction each
 * receive this activity. It offers only a refresh item, handles the home arrow itself, and its
 * onDestroy neither unbinds the service nor turns Bluetooth off.
 */
package com.zalderix.multylamp.ui.activity;

import android.Manifest;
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
import com.c.a.util.PreferenceUtils;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

import java.util.ArrayList;
import java.util.List;

public class BackToDeviceListActivity extends BaseActivity {
    /**
     * Static and shared with the adapter, whose constructor clears it before the selected device
     * is added.
     */
    public static List<BluetoothDevice> foundDevices = new ArrayList<>();
    /**
     * Must be non-null before onCreate: it seeds the list, and getView calls getAddress on every
     * entry.
     */
    public static BluetoothDevice selectedDevice;
    BackDeviceListAdapter deviceAdapter;
    ListView deviceListView;
    BluetoothAdapter bluetoothAdapter;
    int retryCount;
    ProgressDialog progressDialog;
    boolean scanning;

    /**
     * Created in onCreate; setScanning posts its timed stop here, so scanning cannot start before
     * onCreate.
     */
    private Handler mHandler;

    /**
     * The scan callback, uiHandler and connectTask are built during construction, before any view
     * exists, and each holds this activity.
     */
    BluetoothAdapter.LeScanCallback scanCallback = new DeviceScanCallback(this);

    Handler uiHandler = new DeviceListHandler(this);

    /**
     * Started on a new Thread from onResume when Bluetooth is on, and from onActivityResult after
     * the user enables it.
     */
    Runnable connectTask = new ScanTimeoutRunnable(this);

    /**
     * The order matters: the adapter constructor clears foundDevices and only then is
     * selectedDevice added, so the list opens with exactly that one device.
     */
    private void initDeviceList() {
        deviceListView = findViewById(R.id.lv_bleList);
        deviceAdapter = new BackDeviceListAdapter();
        deviceAdapter.addDevice(selectedDevice);
        deviceListView.setAdapter(deviceAdapter);
        deviceListView.setOnItemClickListener(new DeviceListItemClickListener(this));
    }

    /**
     * Starts a scan only when Bluetooth is on, otherwise it stops one. Each start posts another
     * StopScanRunnable for 10 000 ms later, and no scanning flag is kept here.
     */
    void setScanning(final boolean enable) {
        if (enable && bluetoothAdapter.isEnabled()) {
            // Stops scanning after a pre-defined scan period.
            mHandler.postDelayed(new StopScanRunnable(this), 10 * 1000);
            bluetoothAdapter.startLeScan(scanCallback);
        } else {
            bluetoothAdapter.stopLeScan(scanCallback);
        }
    }

    /**
     * Below API 23 it returns at once. From API 23 on, if GPS is off, it shows a hint and opens
     * the location settings with request code 0, which onActivityResult ignores.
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
     * Asks for ACCESS_COARSE_LOCATION with request code 20 only when it is missing, and runs again
     * on every resume.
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
     * Code 1 is the enable-Bluetooth prompt: on OK it starts the scan and connectTask, and on
     * cancel it shows a toast and closes. It does not record that the app enabled Bluetooth, so
     * nothing here turns it off later. Code 0 is the location settings return and needs nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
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

        // Bound before the support checks, so each failure path below unbinds it again.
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
            // Returning skips the list and location setup, which rely on a working adapter.
            return;
        }
        // Runs only once the adapter exists, so the list shows the selected device from the start.
        initDeviceList();

        //检查定位服务是否开启
        checkLocationService();

        progressDialog = new ProgressDialog(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 0, "").setIcon(R.drawable.ic_refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so its window does not outlive the activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                //搜索设备
                setScanning(true);
                break;
            case android.R.id.home:
                // The home arrow is handled here and simply closes this screen.
                finish();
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
        // Each resume restarts the scan. With Bluetooth off, setScanning only stops, and the real
        // start waits for the enable result.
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
     * Reads and writes the static foundDevices list directly, so the list view always shows that
     * shared list.
     */
    class BackDeviceListAdapter extends BaseAdapter {

        private BackDeviceViewHolder holder;

        public BackDeviceListAdapter() {
            foundDevices.clear();
        }

        /**
         * Appends without checking for duplicates and then refreshes the list view; containsDevice
         * is the matching test.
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
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A row view is inflated with a new tagged holder only when none is recycled;
            // otherwise the holder comes from the tag.
            if (view == null) {
                view = LayoutInflater.from(BackToDeviceListActivity.this).inflate(R.layout.item_list, null);
                holder = new BackDeviceViewHolder();
                //view初始化
                holder.name = view.findViewById(R.id.tv_devName);
                holder.address = view.findViewById(R.id.tv_devAddress);

                view.setTag(holder);
            } else {
                holder = (BackDeviceViewHolder) view.getTag();
            }
            // This local selectedDevice is the row's device and hides the static field of the same
            // name.
            BluetoothDevice selectedDevice = foundDevices.get(i);
            // A preference saved under the address wins. If it is missing or empty, the advertised
            // name is used, and if that is empty too, unknownDevice is shown.
            String that = PreferenceUtils.getStringPref(BackToDeviceListActivity.this, selectedDevice.getAddress());
            String name = that;
            if (that == null || that.equals("")) {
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

    class BackDeviceViewHolder {
        TextView name;
        TextView address;
    }

}

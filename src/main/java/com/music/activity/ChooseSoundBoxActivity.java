/*
 * Lists Bluetooth devices found by discovery and lets the user pair with or connect to one as an
 * A2DP audio sink. onCreate builds the list first, then setupBluetooth either turns the adapter on
 * or, if it is already on, starts discovery and asks for the A2DP proxy. It registers a
 * BluetoothStateReceiver for adapter state, device found, bond state and A2DP connection and
 * playing broadcasts. The devices list is read by DeviceAdapter and, through package access, by
 * the helper classes. A progress dialog is shown and a ScanTimeoutRunnable is posted to run ten
 * seconds later.
 */
package com.music.activity;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.c.a.util.ViewFinder;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.ui.activity.BaseActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ChooseSoundBoxActivity extends BaseActivity {
    BluetoothAdapter bluetoothAdapter;
    /**
     * Null until assigned outside the shown methods; requestA2dpProxy asks for a proxy only while
     * it is null, and connect returns early while it is.
     */
    public BluetoothA2dp a2dpProfile;
    /**
     * Backing list for DeviceAdapter, read by position in getCount and getView; this class never
     * adds to it, so filling it falls to code with package access.
     */
    List<BluetoothDevice> devices = new ArrayList<>();
    ListView deviceList;
    ProgressDialog progressDialog;
    private BroadcastReceiver receiver;
    DeviceAdapter deviceAdapter;
    /**
     * Set at the end of onDestroy; showNotFoundDialog checks it so no dialog is shown on a
     * finished activity.
     */
    private boolean destroyed;

    // Connects the device through the A2DP profile
    void connect(BluetoothDevice device) {
        Log.i("", "connect");

        // only if the A2DP proxy object is available
        if (a2dpProfile == null) {
            return;
        }

        BluetoothDevice connectedDevice = device;
        if (connectedDevice == null) {
            return;
        }

        try {
            // Use reflection to call the hidden classes and methods
            Method connect = a2dpProfile.getClass().getDeclaredMethod("connect", BluetoothDevice.class);
            // setAccessible lets invoke work even when the method found is not public; any
            // failure, such as NoSuchMethodException, is logged and swallowed, so callers never
            // see an error.
            connect.setAccessible(true);

            connect.invoke(a2dpProfile, connectedDevice);
        } catch (Exception exception) {
            Log.e("", "connect exception:" + exception);
            exception.printStackTrace();
        }
    }

    /**
     * The proxy arrives asynchronously through A2dpServiceListener; the guards make repeat calls
     * harmless, since no adapter means nothing to ask and an existing proxy needs no second
     * request.
     */
    final void requestA2dpProxy() {
        Log.i("", "getBluetoothA2DP");
        if (bluetoothAdapter == null) {
            return;
        }

        if (a2dpProfile != null) {
            return;
        }

        bluetoothAdapter.getProfileProxy(this, new A2dpServiceListener(this), BluetoothProfile.A2DP);
    }

    /**
     * 与设备配对
     */
    void pairDevice(BluetoothDevice device) {
        Log.i("", "createBond");
        try {
            // Unbonded devices get createBond through reflection and bonded ones go straight to
            // connect; a device still in BOND_BONDING matches neither branch and is left alone.
            if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                Method createBondMethod = BluetoothDevice.class
                        .getMethod("createBond");
                Log.d("BlueToothTestActivity", "开始配对");
                // createBond only starts pairing; its outcome comes later as
                // ACTION_BOND_STATE_CHANGED, which setupBluetooth registers for.
                createBondMethod.invoke(device);
            } else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                connect(device);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupBluetooth() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Log.e("", "have no bluetooth adapter.");
            return;
        }

        // enable() returns before the adapter is on, so discovery and the proxy request run here
        // only when it is already enabled; the ACTION_STATE_CHANGED broadcast registered below
        // reports when enabling finishes.
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        } else {
            discoverDevices();
            requestA2dpProxy();
        }

        // Registered on both branches, so the receiver also hears the adapter turning on after
        // enable().
        receiver = new BluetoothStateReceiver(this);
        IntentFilter filter = new IntentFilter();

        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        registerReceiver(receiver, filter);
    }

    /**
     * Must run after setContentView, since it looks the ListView up in the inflated layout; row
     * taps go to DeviceClickListener.
     */
    private void initDeviceList() {
        deviceList = findViewById(R.id.lv_bleList);

        deviceAdapter = new DeviceAdapter();

        deviceList.setAdapter(deviceAdapter);
        deviceList.setOnItemClickListener(new DeviceClickListener(this));
    }
    /**
     * Builds a one-button MessageDialog whose button is wired to a DismissCallbackAdapter holding
     * this activity and the dialog; tapping outside does not close it.
     */
    final void showNotFoundDialog() {
        if (destroyed) return;

        com.b.b.d.MessageDialog loadingDialog = new com.b.b.d.MessageDialog(this);
        loadingDialog.setTitleVisible(false);
        loadingDialog.setContent(getString(R.string.NotFound));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setButtonCount(1);
        loadingDialog.setButtonTexts(new String[]{getString(R.string.QUITE)});
        loadingDialog.setButtonCallbacks(new com.b.b.b.OnButtonClickListener[] {new DismissCallbackAdapter(this, loadingDialog)});

        loadingDialog.show();
    }
    /**
     * Starts a scan only when the adapter exists, is on and is not already scanning, so repeated
     * calls never restart a running discovery; found devices arrive as ACTION_FOUND broadcasts.
     */
    final void discoverDevices() {

        Log.i("", "mBluetoothAdapter startDiscovery.");
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled() && !bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.startDiscovery();
        }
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

        initDeviceList();

        // Runs after initDeviceList so the list and its adapter exist before any discovery
        // broadcast can arrive.
        setupBluetooth();

        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // Runs ScanTimeoutRunnable once, 10000 ms later on the main looper; the post is not
        // removed in onDestroy, so what it calls must tolerate a destroyed activity, as
        // showNotFoundDialog does.
        new Handler().postDelayed(new ScanTimeoutRunnable(this), 10000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // without a Bluetooth adapter no receiver was registered
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // The proxy is passed as-is, even when it never arrived and is still null.
        if (bluetoothAdapter != null) {
            bluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, a2dpProfile);
        }
        destroyed = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, reports android.R.id.home and just finishes
        // the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * One row per entry in devices, showing the device name; item ids are the positions.
     */
    class DeviceAdapter extends BaseAdapter {
        public DeviceAdapter() {
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated only when there is no convertView to reuse;
                // ViewFinder.findViewCached then finds the name TextView inside the row.
                convertView = LayoutInflater.from(ChooseSoundBoxActivity.this).inflate(R.layout.item_list, null);
            }

            ((TextView)ViewFinder.findViewCached(convertView, R.id.tv_devName))
                    .setText(devices.get(position).getName());

            return convertView;
        }
    }
}

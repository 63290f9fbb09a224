/*
 * Lets the user pick a home Wi-Fi network and its password, then hands both to
 * WifiDeviceList2Activity. On creation it turns Wi-Fi on if it is off, loads saved networks from
 * the database, and starts a scan. Three seconds later it merges the scan results into the shared
 * scannedWifis list. onResume fills in the connected network's name and its stored password.
 * Tapping the name opens a drop-down built from scannedWifis, and Next step saves the pair,
 * refuses the lamp's own network, and sends name and password on as intent extras.
 */
package com.zalderix.multylamp.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.DatabaseManager;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.UserWifi;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class InputWifi2Activity extends BaseActivity implements View.OnClickListener {
    com.d.a.DbManager dbManager;
    private Button seePswButton;
    TextView nameView;
    EditText pswEdit;
    private TextView nextStepView;
    PopupWindow wifiPopup;
    private boolean passwordVisible;

    private com.c.a.util.WifiHelper permissionHelper;

    private WifiManager wifiManager;

    /**
     * Candidate networks for the drop-down: saved records from the database plus scanned SSIDs not
     * already present, each scanned one with an empty password.
     */
    private List<UserWifi> scannedWifis = new ArrayList<>();
    /**
     * SSID of the network the phone is connected to, without quotes; null when there is no
     * connection info.
     */
    private String currentSsid;
    /**
     * The record whose name and password go to the next screen; onResume sets it from the database
     * or to a fresh instance.
     */
    UserWifi userWifi;
    ProgressDialog progressDialog;
    WifiListAdapter wifiListAdapter;
    com.c.a.dialog.AlertDialog2 positionDialog;

    /**
     * Merges the latest scan results into scannedWifis by exact SSID match. Each new entry is
     * checked against the growing list, so a repeated SSID is added only once. Example: list holds
     * "Home" and results are "Home", "Cafe", "Cafe"; only one "Cafe" is added.
     */
    final void collectScanResults() {
        List<ScanResult> scanResults = wifiManager.getScanResults();

        for (int i = 0; i < scanResults.size(); i++) {
            boolean existed = false;
            for (int j = 0; j < scannedWifis.size(); j++) {
                if (scannedWifis.get(j).getName().equals(scanResults.get(i).SSID)) {
                    existed = true;
                    break;
                }
            }
            if (!existed) {
                UserWifi userWifi = new UserWifi();
                userWifi.setName(scanResults.get(i).SSID);
                userWifi.setPassword("");
                scannedWifis.add(userWifi);
            }
        }

        Log.i("", "scanResults.size:" + scannedWifis.size());
    }

    private void checkLocationService() {
        // Below API 23 no location check is made; from 23 on, scan results depend on location
        // being available.
        if (Build.VERSION.SDK_INT < 23) return;
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps) {
            Log.i("", "GPS 模块正常");
        } else {
            // The dialog is created once and reused on later calls, with only an OK button shown.
            if (positionDialog == null) {
                positionDialog = new com.c.a.dialog.AlertDialog2(this);
            }
            positionDialog.setTitle(getString(R.string.PositionAlert));
            positionDialog.setMessage(getString(R.string.PositionAlertContent));
            positionDialog.showOkOnly(1);
            positionDialog.show();
            positionDialog.setConfirmCallback(new InputWifi2CallbackListener(this));
        }
    }

    private void loadCurrentSsid() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        currentSsid = null == wifiInfo ? null : wifiInfo.getSSID();
        if (currentSsid != null) {
            // getSSID wraps a UTF-8 name in double quotes, so "\"Home\"" becomes Home, matching
            // the names stored in the database.
            currentSsid = currentSsid.replaceAll("\"", "");
        }
    }

    private void loadSavedWifis() {
        // Saved records replace anything collected so far; a scan is used only when nothing is
        // saved.
        scannedWifis.clear();
        try {
            List<UserWifi> list = dbManager.findAll(UserWifi.class);
            if (list != null && list.size() > 0) {
                scannedWifis.addAll(list);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (scannedWifis.size() == 0) {
            scanWifi();
            // Reads whatever results the system already holds, since the scan just started has not
            // finished yet.
            collectScanResults();
        }
    }

    private void bindViews() {
        nameView = findViewById(R.id.name);
        seePswButton = findViewById(R.id.btnSeePsw);
        nextStepView = findViewById(R.id.nextStep);
        nameView.setOnClickListener(this);
        seePswButton.setOnClickListener(this);
        pswEdit = findViewById(R.id.psw);
        pswEdit.setOnClickListener(this);
        nextStepView.setOnClickListener(this);
    }

    /**
     * Called from the drop-down's last row; opens the system location settings screen with request
     * code 0.
     */
    final void openLocationSettings() {
        Toast.makeText(this, getString(R.string.AllowLocation), Toast.LENGTH_SHORT).show();
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
    }

    /** False when the name is the lamp's own network, which is refused. */
    private boolean saveWifiInfo() {
        try {
            // Looks up an existing row by name so that saveOrUpdate updates it rather than adding
            // a second row for the same network.
            UserWifi wifi = dbManager.findFirst(Selector.from(UserWifi.class).where("name", "=", nameView.getText().toString()));
            if (wifi == null) {
                wifi = new UserWifi();
            }
            wifi.setName(nameView.getText().toString());
            wifi.setPassword(pswEdit.getText().toString());
            // The lamp's own network is refused before anything is written.
            if (LampManager.isWslDevice(wifi.getName())) {
                Toast.makeText(this, "This is lamp wifi , you are choosing wrong. Please check again.", Toast.LENGTH_LONG).show();
                return false;
            }
            dbManager.saveOrUpdate(wifi);
        } catch (DbException e) {
            // A database error is only printed; the method still returns true, so Next step goes
            // ahead.
            e.printStackTrace();
        }
        return true;
    }

    private void showWifiPopup() {
        Log.i("", "init and showPopupWindow");
        if (wifiPopup == null) {
            View layout = LayoutInflater.from(this).inflate(R.layout.pop_wifi, null);
            // Built once and then reused: as wide as the name field, 800 pixels tall, and
            // focusable so it takes touches while shown.
            wifiPopup = new PopupWindow(layout, nameView.getWidth(), 800, true);
            wifiPopup.setContentView(layout);
            wifiPopup.setOutsideTouchable(true);
            wifiPopup.setTouchable(true);
            wifiPopup.setBackgroundDrawable(new ColorDrawable());
            ListView listView = layout.findViewById(R.id.listView);
            wifiListAdapter = new WifiListAdapter();
            listView.setAdapter(wifiListAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The last row is the extra "more" entry that refresh appends, so with three
                    // networks listed, position 3 opens settings.
                    if (position == parent.getCount() - 1) {
                        openLocationSettings();
                    } else {//name
                        UserWifi wifi = wifiListAdapter.getItem(position);
                        if (wifi != null) {
                            nameView.setText(wifi.getName());
                            userWifi.setName(wifi.getName());
                            pswEdit.setText(wifi.getPassword());
                        }
                        // Choosing a network saves it at once with the password currently in the
                        // field; the lamp check may refuse it with a toast.
                        saveWifiInfo();
                    }
                    wifiPopup.dismiss();
                }
            });
        }

        // Rebuilds the adapter rows from scannedWifis before each showing, so results merged since
        // the last opening appear.
        wifiListAdapter.refresh();
        wifiListAdapter.notifyDataSetChanged();
        wifiPopup.showAsDropDown(nameView);
        // The adapter has already been refreshed, so anything loaded here shows up only the next
        // time the drop-down opens.
        if (scannedWifis.size() == 0) {//wifi name way not exist
            loadSavedWifis();
        }
    }

    public List<ScanResult> scanWifi() {
        checkLocationService();
        Log.i("", "getScanResults");
        // Without coarse location permission on API 23+, no scan is started and an empty list is
        // returned; callers here ignore the returned list.
        if (Build.VERSION.SDK_INT >= 23 && !com.c.a.util.PermissionHelper.checkCoarseLocationPermission(this)) {
            return new ArrayList<>();
        }
        wifiManager.startScan();
        return wifiManager.getScanResults();
    }

    /**
     * Returns whether Wi-Fi was already on, not whether it is on now. When it was off it requests
     * enabling and returns false.
     */
    public boolean ensureWifiEnabled() {
        boolean wifiEnabled;
        if (!wifiManager.isWifiEnabled()) {
            wifiEnabled = false;
            wifiManager.setWifiEnabled(true);
        } else {
            wifiEnabled = true;
        }
        return wifiEnabled;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextStep:
                // The lamp's own network is not passed on; the screen stays for another choice.
                if (!saveWifiInfo()) {
                    break;
                }
                // Falls back to the connected SSID when no network was picked from the list.
                if (userWifi.getName() == null) {
                    userWifi.setName(currentSsid);
                }
                userWifi.setPassword(pswEdit.getText().toString());
                Intent intent = new Intent(InputWifi2Activity.this, WifiDeviceList2Activity.class);
                intent.putExtra("userWifiName", userWifi.getName());
                intent.putExtra("userWifiPassword", userWifi.getPassword());
                startActivity(intent);
                // Finishing removes this screen, so Back from the device list does not return
                // here.
                finish();
                break;
            case R.id.name:
                if (wifiPopup != null && wifiPopup.isShowing()) {
                    wifiPopup.dismiss();
                } else {
                    showWifiPopup();
                }
                break;
            case R.id.btnSeePsw:
                // When visible, the field shows plain text with the ic_hide_cancel icon; when
                // hidden, masked text with ic_hide.
                passwordVisible = !passwordVisible;
                Drawable drawable;
                if (passwordVisible) {
                    drawable = getResources().getDrawable(R.drawable.ic_hide_cancel);
                    // setCompoundDrawables draws nothing unless bounds are set, so the drawable's
                    // minimum size is applied first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    pswEdit.setCompoundDrawables(null, null, drawable, null);
                    pswEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    drawable = getResources().getDrawable(R.drawable.ic_hide);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    pswEdit.setCompoundDrawables(null, null, drawable, null);
                    pswEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_input2);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Your home WiFi");

        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        permissionHelper = new com.c.a.util.WifiHelper(this);
        bindViews();
        dbManager = DatabaseManager.getInstance().getDatabase(this);

        com.c.a.util.PermissionHelper.checkCoarseLocationPermission(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        // Saved networks are loaded here only when Wi-Fi was already on; otherwise the list fills
        // from the delayed scan read below.
        if (ensureWifiEnabled()) {
            loadSavedWifis();
        }
        checkLocationService();
        wifiManager.startScan();
        progressDialog.show();
        // Give startScan 3 seconds before reading results. The dialog stays up if the popup was
        // opened meanwhile; leaving the screen first drops both in onDestroy.
        scanHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                collectScanResults();
                // Leaves the progress dialog up when the drop-down is showing at that moment.
                if (wifiPopup == null || !wifiPopup.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, 3000);
    }

    /**
     * Created when the activity is constructed, on the main thread, so the delayed runnable runs
     * on the main thread.
     */
    private final Handler scanHandler = new Handler();

    @Override
    protected void onDestroy() {
        // Drops the pending three-second runnable so it cannot touch views after the activity is
        // gone.
        scanHandler.removeCallbacksAndMessages(null);
        progressDialog.dismiss();
        if (wifiPopup != null) {
            wifiPopup.dismiss();
            wifiPopup = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission result is checked. After a grant it starts a scan, blocks the
        // calling thread for one second, then merges the results.
        if (Build.VERSION.SDK_INT >= 23 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.i("", "InputWifiActivity-onRequestPermissionsResult  success !");
            wifiManager.startScan();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            collectScanResults();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadCurrentSsid();
        // An empty or missing SSID leaves the name field and the current userWifi as they are.
        if (currentSsid != null && !currentSsid.equals("")) {
            nameView.setText(currentSsid);
            try {
                // findFirst yields null when the network was never saved; the check below then
                // replaces it with a new record.
                userWifi = dbManager.findFirst(Selector.from(UserWifi.class).where("name", "=", currentSsid));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        if (userWifi == null) {
            userWifi = new UserWifi();
        } else {
            pswEdit.setText(userWifi.getPassword());//database
        }
    }

    /**
     * Adapter for the drop-down. Its rows are a copy of scannedWifis plus one trailing "more" row.
     */
    class WifiListAdapter extends BaseAdapter {

        private List<UserWifi> items = new ArrayList<>();

        public WifiListAdapter() {
        }

        public void refresh() {
            items.clear();

            for (UserWifi wifi : scannedWifis) {
                // contains relies on UserWifi's equals to skip repeated records.
                if (!items.contains(wifi)) {
                    items.add(wifi);
                }
            }

            //加一个空，然后显示提示信息去wifi设置界面
            UserWifi w = new UserWifi();
            w.setName(getString(R.string.more));
            w.setPassword("");
            items.add(w);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public UserWifi getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(InputWifi2Activity.this)
                        .inflate(R.layout.pop_wifi_item, null);
            }
            TextView tvName = com.c.a.util.ViewFinder.findViewCached(convertView, R.id.tv_devName);

            String devName = items.get(position).getName();
            // A null or empty name shows the unknownDevice text instead of a blank row.
            if (devName == null || devName.length() <= 0) {
                devName = getString(R.string.unknownDevice);
            }
            tvName.setText(devName);
            return convertView;
        }
    }

}

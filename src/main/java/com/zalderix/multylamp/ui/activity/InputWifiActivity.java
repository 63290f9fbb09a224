/*
 * Screen where the user picks or types a home Wi-Fi name and password, then either joins that
 * network and moves on, or hands the credentials and the lamp access-point names to
 * ConfigingWifiActivity. Candidate networks live in wifiList, filled from saved UserWifi rows in
 * the database, or from a Wi-Fi scan when none are saved, and shown in a drop-down popup under the
 * name view. onCreate registers InputWifiStateReceiver for Wi-Fi broadcasts and onDestroy
 * unregisters it. onResume refreshes the current SSID and the matching saved row in userWifi each
 * time the screen returns. The next-step button chooses the path from the contents of wifiList and
 * the needConfigLamp extra.
 */
package com.zalderix.multylamp.ui.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication;
import com.zalderix.multylamp.config.AppConfig;
import com.c.a.dialog.AlertDialog2;
import com.c.a.util.PermissionHelper;
import com.c.a.util.PreferenceUtils;
import com.c.a.util.ViewFinder;
import com.c.a.util.WifiHelper;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.ConfigEntity;
import com.zalderix.multylamp.core.DatabaseManager;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.UserWifi;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class InputWifiActivity extends BaseActivity implements View.OnClickListener {

    TextView nameView;
    WifiListAdapter wifiAdapter;
    WifiManager wifiManager;

    /**
     * SSID the phone is on, with quotes stripped; null when the Wi-Fi manager gives no connection
     * info.
     */
    String currentSsid;
    private boolean passwordVisible;

    private Button seePasswordButton;

    private TextView nextStepView;
    EditText passwordInput;
    /**
     * Saved row for currentSsid, looked up in onResume; a fresh empty UserWifi when none matches,
     * so it is non-null after the first onResume.
     */
    UserWifi userWifi;

    com.d.a.DbManager dbManager;
    ProgressDialog progressDialog;

    private CheckBox showPasswordCheck;

    /**
     * Set once a join has been requested from the next-step button.
     */
    boolean connectPending;

    private WifiHelper wifiHelper;

    AlertDialog2 locationDialog;

    /**
     * Networks offered in the popup: saved rows first, or scan results merged in by name when
     * nothing is saved.
     */
    private List<UserWifi> wifiList = new ArrayList<>();

    BroadcastReceiver wifiReceiver = new InputWifiStateReceiver(this);

    /**
     * Built on first use in showWifiPopup and kept until onDestroy.
     */
    PopupWindow popupWindow;

    /**
     * Leaves this screen after the phone is on currentWifi: closes the progress dialog, stores the
     * name under "wifiName", then opens WifiDeviceListActivity for the SingleLamp product, or
     * binds the wifi service, loads lamps from the database and opens SplashActivity2 for any
     * other product. finish() drops this screen from the back stack.
     */
    void connectToWifi(String currentWifi) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Intent next = null;
        PreferenceUtils.putStringPref(this,"wifiName",currentWifi);
        if (AppConfig.productEntity == ConfigEntity.Product_Entity.SingleLamp) {
            next = new Intent(InputWifiActivity.this, WifiDeviceListActivity.class);
        } else {
            MyApplication.getInstance().bindWifiService();
            Log.i("", "currentWifi:" + currentWifi);
            LampManager.loadLampsFromDb(this);

            if (LampManager.lamps.size() > 0) {
                PreferenceUtils.putStringPref(this,"wifiName",currentWifi);
            }
            next = new Intent(InputWifiActivity.this,SplashActivity2.class);
        }
        startActivity(next);
        finish();
    }
    /**
     * Appends each SSID from the latest scan that no entry in wifiList already has, with an empty
     * password. Example: list [Home], scan [Home, Office, Office] adds only Office, once, because
     * the first Office is in the list before the second is checked. It only reads results the
     * manager already holds; it does not start a scan.
     */
    final void updateWifiList() {
        List<ScanResult> scanResults = wifiManager.getScanResults();

        for (int i = 0; i < scanResults.size(); i++) {
            boolean isRecord=false;
            for(int j=0;j<wifiList.size();j++) {
                if(wifiList.get(j).getName().equals(scanResults.get(i).SSID))
                {
                    isRecord=true;
                    break;
                }
            }
            if(!isRecord) {
                UserWifi userWifi=new UserWifi();
                userWifi.setName(scanResults.get(i).SSID);
                userWifi.setPassword("");
                wifiList.add(userWifi);
            }
        }

        Log.i("", "scanResults.size:" + wifiList.size());
    }

    /**
     * On Android 6 (API 23) and later, Wi-Fi scan results need location turned on, so when the GPS
     * provider is off this shows a one-button alert. The dialog object is created once and reused
     * on later calls.
     */
    final void showLocationDialog() {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean enable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (enable) {
            Log.i("", "GPS 模块正常");
            return;
        }

        if (locationDialog == null) {
            locationDialog = new AlertDialog2(this);
        }
        locationDialog.setTitle(getString(R.string.PositionAlert));
        locationDialog.setMessage(getString(R.string.PositionAlertContent));
        locationDialog.showOkOnly(1);
        locationDialog.show();
        locationDialog.setConfirmCallback(new InputWifiCallbackListener(this));
    }

    /**
     * Example: getSSID() giving "\"Home\"" leaves currentSsid as Home, which matches the names
     * stored in the database and shown in nameView.
     */
    final void loadCurrentSsid() {
        WifiInfo info = wifiManager.getConnectionInfo();
        currentSsid = null;
        if (info != null) {
            currentSsid = info.getSSID();
        }
        if (currentSsid != null) {
            currentSsid = currentSsid.replaceAll("\"", "");
        }
    }

    /**
     * Rebuilds wifiList from the database; a DbException is only printed, leaving the list empty.
     * With nothing saved it starts a scan and merges results at once; startScan returns before the
     * scan ends, so this reads whatever results the manager already had.
     */
    final void loadSavedWifis() {
        wifiList.clear();
        try {
            List<UserWifi> userWifis = dbManager.findAll(UserWifi.class);

            if (userWifis != null && userWifis.size() > 0) {
                wifiList.addAll(userWifis);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (wifiList.size() == 0) {
            startWifiScan();
            updateWifiList();
        }
    }

    private void bindViews() {
        nameView = findViewById(R.id.name);
        seePasswordButton = findViewById(R.id.btnSeePsw);
        nextStepView = findViewById(R.id.nextStep);
        nameView.setOnClickListener(this);
        seePasswordButton.setOnClickListener(this);
        passwordInput = findViewById(R.id.psw);
        passwordInput.setOnClickListener(this);
        nextStepView.setOnClickListener(this);
        showPasswordCheck = findViewById(android.support.design.R.id.checkbox);
        // The checkbox id comes from the design support library's R, not the app's.
        showPasswordCheck.setOnCheckedChangeListener(new WifiSwitchListener(this));
    }

    /**
     * Network-connection and Wi-Fi on/off broadcasts, delivered to wifiReceiver.
     */
    private IntentFilter createWifiFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        return filter;
    }

    /**
     * On API 23+ with GPS off, shows a toast and opens the system location settings with request
     * code 0; earlier versions and GPS-on return at once.
     */
    final void promptLocationPermission() {
        Log.i("", "手机版本：" + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean enable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (enable) {
            Log.i("", "GPS 模块正常");
            return;
        }
        Toast.makeText(this, getString(R.string.AllowLocation), Toast.LENGTH_SHORT).show();
        Intent mIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(mIntent, 0);
    }

    /**
     * Upserts the typed name and password, matching an existing row by name. A name that
     * LampManager reports as a lamp network is refused with a toast and not saved; a DbException
     * is only printed. Either way nothing is returned, so callers go on as before.
     */
    private void saveWifiInput() {
        try {
            UserWifi wifi = dbManager.findFirst(Selector.from(UserWifi.class).where("name", "=", nameView.getText().toString()));
            if (wifi == null) {
                wifi = new UserWifi();
            }
            wifi.setName(nameView.getText().toString());
            wifi.setPassword(passwordInput.getText().toString());
            if (LampManager.isWslDevice(wifi.getName())) {
                Toast.makeText(this, "This is lamp wifi , you are choosing wrong. Please check again.", Toast.LENGTH_LONG).show();
                return;
            }
            dbManager.saveOrUpdate(wifi);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void showWifiPopup() {
        Log.i("", "init and showPopupWindow");
        if (popupWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.pop_wifi, null);
            // Width follows nameView, height is a fixed 800 px, and focusable is true so the popup
            // takes touches and the back key.
            popupWindow = new PopupWindow(view, nameView.getWidth(), 800, true);
            popupWindow.setContentView(view);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            // An empty ColorDrawable background lets setOutsideTouchable close the popup on
            // platforms that need a background for that.
            popupWindow.setBackgroundDrawable(new ColorDrawable());

            ListView devList = view.findViewById(R.id.listView);
            wifiAdapter = new WifiListAdapter();
            devList.setAdapter(wifiAdapter);

            devList.setOnItemClickListener(new InputWifiItemClickListener(this));
        }

        // The adapter copies wifiList here, so networks that loadSavedWifis adds a few lines below
        // appear only the next time the popup opens.
        wifiAdapter.refreshItems();
        wifiAdapter.notifyDataSetChanged();
        popupWindow.showAsDropDown(nameView);
        if (wifiList.size() == 0) {
            loadSavedWifis();
        }
    }

    /**
     * Shows the location alert if needed, then on API 23+ returns an empty list without scanning
     * when coarse location is not granted. Otherwise it starts a scan and returns the results held
     * before that scan completes.
     */
    public List<ScanResult> startWifiScan() {
        showLocationDialog();

        Log.i("", "getScanResults");
        if (Build.VERSION.SDK_INT >= 23) {
            if (!PermissionHelper.checkCoarseLocationPermission(this)) {
                return new ArrayList<>();
            }
        }
        wifiManager.startScan();
        return wifiManager.getScanResults();
    }

    /**
     * Returns false after asking to turn Wi-Fi on, since it is not yet usable; onCreate then skips
     * loading the list.
     */
    public boolean ensureWifiEnabled() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);// 打开wi-fi
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSeePsw:
                // Toggles between plain text and masked password, swapping the end icon to match;
                // setBounds is needed because setCompoundDrawables draws nothing without bounds.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    Drawable icon = getResources().getDrawable(R.drawable.ic_hide_cancel);
                    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                    passwordInput.setCompoundDrawables(null, null, icon, null);
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    Drawable icon = getResources().getDrawable(R.drawable.ic_hide);
                    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                    passwordInput.setCompoundDrawables(null, null, icon, null);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.name:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    showWifiPopup();
                }
                break;
            case R.id.nextStep:
                // Only a toast; the code below still runs with the empty list.
                if(wifiList.size()==0)
                {
                    Toast.makeText(this,"No wifi found",Toast.LENGTH_SHORT).show();
                }

                // Any lamp access point among the listed networks sends the flow down the
                // lamp-configuration branch.
                boolean containsLampWsl = false;
                for (int i = 0; i < wifiList.size(); i++) {
                    Log.i("", "scanResults.size():" + wifiList.size());
                    if (LampManager.isWslDevice(wifiList.get(i).getName())) {
                        containsLampWsl = true;
                        break;
                    }
                }
                // 非初次配置
                if (!containsLampWsl&&!getIntent().getBooleanExtra("needConfigLamp",false)) {
                    // A missing needConfigLamp extra counts as false here. If the phone is already
                    // on the chosen network the screen moves on at once. Otherwise WifiHelper is
                    // asked to join it with the entered password, and connectPending records the
                    // request.
                    saveWifiInput();
                    connectPending = true;
                    String wifi = nameView.getText().toString();
                    if (wifi.equals(currentSsid)) {
                        connectToWifi(currentSsid);
                        return;
                    } else {
                        // The dialog stays up until connectToWifi dismisses it.
                        progressDialog.show();
                        wifiHelper.connectWifi(wifi, passwordInput.getText().toString());
                    }
                } else {
                    // 首次配置 连接灯的wifi
                    saveWifiInput();

                    // Distinct lamp network names from wifiList, in list order. Example: lamp
                    // names X, X, Y give [X, Y].
                    ArrayList<String> deviceWifiNameList = new ArrayList<>();
                    for (int i = 0; i < wifiList.size(); i++) {
                        if (LampManager.isWslDevice(wifiList.get(i).getName())) {
                            if(!deviceWifiNameList.contains(wifiList.get(i).getName()))
                            {
                                deviceWifiNameList.add(wifiList.get(i).getName());
                            }
                        }
                    }
                    if (deviceWifiNameList.size() == 0) {
                        Toast.makeText(this, "No lamps found.", Toast.LENGTH_SHORT).show();
                        // break keeps the user on this screen with nothing started.
                        break;
                    }
                    // The name sent comes from userWifi, set in onResume from the current SSID,
                    // not from the text in nameView; only the password is taken from the form.
                    if(userWifi.getName()==null) {
                        userWifi.setName(currentSsid);
                    }
                    userWifi.setPassword(passwordInput.getText().toString());

                    Intent next = new Intent(this, ConfigingWifiActivity.class);
                    next.putExtra("userWifiName", userWifi.getName());
                    next.putExtra("userWifiPassword", userWifi.getPassword());
                    next.putStringArrayListExtra("deviceWifiNameList", deviceWifiNameList);
                    startActivity(next);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_input);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar bar = getSupportActionBar();
        bar.setHomeAsUpIndicator(R.drawable.back);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setTitle(getString(R.string.ConfigWifi));

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        wifiHelper=new WifiHelper(this);

        bindViews();
        dbManager = DatabaseManager.getInstance().getDatabase(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);

        registerReceiver(wifiReceiver, createWifiFilter());

        if (ensureWifiEnabled()) {
            loadSavedWifis();
        }

        // A missing needConfigLamp extra counts as true here, unlike in onClick. A Handler on this
        // thread runs InputWifiDismissTask 3000 ms later.
        if(getIntent().getBooleanExtra("needConfigLamp",true)) {
            showLocationDialog();

            wifiManager.startScan();
            progressDialog.show();

            new Handler().postDelayed(new InputWifiDismissTask(this),3000);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the popup so its window does not outlive the activity, then undoes the
        // registration from onCreate.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        unregisterReceiver(wifiReceiver);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (Build.VERSION.SDK_INT >= 23) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("", "InputWifiActivity-onRequestPermissionsResult  success !");
                wifiManager.startScan();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                updateWifiList();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume because the user may have switched networks in system settings
        // meanwhile.
        loadCurrentSsid();
        if (currentSsid != null&&!currentSsid.equals("")) {
            nameView.setText(currentSsid);
            try {
                userWifi = dbManager.findFirst(Selector.from(UserWifi.class).where("name", "=", currentSsid));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        // With no SSID, or on a DbException, userWifi keeps its earlier value; a null lookup gives
        // a new empty row and leaves the password field unchanged.
        if (userWifi == null) {
            userWifi = new UserWifi();
        } else {
            passwordInput.setText(userWifi.getPassword());
        }
    }

    /**
     * Popup list backed by its own copy of wifiList, refreshed before each show.
     */
    class WifiListAdapter extends BaseAdapter {
        private List<UserWifi> wifis = new ArrayList<>();

        /**
         * Skips entries that UserWifi.equals matches, then always appends a "more" entry last.
         * Example: three distinct networks give a count of 4.
         */
        public void refreshItems() {
            wifis.clear();
            for(UserWifi wifi : wifiList){
                if(!wifis.contains(wifi))	wifis.add(wifi);
            }
            UserWifi wifi = new UserWifi();
            wifi.setName(getString(R.string.more));
            wifi.setPassword("");
            wifis.add(wifi);
        }

        @Override
        public int getCount() {
            return wifis.size();
        }

        @Override
        public UserWifi getItem(int position) {
            return wifis.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row view when the list supplies one; ViewFinder caches the
            // lookup per row.
            if(convertView==null){
                convertView= LayoutInflater.from(InputWifiActivity.this).inflate(R.layout.pop_wifi_item,null);
            }
            TextView tv_devName= ViewFinder.findViewCached(convertView, R.id.tv_devName);
            String name = wifis.get(position).getName();
            // Entries with a null or empty name, such as hidden networks in scan results, show the
            // unknown-device label.
            if(name==null || name.length()<=0) name = getString(R.string.unknownDevice);
            tv_devName.setText(name);

            return convertView;
        }
    }
}

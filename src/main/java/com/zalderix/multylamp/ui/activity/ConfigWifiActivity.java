/*
 * Lists the networks from the phone's last Wi‑Fi scan, each shown by a saved display name where
 * one exists, and lets the user pick one to configure a device with. onCreate reads the current
 * connection, turns Wi‑Fi on, copies the scan results into scanResults and binds WifiListAdapter,
 * which reads that list directly. A tap goes to ScanItemClickListener, which either shows the
 * no-need dialog or stores selectedSsid and opens the password dialog. sendWifiConfig frames the
 * network name and password into one packet and passes it to DataService.send with the intent's
 * "ip" extra.
 */
package com.zalderix.multylamp.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.c.a.dialog.InputDialog;
import com.c.a.util.BluetoothUtils;
import com.c.a.util.PreferenceUtils;
import com.c.a.util.PermissionHelper;
import com.c.a.util.ViewFinder;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.service.DataService;

import java.util.ArrayList;
import java.util.List;

public class ConfigWifiActivity extends BaseActivity{
    /**
     * onCreate fills this list once and WifiListAdapter indexes it by row position. The adapter
     * keeps no copy, so every getCount and getView call reads this field.
     */
    private List<ScanResult> scanResults=new ArrayList<>();

    ListView listView;

    private ProgressDialog progressDialog;

    /**
     * Holds the SSID in the form WifiInfo.getSSID returns it, which wraps UTF-8 names in double
     * quotes. ScanItemClickListener compares against this quoted form.
     */
    String currentSsid;
    private WifiManager wifiManager;

    WifiListAdapter adapter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ble_device_list);
        android.support.v7.widget.Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.DeviceList));
        // readCurrentWifi must run first because it is the only place that sets wifiManager, and
        // both enableWifi and loadScanResults use it.
        readCurrentWifi();
        enableWifi();
        scanResults.addAll(loadScanResults());
        initList();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void readCurrentWifi(){
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo!=null){
            currentSsid = wifiInfo.getSSID();
        }else {
            currentSsid = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initList() {
        listView = this.findViewById(R.id.lv_bleList);
        adapter = new WifiListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ScanItemClickListener(this));
    }

    public List<ScanResult> loadScanResults(){
        // getScanResults returns the results of the most recent system scan. No new scan is
        // started here, so the list can be empty or out of date.
        PermissionHelper.checkCoarseLocationPermission(this);
        List<ScanResult> scanResults = wifiManager.getScanResults();
        return scanResults;
    }

    public void enableWifi(){
        if (!wifiManager.isWifiEnabled()){
            wifiManager.setWifiEnabled(true);
        }
    }

    final void showPasswordDialog(){
        InputDialog inputDialog = new InputDialog(this);
        inputDialog.setOkCallback(new WifiConfigCallback(this));
        inputDialog.setHint(getString(R.string.WifiPassword));
        inputDialog.show();
    }

    final void showNoNeedDialog(){
        com.b.b.d.MessageDialog dialog = new com.b.b.d.MessageDialog(this);
        dialog.setTitleText(getString(R.string.NoNeedToSet));
        dialog.setContent(getString(R.string.NoNeedToSet_content));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButtonTexts(new String[]{getString(R.string.OK)});
        dialog.setButtonCallbacks(new com.b.b.b.OnButtonClickListener[]{
                new ConfigWifiDialogDismissListener(this,dialog)
        });
        dialog.show();
    }

    class WifiListAdapter extends BaseAdapter {
        public  WifiListAdapter(){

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ConfigWifiActivity.this).inflate(R.layout.item_list, null);
            }
            TextView textView = ViewFinder.findViewCached(convertView, R.id.tv_devName);
            ScanResult scanResult = scanResults.get(position);
            // The preference keyed by the raw SSID acts as a display name, and a null or empty
            // value falls back to the SSID itself. An empty SSID shows the unknown-device label.
            // For example, SSID "Lab" with no saved name shows "Lab".
            String ssid = PreferenceUtils.getStringPref(ConfigWifiActivity.this,scanResult.SSID);
            if (ssid == null || ssid.equals("")){
                ssid=scanResult.SSID;
            }
            if (ssid == null || ssid.length() <= 0) {
                textView.setText(getString(R.string.unknownDevice));
            } else {
                textView.setText(ssid);
            }
            return convertView;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * ScanItemClickListener sets this when a network other than the current one is tapped, before
     * it opens the password dialog.
     */
    String selectedSsid;

    /**
     * The name comes from the parameter, not the selectedSsid field. An empty password is
     * accepted; any other password must be 8 to 30 characters, or a toast is shown and nothing is
     * sent.
     */
    final void sendWifiConfig(String selectedSsid,String password) {
        // protocol:
        // FE + EF + length + F1 + 01 + len(w) + w + len(p) + p + chk
        if (password.length() != 0 && (password.toString().length() < 8 || password.toString().length() > 30)) {
            Toast.makeText(BluetoothUtils.appContext, "password shouldn't be less than 8 or more than 30", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each char is cast to one byte, keeping only its low 8 bits, so the bytes match the text
        // only for characters up to U+00FF.
        byte[] ssid = new byte[selectedSsid.length()];

        for (int i = 0; i < selectedSsid.length(); i++) {
            ssid[i] = (byte) selectedSsid.charAt(i);
        }

        byte[] pw = new byte[password.length()];
        for (int i = 0; i < password.length(); i++) {
            pw[i] = (byte) password.charAt(i);
        }

        // There are eight fixed bytes: two header bytes, the length byte, F1, 01, the two
        // field-length bytes and the checksum. For example, SSID "ab" with an empty password gives
        // 10 bytes: FE EF 07 F1 01 02 'a' 'b' 00 chk.
        byte[] out = new byte[ssid.length + pw.length + 8];
        out[0] = (byte) 0xFE;
        out[1] = (byte) 0xEF;
        // This counts the bytes after the length field (index 3 to the end, checksum included).
        // Only the low 8 bits survive the cast.
        out[2] = (byte) (out.length - 3);
        out[3] = (byte) 0xF1;
        out[4] = (byte) 0x01;

        // The checksum sums every byte from out[3] up to the last password byte. Java bytes are
        // signed, but that does not change the low 8 bits that the final cast keeps.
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
        // This stores the one's complement of the sum, cut to a byte, so the summed bytes plus
        // this one give 0xFF in the low 8 bits.
        out[out.length-1] = (byte) ~chksm;
        DataService.getInstance().send(this, out, getIntent().getStringExtra("ip"));
    }
}

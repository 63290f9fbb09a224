/*
 * Screen listing the lamps held by LampManager, each row showing the name, a type icon, a
 * connection alert and a delete control. The search button first checks location: on API 23 and
 * later, a disabled GPS provider brings up an OK-only alert, and a missing coarse-location
 * permission stops the search with a toast. Otherwise it shows a progress dialog, starts a Wi-Fi
 * scan and passes the same WifiHelper to WifiScanResultTask five seconds later. The lamp list is
 * the same object as LampManager.lamps, so every redraw shows whatever that list holds at that
 * moment.
 */
package com.zalderix.multylamp.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.c.a.dialog.AlertDialog2;
import com.c.a.util.PermissionHelper;
import com.c.a.util.WifiHelper;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;

import java.util.List;

public class DeviceManageActivity extends BaseActivity implements View.OnClickListener{

    LampListAdapter              adapter;
    ProgressDialog               progressDialog;
    AlertDialog2                 locationDialog;
    /**
     * Same List object as LampManager.lamps after loadLamps, not a copy; getCount and getView read
     * it on every redraw.
     */
    List<Lamp>                   lamps;
    public static Activity       activeInstance;
    private Button               searchButton;
    private ListView deviceListView;

    /**
     * The view is made visible first, so a disconnected lamp always ends up visible with the alert
     * drawable, and a connected lamp always ends up invisible.
     */
    private void updateConnectionIcon(ImageView ivError, Lamp lamp){
        if(ivError.getVisibility() == View.INVISIBLE){
            ivError.setVisibility(View.VISIBLE);
        }
        if(!lamp.isConnected()){
            ivError.setImageResource(com.zalderix.multylamp.WIFI_Multy_CDB4.R.drawable.ic_alert);
        }else{
            ivError.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Below API 23, or with GPS on, this returns without any UI; otherwise the one AlertDialog2
     * instance, created on first need, is reused on later calls.
     */
    private void showGpsAlert(){
        if(android.os.Build.VERSION.SDK_INT < 23){
            return;
        }
        LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gpsEnabled) {
            //说明GPS模块正常
            Log. i("","GPS 模块正常");
            return;
        }
        if(locationDialog == null) {
            locationDialog = new AlertDialog2(this);
        }

        locationDialog.setTitle(this.getString(com.zalderix.multylamp.WIFI_Multy_CDB4.R.string.PositionAlert));
        locationDialog.setMessage(this.getString(com.zalderix.multylamp.WIFI_Multy_CDB4.R.string.PositionAlertContent));
        locationDialog.showOkOnly(1);
        locationDialog.show();
        // Each call binds a new DeviceManageRefreshCallback to this activity as the OK action.
        locationDialog.setConfirmCallback(new DeviceManageRefreshCallback(this));
    }

    /**
     * Must run before the adapter is attached, because getCount dereferences lamps as soon as the
     * list view draws.
     */
    private void loadLamps(){
        lamps = LampManager.lamps;
    }

    private void initViews(){
        searchButton = findViewById(com.zalderix.multylamp.WIFI_Multy_CDB4.R.id.btnSearch);
        deviceListView = findViewById(com.zalderix.multylamp.WIFI_Multy_CDB4.R.id.listView);
        searchButton.setOnClickListener(this);
    }

    /**
     * getItem returns null and getItemId returns 0, so row content comes only from the position
     * index into lamps.
     */
    class LampListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return lamps.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so each row's views
            // start from the layout's defaults.
            convertView = LayoutInflater.from(DeviceManageActivity.this).inflate(R.layout.item_activity_manage, parent, false);
            TextView tvName = convertView.findViewById(com.zalderix.multylamp.WIFI_Multy_CDB4.R.id.name);
            tvName.setText(lamps.get(position).getName());
            ImageView ivTypeIcon = convertView.findViewById(com.zalderix.multylamp.WIFI_Multy_CDB4.R.id.imageView2);
            ImageView ivError = convertView.findViewById(com.zalderix.multylamp.WIFI_Multy_CDB4.R.id.imageView3);
            ImageView ivDelete = convertView.findViewById(com.zalderix.multylamp.WIFI_Multy_CDB4.R.id.imageView4);
            Lamp lamp = lamps.get(position);
            com.zalderix.multylamp.ui.adapter.LampListAdapter.setLampIcon(ivTypeIcon, lamp);
            updateConnectionIcon(ivError, lamp);
            // The delete listener gets this adapter and the position the row was built for.
            ivDelete.setOnClickListener(new LampDeleteListener(this, position));
            return convertView;
        }
    }

    /**
     * Applies the same API and GPS checks as showGpsAlert, but instead of a dialog it shows a
     * toast and opens the system location settings with request code 0.
     */
    final void promptLocationSettings() {
        Log.i("", "手机版本：" + android.os.Build.VERSION.SDK_INT);
        if(android.os.Build.VERSION.SDK_INT < 23){
            return;
        }
        LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gpsEnabled) {
            //说明GPS模块正常
            Log. i("","GPS 模块正常");
            return;
        }
        Toast.makeText(this, this.getString(R.string.AllowLocation), Toast.LENGTH_SHORT).show();
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btnSearch:
                // showGpsAlert only displays a dialog and never ends this flow; only the
                // permission check below can stop the search.
                showGpsAlert();
                if(android.os.Build.VERSION.SDK_INT >= 23 && !PermissionHelper.checkCoarseLocationPermission(this)){
                    Toast.makeText(this, "Please try again after get permission.", Toast.LENGTH_LONG).show();
                    return;
                }

                progressDialog.show();
                final WifiHelper wifiHelper = new WifiHelper(this);
                wifiHelper.startScan();
                Handler handler = new Handler();
                // Gives the scan 5000 ms before WifiScanResultTask uses the same helper; new
                // Handler() binds to the main looper because onClick runs on the UI thread.
                handler.postDelayed(new WifiScanResultTask(this, wifiHelper), 5000);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zalderix.multylamp.WIFI_Multy_CDB4.R.layout.activity_device_manage);
        // Must come before setAdapter below, because initViews assigns deviceListView.
        initViews();
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(this.getString(com.zalderix.multylamp.WIFI_Multy_CDB4.R.string.DeviceManage));
        loadLamps();
        adapter = new LampListAdapter();
        deviceListView.setAdapter(adapter);
        // Created here once; the search click shows this dialog, so clicks depend on onCreate
        // having run.
        progressDialog = new ProgressDialog(this);
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference so it does not keep a destroyed activity reachable.
        activeInstance = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}

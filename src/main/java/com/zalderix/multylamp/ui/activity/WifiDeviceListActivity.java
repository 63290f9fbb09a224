/*
 * Shows lamps reported by the Wi-Fi service. onCreate registers LampInfoReceiver for the
 * "wifiServiceGetLampUDPInfo" broadcast and binds the service through MyApplication. It then sets
 * a DeviceAdapter on the list and shows a searching dialog, and the search button gets a
 * RefreshIpClickListener. onDestroy unregisters the receiver, unbinds the service unless the
 * adapter is connecting, and closes the dialog.
 */
package com.zalderix.multylamp.ui.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.MyApplication;
import com.zalderix.multylamp.ui.adapter.DeviceAdapter;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;


public class WifiDeviceListActivity extends BaseActivity {

    private RecyclerView listView;
    DeviceAdapter adapter;
    private Button searchButton;

    ProgressDialog progressDialog;

    /**
     * Created with the activity, so the same receiver instance is registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new LampInfoReceiver(this);


    private void initViews() {
        listView = findViewById(R.id.myList);
        searchButton = findViewById(R.id.btn_searchDev);
        searchButton.setOnClickListener(new RefreshIpClickListener(this));
    }

    private IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wifiServiceGetLampUDPInfo");
        return intentFilter;
    }


    /**
     * The dialog is built once and then reused. If it is already showing, the method returns
     * before posting anything, so repeated calls do not queue extra DismissPopupTasks.
     */
    final void showProgressDialog() {
        if (null == progressDialog) {
            progressDialog = new ProgressDialog(this, R.style.dialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getString(R.string.searchingDevice));
            progressDialog.setOnCancelListener(new EmptyCancelListener(this));
        }

        if (progressDialog.isShowing()) {
            return;
        }

        progressDialog.show();


        // new Handler() uses the calling thread's looper, so this must be called on a thread with
        // a looper, such as the UI thread. DismissPopupTask then runs about one second after the
        // dialog appears.
        new Handler().postDelayed(new DismissPopupTask(this), 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifilist);
        initViews();
        this.registerReceiver(receiver, createIntentFilter());
        MyApplication.getInstance().bindWifiService();
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceAdapter();
        listView.setAdapter(adapter);
        showProgressDialog();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        // While the adapter reports isConnecting, the service is left bound when this screen is
        // destroyed.
        if (!adapter.isConnecting) {
            MyApplication.getInstance().unbindWifiService();
        }
        // progressDialog is always set by now, because onCreate calls showProgressDialog.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}

/*
 * Main control screen: a drawer layout whose navigation menu goes to MainNavigationListener, with
 * HomeFragment placed in the frame when the activity is created. From creation until destroy, a
 * Timer runs MainScanTimerTask once a second on its own background thread. onResume binds the
 * application's protocol connection; the back key resets lamps, unbinds it and closes the screen.
 * On creation, a one-button alert warns when NetworkUtils reports a network type other than 1.
 */
package com.zalderix.multylamp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.MyApplication;
import com.c.a.dialog.AlertDialog2;
import com.common.lib.util.NetworkUtils;
import com.c.a.util.VersionUtils;
import com.c.a.util.WifiHelper;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.ui.fragment.HomeFragment;
import com.zalderix.multylamp.ui.fragment.SceneFragment;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {

    private Toolbar toolbar;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    private Timer refreshTimer;
    private TimerTask refreshTask;


    private WifiHelper wifiHelper;

    private NavigationView.OnNavigationItemSelectedListener navigationListener = new MainNavigationListener(this);

    /**
     * Opens ConfigLampActivity when room 0 holds lamps, unless it is already the top activity, so
     * repeated calls do not stack copies.
     */
    final void openConfigLampIfNeeded() {
        if (LampManager.getLampsByRoom(0).size() > 0) {
            if(!VersionUtils.getTopActivityName(this).equals(ConfigLampActivity.class.getName())) {
                startActivity(new Intent(MainActivity.this, ConfigLampActivity.class));
            }
        }
    }

    private void startRefreshTimer() {
        refreshTimer = new Timer();
        refreshTask = new MainScanTimerTask(this);
        // First run at once, then every 1000 ms; both the timer and the task are kept so onDestroy
        // can cancel them.
        refreshTimer.schedule(refreshTask, 0, 1000);
    }

    private void initViews() {
        toolbar = findViewById(R.id.tool_bar);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        View headerLayout = navigationView.getHeaderView(0);
        ImageView ivCancel = headerLayout.findViewById(R.id.menu_cancel);
        setSupportActionBar(toolbar);
        ActionBar bar = getSupportActionBar();
        bar.setHomeAsUpIndicator(R.drawable.ic_menu);
        bar.setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setElevation(0);
        navigationView.setNavigationItemSelectedListener(navigationListener);
        // Added, not replaced, since the frame is empty at creation; showSceneFragment later
        // replaces it.
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout_main, new HomeFragment()).commit();

        bar.setTitle(R.string.Control);

        ivCancel.setOnClickListener(new DrawerCloseListener(this));
    }

    private void checkNetworkAndWarn() {
        if (NetworkUtils.getNetworkType(this) != 1) {
            AlertDialog2 dialog = new AlertDialog2(this);
            dialog.setTitle(getString(R.string.NetworkError));
            String ssid = wifiHelper.getCurrentSsid();
            // The message puts the current SSID in twice, between three string resources.
            dialog.setMessage(getString(R.string.UseWifiNetwork1) + ssid + getString(R.string.UseWifiNetwork2) + ssid + getString(R.string.UseWifiNetwork3));
            dialog.showOkOnly(1);
            dialog.show();
        }
    }

    public void showSceneFragment() {
        SceneFragment sceneFragment = new SceneFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_main, sceneFragment).commit();
        getSupportActionBar().setTitle(getString(R.string.menu_section2));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        initViews();
        wifiHelper = new WifiHelper(this);
        startRefreshTimer();
        checkNetworkAndWarn();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshTimer != null && refreshTask != null) {
            // Both are cancelled so no task runs after the activity is gone.
            refreshTask.cancel();
            refreshTimer.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("","keyCode:" + keyCode);
        // Handled on key down and returns true, so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            LampManager.resetLamps(this);
            MyApplication.getInstance().unbindByProtocol();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home icon opens the drawer instead of navigating up.
        if (id == android.R.id.home) {
            drawerLayout.openDrawer(Gravity.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binds on every resume; only the back-key path unbinds.
        MyApplication.getInstance().bindByProtocol();
    }
}

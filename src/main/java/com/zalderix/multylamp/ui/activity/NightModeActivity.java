package com.zalderix.multylamp.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.CompoundButton;

import com.c.a.util.PreferenceUtils;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.LampManager;

/**
 * Night mode settings: whether the app chooses night mode by the hour at start, and night mode
 * itself, which switches the screens to the dark theme.
 */
public class NightModeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_night_mode);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.NightMode));

        CompoundButton autoSwitch = findViewById(R.id.autoSwitch);
        autoSwitch.setChecked(PreferenceUtils.getBooleanPref(this, "nightMode_AutoSet"));
        autoSwitch.setOnClickListener(new NightModeAutoClickListener(this));
        CompoundButton nightSwitch = findViewById(R.id.nightSwitch);
        nightSwitch.setChecked(LampManager.initialized);
        nightSwitch.setOnClickListener(new NightModeToggleListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

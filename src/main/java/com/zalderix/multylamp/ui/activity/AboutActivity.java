/*
 * Shows the about screen. onCreate inflates the layout, wires the update row to an
 * AboutUpdateClickListener and installs the toolbar as the action bar with a back arrow and the
 * About title; tapping that arrow finishes the activity.
 */
package com.zalderix.multylamp.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.ui.widget.SettingItemView;

/**
 * 關於頁面
 */
public class AboutActivity extends BaseActivity {
    private SettingItemView updateItem;

    private void initViews() {
        updateItem = findViewById(R.id.update);
        // The listener is given this activity so the click callback can reach it.
        updateItem.setOnClickListener(new AboutUpdateClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // This must run after setContentView: before the layout is inflated, findViewById returns
        // null and setOnClickListener would throw.
        initViews();


        Toolbar toolBar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolBar);

        ActionBar actionbar = getSupportActionBar();
        actionbar.setHomeAsUpIndicator(R.drawable.back);
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setTitle(getString(R.string.About));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}

/*
 * Help screen that shows common problems in an expandable list filled by HelpExpandableAdapter,
 * with a toolbar back arrow that closes the screen.
 */
package com.zalderix.multylamp.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ExpandableListView;

import com.zalderix.multylamp.ui.adapter.HelpExpandableAdapter;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

public class CommonProblemsActivity extends BaseActivity {

    private ExpandableListView expandableListView;


    private void bindViews() {
        this.expandableListView = findViewById(R.id.expandableListView);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_problems);

        // Must follow setContentView, since the list is looked up in that layout.
        bindViews();
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.CommonProblems));

        HelpExpandableAdapter adapter = new HelpExpandableAdapter(this);
        expandableListView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home arrow just closes the screen; other items fall through to the base
            // handling.
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}

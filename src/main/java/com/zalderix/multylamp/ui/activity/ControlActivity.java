/*
 * Builds the control screen for the lamps in LampManager.pendingLamps, choosing its pages from the
 * first lamp's type. It always ends with a timer page titled with the lamp name. The pages sit in
 * a ViewPager whose tab bar is hidden; PageTitleListener receives the titles, and selectPage and
 * selectPreviousPage move between pages. An animated alert image shows when there is more than one
 * page. Back and the home arrow close the screen, show an exit dialog or open
 * BackToDeviceListActivity, depending on AppConfig.
 */
package com.zalderix.multylamp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zalderix.multylamp.config.AppConfig;
import com.common.lib.ui.adapter.FragmentTabAdapter;
import com.c.a.dialog.ExitDialog;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.ConfigEntity.Product_Entity;
import com.zalderix.multylamp.core.ConfigEntity.Protocol;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.ui.fragment.DoubleColorFragment;
import com.zalderix.multylamp.ui.fragment.ItemPicFragment;
import com.zalderix.multylamp.ui.fragment.RGBColorFragment;
import com.zalderix.multylamp.ui.fragment.SingleColorFragment2;
import com.zalderix.multylamp.ui.fragment.TimerFragment;

import java.util.ArrayList;
import java.util.List;

public class ControlActivity extends BaseActivity {
    /**
     * onCreate takes this from LampManager.pendingLamps. It must hold at least one lamp, because
     * setupPages reads element 0.
     */
    List<Lamp> lamps;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    private void setupPages(){
        List<Fragment> fragments = new ArrayList<>();
        List<String> pageTitles = new ArrayList<>();
        // The type decides the pages before the timer page: 144 gives 1, 145 and 146 give 2, 147
        // and 148 give 3, and any other type gives none. fragments and pageTitles grow together,
        // so index i of one matches index i of the other.
        if(lamps.get(0).getType() == 144){
            fragments.add(new SingleColorFragment2());
            pageTitles.add(getString(R.string.Light));
        }else if(lamps.get(0).getType() == 145){
            fragments.add(new ItemPicFragment());
            pageTitles.add(getString(R.string.Photo));
            fragments.add(new DoubleColorFragment());
            pageTitles.add(getString(R.string.Light));
        }else if(lamps.get(0).getType() == 146){
            fragments.add(new ItemPicFragment());
            pageTitles.add(getString(R.string.Photo));
            fragments.add(new RGBColorFragment());
            pageTitles.add(getString(R.string.RGB));
        }else if(lamps.get(0).getType() == 147){
            fragments.add(new ItemPicFragment());
            pageTitles.add(getString(R.string.Photo));
            fragments.add(new RGBColorFragment());
            pageTitles.add(getString(R.string.RGB));
            fragments.add(new SingleColorFragment2());
            pageTitles.add(getString(R.string.White));
        }else if(lamps.get(0).getType() == 148){
            fragments.add(new ItemPicFragment());
            // Only type 148 adds the lamp name to these page titles; the other types use plain
            // titles.
            pageTitles.add(getString(R.string.Control)+"-"+lampName);
            fragments.add(new RGBColorFragment());
            pageTitles.add(getString(R.string.RGBColorPage)+"-"+lampName);
            fragments.add(new DoubleColorFragment());
            pageTitles.add(getString(R.string.DoubleColorPage)+"-"+lampName);
        }
        // The timer page is added for every type, so the pager always has at least one page.
        fragments.add(new TimerFragment());
        pageTitles.add(getString(R.string.Setting)+"-"+lampName);
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        FragmentTabAdapter pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(),
                fragments,pageTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The tab bar is filled and then hidden; the titles reach the screen only through
        // PageTitleListener and pageTitles.
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setVisibility(View.GONE);
        viewPager.addOnPageChangeListener(new PageTitleListener(this,pageTitles));
    }

    private void showExitDialog() {
        ExitDialog dialog = new ExitDialog(this);
        dialog.show();
    }

    ImageView alertImage;
    public void updateAlertVisibility(){
        // Only a type outside 144 to 148 leaves a single page, so the image shows for every type
        // from 144 to 148. For example, type 146 gives 3 pages and the image animates.
        if(viewPager.getAdapter().getCount() == 1){
            alertImage.setVisibility(View.GONE);
        }else {
            alertImage.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this,R.anim.silde_alpha);
            alertImage.setAnimation(animation);
            animation.setAnimationListener(new ControlAnimationListener(this));
        }
    }

    private String lampName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control);
        lamps = LampManager.pendingLamps;
        lampName = getIntent().getStringExtra("lampName");
        // Replacing null with "" makes titles read "Control-" instead of "Control-null" when no
        // name is passed.
        if (lampName == null){
            lampName = "";
        }
        android.support.v7.widget.Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.Control)+"-"+lampName);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // setupPages must run before updateAlertVisibility, which reads the pager's adapter.
        // alertImage is looked up just before that call for the same reason.
        setupPages();

        alertImage = findViewById(R.id.image_alert);
        updateAlertVisibility();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public void selectPage(int pos){
        viewPager.setCurrentItem(pos,true);
    }

    /** Shows the page before the current one. */
    public void selectPreviousPage(){
        // On the first page this passes -1, which ViewPager clamps to 0, so the page does not
        // change.
        selectPage(viewPager.getCurrentItem() - 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so the default back handling does not also run
        // after finish or the exit dialog.
        if ((keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)) {
            if(AppConfig.productEntity == Product_Entity.Multi){
                finish();
            }else {
                showExitDialog();
            }
            return true;
        }else {
            return super.onKeyDown(keyCode,event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (AppConfig.productEntity == Product_Entity.Multi) {
                finish();
            } else {
                // For a non-Multi product on any other protocol, the home arrow does nothing here
                // beyond the superclass handling.
                if (AppConfig.protocol == Protocol.Bluetooth) {
                    Intent intent = new Intent(ControlActivity.this,BackToDeviceListActivity.class);
                    startActivity(intent);
                }
            }
        }
        // Every item reaches this line, including home after it is handled above, so the result
        // always comes from the superclass.
        return super.onOptionsItemSelected(item);
    }
}

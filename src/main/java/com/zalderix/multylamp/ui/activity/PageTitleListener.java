/*
 * Sets the ControlActivity action bar title to the titles entry at the selected ViewPager page;
 * titles needs one CharSequence per page. Scroll callbacks do nothing.
 */
package com.zalderix.multylamp.ui.activity;

import android.support.v4.view.ViewPager;
import android.util.Log;

import java.util.List;

class PageTitleListener implements ViewPager.OnPageChangeListener {
    final ControlActivity activity;
    final  List titles;

    PageTitleListener(ControlActivity activity,List titles) {
        this.activity = activity;
        this.titles = titles;
    }

    public void onPageSelected(int position) {
        Log.i("", "viewpager position:" + position);
        activity.getSupportActionBar().setTitle((CharSequence) titles.get(position));
    }

    public void onPageScrolled(int state, float offset, int positionOffsetpx) {
    }

    public void onPageScrollStateChanged(int state) {
    }
}

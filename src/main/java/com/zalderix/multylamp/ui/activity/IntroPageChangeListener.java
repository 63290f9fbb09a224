package com.zalderix.multylamp.ui.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps the intro screen's current page up to date.
 */
class IntroPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final FirstStartActivity activity;

    IntroPageChangeListener(FirstStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPage = position;
    }
}

package com.zalderix.multylamp.ui.fragment;

import android.support.v4.view.ViewPager;
import android.util.Log;

/**
 * Notes which room's group page is shown; the pages themselves need nothing on a change.
 */
class RoomPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final ManageFragment fragment;

    RoomPageChangeListener(ManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        Log.i("ManageFragment", "room page " + position);
    }
}

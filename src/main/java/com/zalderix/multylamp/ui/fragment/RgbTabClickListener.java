/*
 * Click handler for a tab of RGBColorFragment: any click makes the fragment's host, which must be
 * a ControlActivity, select page 0.
 */
package com.zalderix.multylamp.ui.fragment;

import android.view.View;

import com.zalderix.multylamp.ui.activity.ControlActivity;

class RgbTabClickListener implements View.OnClickListener {
    final RGBColorFragment fragment;

    RgbTabClickListener(RGBColorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((ControlActivity) fragment.getActivity()).selectPage(0);
    }
}

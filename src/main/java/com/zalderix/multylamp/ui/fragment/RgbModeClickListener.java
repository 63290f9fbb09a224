/*
 * Switches the host ControlActivity to page 2 on click; the cast throws ClassCastException if the
 * fragment sits in another activity.
 */
package com.zalderix.multylamp.ui.fragment;

import android.view.View;

import com.zalderix.multylamp.ui.activity.ControlActivity;

class RgbModeClickListener implements View.OnClickListener {
    final RGBColorFragment fragment;

    RgbModeClickListener(RGBColorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ControlActivity ca = (ControlActivity) fragment.getActivity();
        ca.selectPage(2);
    }
}

package com.zalderix.multylamp.ui.fragment;

import android.view.View;

import com.zalderix.multylamp.ui.activity.ControlActivity;

/**
 * Opens the page before this one in the host ControlActivity; the cast needs that activity as host.
 */
class DoubleModeClickListener implements View.OnClickListener {
    final DoubleColorFragment fragment;

    DoubleModeClickListener(DoubleColorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ControlActivity ca = (ControlActivity) fragment.getActivity();
        ca.selectPreviousPage();
    }
}

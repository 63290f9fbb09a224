/*
 * Click handler that flips LampManager.initialized and saves the new value as the "nightMode"
 * boolean preference. It then recreates NightModeActivity so the screen is rebuilt after the
 * change.
 */
package com.zalderix.multylamp.ui.activity;

import android.view.View;

import com.zalderix.multylamp.core.LampManager;
import com.c.a.util.PreferenceUtils;

class NightModeToggleListener implements View.OnClickListener {
    final NightModeActivity activity;

    NightModeToggleListener(NightModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LampManager.initialized = !LampManager.initialized;
        PreferenceUtils.putBooleanPref(activity, "nightMode", Boolean.valueOf(LampManager.initialized));
        activity.recreate();
    }
}

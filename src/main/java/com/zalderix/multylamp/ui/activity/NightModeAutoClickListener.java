/*
 * Click handler that toggles the stored "nightMode_AutoSet" boolean preference: each click reads
 * the current value, negates it and writes it back.
 */
package com.zalderix.multylamp.ui.activity;

import android.view.View;

import com.c.a.util.PreferenceUtils;

class NightModeAutoClickListener implements View.OnClickListener {

    final  NightModeActivity nightModeActivity;
     NightModeAutoClickListener(NightModeActivity n){
         nightModeActivity=n;
     }

    @Override
    public void onClick(View v) {
        boolean autoSet = !PreferenceUtils.getBooleanPref(nightModeActivity,"nightMode_AutoSet");
        PreferenceUtils.putBooleanPref(nightModeActivity,"nightMode_AutoSet", autoSet);
    }
}

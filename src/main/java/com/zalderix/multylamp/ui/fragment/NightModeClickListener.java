/*
 * Opens NightModeActivity from the settings screen when its view is clicked.
 */
package com.zalderix.multylamp.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zalderix.multylamp.ui.activity.NightModeActivity;

class NightModeClickListener implements OnClickListener
{
    final SettingFragment fragment;

    NightModeClickListener(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        // The fragment's activity is read at click time, so the fragment must be attached.
        Intent intent = new Intent(fragment.getActivity(), NightModeActivity.class);
        fragment.startActivity(intent);
    }
}

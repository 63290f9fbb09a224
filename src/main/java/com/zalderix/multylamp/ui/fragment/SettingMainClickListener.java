/*
 * Click handler on the settings screen that asks the fragment to show its hardware update dialog.
 */
package com.zalderix.multylamp.ui.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class SettingMainClickListener implements OnClickListener
{
    final SettingFragment fragment;

    SettingMainClickListener(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.showHardwareUpdateDialog();
    }
}

/*
 * Click handler on the settings screen that asks the fragment to show its data reset dialog.
 */
package com.zalderix.multylamp.ui.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class SettingOtherClickListener implements OnClickListener
{
    final SettingFragment fragment;

    SettingOtherClickListener(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.showDataResetDialog();
    }
}

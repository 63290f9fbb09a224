/*
 * Click handler on the settings screen that opens DeviceManageActivity and then records the
 * current activity in a static field on DeviceManageActivity.
 */
package com.zalderix.multylamp.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zalderix.multylamp.ui.activity.DeviceManageActivity;

class DeviceManageClickListener implements OnClickListener
{
    final SettingFragment fragment;

    DeviceManageClickListener(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(fragment.getActivity(), DeviceManageActivity.class);
        fragment.startActivity(intent);
        // This runs in the same main-thread pass as startActivity, so the field is set before the
        // launched activity's lifecycle callbacks run.
        DeviceManageActivity.activeInstance = fragment.getActivity();
    }
}

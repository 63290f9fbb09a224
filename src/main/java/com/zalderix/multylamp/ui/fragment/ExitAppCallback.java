/*
 * Confirm action of an exit prompt. It clears the stored preferences, asks ExitDialog.exitApp to
 * shut down, and then finishes the hosting activity.
 */
package com.zalderix.multylamp.ui.fragment;

import com.c.a.dialog.AlertDialog2.ConfirmCallback;
import com.c.a.dialog.ExitDialog;
import com.c.a.util.PreferenceUtils;

class ExitAppCallback implements ConfirmCallback
{
    final SettingFragment fragment;

    ExitAppCallback(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm()
    {
        // Preferences are cleared first, through the application context, while the activity is
        // still alive.
        PreferenceUtils.clearPrefs(fragment.getActivity().getApplicationContext());
        ExitDialog.exitApp(fragment.getActivity());
        fragment.getActivity().finish();
    }
}

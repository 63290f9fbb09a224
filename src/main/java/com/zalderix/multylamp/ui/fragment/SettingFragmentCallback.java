/*
 * Once the user confirms the dialog, asks the setting fragment's connection manager to query
 * update information.
 */
package com.zalderix.multylamp.ui.fragment;

class SettingFragmentCallback implements com.c.a.dialog.AlertDialog2.ConfirmCallback {
    final SettingFragment settingFragment;

    SettingFragmentCallback(SettingFragment fragment) {
        this.settingFragment = fragment;
    }

    @Override
    public void onConfirm() {
        settingFragment.connectionManager.queryUpdateInfo();
    }
}

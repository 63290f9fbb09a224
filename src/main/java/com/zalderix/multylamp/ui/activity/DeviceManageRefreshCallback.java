package com.zalderix.multylamp.ui.activity;

import com.c.a.dialog.AlertDialog2;

/**
 * Confirming the location hint leads to the location settings.
 */
class DeviceManageRefreshCallback implements AlertDialog2.ConfirmCallback {
    final DeviceManageActivity activity;

    DeviceManageRefreshCallback(DeviceManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.promptLocationSettings();
    }
}

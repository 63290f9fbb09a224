/*
 * Confirm callback for an AlertDialog2 in InputWifiActivity. Confirming makes the activity prompt
 * for the location permission.
 */
package com.zalderix.multylamp.ui.activity;

import com.c.a.dialog.AlertDialog2;

class InputWifiCallbackListener implements AlertDialog2.ConfirmCallback {
    final InputWifiActivity activity;

    InputWifiCallbackListener(InputWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.promptLocationPermission();
    }
}

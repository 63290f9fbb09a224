/*
 * Confirm callback for an AlertDialog2 in InputWifi2Activity. Confirming asks the activity to open
 * the location settings.
 */
package com.zalderix.multylamp.ui.activity;

import com.c.a.dialog.AlertDialog2;

class InputWifi2CallbackListener implements AlertDialog2.ConfirmCallback {
    final InputWifi2Activity activity;

    InputWifi2CallbackListener(InputWifi2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.openLocationSettings();
    }
}

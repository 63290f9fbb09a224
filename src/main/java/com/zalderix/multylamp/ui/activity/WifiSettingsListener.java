/*
 * Confirm callback for a ConfiguringActivity alert dialog; confirming opens the system Wi-Fi
 * settings screen.
 */
package com.zalderix.multylamp.ui.activity;

import android.content.Intent;

import com.c.a.dialog.AlertDialog2;

class WifiSettingsListener implements AlertDialog2.ConfirmCallback {
    final ConfiguringActivity activity;

    WifiSettingsListener(ConfiguringActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
    }
}

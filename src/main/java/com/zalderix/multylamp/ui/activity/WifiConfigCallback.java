/*
 * Input-dialog callback that sends the entered text with the activity's selected SSID through
 * sendWifiConfig, then finishes the activity with result -1, which is RESULT_OK.
 */
package com.zalderix.multylamp.ui.activity;

import com.c.a.dialog.InputDialog;

class WifiConfigCallback implements InputDialog.InputCallback {
    final ConfigWifiActivity activity;

    WifiConfigCallback(ConfigWifiActivity activity){
        this.activity = activity;
    }

    @Override
    public void onInput(String result) {
        this.activity.sendWifiConfig(activity.selectedSsid, result);
        this.activity.setResult(-1);
        this.activity.finish();
    }
}

/*
 * Button-click callback that closes the message dialog passed to its constructor, and keeps a
 * reference to the wifi-configuration activity that built it.
 */
package com.zalderix.multylamp.ui.activity;


class ConfigWifiDialogDismissListener implements com.b.b.b.OnButtonClickListener {
    final ConfigWifiActivity activity;
    final com.b.b.d.MessageDialog dialog;

    ConfigWifiDialogDismissListener(ConfigWifiActivity activity, com.b.b.d.MessageDialog dialog){
        this.activity =activity;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick() {
        dialog.dismiss();
    }
}

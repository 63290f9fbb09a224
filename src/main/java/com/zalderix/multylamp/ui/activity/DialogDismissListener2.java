package com.zalderix.multylamp.ui.activity;

import com.popup.kit.callback.DismissCallback;
import com.popup.kit.dialog.LoadingDialog;

/**
 * Closes the loading dialog it was built with whenever the dismiss callback fires.
 */
class DialogDismissListener2 implements DismissCallback {
    final ConfigWifiActivity activity;
    final LoadingDialog dialog;

    DialogDismissListener2(ConfigWifiActivity activity, LoadingDialog dialog){
        this.activity =activity;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss() {
        dialog.dismiss();
    }
}

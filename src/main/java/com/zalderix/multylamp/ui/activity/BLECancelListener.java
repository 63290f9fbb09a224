/*
 * Cancel listener for a BLEDeviceListActivity dialog. onCancel is empty, so cancelling only closes
 * the dialog.
 */
package com.zalderix.multylamp.ui.activity;

import android.content.DialogInterface;

class BLECancelListener implements DialogInterface.OnCancelListener {
    final BLEDeviceListActivity activity;

    BLECancelListener(BLEDeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}

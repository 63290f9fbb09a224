/*
 * Cancel listener for a dialog on the device-list screen; it takes no action on cancel and only
 * holds the activity reference.
 */
package com.zalderix.multylamp.ui.activity;

import android.content.DialogInterface;

class EmptyCancelListener  implements DialogInterface.OnCancelListener {
    final WifiDeviceListActivity activity;

    EmptyCancelListener(WifiDeviceListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}

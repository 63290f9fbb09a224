/*
 * Dialog button handler that closes BLEDeviceListActivity with finish, whichever button index it
 * is given.
 */
package com.zalderix.multylamp.ui.activity;

import android.content.DialogInterface;

class BLEFinishListener implements DialogInterface.OnClickListener {
    final BLEDeviceListActivity activity;

    BLEFinishListener(BLEDeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}

/*
 * Dialog button handler that retries the search. It turns scanning back on and runs the activity's
 * connectTask on a new thread.
 */
package com.zalderix.multylamp.ui.activity;

import android.content.DialogInterface;

class BLEStartSearchListener implements DialogInterface.OnClickListener {
    final BLEDeviceListActivity activity;

    BLEStartSearchListener(BLEDeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setScanning(true);
        new Thread(activity.connectTask).start();
    }
}

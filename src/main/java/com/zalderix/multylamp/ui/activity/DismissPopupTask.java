/*
 * Runnable that only dismisses the given WifiDeviceListActivity's progressDialog when run.
 */
package com.zalderix.multylamp.ui.activity;

class DismissPopupTask implements Runnable {
    final WifiDeviceListActivity activity;

    DismissPopupTask(WifiDeviceListActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.progressDialog.dismiss();
    }
}

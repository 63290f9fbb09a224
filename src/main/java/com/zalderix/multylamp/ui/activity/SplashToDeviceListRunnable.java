/*
 * Opens BLEDeviceListActivity, then finishes the splash activity so it is removed from the back
 * stack.
 */
package com.zalderix.multylamp.ui.activity;

import android.content.Intent;

class SplashToDeviceListRunnable implements Runnable {

    final SplashActivity activity;

    SplashToDeviceListRunnable(SplashActivity act){
        activity=act;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, BLEDeviceListActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}

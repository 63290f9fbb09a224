/*
 * On each received broadcast, it waits and then runs DelayedLaunchTask for SplashActivity2; the
 * Multi product waits 2000 ms and every other product 100 ms.
 */
package com.zalderix.multylamp.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.zalderix.multylamp.config.AppConfig;
import com.zalderix.multylamp.core.ConfigEntity;

class DelayedStartReceiver extends BroadcastReceiver {
    final SplashActivity2 activity;

    DelayedStartReceiver(SplashActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int delay = 100;

        if (ConfigEntity.Product_Entity.Multi == AppConfig.productEntity) {
            delay = 2000;
        }
        Log.i("", "delayTime:" + delay);
        // A new Handler is made for each broadcast, tied to the thread running onReceive.
        new Handler().postDelayed(new DelayedLaunchTask(this), delay);
    }
}

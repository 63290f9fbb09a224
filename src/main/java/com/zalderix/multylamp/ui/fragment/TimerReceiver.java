/*
 * Logs each timer broadcast. Unless the fragment's started flag is set, it then refreshes the
 * fragment's timer switches with hidden set to true for the call and reset afterwards.
 */
package com.zalderix.multylamp.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.c.a.util.FileUtils;

class TimerReceiver extends BroadcastReceiver {

    final TimerFragment fragment;
    TimerReceiver(TimerFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FileUtils.writeToSdAsync("界面收到Timer信息广播：");
        if (fragment.started) {
            return;
        }
        fragment.hidden = true;
        fragment.updateTimerSwitches();
        fragment.hidden = false;
    }
}

/*
 * When the wake time picker is cancelled, flips natureWakeSwitch to the opposite of its current
 * state and clears the started flag that was set when the picker opened.
 */
package com.zalderix.multylamp.ui.fragment;

import android.content.DialogInterface;

class WakeTimeCancelListener implements DialogInterface.OnCancelListener{

    final WakeSwitchListener wakeListener;

    WakeTimeCancelListener(WakeSwitchListener wakeListener){
        this.wakeListener = wakeListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        boolean checked = wakeListener.fragment.natureWakeSwitch.isChecked();
        wakeListener.fragment.natureWakeSwitch.setChecked(!checked);
        wakeListener.fragment.started = false;
    }
}

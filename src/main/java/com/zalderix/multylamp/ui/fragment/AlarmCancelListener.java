/*
 * Undoes the switch when the alarm time picker is cancelled: it flips alarmSwitch to the opposite
 * of its current state and clears the started flag that was set when the picker opened.
 */
package com.zalderix.multylamp.ui.fragment;

import android.content.DialogInterface;

class AlarmCancelListener implements DialogInterface.OnCancelListener{

    final AlarmSwitchListener alarmListener;

    AlarmCancelListener(AlarmSwitchListener alarmListener){
        this.alarmListener = alarmListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        boolean checked = alarmListener.fragment.alarmSwitch.isChecked();
        alarmListener.fragment.alarmSwitch.setChecked(!checked);
        alarmListener.fragment.started = false;
    }
}

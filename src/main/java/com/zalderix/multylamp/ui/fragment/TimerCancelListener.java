package com.zalderix.multylamp.ui.fragment;

import android.content.DialogInterface;

/**
 * When the on-timer picker is cancelled, flips the on switch back to undo the toggle that opened
 * it, and clears the started flag.
 */
class TimerCancelListener implements DialogInterface.OnCancelListener {
    final TimerOnCheckedListener owner;

    TimerCancelListener(TimerOnCheckedListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.fragment.timerOnSwitch.setChecked(!owner.fragment.timerOnSwitch.isChecked());
        owner.fragment.started = false;
    }
}

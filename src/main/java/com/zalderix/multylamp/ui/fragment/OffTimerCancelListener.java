package com.zalderix.multylamp.ui.fragment;

import android.content.DialogInterface;

/**
 * When the off-timer picker is cancelled, flips the off switch back to undo the toggle that opened
 * it, and clears the fragment's started flag.
 */
class OffTimerCancelListener implements DialogInterface.OnCancelListener {
    final TimerOffCheckedListener owner;

    OffTimerCancelListener(TimerOffCheckedListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.fragment.timerOffSwitch.setChecked(!owner.fragment.timerOffSwitch.isChecked());
        owner.fragment.started = false;
    }
}

package com.zalderix.multylamp.ui.fragment;

import android.app.Dialog;
import android.widget.CompoundButton;

import com.c.a.util.TimePickerDialogFactory;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;

/**
 * Handles the on-timer switch and does nothing while the fragment is hidden. Checking it opens a
 * time picker whose time-set and cancel listeners both clear the started flag that is set here.
 * Unchecking it clears every lamp's on timer and sends command 178 with no value.
 */
class TimerOnCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public TimerOnCheckedListener(TimerFragment fragment) {
        this.fragment = fragment;
    }

    final TimerFragment fragment;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        if (fragment.hidden) return;
        if (isChecked) {
            Dialog fromTimeDialog = TimePickerDialogFactory.createTimePickerDialog(fragment.getActivity(), R.style.DateDialogTheme, "Select Your Time", new TimerOnTimeSetListener(this), null);
            fromTimeDialog.setOnCancelListener(new TimerCancelListener(this));
            fromTimeDialog.show();
            fragment.started = true;
        } else {
            for (int i = 0; i < fragment.lamps.size(); i++) {
                Lamp lamp = fragment.lamps.get(i);
                lamp.setTimerOnONOn(isChecked);
                // isChecked is false here, so this keeps the switch unchecked.
                fragment.timerOnSwitch.setChecked(isChecked);
                DataService.getInstance().send(fragment.getActivity(), lamp.getIp(), 178,
                        lamp.getLampId());
            }
        }
    }
}

package com.zalderix.multylamp.ui.fragment;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;

/**
 * Applies the chosen on time to every lamp in the fragment's list, marks each one's on timer as
 * set and shows the time on the on switch. Command 177 carries the three values from
 * buildTimeBytes. The started flag is cleared afterwards, even when the list is empty.
 */
class TimerOnTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final TimerOnCheckedListener owner;

    public TimerOnTimeSetListener(TimerOnCheckedListener owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        for (int i = 0; i < owner.fragment.lamps.size(); i++) {
            Lamp lamp = owner.fragment.lamps.get(i);
            lamp.setTimerOnONOn(true);
            owner.fragment.timerOnSwitch.setChecked(true);
            String hour = "";
            String min = "";
            // Values below 10 get a leading zero, so 7 and 5 give "07:05", while 12 and 30 give
            // "12:30".
            if (hourOfDay > 9) {
                hour += hourOfDay;
            } else {
                hour = "0" + hourOfDay;
            }
            if (minute > 9) {
                min += minute;
            } else {
                min = "0" + minute;
            }
            owner.fragment.timerOnSwitch.setRightText(hour + ":" + min);
            lamp.setTimerONTime(hour + ":" + min);
            int[] time = owner.fragment.buildTimeBytes(lamp, hourOfDay, minute, 0);
            DataService.getInstance().send(owner.fragment.getActivity(), lamp.getIp(), 177,
                    lamp.getLampId(), time[0], time[1], time[2]);
        }
        owner.fragment.started = false;
    }
}

/*
 * Applies the time chosen in the wake picker to every lamp of the TimerFragment. Each lamp gets
 * nature wake turned on and the chosen time, and the switch shows that time. Three values from
 * buildTimeBytes are then sent with command 185.
 */
package com.zalderix.multylamp.ui.fragment;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;

class WakeTimeSetListener implements TimePickerDialog.OnTimeSetListener{

    final WakeSwitchListener wakeListener;

    WakeTimeSetListener(WakeSwitchListener wakeListener){
        this.wakeListener = wakeListener;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        for (int i = 0; i < wakeListener.fragment.lamps.size(); i++) {
            Lamp lamp = wakeListener.fragment.lamps.get(i);
            lamp.setNatureWakeOn(true);
            // The time is stored unpadded, so 7 and 5 give "7:5", while the switch text below pads
            // it to "07:05".
            lamp.setNatureWakeTime(hourOfDay + ":" + minute);
            wakeListener.fragment.natureWakeSwitch.setChecked(true);

            String hourText = (hourOfDay > 9 ? "" : "0") + hourOfDay;
            String minuteText = (minute > 9 ? "" : "0") + minute;
            wakeListener.fragment.natureWakeSwitch.setRightText(hourText + ":" + minuteText);

            int[] times = wakeListener.fragment.buildTimeBytes(lamp, hourOfDay, minute, 0);
            DataService.getInstance().send(wakeListener.fragment.getActivity(), lamp.getIp(), 185, lamp.getLampId(),
                    times[0], times[1], times[2]);
        }
        // Cleared once every lamp has been sent its time, ending the open-picker state that
        // WakeSwitchListener set.
        wakeListener.fragment.started = false;
    }
}

/*
 * Reacts to the alarm switch of a TimerFragment. Turning it off clears the alarm on every lamp of
 * the fragment and sends command 212 to each lamp. Turning it on opens a time picker, whose set
 * listener and cancel listener then finish or undo the change.
 */
package com.zalderix.multylamp.ui.fragment;

import android.app.Dialog;
import android.widget.CompoundButton;

import com.c.a.util.TimePickerDialogFactory;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;

class AlarmSwitchListener implements CompoundButton.OnCheckedChangeListener{

    final TimerFragment fragment;

    AlarmSwitchListener(TimerFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Changes made while the fragment is hidden are ignored, so nothing is sent and no picker
        // opens then.
        if(fragment.hidden)
            return;

        if(!isChecked){
            for (int i = 0; i < fragment.lamps.size(); i++) {
                Lamp lamp = fragment.lamps.get(i);
                lamp.setAlarmOn(isChecked);
                fragment.alarmSwitch.setChecked(isChecked);
                DataService.getInstance().send(fragment.getActivity(), lamp.getIp(), 212, lamp.getLampId());
            }
        }else{
            Dialog dialog = TimePickerDialogFactory.createTimePickerDialog(fragment.getActivity(),
                    R.style.DateDialogTheme, "Select Your Time", new AlarmTimeSetListener(AlarmSwitchListener.this), null);
            dialog.setOnCancelListener(new AlarmCancelListener(AlarmSwitchListener.this));
            dialog.show();
            // Marks a picker as open; AlarmCancelListener resets this to false.
            fragment.started = true;
        }
    }
}

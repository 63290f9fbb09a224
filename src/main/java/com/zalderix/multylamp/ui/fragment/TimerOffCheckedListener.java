/*
 * Reacts to TimerFragment's timer-off switch and ignores changes while the fragment's hidden flag
 * is set. Switching it off clears each lamp's timer flag and sends command 180 for each lamp.
 * Switching it on opens a time picker whose choice goes to TimerOffTimeSetListener and whose
 * cancel goes to OffTimerCancelListener, and it marks the fragment as started.
 */
package com.zalderix.multylamp.ui.fragment;

import android.app.Dialog;
import android.widget.CompoundButton;

import com.c.a.util.TimePickerDialogFactory;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;

class TimerOffCheckedListener implements CompoundButton.OnCheckedChangeListener {

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(fragment.hidden)
        {
            return;
        }
		if(!isChecked)
		{
			for(int i=0; i<fragment.lamps.size();i++)
			{
				Lamp lamp = fragment.lamps.get(i);
				lamp.setTimerOnOFFOn(isChecked);
				// The switch is already off, and setting a CompoundButton to its current state
				// does not call this listener again, so repeating the call in the loop causes no
				// recursion.
				fragment.timerOffSwitch.setChecked(isChecked);
				DataService.getInstance().send(fragment.getActivity(), lamp.getIp(), 180, lamp.getLampId());
			}
		}else {
			// 选择定时时间
			Dialog alertDialog = TimePickerDialogFactory.createTimePickerDialog(fragment.getActivity(), R.style.DateDialogTheme,
                    "Select Your Time", new TimerOffTimeSetListener(this), null);
			alertDialog.setOnCancelListener(new OffTimerCancelListener(this));
			alertDialog.show();
            fragment.started = true;
		}
	}
    final TimerFragment fragment;

    TimerOffCheckedListener(TimerFragment timerfragment) {
        fragment = timerfragment;
    }
}

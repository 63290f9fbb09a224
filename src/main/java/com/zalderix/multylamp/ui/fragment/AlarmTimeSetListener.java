/*
 * Takes the time chosen in the alarm picker and, for each lamp of the fragment reached through the
 * alarm switch listener, turns the alarm on, shows the zero-padded time on the switch and sends
 * command 211 with the three time bytes built by the fragment; the fragment's started flag is
 * cleared afterwards.
 */
package com.zalderix.multylamp.ui.fragment;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;

// 闹钟时间选择回调
class AlarmTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		for (int i = 0; i < listener.fragment.lamps.size(); i++) {
			Lamp lamp = listener.fragment.lamps.get(i);
			lamp.setAlarmOn(true);
			listener.fragment.alarmSwitch.setChecked(true);
			// Pads single digits, so hour 7 and minute 5 give "07:05".
			String hour = (hourOfDay > 9 ? "" : "0") + hourOfDay;
			String min = (minute > 9 ? "" : "0") + minute;
			listener.fragment.alarmSwitch.setRightText(hour + ":" + min);
			lamp.setAlarmTime(hour + ":" + min);
			int[] timeByte = listener.fragment.buildTimeBytes(lamp, hourOfDay, minute, 0);
			DataService.getInstance().send(listener.fragment.getActivity(),lamp.getIp(), 211,lamp.getLampId(),timeByte[0],timeByte[1],timeByte[2]);
		}
		listener.fragment.started = false;
	}

	final AlarmSwitchListener listener;

	AlarmTimeSetListener(AlarmSwitchListener alarmswitchlistener) {
		super();
		listener = alarmswitchlistener;
	}
}

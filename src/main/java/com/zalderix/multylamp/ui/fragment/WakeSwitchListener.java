/*
 * Reacts to the nature-wake switch of a TimerFragment. Turning it off clears nature wake on every
 * lamp of the fragment and sends command 186 to each lamp. Turning it on opens a time picker:
 * WakeTimeSetListener sends the chosen time, and WakeTimeCancelListener flips the switch back if
 * the picker is cancelled.
 */
package com.zalderix.multylamp.ui.fragment;

import android.app.Dialog;
import android.widget.CompoundButton;

import com.c.a.util.TimePickerDialogFactory;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;

class WakeSwitchListener implements CompoundButton.OnCheckedChangeListener{

    final TimerFragment fragment;

    WakeSwitchListener(TimerFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Changes are ignored while the fragment is hidden, so nothing is sent and no picker opens
        // then.
        if(fragment.hidden)
            return;

        if(!isChecked){
            for (int i = 0; i < fragment.lamps.size(); i++) {
                Lamp lamp = fragment.lamps.get(i);
                lamp.setNatureWakeOn(isChecked);
                fragment.natureWakeSwitch.setChecked(isChecked);
                DataService.getInstance().send(fragment.getActivity(), lamp.getIp(), 186, lamp.getLampId());
            }
        }else{
            Dialog dialog = TimePickerDialogFactory.createTimePickerDialog(fragment.getActivity(),
                    R.style.DateDialogTheme, "Select Your Time", new WakeTimeSetListener(WakeSwitchListener.this), null);
            dialog.setOnCancelListener(new WakeTimeCancelListener(WakeSwitchListener.this));
            dialog.show();
            // Set while the picker is open; both the set listener and the cancel listener reset
            // it.
            fragment.started = true;
        }
    }
}

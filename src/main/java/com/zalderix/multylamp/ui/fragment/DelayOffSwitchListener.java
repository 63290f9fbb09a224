/*
 * Handles the delay-off switch of a TimerFragment. Switching it off clears each lamp's delay-off
 * time and sends command 184. Switching it on starts the countdown through applyDelayOff unless
 * one is still running.
 */
package com.zalderix.multylamp.ui.fragment;

import android.util.Log;
import android.widget.CompoundButton;

import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;

class DelayOffSwitchListener implements CompoundButton.OnCheckedChangeListener{

    final TimerFragment fragment;

    DelayOffSwitchListener(TimerFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.i("", "delayOFF onCheckedChanged:" + isChecked);
        // A set delayOffExpired flag swallows exactly one change event and is then reset, so the
        // switch can change state without any command being sent.
        if (fragment.delayOffExpired) {
            fragment.delayOffExpired = false;//把标志还原为false
            return;
        }

        //只有可见的时候才执行下面的代码
        if (!fragment.userVisible)
            return;

        for (int i = 0; i < fragment.lamps.size(); i++) {
            Lamp lamp = fragment.lamps.get(i);

            if (!isChecked) {
                //turn off cancel the timer.
                lamp.setDelayOFFTime(0);
                fragment.delayOffSwitch.setRightText("00 M ");
                DataService.getInstance().send(fragment.getActivity(), lamp.getIp(), 184, lamp.getLampId());
            } else {
                //如果剩余时间大于0，说明生效状态不能再发出count down
                if(lamp.getDelayOFFTime() > System.currentTimeMillis())
                    return;
                // The return above leaves the whole method, so a lamp with a future delay-off time
                // stops all lamps after it from being handled. Otherwise applyDelayOff runs once
                // for each lamp reached.
                fragment.applyDelayOff();
            }
        }
    }
}

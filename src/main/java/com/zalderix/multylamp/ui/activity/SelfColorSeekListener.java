/*
 * Applies the seek bar value to every lamp in the activity's lamps list on each progress change.
 * Because fromUser is ignored, changes made in code are applied too. A lamp in state 0 gets
 * setLightness and command 162; state 1 gets setLightness_d and command 167; other states are
 * skipped. Dragging therefore sends one DataService command per lamp for each step of the bar.
 */
package com.zalderix.multylamp.ui.activity;

import android.util.Log;
import android.widget.SeekBar;

import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;

class SelfColorSeekListener implements SeekBar.OnSeekBarChangeListener {
    final  SelfColorActivity activity;
    SelfColorSeekListener(SelfColorActivity ac){
        activity=ac;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.i("","onProgressChanged");
        for (int i = 0; i < activity.lamps.size(); i++) {
            Lamp lamp = activity.lamps.get(i);
            if (lamp.getState() == 0) {
                lamp.setLightness(progress);
                DataService.getInstance().send(activity,
                        lamp.getIp(),162,lamp.getLampId(),progress);
            } else if (lamp.getState() == 1) {
                lamp.setLightness_d(progress);
                DataService.getInstance().send(activity,
                        lamp.getIp(), 167, lamp.getLampId(), progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}

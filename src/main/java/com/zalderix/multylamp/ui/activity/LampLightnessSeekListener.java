/*
 * Sends one lamp's new lightness only when the user releases the seek bar. The progress and start
 * callbacks are empty, so dragging sends nothing until release. A lamp in state 0 stores the value
 * through setLightness and sends command 162 through DataService to its IP and id.
 */
package com.zalderix.multylamp.ui.activity;

import android.util.Log;
import android.widget.SeekBar;

import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;

class LampLightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

    final SceneEditActivity activity;
    final Lamp lamp;

    LampLightnessSeekListener(SceneEditActivity act,Lamp l){
        activity=act;
        lamp=l;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.i("","onProgressChanged");
        // Every state other than 0 takes the second branch, with setLightness_d and command 167.
        // SelfColorSeekListener differs: it skips states other than 0 and 1.
        if(lamp.getState()==0) {
            lamp.setLightness(seekBar.getProgress());
            DataService.getInstance().send(activity,
                    lamp.getIp(),162,lamp.getLampId(),seekBar.getProgress());
        }else{
            lamp.setLightness_d(seekBar.getProgress());
            DataService.getInstance().send(activity,
                    lamp.getIp(),167,lamp.getLampId(),seekBar.getProgress());
        }
    }
}

/*
 * Sends each slider change on to every lamp in the popup's lamps list.
 */
package com.zalderix.multylamp.ui.widget;

import android.app.Activity;
import android.util.Log;
import android.widget.SeekBar;

import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;

class LightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final LightnessPopup popup;
            final Activity activity;

    LightnessSeekListener(LightnessPopup popup, Activity activity) {
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        Log.i("", "onProgressChanged");
        // Each progress value, 0 to 200 from the bar's max, is stored on the lamp and sent with
        // command 162 to that lamp's IP and id; dragging from 50 to 52 sends once per lamp per
        // reported step, for user and programmatic changes alike.
        for(int j = 0; j < popup.lamps.size(); ++j) {
            Lamp lamp = popup.lamps.get(j);
            lamp.setLightness(i);

            DataService.getInstance().send(this.activity, lamp.getIp(), 162, lamp.getLampId(), i);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

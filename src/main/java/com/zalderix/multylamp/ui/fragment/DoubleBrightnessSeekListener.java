/*
 * When the white slider is released, sends its level to every lamp in the fragment's list and
 * records that level in each lamp model.
 */
package com.zalderix.multylamp.ui.fragment;

import android.util.Log;
import android.widget.SeekBar;

import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;

/**
 * 白光调节条变化监听
 */
class DoubleBrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final DoubleColorFragment fragment;

    DoubleBrightnessSeekListener(DoubleColorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        Log.i("", "onProgressChanged");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        for (int j = 0; j < fragment.lamps.size(); j++) {
            Lamp m = fragment.lamps.get(j);
            // The two values always sum to 255: progress 100 sends 155 and 100.
            DataService.getInstance().send(fragment.getActivity(), m.getIp(), 0xa1, m.getLampId(), 255 - seekBar.getProgress(), seekBar.getProgress());
            // Mode 0 and state 1 are stored with the new white level; state 1 is the same value
            // the scene code uses for white.
            m.setModeId(0);
            m.setWhite(seekBar.getProgress());
            m.setState(1);
        }
    }
}

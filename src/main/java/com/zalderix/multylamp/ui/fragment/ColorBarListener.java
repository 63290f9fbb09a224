/*
 * Listens to the circular lightness bar and acts only when a drag ends, so lamps receive one
 * update per release rather than one per progress step.
 */
package com.zalderix.multylamp.ui.fragment;

import com.zalderix.multylamp.ui.widget.CircularSeekBar;

class ColorBarListener implements CircularSeekBar.OnSeekBarChangeListener {
    final DoubleColorFragment fragment;

    ColorBarListener(DoubleColorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStartTrackingTouch(CircularSeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(CircularSeekBar seekBar, float v, boolean b) {
    }

    @Override
    public void onStopTrackingTouch(CircularSeekBar seekBar) {
        //如果有音乐并且亮度值大于这个值就先弹出提示
        if (fragment.musicService.isPlaying() && seekBar.getProgress() > 140) {
            fragment.showLightnessWarning(seekBar);
        } else {
            fragment.applyLightness(seekBar);
        }
    }
}

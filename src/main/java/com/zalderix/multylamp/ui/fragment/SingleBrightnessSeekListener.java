/*
 * Sends the brightness chosen on a circular seek bar to each lamp in the single-colour fragment's
 * list and shows it as a percentage. Only releasing the bar sends anything; the other callbacks
 * just log.
 */
package com.zalderix.multylamp.ui.fragment;

import android.util.Log;
import android.widget.TextView;

import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;
import com.zalderix.multylamp.ui.widget.CircularSeekBar;

class SingleBrightnessSeekListener implements CircularSeekBar.OnSeekBarChangeListener {
    final SingleColorFragment fragment;
    final TextView valueText;

    SingleBrightnessSeekListener(SingleColorFragment fragment, TextView valueText) {
        this.fragment = fragment;
        this.valueText = valueText;
    }

    @Override
    public void onStartTrackingTouch(CircularSeekBar seekBar) {
        Log.d("Main", "onStartTrackingTouch");
    }

    @Override
    public void onProgressChanged(CircularSeekBar seekBar, float progress, boolean fromUser) {
        Log.d("Main",
                String.format(
                        "Progress changed to %.2f, fromUser %s",
                        progress, fromUser));
    }

    @Override
    public void onStopTrackingTouch(CircularSeekBar seekBar) {
        Log.d("Main", "onStopTrackingTouch");
        for (int i = 0; i < fragment.lamps.size(); i++) {
            Lamp entity = fragment.lamps.get(i);
            // Each lamp is sent 162 with its IP, its id and the bar value cut to an int, and its
            // stored lightness is set to that same value.
            DataService.getInstance().send(fragment.getActivity(), entity.getIp(), 162, entity.getLampId(), (int) seekBar.getProgress());
            entity.setLightness((int) seekBar.getProgress());
        }
        // This floor of 2 is applied to the bar only after the lamps were sent the raw value.
        if (seekBar.getProgress() <= 2) {
            seekBar.setProgress(2f);
        }
        // The int cast binds before the arithmetic, so integer division maps 0–255 to a percent:
        // 128 gives 12800 / 255 = 50%, and 2 gives 0%.
        valueText.setText((int) seekBar.getProgress() * 100 / 255 + "%");
    }
}

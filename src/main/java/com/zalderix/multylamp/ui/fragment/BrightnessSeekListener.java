/*
 * Sends the brightness from a seek bar to every lamp of an RGBColorFragment, at most once per 200
 * ms while dragging and once more when the drag ends.
 */
package com.zalderix.multylamp.ui.fragment;

import android.util.Log;
import android.widget.SeekBar;

import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener{

    final RGBColorFragment fragment;

    BrightnessSeekListener(RGBColorFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes within 200 ms of the last send are dropped: after a send at 1000 ms, a change at
        // 1150 ms is skipped and a change at 1200 ms is sent.
        Log.i("", "onProgressChanged");
        //控制发送速率
        if (System.currentTimeMillis() - fragment.lastSeekSendTime < 200)
            return;
        fragment.lastSeekSendTime = System.currentTimeMillis();

        for (int i = 0; i < fragment.lamps.size(); i++) {
            Lamp lamp = fragment.lamps.get(i);
            lamp.setLightness(progress);
            //判断是否处于模式0x0B~0x12
            int cmd;
            // Command 164 goes only to a lamp that is on, in state 2 and in a mode from 0x0B to
            // 0x12, such as 0x0C. Any other lamp gets 162, for example one left at mode 0 by a
            // color preset.
            if (lamp.isOn() && lamp.getState() == 2 && lamp.getModeId() >= 0x0B && lamp.getModeId() <= 0x12)
                cmd = 164;
            else
                cmd = 162;

            DataService.getInstance().send(fragment.getActivity(), lamp.getIp(), cmd, lamp.getLampId(), progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /** The position the drag ends at is sent even when it came within 200 ms of the last one. */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        fragment.lastSeekSendTime = 0;
        onProgressChanged(seekBar, seekBar.getProgress(), true);
    }
}

/*
 * Starts the mode held in column 1 of a preset row on every lamp in LampManager.pendingLamps. Each
 * lamp is marked on, in state 2, with that mode, and the mode is sent with command 165. The
 * fragment's brightness bar is set to 100.
 */
package com.zalderix.multylamp.ui.fragment;

import android.view.View;

import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;

import java.util.List;

class ModePresetClickListener implements View.OnClickListener{

    final RGBColorFragment fragment;
    final int[][] colors;
    final int index;

    ModePresetClickListener(RGBColorFragment fragment, int[][] colors, int index){
        this.fragment = fragment;
        this.colors = colors;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        List<Lamp> lamps = LampManager.pendingLamps;
        for (int i = 0; i < lamps.size(); i++) {
            Lamp lamp = lamps.get(i);
            lamp.setOn(true);//更新灯的状态为On
            // State 2 with a mode from 0x0B to 0x12 is what makes BrightnessSeekListener send
            // command 164 instead of 162.
            lamp.setState(2);
            lamp.setModeId(colors[index][1]);
            fragment.lightnessBar.setProgress(100);//设置为最亮
            DataService.getInstance().send(fragment.getActivity(), lamp.getIp(), 165, lamp.getLampId(), colors[index][1]);
            fragment.getActivity().invalidateOptionsMenu();
        }

        //設置当前選中的色彩
        fragment.updateColorAndLabel(fragment.lastColor);
    }
}

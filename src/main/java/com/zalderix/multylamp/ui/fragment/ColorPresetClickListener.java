/*
 * Applies one preset color, the row at index in the colors table, to every lamp of an
 * RGBColorFragment. Each lamp's R, G and B are stored and sent with command 161.
 */
package com.zalderix.multylamp.ui.fragment;

import android.view.View;

import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;

class ColorPresetClickListener implements View.OnClickListener{

    final RGBColorFragment fragment;
    final int[][] colors;
    final int index;

    ColorPresetClickListener(RGBColorFragment fragment, int[][] colors, int index){
        this.fragment = fragment;
        this.colors = colors;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < fragment.lamps.size(); i++) {
            Lamp lamp = fragment.lamps.get(i);
            lamp.setR(colors[index][0]);
            lamp.setG(colors[index][1]);
            lamp.setB(colors[index][2]);
            DataService.getInstance().send(fragment.getActivity(), lamp.getIp(), 161, lamp.getLampId(),
                    colors[index][0], colors[index][1], colors[index][2]);
            // Mode 0 puts the lamp outside the 0x0B to 0x12 range, so later brightness changes use
            // command 162.
            lamp.setModeId(0);
        }
    }
}

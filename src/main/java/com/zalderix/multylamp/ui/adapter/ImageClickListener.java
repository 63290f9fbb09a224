/*
 * Handles a tap on a mode tile in ModeAdapter. Positions below the built-in icon count go to
 * selectMode, except while music plays with the first lamp on, when positions 2, 3, 4, 7 and 8
 * open a lightness alert instead. Higher positions are custom modes: the mode's first saved colour
 * is applied to every lamp and sent through DataService, then the list refreshes.
 */
package com.zalderix.multylamp.ui.adapter;

import android.util.Log;
import android.view.View;

import com.zalderix.multylamp.entity.JColor;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;

class ImageClickListener implements View.OnClickListener
{
    final ModeAdapter owner;
    final int position;

    ImageClickListener(ModeAdapter owner, int position)
    {
        this.owner = owner;
        this.position = position;
    }

    @Override public void onClick(View view)
    {
        if (this.position >= owner.icons.size())
        {
            // Custom modes follow the built-in icons. For example, with 10 icons, position 12 is
            // custom mode 2 and every lamp gets mode id 102.
            int customModeIndex = this.position - owner.icons.size();
            // Only the first saved colour of the mode is used, and its lamp state picks the colour
            // or the white branch below.
            JColor jColor = owner.selfDefineModes.get(customModeIndex).getJColors().get(0);
            Log.i("", "jColor.state:" + jColor.getLampState());
            for (int i = 0; i < owner.lamps.size(); i++) {
                Lamp lamp = owner.lamps.get(i);
                lamp.setOn(true);
                lamp.setModeId(100 + customModeIndex);
                // State 0 sets RGB and lightness and sends code 161, then 162. State 1 sets white
                // and sends 161 with white split as 255 - white and white (white 55 gives 200 and
                // 55), then 167. Any other state only turns the lamp on and sets its mode id.
                if (jColor.getLampState() == 0)
                {
                    lamp.setState(0);
                    lamp.setR(jColor.getR());
                    lamp.setG(jColor.getG());
                    lamp.setB(jColor.getB());
                    lamp.setLightness(owner.selfDefineModes.get(customModeIndex).getLightness());
                    DataService.getInstance().send(owner.context,lamp.getIp(), 161, lamp.getLampId(),lamp.getR(), lamp.getG(), lamp.getB());
                    DataService.getInstance().send(owner.context,lamp.getIp(), 162, lamp.getLampId(),owner.selfDefineModes.get(customModeIndex).getLightness());
                }
                else if (jColor.getLampState() == 1)
                {
                    lamp.setState(1);
                    lamp.setWhite(jColor.getWhite());
                    lamp.setLightness_d(owner.selfDefineModes.get(customModeIndex).getLightness());
                    DataService.getInstance().send(owner.context,lamp.getIp(), 161, lamp.getLampId(),255 - jColor.getWhite(), jColor.getWhite());
                    DataService.getInstance().send(owner.context,lamp.getIp(), 167, lamp.getLampId(),lamp.getLightness_d());
                }
            }
            owner.notifyDataSetChanged();
        }
        else
        {
            // Only lamp 0 is checked for its on state, so the lamp list must be non-empty whenever
            // music is playing.
            if (owner.musicService.isPlaying() && owner.lamps.get(0).isOn()) {
                if (this.position == 2 || this.position == 3 || this.position == 4 || this.position == 7 || this.position == 8) {
                    owner.showLightnessAlert(this.position);
                    return;
                }
            }
            owner.selectMode(this.position);
        }
    }
}

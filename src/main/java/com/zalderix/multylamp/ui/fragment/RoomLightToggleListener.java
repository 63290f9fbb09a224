/*
 * Toggles every lamp in the current room as one group, then updates the switch image, the lighting
 * background and the toggle listener to match.
 */
package com.zalderix.multylamp.ui.fragment;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;

import java.util.List;

class RoomLightToggleListener implements View.OnClickListener {
    final RoomFragment fragment;

    RoomLightToggleListener(RoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        //开关时获取当前房间的灯光
        List<Lamp> roomLamps = LampManager.getLampsByRoom(fragment.roomId);
        Log.i("", "roomLamps.size:" + roomLamps.size());
        //如果当前房间没有灯光则返回
        if (roomLamps.size() == 0) {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.NoLampInRoom), Toast.LENGTH_SHORT).show();
            return;
        }
        // The first lamp decides for all of them: with lamps on, off, on, the first is on, so all
        // three are turned off and each gets 0x12.
        boolean isOn = roomLamps.get(0).isOn();
        for (int j = 0; j < roomLamps.size(); j++) {
            Lamp m = roomLamps.get(j);
            m.setOn(!isOn);
            // The flag is flipped before the send, so the command always matches the new state:
            // 0x11 for on, 0x12 for off.
            DataService.getInstance().send(fragment.getActivity(), m.getIp(), 0xa3, m.getLampId(), m.isOn() ? 0x11 : 0x12);
        }
        // The first lamp now holds the group's new state, so it drives both the UI and the
        // listener.
        if (roomLamps.get(0).isOn()) {
            fragment.switchButton.setImageResource(R.drawable.switch_on);
            fragment.lightingBackground.setVisibility(View.VISIBLE);
        } else {
            fragment.switchButton.setImageResource(R.drawable.switch_off);
            fragment.lightingBackground.setVisibility(View.INVISIBLE);
        }
        if (fragment.toggleListener != null) {
            fragment.toggleListener.onToggled(roomLamps.get(0).isOn());
        }
    }
}

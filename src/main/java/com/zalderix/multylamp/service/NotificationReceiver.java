/*
 * Toggles a set of lamps when a notification button broadcast arrives: JellyfishButtonId 11 picks
 * all lamps, 12 to 14 pick rooms 1 to 3, and any other id leaves the list empty, so nothing is
 * sent.
 */
package com.zalderix.multylamp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;

import java.util.ArrayList;
import java.util.List;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int buttonId = intent.getIntExtra("JellyfishButtonId", 0);
        Log.i("", "NotificationReceiver-buttonId:" + buttonId);
        List<Lamp> roomLamps = new ArrayList<>();
        switch (buttonId) {
            case 11:
                roomLamps = LampManager.lamps;
                break;
            case 12:
                roomLamps = LampManager.getLampsByRoom(1);
                break;
            case 13:
                roomLamps = LampManager.getLampsByRoom(2);
                break;
            case 14:
                roomLamps = LampManager.getLampsByRoom(3);
                break;
        }

        Log.i("", "rooLamps.size:" + roomLamps.size());
        if (roomLamps.size() == 0) {
            return;
        }
        // Every chosen lamp takes the opposite of the first lamp's state, so mixed states end up
        // equal: if the first lamp is on, each lamp is set off and command 0xa3 is sent to its IP
        // with 0x12.
        boolean isOn = roomLamps.get(0).isOn();
        for (int i = 0; i < roomLamps.size(); i ++) {
            Lamp lamp = roomLamps.get(i);
            lamp.setOn(!isOn);
            DataService.getInstance().send(context,lamp.getIp(),0xa3,lamp.getLampId(),lamp.isOn() ? 0x11 : 0x12);
        }
    }
}

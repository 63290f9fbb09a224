package com.zalderix.multylamp.service;

import android.content.Context;

import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;

import java.util.List;

/**
 * Commands from the media buttons, sent to the lamps being controlled (all lamps when none is):
 * switch them on or off, or step through the eight built-in modes.
 */
public class LampCommandSender {
    static final int MODE_COUNT = 8;

    static List<Lamp> targets() {
        return LampManager.pendingLamps.isEmpty() ? LampManager.lamps : LampManager.pendingLamps;
    }

    /** Switches the lamps to the opposite of the first lamp's state (A3 11 on, A3 12 off). */
    public static void sendToggle(Context context) {
        List<Lamp> lamps = targets();
        if (lamps.isEmpty()) {
            return;
        }
        boolean on = !lamps.get(0).isOn();
        for (Lamp lamp : lamps) {
            lamp.setOn(on);
            DataService.getInstance().send(context, lamp.getIp(), 0xa3, lamp.getLampId(), on ? 0x11 : 0x12);
        }
    }

    /** Switches the lamps to the built-in mode before the first lamp's (A5). */
    public static void sendPrevious(Context context) {
        stepMode(context, -1);
    }

    /** Switches the lamps to the built-in mode after the first lamp's (A5). */
    public static void sendNext(Context context) {
        stepMode(context, 1);
    }

    private static void stepMode(Context context, int step) {
        List<Lamp> lamps = targets();
        if (lamps.isEmpty()) {
            return;
        }
        int current = lamps.get(0).getModeId();
        int index = current >= 1 && current <= MODE_COUNT ? current - 1 : (step > 0 ? -1 : 0);
        int modeId = (index + step + MODE_COUNT) % MODE_COUNT + 1;
        for (Lamp lamp : lamps) {
            lamp.setState(Lamp.STATE_MODE);
            lamp.setModeId(modeId);
            DataService.getInstance().send(context, lamp.getIp(), 0xa5, lamp.getLampId(), modeId);
        }
    }
}

/*
 * Robolectric tests that start a LampStandIn serving two lamps, bind the app's Wi-Fi service, and
 * check that data flows both ways. The LampStandIn's fields must show up in LampManager's Lamp
 * objects and in broadcasts, and frames sent through DataService must change those fields. Each
 * test starts from AppHarness.reset() with a fresh standIn, and only then calls connect().
 * Broadcasts are checked by scanning what Robolectric recorded, filtered by action and
 * AppHarness.MAC.
 */
package com.zalderix.multylamp.service;

import android.content.Context;
import android.content.Intent;

import com.MyApplication;
import com.zalderix.multylamp.AppHarness;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.LampStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Wi-Fi lamps through WifiService and DataService, against the lamp stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WifiLampTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private LampStandIn standIn;

    @Before
    public void setUp() throws Exception {
        AppHarness.reset();
        // Lamp 1 reports type 148, as asserted in the first test; lamps are later looked up by
        // number 1 and 2.
        standIn = AppHarness.startStandIn(148, 145);
    }

    @After
    public void tearDown() {
        AppHarness.stopServices();
        standIn.stop();
    }

    /**
     * Both conditions are waited for together, so tests may use LampManager's two lamps and the
     * Wi-Fi service straight away.
     */
    private void connect() throws Exception {
        MyApplication.getInstance().bindWifiService();
        AppHarness.waitFor("both lamps", () -> LampManager.lamps.size() == 2
                && MyApplication.getInstance().getWifiService() != null);
    }

    /**
     * Scans every broadcast recorded so far in this test, not only new ones, and returns true on
     * the first one with a matching action and "mac" extra; with no broadcasts at all it returns
     * false.
     */
    private boolean broadcast(String action) {
        for (Intent intent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction()) && AppHarness.MAC.equals(intent.getStringExtra("mac"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void findsTheLampsAndTheirStatusAndTimersComeBackAsBroadcasts() throws Exception {
        // The name "Desk" asserted below can only come from this call, since nothing on the
        // standIn sets a name.
        AppHarness.knownLamp(1, 148, "Desk", 1, 1);
        standIn.lamp(1).lightness = 150;
        standIn.lamp(1).lightnessD = 40;
        standIn.lamp(1).white = 90;
        standIn.lamp(1).state = 1;
        standIn.lamp(2).on = false;
        // A timer one hour ahead; after the timer broadcast the lamp must show its off-timer set
        // and its on-timer unset.
        standIn.lamp(1).timerOff = System.currentTimeMillis() + 3600 * 1000L;
        connect();
        Lamp first = LampManager.findLamp(1, AppHarness.MAC);
        // The standIn answers on the loopback address, so that is the IP the app records for the
        // lamp.
        assertEquals("127.0.0.1", first.getIp());
        assertEquals(148, first.getType());
        assertEquals(150, first.getLightness());
        assertEquals("Desk", first.getName());
        assertEquals(40, first.getLightness_d());
        assertEquals(90, first.getWhite());
        assertEquals(1, first.getState());
        assertTrue(first.isOn() && first.isConnected());
        assertFalse(LampManager.findLamp(2, AppHarness.MAC).isOn());
        // The system-state broadcast is expected by the time connect() returns, while the timer
        // info may come later and is waited for.
        assertTrue(broadcast("com.zalderix.multylamp.service.ACTION_GET_SYSTEM_STATE"));
        AppHarness.waitFor("the timers", () -> broadcast("com.zalderix.multylamp.service.ACTION_GET_TIMER_INFO"));
        assertTrue(first.isTimerOnOFFOn());
        assertFalse(first.isTimerOnONOn());
    }

    @Test
    public void commandFramesReachTheLampAndItsRepliesUpdateTheApp() throws Exception {
        connect();
        DataService data = DataService.getInstance();
        // Six frames go to the standIn's address; the test checks only their effects on the
        // standIn's lamps and, after the replies, on the app's Lamp objects.
        data.send(context, "127.0.0.1", 0xa3, 2, 0x11);
        data.send(context, "127.0.0.1", 0xa1, 1, 10, 20, 30);
        data.send(context, "127.0.0.1", 0xa2, 1, 120);
        data.send(context, "127.0.0.1", 0xa7, 2, 90);
        data.send(context, "127.0.0.1", 0xa5, 1, 14);
        data.send(context, "127.0.0.1", 0xb3, 1, 0, 14, 16);
        // Only the timer is waited for, so the asserts that follow assume the earlier frames were
        // handled by then.
        AppHarness.waitFor("the frames", () -> standIn.lamp(1).timerOff > 0);
        assertTrue(standIn.lamp(2).on);
        LampStandIn.Lamp lamp = standIn.lamp(1);
        assertEquals(14, lamp.mode);
        assertEquals(2, lamp.state);
        assertEquals(10, lamp.r);
        assertEquals(30, lamp.b);
        // The one-hour timer is compared in seconds, with 2 s of slack for the time between
        // sending and checking.
        assertEquals(3600, (lamp.timerOff - System.currentTimeMillis()) / 1000, 2);
        AppHarness.waitFor("the replies", () -> LampManager.findLamp(1, AppHarness.MAC).getLightness() == 120
                && LampManager.findLamp(2, AppHarness.MAC).getLightness_d() == 90
                && LampManager.findLamp(1, AppHarness.MAC).getModeId() == 14);
        assertTrue(broadcast("com.zalderix.multylamp.service.ACTION_GET_SWITCH_STATE"));
    }

    @Test
    public void aLampThatDropsIsMarkedDisconnectedAndReconnectedEachTime() throws Exception {
        connect();
        Lamp lamp = LampManager.findLamp(1, AppHarness.MAC);
        // The drop runs twice, once with lamp 1 off and once on, so each reconnection must refresh
        // the on state and not just the first.
        for (boolean on : new boolean[]{false, true}) {
            standIn.stop();
            AppHarness.waitFor("the drop", () -> !lamp.isConnected());
            // For 5.5 s nothing listens, before a new standIn starts on the same address with the
            // same MAC and types as in setUp.
            AppHarness.settle(5500);
            standIn = new LampStandIn("127.0.0.1", AppHarness.MAC, 148, 145);
            standIn.lamp(1).on = on;
            standIn.start();
            // lamp is the object found before the first drop, so the reconnection must update that
            // same Lamp instead of replacing it.
            AppHarness.waitFor("the reconnection", () -> lamp.isConnected() && lamp.isOn() == on);
        }
    }
}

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

import java.util.List;

import standin.LampStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WifiLampTest {
    private LampStandIn standIn;

    @Before
    public void setUp() throws Exception {
        AppHarness.reset();
        standIn = AppHarness.startStandIn(148, 145);
    }

    @After
    public void tearDown() {
        AppHarness.stopServices();
        standIn.stop();
    }

    @Test
    public void findsTheLampsAndTheirStateComesBackAsBroadcasts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        standIn.lamp(1).lightness = 150;
        standIn.lamp(2).on = false;
        MyApplication.getInstance().bindWifiService();
        AppHarness.waitFor("both lamps", () -> LampManager.lamps.size() == 2);
        Lamp first = LampManager.findLamp(1, AppHarness.MAC);
        assertEquals("127.0.0.1", first.getIp());
        assertEquals(148, first.getType());
        assertEquals(150, first.getLightness());
        assertTrue(first.isOn() && first.isConnected());
        assertFalse(LampManager.findLamp(2, AppHarness.MAC).isOn());
        List<Intent> broadcasts = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        boolean state = false;
        for (Intent intent : broadcasts) {
            state |= "com.zalderix.multylamp.service.ACTION_GET_SYSTEM_STATE".equals(intent.getAction())
                    && AppHarness.MAC.equals(intent.getStringExtra("mac"));
        }
        assertTrue(state);
    }
}

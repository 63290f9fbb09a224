/*
 * Robolectric tests for three stand-alone screens; each builds its activity directly after
 * AppHarness resets and installs the app. The move test seeds lamp 1 in the database, loads it
 * into LampManager, taps through a room list and then a group list, and reads the stored Lamp
 * back. The night-mode test flips both switches, checks their preferences, and checks the theme
 * after the activity is recreated. The help test checks the title and the help text.
 */
package com.zalderix.multylamp.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.c.a.util.PreferenceUtils;
import com.zalderix.multylamp.AppHarness;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.DatabaseManager;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.ui.activity.HelpActivity;
import com.zalderix.multylamp.ui.activity.MoveRoomActivity;
import com.zalderix.multylamp.ui.activity.NightModeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Moving a lamp to another room, night mode and help. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.reset();
        AppHarness.install();
    }

    /**
     * Lays the list out 2000 high so rows exist as children; position is a child index, and a row
     * beyond the laid-out height would be null.
     */
    private static void tapRow(RecyclerView list, int position) {
        AppHarness.layOut(list, 2000);
        list.getChildAt(position).performClick();
    }

    @Test
    public void aLampMovesToTheChosenRoomAndGroup() throws Exception {
        AppHarness.knownLamp(1, 148, "Desk", 1, 1);
        // MoveRoomActivity finds the lamp by the lampId and mac extras, which works only once
        // LampManager holds the seeded lamp.
        LampManager.loadLampsFromDb(RuntimeEnvironment.getApplication());
        MoveRoomActivity move = Robolectric.buildActivity(MoveRoomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoveRoomActivity.class)
                        .putExtra("lampId", 1).putExtra("mac", AppHarness.MAC)).setup().get();
        RecyclerView list = (RecyclerView) move.findViewById(R.id.recycler_view);
        assertTrue(AppHarness.texts(list).contains("Kitchen"));
        // Row 2 picks a room and switches the same list to groups. Row 3 then picks the group. The
        // stored values show row 2 gave room 3 and row 3 gave group 4, "Group4".
        tapRow(list, 2);
        assertEquals("Choose a group", AppHarness.title(move));
        tapRow(list, 3);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(move).getResultCode());
        assertTrue(move.isFinishing());
        // Only one lamp was seeded, so the first row read back is the moved lamp.
        Lamp stored = (Lamp) DatabaseManager.getInstance().getDatabase(move).findAll(Lamp.class).get(0);
        assertEquals(3, stored.getRoomId());
        assertEquals(4, stored.getOuterGroupId());
        assertEquals("Group4", stored.getOuterGroupName());
    }

    @Test
    public void nightModeSwitchesFollowTheirSettingsAndTheThemeFollowsNightMode() {
        // Set before setup so the auto switch starts checked; one click must clear both the
        // preference and the switch.
        PreferenceUtils.putBooleanPref(RuntimeEnvironment.getApplication(), "nightMode_AutoSet", true);
        ActivityController<NightModeActivity> controller = Robolectric.buildActivity(NightModeActivity.class).setup();
        NightModeActivity night = controller.get();
        View auto = night.findViewById(R.id.autoSwitch);
        auto.performClick();
        assertFalse(PreferenceUtils.getBooleanPref(night, "nightMode_AutoSet"));
        assertFalse(((android.widget.CompoundButton) auto).isChecked());
        night.findViewById(R.id.nightSwitch).performClick();
        // The night switch brings LampManager up as well as saving nightMode.
        assertTrue(LampManager.initialized);
        assertTrue(PreferenceUtils.getBooleanPref(night, "nightMode"));
        // Recreating rebuilds the activity. Both the checked switch and myBlackTheme come from the
        // saved nightMode preference, not from the old instance.
        controller.recreate();
        NightModeActivity dark = controller.get();
        assertTrue(((android.widget.CompoundButton) dark.findViewById(R.id.nightSwitch)).isChecked());
        assertEquals(R.style.myBlackTheme, (int) Shadows.shadowOf(dark).callGetThemeResId());
    }

    @Test
    public void helpShowsHowToUseTheApp() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals("Help", AppHarness.title(help));
        assertTrue(AppHarness.texts(help.getWindow().getDecorView()).contains(help.getString(R.string.HelpText)));
    }
}

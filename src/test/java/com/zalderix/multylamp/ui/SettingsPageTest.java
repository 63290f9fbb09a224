/*
 * Tests the settings rows of MainActivity against standIn. setUp opens the main screen and drains
 * every started intent, so opens() sees only the intent its own click starts. One test clicks each
 * row and checks the activity it starts. The other confirms a data reset and checks that dbVersion
 * is cleared and the activity finishes.
 */
package com.zalderix.multylamp.ui;

import com.c.a.util.PreferenceUtils;
import com.zalderix.multylamp.AppHarness;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.ui.activity.AboutActivity;
import com.zalderix.multylamp.ui.activity.CommonProblemsActivity;
import com.zalderix.multylamp.ui.activity.DeviceManageActivity;
import com.zalderix.multylamp.ui.activity.FeedbackActivity;
import com.zalderix.multylamp.ui.activity.HelpActivity;
import com.zalderix.multylamp.ui.activity.MainActivity;
import com.zalderix.multylamp.ui.activity.NightModeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.LampStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The settings page: each row leads to its screen, and data reset clears the app. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {
    private LampStandIn standIn;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppHarness.reset();
        AppHarness.install();
        standIn = AppHarness.startStandIn(148);
        main = AppHarness.openMain(1, R.id.menu_lamp);
        while (AppHarness.nextStarted() != null) {
            // the new lamp's assignment screen is not this test's
        }
    }

    @After
    public void tearDown() {
        AppHarness.stopServices();
        standIn.stop();
    }

    /**
     * Clicks the view with this id and returns the class of the next started intent; it throws if
     * the click started nothing.
     */
    private String opens(int row) {
        main.findViewById(row).performClick();
        return AppHarness.nextStarted().getComponent().getClassName();
    }

    @Test
    public void eachRowOpensItsScreen() {
        android.view.ViewGroup row = (android.view.ViewGroup) main.findViewById(R.id.deviceManage);
        // With the row 56 px high, the arrow (child 2) must be 56 less 12 dp at top and bottom.
        // For example, if dpToPx gives 12 for 12 dp, the arrow is 32 high.
        AppHarness.layOut(row, 56);
        assertEquals("the arrow fits the row", 56 - 2 * com.c.a.util.DensityUtils.dpToPx(main, 12),
                row.getChildAt(2).getHeight());
        assertEquals(DeviceManageActivity.class.getName(), opens(R.id.deviceManage));
        assertEquals(NightModeActivity.class.getName(), opens(R.id.nightMode));
        assertEquals(HelpActivity.class.getName(), opens(R.id.help1));
        assertEquals(CommonProblemsActivity.class.getName(), opens(R.id.commonProblems));
        assertEquals(FeedbackActivity.class.getName(), opens(R.id.feedback));
        assertEquals(AboutActivity.class.getName(), opens(R.id.about));
    }

    @Test
    public void dataResetClearsTheSettingsAndClosesTheApp() {
        main.findViewById(R.id.dataReset).performClick();
        AppHarness.click(AppHarness.dialog(), "OK");
        // After reset the stored dbVersion reads as the default 0, and the main activity finishes.
        assertEquals(0, PreferenceUtils.getIntPref(main, "dbVersion", 0));
        assertTrue(main.isFinishing());
    }
}

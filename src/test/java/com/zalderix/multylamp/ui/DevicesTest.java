/*
 * Covers adding a new lamp through ConfigLampActivity, deleting and searching in
 * DeviceManageActivity, and the about, common problems and feedback screens. Checks read the
 * database through DatabaseManager, LampManager's static lists, the newest toast and the newest
 * dialog. Only the first two tests start a LampStandIn, so tearDown stops it only when the field
 * is set.
 */
package com.zalderix.multylamp.ui;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.c.a.util.VersionUtils;
import com.zalderix.multylamp.AppHarness;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.DatabaseManager;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.entity.Room;
import com.zalderix.multylamp.ui.activity.AboutActivity;
import com.zalderix.multylamp.ui.activity.CommonProblemsActivity;
import com.zalderix.multylamp.ui.activity.ConfigLampActivity;
import com.zalderix.multylamp.ui.activity.DeviceManageActivity;
import com.zalderix.multylamp.ui.activity.FeedbackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.LampStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** New lamps, the device list, about, common problems and feedback. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    /**
     * The application context, used for string resources and system services.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private LampStandIn standIn;

    @Before
    public void setUp() throws Exception {
        AppHarness.reset();
        AppHarness.install();
    }

    @After
    public void tearDown() {
        AppHarness.stopServices();
        if (standIn != null) {
            standIn.stop();
        }
    }


    @Test
    public void aNewLampIsGivenARoomAGroupAndAName() throws Exception {
        // A lamp is served and there is no knownLamp call, so the main screen is expected to move
        // on to ConfigLampActivity. The test waits for that intent, then opens the screen itself.
        standIn = AppHarness.startStandIn(148);
        AppHarness.openMain(1, R.id.home);
        AppHarness.waitFor("the new lamp screen", () -> {
            Intent next = AppHarness.nextStarted();
            return next != null && next.getComponent().getClassName().equals(ConfigLampActivity.class.getName());
        });
        ConfigLampActivity config = AppHarness.open(ConfigLampActivity.class, null);
        // Pressing next before choosing a room and a group gives the RoomAndGroupBothBeChosen
        // toast.
        config.findViewById(R.id.nextStep).performClick();
        assertEquals(context.getString(R.string.RoomAndGroupBothBeChosen), ShadowToast.getTextOfLatestToast());

        ExpandableListView choices = (ExpandableListView) config.findViewById(R.id.expandableListView);
        // Group 0 holds the rooms. Laying the list out at 1600 px puts its rows among the list's
        // children, so they can be clicked by their text.
        choices.expandGroup(0);
        AppHarness.layOut(choices, 1600);
        AppHarness.click(choices, "+ " + context.getString(R.string.AddRoom));
        View dialog = AppHarness.dialog();
        ((EditText) dialog.findViewById(R.id.editText1)).setText("Attic");
        dialog.findViewById(R.id.btnOK).performClick();
        // After the dialog the list is expanded and laid out again, so the new Attic row can be
        // found.
        choices.expandGroup(0);
        AppHarness.layOut(choices, 1600);
        AppHarness.click(choices, "Attic");
        choices.expandGroup(1);
        AppHarness.layOut(choices, 1600);
        // The group row's text comes from LampManager.buildOuterGroup(0, 2), so the test picks
        // group 2 by its name.
        String group = LampManager.buildOuterGroup(0, 2).getName();
        AppHarness.click(choices, group);
        ((EditText) config.findViewById(R.id.editText_Name)).setText("Reading");
        config.findViewById(R.id.nextStep).performClick();

        // The saved lamp is the first Lamp row. Attic is read as the last Room row, which relies
        // on the new room being stored after any existing ones.
        Lamp stored = (Lamp) DatabaseManager.getInstance().getDatabase(context).findAll(Lamp.class).get(0);
        List<?> rooms = DatabaseManager.getInstance().getDatabase(context).findAll(Room.class);
        Room attic = (Room) rooms.get(rooms.size() - 1);
        assertEquals("Attic", attic.getName());
        assertEquals(attic.getId(), stored.getRoomId());
        assertEquals(2, stored.getOuterGroupId());
        assertEquals("Reading", stored.getName());
        // A complete choice closes the screen.
        assertTrue(config.isFinishing());
    }

    @Test
    public void theDeviceListDeletesALampAfterConfirmingAndSearchesForNewOnes() throws Exception {
        // The stand-in serves Desk alone, so no status answer brings the deleted Shelf back while the list is laid out.
        standIn = AppHarness.startStandIn(148);
        // Desk and Shelf are both known and connected, so the list shows two rows in that order.
        AppHarness.knownLamp(1, 148, "Desk", 1, 1);
        AppHarness.knownLamp(2, 20, "Shelf", 1, 1);
        AppHarness.connectLamps(2);
        DeviceManageActivity manage = AppHarness.open(DeviceManageActivity.class, null);
        ListView list = (ListView) manage.findViewById(R.id.listView);
        AppHarness.layOut(list, 1600);
        assertEquals(Arrays.asList("Desk", "Shelf"), AppHarness.texts(list));

        // The delete icon on row 1 (Shelf) asks first, and Cancel keeps both lamps.
        list.getChildAt(1).findViewById(R.id.imageView4).performClick();
        AppHarness.click(AppHarness.dialog(), context.getString(R.string.Cancel));
        assertEquals(2, LampManager.lamps.size());
        list.getChildAt(1).findViewById(R.id.imageView4).performClick();
        View confirm = AppHarness.dialog();
        // The confirmation names the lamp it will delete. OK removes it from the list and from the
        // database.
        assertTrue(AppHarness.texts(confirm).contains("Shelf"));
        AppHarness.click(confirm, context.getString(R.string.OK));
        AppHarness.layOut(list, 1600);
        assertEquals(Arrays.asList("Desk"), AppHarness.texts(list));
        List<?> stored = DatabaseManager.getInstance().getDatabase(context).findAll(Lamp.class);
        assertEquals(1, stored.size());
        assertEquals("Desk", ((Lamp) stored.get(0)).getName());

        // Search needs the coarse location permission and GPS, and the Wi-Fi scan is given two
        // networks.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Shadows.shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Home", "00:11:22:33:44:55", "[WPA2-PSK]", -40, 2412),
                ShadowScanResult.newInstance("WSL_0A0B0D", "5C:CF:7F:0A:0B:0D", "[WPA2-PSK]", -50, 2437)));
        manage.findViewById(R.id.btnSearch).performClick();
        // The search dialog is still up 300 ms in and gone after 5 s of main looper time. The
        // toast then reports one new lamp out of the two networks.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        AppHarness.settle(300);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(context.getString(R.string.NewLampsFound, 1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutTellsTheVersionProblemsOpenTheirAnswersAndFeedbackAsksForTheMissingField() throws Exception {
        AboutActivity about = AppHarness.open(AboutActivity.class, null);
        // The update button reports the software as newest, with the version name appended with no
        // space.
        about.findViewById(R.id.update).performClick();
        assertTrue(AppHarness.texts(AppHarness.dialog()).contains(
                context.getString(R.string.SoftwareIsNewest) + VersionUtils.getVersionName(context)));

        CommonProblemsActivity problems = AppHarness.open(CommonProblemsActivity.class, null);
        ExpandableListView questions = (ExpandableListView) problems.findViewById(R.id.expandableListView);
        AppHarness.layOut(questions, 1600);
        // Tapping a question and laying the list out again shows its answer as a child row.
        AppHarness.click(questions, context.getString(R.string.HowToConnect));
        AppHarness.layOut(questions, 1600);
        assertTrue(AppHarness.texts(questions).contains(context.getString(R.string.HowToConnectResponse)));

        // Opening feedback on its own raises the inputToImprove toast.
        AppHarness.open(FeedbackActivity.class, null);
        assertEquals(context.getString(R.string.inputToImprove), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Runs MainActivity's home page against a LampStandIn serving Desk and Shelf, and checks the lamp
 * list, scenes, rooms and room pictures. setUp loads the known lamps into LampManager, opens the
 * screen and waits until both lamps report connected, so every test starts with live lamp state.
 * Results are read from the activities the screen starts, the rows and dialogs it shows,
 * LampManager's lamps and the database. DataServiceQuery lets a test ask for a status round right
 * away.
 */
package com.zalderix.multylamp.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import com.zalderix.multylamp.AppHarness;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.DatabaseManager;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.entity.Room;
import com.zalderix.multylamp.entity.Scene;
import com.zalderix.multylamp.ui.activity.ControlActivity;
import com.zalderix.multylamp.ui.activity.InputWifi2Activity;
import com.zalderix.multylamp.ui.activity.MainActivity;
import com.zalderix.multylamp.ui.activity.MoveRoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

import standin.LampStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The main screen's home page with its rooms, against the lamp stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private LampStandIn standIn;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppHarness.reset();
        AppHarness.install();
        AppHarness.knownLamp(1, 148, "Desk", 1, 1);
        AppHarness.knownLamp(2, 145, "Shelf", 1, 2);
        standIn = AppHarness.startStandIn(148, 145);
        LampManager.loadLampsFromDb(RuntimeEnvironment.getApplication());
        main = AppHarness.open(MainActivity.class, null);
        AppHarness.waitFor("the lamps' state", () -> LampManager.findLamp(2, AppHarness.MAC).isConnected()
                && LampManager.findLamp(1, AppHarness.MAC).isConnected());
    }

    @After
    public void tearDown() {
        AppHarness.stopServices();
        standIn.stop();
    }

    private View home() {
        return main.findViewById(R.id.frameLayout_main);
    }

    private ExpandableListView lampList() {
        return (ExpandableListView) main.findViewById(R.id.expandableListView);
    }

    private Intent started() {
        return AppHarness.nextStarted();
    }

    /**
     * Calls the fragment's option handler with a RoboMenuItem of the given id, with no real menu.
     * Ids 0 and 2 are used below.
     */
    private void menu(Fragment fragment, int id) {
        fragment.onOptionsItemSelected(new RoboMenuItem(id));
    }

    /**
     * The fragment currently shown in the home frame.
     */
    private Fragment page() {
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout_main);
    }

    @Test
    public void homeListsTheRoomsGroupsAndLampsAndOpensTheirControl() throws Exception {
        AppHarness.settle(300);
        // Row 1 is Desk, drawn with the on icon while the lamp is on.
        assertEquals(R.drawable.lamp_md_on, icon(lampList().getChildAt(1)));
        List<String> texts = AppHarness.texts(home());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Living room", "Group1", "Desk", "Group2", "Shelf")));
        ExpandableListView list = lampList();
        // Tapping Desk starts ControlActivity named Desk with one pending lamp. Tapping row 2,
        // Group2, passes the group's name and makes Shelf the pending lamp.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent control = started();
        assertEquals(ControlActivity.class.getName(), control.getComponent().getClassName());
        assertEquals("Desk", control.getStringExtra("lampName"));
        assertEquals(1, LampManager.pendingLamps.size());
        list.performItemClick(list.getChildAt(2), 2, 0);
        assertEquals("Group2", started().getStringExtra("lampName"));
        assertEquals("Shelf", LampManager.pendingLamps.get(0).getName());

        // Lamp 1 is switched off on the LampStandIn and a status query is sent, which must redraw
        // row 1 with the off icon. The wait covers the model and the settle covers the redraw.
        standIn.lamp(1).on = false;
        DataServiceQuery.status();
        AppHarness.waitFor("the redrawn row", () -> !LampManager.findLamp(1, AppHarness.MAC).isOn());
        AppHarness.settle(200);
        assertEquals(R.drawable.lamp_md_off, icon(list.getChildAt(1)));
    }

    /**
     * Reads which drawable resource the row's imageView2 was created from.
     */
    private static int icon(View row) {
        return Shadows.shadowOf(((android.widget.ImageView) row.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void saveStoresTheRoomsStateAsASceneAndShowsTheScenes() throws Exception {
        // Desk's red is set to 200 before saving, so the scene's first item must carry that value.
        LampManager.findLamp(1, AppHarness.MAC).setR(200);
        // Menu id 0 opens the name dialog. OK saves the scene and shows the page titled Scenes.
        menu(page(), 0);
        ((TextView) AppHarness.dialog().findViewById(R.id.editText1)).setText("Reading");
        AppHarness.click(AppHarness.dialog(), "OK");
        AppHarness.settle(200);
        assertEquals("Scenes", AppHarness.title(main));
        Scene saved = DatabaseManager.getInstance().getDatabase(main).findFirst(
                com.lidroid.xutils.db.sqlite.Selector.from(Scene.class).where("name", "=", "Reading"));
        // The scene belongs to room 1 and holds one item per lamp, Desk first.
        assertEquals(1, saved.getRoomId());
        assertEquals(2, saved.items.size());
        assertEquals(200, saved.items.get(0).getR());
        assertTrue(AppHarness.texts(home()).contains("Reading"));
    }

    @Test
    public void offWifiTheMainScreenNamesTheNetworkToJoin() {
        // The expected warning names the current SSID twice, between the three UseWifiNetwork
        // strings. It may appear in any dialog shown so far.
        String ssid = new com.c.a.util.WifiHelper(main).getCurrentSsid();
        String warning = main.getString(R.string.UseWifiNetwork1) + ssid + main.getString(R.string.UseWifiNetwork2) + ssid
                + main.getString(R.string.UseWifiNetwork3);
        assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .anyMatch(dialog -> AppHarness.texts(dialog.getWindow().getDecorView()).contains(warning)));
    }

    @Test
    public void closingTheMainScreenEndsItsRefreshTimer() throws Exception {
        // Counts the timer threads before stopping services. The count must then drop below that
        // number.
        long timers = AppHarness.timerThreads();
        AppHarness.stopServices();
        AppHarness.waitFor("the refresh timer ended", () -> AppHarness.timerThreads() < timers);
    }

    @Test
    public void plusLeadsToAddingALamp() throws Exception {
        // Menu id 2 asks first, and OK leads to InputWifi2Activity.
        menu(page(), 2);
        AppHarness.click(AppHarness.dialog(), "OK");
        assertEquals(InputWifi2Activity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aLampsOptionsRenameItOrMoveIt() throws Exception {
        ExpandableListView list = lampList();
        View row = list.getChildAt(1);
        // Long-pressing Desk's row offers Rename and Move. The new name is checked in the first
        // stored Lamp.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 0);
        AppHarness.click(AppHarness.dialog(), "Rename");
        ((TextView) AppHarness.dialog().findViewById(R.id.editText1)).setText("Reading lamp");
        AppHarness.click(AppHarness.dialog(), "OK");
        AppHarness.waitFor("the saved name", () -> "Reading lamp".equals(((Lamp) DatabaseManager.getInstance()
                .getDatabase(main).findAll(Lamp.class).get(0)).getName()));

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
        AppHarness.click(AppHarness.dialog(), "Move");
        Intent move = started();
        assertEquals(MoveRoomActivity.class.getName(), move.getComponent().getClassName());
        // The Move intent must carry lampId 1. A result of 0 would be the default for a missing
        // extra.
        assertEquals(1, move.getIntExtra("lampId", 0));

        View header = list.getChildAt(0);
        // Long-pressing the header row renames the outer group, and the stored lamp's group name
        // shows the change.
        list.getOnItemLongClickListener().onItemLongClick(list, header, 0, 0);
        AppHarness.click(AppHarness.dialog(), "Rename");
        ((TextView) AppHarness.dialog().findViewById(R.id.editText1)).setText("Desks");
        AppHarness.click(AppHarness.dialog(), "OK");
        AppHarness.waitFor("the saved group name", () -> "Desks".equals(((Lamp) DatabaseManager.getInstance()
                .getDatabase(main).findAll(Lamp.class).get(0)).getOuterGroupName()));
    }

    @Test
    public void roomsCanBeChosenAddedRenamedSwitchedAndDeleted() throws Exception {
        Gallery gallery = (Gallery) main.findViewById(R.id.gallery);
        // The image button must switch both lamps off on the LampStandIn.
        main.findViewById(R.id.imageButton).performClick();
        AppHarness.waitFor("both lamps off", () -> !standIn.lamp(1).on && !standIn.lamp(2).on);

        // Selecting the second gallery item, a room with no lamps, empties both the list and the
        // pending lamps.
        gallery.setSelection(1);
        AppHarness.settle(100);
        assertTrue(AppHarness.texts(lampList()).isEmpty());
        assertTrue(LampManager.pendingLamps.isEmpty());

        // Before the add, the last gallery item is the one that adds a room. The new room Attic
        // gets three scenes of its own.
        int last = gallery.getAdapter().getCount() - 1;
        gallery.performItemClick(gallery.getChildAt(last), last, 0);
        ((TextView) AppHarness.dialog().findViewById(R.id.editText1)).setText("Attic");
        AppHarness.click(AppHarness.dialog(), "OK");
        com.d.a.DbManager db = DatabaseManager.getInstance().getDatabase(main);
        Room attic = db.findFirst(com.lidroid.xutils.db.sqlite.Selector.from(Room.class).where("name", "=", "Attic"));
        assertEquals(3, ((List<?>) db.findAll(com.lidroid.xutils.db.sqlite.Selector.from(Scene.class)
                .where("roomId", "=", attic.getId()))).size());

        // After the add, index last holds the new room, so the long presses at last act on Attic.
        gallery.getOnItemLongClickListener().onItemLongClick(gallery, null, last, 0);
        AppHarness.click(AppHarness.dialog(), "Rename");
        ((TextView) AppHarness.dialog().findViewById(R.id.editText1)).setText("Loft");
        AppHarness.click(AppHarness.dialog(), "OK");
        assertEquals("Loft", ((Room) db.findFirst(com.lidroid.xutils.db.sqlite.Selector.from(Room.class)
                .where("id", "=", attic.getId()))).getName());

        // Delete on the first room leaves room 1 in the database. Deleting Attic removes the room
        // together with its scenes.
        gallery.getOnItemLongClickListener().onItemLongClick(gallery, null, 0, 0);
        AppHarness.click(AppHarness.dialog(), "Delete");
        assertNotNull(db.findFirst(com.lidroid.xutils.db.sqlite.Selector.from(Room.class).where("id", "=", 1)));
        gallery.getOnItemLongClickListener().onItemLongClick(gallery, null, last, 0);
        AppHarness.click(AppHarness.dialog(), "Delete");
        assertEquals(null, db.findFirst(com.lidroid.xutils.db.sqlite.Selector.from(Room.class).where("id", "=", attic.getId())));
        assertTrue(((List<?>) db.findAll(com.lidroid.xutils.db.sqlite.Selector.from(Scene.class)
                .where("roomId", "=", attic.getId()))).isEmpty());
    }

    @Test
    public void aRoomsPictureComesFromTheGalleryOrTheCameraThroughTheCrop() throws Exception {
        Gallery gallery = (Gallery) main.findViewById(R.id.gallery);
        // A drawable resource is copied into the cache and serves as both the picked picture and
        // the camera picture.
        java.io.File picture = new java.io.File(main.getCacheDir(), "picked.png");
        copy(main.getResources().openRawResource(R.drawable.scene_dinner), picture);
        org.robolectric.shadows.ShadowActivity screen = Shadows.shadowOf(main);

        gallery.getOnItemLongClickListener().onItemLongClick(gallery, null, 0, 0);
        AppHarness.click(AppHarness.dialog(), "Replace picture");
        AppHarness.click(AppHarness.dialog(), "Local pictures");
        Intent pick = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result returns the file's Uri and a crop request follows. A crop result with no
        // data must store the room picture as pic_room_id_1, with the same length as
        // ImageUtils.tempFile.
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        AppHarness.waitFor("the crop", () -> screen.peekNextStartedActivityForResult() != null);
        Intent crop = screen.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        screen.receiveResult(crop, Activity.RESULT_OK, null);
        Room room = DatabaseManager.getInstance().getDatabase(main).findFirst(
                com.lidroid.xutils.db.sqlite.Selector.from(Room.class).where("id", "=", 1));
        java.io.File stored = new java.io.File(room.getPicPath());
        assertEquals("pic_room_id_1", stored.getName());
        assertEquals(com.common.lib.util.ImageUtils.tempFile(main).length(), stored.length());

        // The stored file is deleted, so the camera path has to write it again.
        stored.delete();
        gallery.getOnItemLongClickListener().onItemLongClick(gallery, null, 0, 0);
        AppHarness.click(AppHarness.dialog(), "Replace picture");
        AppHarness.click(AppHarness.dialog(), "Photo");
        Intent camera = screen.getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent's EXTRA_OUTPUT Uri is filled with the picture, and the crop must work
        // on that same Uri. After the crop, the stored file must match the picture's length.
        android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        copy(new java.io.FileInputStream(picture), main.getContentResolver().openOutputStream(output));
        screen.receiveResult(camera, Activity.RESULT_OK, null);
        crop = screen.getNextStartedActivityForResult().intent;
        assertEquals(output, crop.getData());
        screen.receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals(picture.length(), stored.length());
    }

    private static void copy(java.io.InputStream in, java.io.File to) throws Exception {
        // Opens the file and hands over to the stream version, which closes both streams.
        copy(in, new java.io.FileOutputStream(to));
    }

    private static void copy(java.io.InputStream in, java.io.OutputStream out) throws Exception {
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream and can return 0 only for an empty buffer, so
        // with 4096 bytes the loop ends only at the end of the input.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.close();
    }

    /** Asks the lamps for their status now, as the service's loop does every ten seconds. */
    static class DataServiceQuery {
        static void status() {
            // Uses the DataService singleton with the application context and the loopback
            // address, so no activity is needed.
            com.zalderix.multylamp.service.DataService.getInstance().send(RuntimeEnvironment.getApplication(),
                    "127.0.0.1", 0xE4, 0);
        }
    }
}

/*
 * Tests the scene grid on MainActivity's theme page against standIn. setUp seeds Desk and Shelf
 * and saves an "Evening" scene with two items: Shelf off, and Desk on with red 77. It then starts
 * standIn for both lamps, loads them, opens the page and waits until both lamps are connected.
 * Grid position 0 holds no scene, so sceneNames starts at 1 and tap adds 1 back. Long-pressing
 * position 0 opens no dialog.
 */
package com.zalderix.multylamp.ui;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.zalderix.multylamp.AppHarness;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.DatabaseManager;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Scene;
import com.zalderix.multylamp.entity.SceneItem;
import com.zalderix.multylamp.ui.activity.MainActivity;
import com.zalderix.multylamp.ui.activity.SceneEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import standin.LampStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The scene page of a room, against the lamp stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScenePageTest {
    private LampStandIn standIn;
    private MainActivity main;
    /**
     * Opened once in setUp and used both to seed the scene and to check renames, deletes and the
     * new scene.
     */
    private com.d.a.DbManager db;
    /**
     * The id saveOrUpdate gives Evening; a scene saved later must get a larger one.
     */
    private int eveningId;

    @Before
    public void setUp() throws Exception {
        AppHarness.reset();
        AppHarness.install();
        AppHarness.knownLamp(1, 146, "Desk", 1, 1);
        AppHarness.knownLamp(2, 146, "Shelf", 1, 1);
        db = DatabaseManager.getInstance().getDatabase(RuntimeEnvironment.getApplication());
        Scene evening = new Scene();
        evening.setName("Evening");
        evening.setRoomId(1);
        evening.setMyOrder(9);
        evening.setAddFromControlSide(true);
        db.saveOrUpdate(evening);
        // Read after saveOrUpdate has filled the id, because the items saved next are linked to
        // it.
        eveningId = evening.getSceneId();
        db.saveAll(Arrays.asList(item(evening, 2, false, 0), item(evening, 1, true, 77)));
        standIn = AppHarness.startStandIn(146, 146);
        LampManager.loadLampsFromDb(RuntimeEnvironment.getApplication());
        main = AppHarness.openMain(2, R.id.menu_Theme);
        AppHarness.waitFor("the lamps' state", () -> LampManager.findLamp(1, AppHarness.MAC).isConnected()
                && LampManager.findLamp(2, AppHarness.MAC).isConnected());
        AppHarness.settle(300);
    }

    /**
     * Every item gets green 1, blue 2, lightness 60 and the shared MAC; only lamp, on and red
     * vary.
     */
    private static SceneItem item(Scene scene, int lampId, boolean on, int red) {
        SceneItem item = new SceneItem();
        item.setSceneId(scene.getSceneId());
        item.setLampId(lampId);
        item.setMac(AppHarness.MAC);
        item.setOn(on);
        item.setR(red);
        item.setG(1);
        item.setB(2);
        item.setLightness(60);
        return item;
    }

    @After
    public void tearDown() {
        AppHarness.stopServices();
        standIn.stop();
    }

    private GridView grid() {
        return (GridView) main.findViewById(R.id.gridView_scene);
    }

    private List<String> sceneNames() {
        List<String> names = new java.util.ArrayList<String>();
        // Starts at 1 to skip position 0, so list index i - 1 is grid position i.
        for (int i = 1; i < grid().getAdapter().getCount(); i++) {
            names.add(((Scene) grid().getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private void tap(String name) {
        // A name not in the grid gives -1 + 1 = 0 and taps position 0.
        int position = sceneNames().indexOf(name) + 1;
        grid().performItemClick(grid().getChildAt(position), position, 0);
    }

    private void longPress(int position) {
        // Calls the long-click listener directly with the grid position, since the test sends no
        // touch events.
        grid().getOnItemLongClickListener().onItemLongClick(grid(), grid().getChildAt(position), position, 0);
    }

    @Test
    public void tappingAScenePutsItsColoursOnTheRoomsLamps() throws Exception {
        // Evening comes first, ahead of the three scenes the app installs.
        assertEquals(Arrays.asList("Evening", "Sleep", "Dinner", "Romantic"), sceneNames());
        standIn.lamp(2).on = false;
        // standIn turns Shelf off on its side; the status query lets the app see that before the
        // scene is tapped.
        MainScreenTest.DataServiceQuery.status();
        AppHarness.waitFor("Shelf off", () -> !LampManager.findLamp(2, AppHarness.MAC).isOn());
        // Romantic puts red 244 and lightness 80 on Shelf and green 91 on Desk, and switches Shelf
        // back on.
        tap("Romantic");
        AppHarness.waitFor("the default colours, Shelf on", () -> standIn.lamp(2).r == 244
                && standIn.lamp(2).lightness == 80 && standIn.lamp(1).g == 91 && standIn.lamp(2).on);
        // Only LampManager is set off here; the next status answer from standIn turns it back on.
        LampManager.findLamp(2, AppHarness.MAC).setOn(false);
        MainScreenTest.DataServiceQuery.status();
        AppHarness.waitFor("Shelf on after the next status answer", () -> LampManager.findLamp(2, AppHarness.MAC).isOn());
        // Evening switches Shelf off, and Desk gets the saved red 77 and lightness 60.
        tap("Evening");
        AppHarness.waitFor("the saved colours, after the lamp the scene switches off",
                () -> !standIn.lamp(2).on && standIn.lamp(1).r == 77 && standIn.lamp(1).lightness == 60);
    }

    @Test
    public void aScenesMenuRenamesEditsAndDeletesIt() throws Exception {
        // Kept so the long press at position 0 can be shown to open no new dialog.
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        longPress(0);
        assertTrue(shown == org.robolectric.shadows.ShadowDialog.getLatestDialog());
        // Position 1 is Evening, renamed here to Late.
        longPress(1);
        AppHarness.click(AppHarness.dialog(), "Rename");
        ((TextView) AppHarness.dialog().findViewById(R.id.editText1)).setText("Late");
        AppHarness.click(AppHarness.dialog(), "OK");
        AppHarness.waitFor("the new name", () -> sceneNames().contains("Late"));

        // Position 2 is Sleep. Edit starts SceneEditActivity for room 1 and puts the scene in the
        // static currentScene, which the test clears so it does not carry into other tests.
        longPress(2);
        AppHarness.click(AppHarness.dialog(), "Edit");
        Intent edit = AppHarness.nextStarted();
        assertEquals(SceneEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(1, edit.getIntExtra("roomId", 0));
        assertEquals("Sleep", SceneEditActivity.currentScene.getName());
        SceneEditActivity.currentScene = null;

        // Position 1 is now Late; deleting it removes it from both the grid and the database,
        // while other scenes stay.
        longPress(1);
        AppHarness.click(AppHarness.dialog(), "Delete");
        AppHarness.waitFor("the scene gone", () -> !sceneNames().contains("Late"));
        assertNull(db.findFirst(Selector.from(Scene.class).where("name", "=", "Late")));
        assertFalse(((List<?>) db.findAll(Scene.class)).isEmpty());

        ((android.support.design.widget.NavigationView) main.findViewById(R.id.navigation_view))
                .getMenu().performIdentifierAction(R.id.menu_home, 0);
        AppHarness.settle(100);
        // On the home page, menu item 0 saves the room's current lamps as a new scene; the checks
        // below show it gets one item per lamp and an id above Evening's.
        main.getSupportFragmentManager().findFragmentById(R.id.frameLayout_main)
                .onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(0));
        ((TextView) AppHarness.dialog().findViewById(R.id.editText1)).setText("Night");
        AppHarness.click(AppHarness.dialog(), "OK");
        AppHarness.settle(200);
        Scene night = db.findFirst(Selector.from(Scene.class).where("name", "=", "Night"));
        assertTrue(night.getSceneId() > eveningId);
        assertEquals(2, night.items.size());
    }
}

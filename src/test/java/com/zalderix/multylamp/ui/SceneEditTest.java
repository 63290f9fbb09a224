/*
 * Robolectric test of SceneEditActivity, run with native graphics so the picture's pixels hold
 * real colours. setUp seeds Desk and Shelf, starts standIn for both lamps, loads them into
 * LampManager and connects two lamps. The test drags the Desk marker onto the picture and waits
 * for standIn to report its colour, then sets Shelf's lightness with a seek bar. It then swaps the
 * picture through the photo flow, saves the scene as "Sunny", and finally reads the Scene and its
 * items back from the database.
 */
package com.zalderix.multylamp.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.zalderix.multylamp.AppHarness;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.DatabaseManager;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Scene;
import com.zalderix.multylamp.entity.SceneItem;
import com.zalderix.multylamp.ui.activity.SceneEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import standin.LampStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The scene editor: markers dropped on the picture give their lamps its colours, then saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SceneEditTest {
    private LampStandIn standIn;

    @Before
    public void setUp() throws Exception {
        AppHarness.reset();
        AppHarness.install();
        AppHarness.knownLamp(1, 146, "Desk", 2, 1);
        AppHarness.knownLamp(2, 146, "Shelf", 2, 1);
        standIn = AppHarness.startStandIn(146, 146);
        LampManager.loadLampsFromDb(RuntimeEnvironment.getApplication());
        // Called after loadLampsFromDb, so the lamps it connects are already known to LampManager.
        AppHarness.connectLamps(2);
    }

    @After
    public void tearDown() {
        AppHarness.stopServices();
        standIn.stop();
    }

    /**
     * Sends DOWN at the marker's centre, ten MOVEs each a tenth closer, and UP at the target 120
     * ms later. For example, going from x 100 to 200 moves through 110, 120, up to 200. Events go
     * to the layout, which must route them to the marker.
     */
    private static void dragTo(ViewGroup layout, View marker, float x, float y) {
        long t = SystemClock.uptimeMillis();
        float fromX = marker.getLeft() + marker.getWidth() / 2f, fromY = marker.getTop() + marker.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (x - fromX) * i / 10, fromY + (y - fromY) * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aNewSceneTakesThePicturesColoursAndLightnessAndIsSavedUnderItsName() throws Exception {
        // A null static currentScene makes the editor start a new scene; saving sets it back to
        // null, as checked after the close.
        SceneEditActivity.currentScene = null;
        SceneEditActivity editor = AppHarness.open(SceneEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SceneEditActivity.class).putExtra("roomId", 2));
        ViewGroup layout = (ViewGroup) editor.findViewById(R.id.dragLayout);
        // One marker per lamp in the room, with Desk first.
        assertEquals(2, layout.getChildCount());
        View desk = layout.getChildAt(0);
        assertEquals("Desk", ((TextView) desk).getText().toString());
        // The target is 12 px inside the right edge at mid-height. The wait takes red above 200,
        // green below 120 and state 0 as the picture's colour there, and that red is later
        // compared with the saved item.
        dragTo(layout, desk, layout.getWidth() - 12, layout.getHeight() / 2f);
        AppHarness.waitFor("the picture's red edge on the desk lamp", () -> standIn.lamp(1).r > 200
                && standIn.lamp(1).g < 120 && standIn.lamp(1).state == 0);
        int red = standIn.lamp(1).r;

        // Child 3 of lampBars is taken as Shelf's lightness bar, so a change to that row order
        // breaks this lookup.
        SeekBar shelfLightness = (SeekBar) ((ViewGroup) editor.findViewById(R.id.lampBars)).getChildAt(3);
        shelfLightness.setProgress(30);
        // setProgress does not call onStopTrackingTouch, so the test calls it; the wait below
        // shows the value reaches lamp 2.
        Shadows.shadowOf(shelfLightness).getOnSeekBarChangeListener().onStopTrackingTouch(shelfLightness);
        AppHarness.waitFor("the shelf's lightness", () -> standIn.lamp(2).lightness == 30);

        java.io.InputStream photo = editor.getResources().openRawResource(R.drawable.scene_dinner);
        // The raw picture is copied to ImageUtils.tempFile because the photo step reads that file
        // when its results come back.
        java.nio.file.Files.copy(photo, com.common.lib.util.ImageUtils.tempFile(editor).toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        org.robolectric.shadows.ShadowActivity screen = Shadows.shadowOf(editor);
        editor.findViewById(R.id.changePicture).performClick();
        AppHarness.click(AppHarness.dialog(), "Photo");
        // The photo choice starts two activities for result; each is answered RESULT_OK, in the
        // order they were started.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, null);
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, null);

        // Menu item 0 opens the naming dialog, and OK saves the scene and closes the editor.
        editor.onOptionsItemSelected(new RoboMenuItem(0));
        ((TextView) AppHarness.dialog().findViewById(R.id.editText1)).setText("Sunny");
        AppHarness.click(AppHarness.dialog(), "OK");
        AppHarness.waitFor("the editor closed", () -> editor.isFinishing());
        assertNull(SceneEditActivity.currentScene);
        assertEquals(android.app.Activity.RESULT_OK, Shadows.shadowOf(editor).getResultCode());

        Scene sunny = DatabaseManager.getInstance().getDatabase(editor).findFirst(Selector.from(Scene.class).where("name", "=", "Sunny"));
        assertEquals(2, sunny.getRoomId());
        // The big picture's file name is built from the new scene id and room 2.
        assertTrue(sunny.getStringBitPicPath().endsWith("/scene_id_" + sunny.getSceneId() + "_bigPic_room_2.png"));
        assertTrue(new java.io.File(sunny.getStringPath()).length() > 0);
        assertEquals(2, sunny.items.size());
        // Items are read back in no fixed order, so each is picked by its lamp id.
        SceneItem deskItem = sunny.items.get(0).getLampId() == 1 ? sunny.items.get(0) : sunny.items.get(1);
        SceneItem shelfItem = sunny.items.get(0).getLampId() == 1 ? sunny.items.get(1) : sunny.items.get(0);
        assertEquals(red, deskItem.getR());
        assertTrue(deskItem.getX() > 0);
        assertEquals(30, shelfItem.getLightness());
    }
}

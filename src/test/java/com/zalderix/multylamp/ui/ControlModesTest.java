/*
 * Robolectric tests of ControlActivity's modes list, with one lamp of type 146 connected and its
 * control screen opened in setUp. One test taps a built-in mode and toggles power. The other runs
 * the photo mode through pick, crop and SelfColorActivity, then checks the saved
 * ImageSelfDefine007 with its JColor and applies and deletes it. Results pass between screens
 * through ShadowActivity's started-for-result intents and receiveResult.
 */
package com.zalderix.multylamp.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.lidroid.xutils.db.sqlite.Selector;
import com.zalderix.multylamp.AppHarness;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.DatabaseManager;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.ImageSelfDefine007;
import com.zalderix.multylamp.entity.JColor;
import com.zalderix.multylamp.ui.activity.ControlActivity;
import com.zalderix.multylamp.ui.activity.SelfColorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import standin.LampStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The control screen's modes page, its built-in modes and the modes made from a photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlModesTest {
    private LampStandIn standIn;
    private ControlActivity control;

    @Before
    public void setUp() throws Exception {
        AppHarness.reset();
        AppHarness.install();
        standIn = AppHarness.startStandIn(146);
        AppHarness.connectLamps(1);
        control = AppHarness.openControl(1);
    }

    @After
    public void tearDown() {
        AppHarness.stopServices();
        standIn.stop();
    }

    private RecyclerView modes() {
        return (RecyclerView) control.findViewById(R.id.recycler_view);
    }

    /** The mode list's row, laid out with every row on screen. */
    private View row(int position) {
        RecyclerView list = modes();
        AppHarness.layOut(list, 4000);
        // The child index matches the adapter position only because every row is laid out from the
        // first.
        return list.getChildAt(position);
    }

    private void tapMode(int position) {
        row(position).performClick();
    }

    @Test
    public void aBuiltInModeAndThePowerMenuReachTheLamp() throws Exception {
        tapMode(2);
        // Row 2 is expected to set mode 3 with state 2.
        AppHarness.waitFor("mode 3", () -> standIn.lamp(1).mode == 3 && standIn.lamp(1).state == 2);
        // The first fragment is taken as the page that handles the power menu item, id 200.
        android.support.v4.app.Fragment page = control.getSupportFragmentManager().getFragments().get(0);
        page.onOptionsItemSelected(new RoboMenuItem(200));
        AppHarness.waitFor("off", () -> !standIn.lamp(1).on);
        page.onOptionsItemSelected(new RoboMenuItem(200));
        AppHarness.waitFor("on again", () -> standIn.lamp(1).on);
    }

    @Test
    public void aModeMadeFromAPhotosColourIsSavedAppliedAndDeleted() throws Exception {
        com.d.a.DbManager db = DatabaseManager.getInstance().getDatabase(control);
        // A mode for type 148 with id 100 and a red JColor; the selector for type 146 must not
        // find it, and the new mode is expected as 101.
        ImageSelfDefine007 other = new ImageSelfDefine007();
        other.setModeId(100);
        other.setLampType(148);
        JColor otherRed = new JColor();
        otherRed.setModeId(100);
        otherRed.setR(255);
        db.save(other);
        db.save(otherRed);
        Selector ours = Selector.from(ImageSelfDefine007.class).where("lampType", "=", 146);
        ShadowActivity screen = org.robolectric.Shadows.shadowOf(control);
        // The fab opens a dialog whose "Local" choice starts a pick for a photo.
        control.findViewById(R.id.fab).performClick();
        AppHarness.click(AppHarness.dialog(), "Local");
        Intent pick = screen.getNextStartedActivityForResult().intent;
        File photo = new File(control.getCacheDir(), "photo.png");
        // Copies the raw drawable seek_rgb byte by byte into a cache file, which is returned as
        // the picked photo.
        InputStream in = control.getResources().openRawResource(R.drawable.seek_rgb);
        FileOutputStream out = new FileOutputStream(photo);
        for (int b; (b = in.read()) >= 0; ) {
            out.write(b);
        }
        out.close();
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        // The picked photo leads to a crop request; an OK crop with null data then leads on to
        // SelfColorActivity.
        AppHarness.waitFor("the crop", () -> screen.peekNextStartedActivityForResult() != null
                && "com.android.camera.action.CROP".equals(screen.peekNextStartedActivityForResult().intent.getAction()));
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Intent chooseColour = screen.getNextStartedActivityForResult().intent;
        assertEquals(SelfColorActivity.class.getName(), chooseColour.getComponent().getClassName());

        SelfColorActivity colours = Robolectric.buildActivity(SelfColorActivity.class, chooseColour).setup().get();
        // Dismisses the dialog SelfColorActivity shows on opening, so the picture can be touched.
        AppHarness.click(AppHarness.dialog(), "OK");
        View picture = ((FrameLayout) colours.findViewById(R.id.parent)).getChildAt(0);
        picture.draw(new Canvas(Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888)));
        // Two touches 40 px from the right edge, at the top and a third of the way down, are
        // expected to send a red colour with state 0; that colour is kept for later.
        AppHarness.touch(picture, picture.getWidth() - 40, 10);
        AppHarness.touch(picture, picture.getWidth() - 40, picture.getHeight() / 3);
        AppHarness.waitFor("the picked colour", () -> standIn.lamp(1).state == 0 && standIn.lamp(1).r > 200 && standIn.lamp(1).b < 150);
        int red = standIn.lamp(1).r, green = standIn.lamp(1).g, blue = standIn.lamp(1).b;
        // Menu.FIRST sets the chooser's result, and passing it to the control screen is what saves
        // the mode.
        colours.onOptionsItemSelected(new RoboMenuItem(android.view.Menu.FIRST));
        ShadowActivity chooser = org.robolectric.Shadows.shadowOf(colours);
        screen.receiveResult(chooseColour, chooser.getResultCode(), chooser.getResultIntent());

        AppHarness.waitFor("the saved mode", () -> db.findFirst(ours) != null);
        ImageSelfDefine007 mode = db.findFirst(ours);
        assertEquals(101, mode.getModeId());
        // The thumbnail's name carries the lamp type and mode id.
        assertTrue(mode.getImagePath().endsWith("-type146_mode101.png"));
        assertEquals(red, mode.getJColors().get(0).getR());
        AppHarness.waitFor("the thumbnail", () -> new File(mode.getImagePath()).length() > 0);

        // Red is zeroed so reapplying the mode must set it again; tapping row 2 and then row 8
        // moves off the saved mode and back.
        standIn.lamp(1).r = 0;
        tapMode(2);
        tapMode(8);
        AppHarness.waitFor("the mode's colour", () -> standIn.lamp(1).r == red && standIn.lamp(1).g == green
                && standIn.lamp(1).b == blue && standIn.lamp(1).state == 0);

        // the self-defined row's holder, reused for a built-in mode, offers nothing to delete
        RecyclerView.ViewHolder reused = modes().getChildViewHolder(row(8));
        modes().getAdapter().onBindViewHolder(reused, 2);
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        reused.itemView.performLongClick();
        // The latest dialog is unchanged, so the long click opened none.
        assertTrue(shown == org.robolectric.shadows.ShadowDialog.getLatestDialog());
        // Rebinding every row restores row 8 to the self-defined mode before the real delete.
        modes().getAdapter().notifyDataSetChanged();

        row(8).performLongClick();
        AppHarness.click(AppHarness.dialog(), "Delete this item");
        assertNull(db.findFirst(ours));
        assertFalse(new File(mode.getImagePath()).exists());
        // Eight rows remain, so the deleted mode was the only self-defined one.
        assertEquals(8, modes().getAdapter().getItemCount());
        // Deleting the mode leaves the controlled lamp on.
        assertTrue(LampManager.pendingLamps.get(0).isOn());
    }
}

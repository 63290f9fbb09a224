/*
 * Robolectric tests, with native graphics so views can be drawn into bitmaps, of ControlActivity's
 * colour, white and single-colour pages and of ImageSliderActivity. setUp starts a LampStandIn
 * with lamps of types 148, 144 and 145 and connects all three. Each test opens the control screen
 * for one lamp and finds the page on screen with page(). It then drives touches, seek bars or menu
 * items and waits for the standIn's lamp fields to change.
 */
package com.zalderix.multylamp.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.MyApplication;
import com.zalderix.multylamp.AppHarness;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.ui.activity.ControlActivity;
import com.zalderix.multylamp.ui.activity.ImageSliderActivity;
import com.zalderix.multylamp.ui.fragment.RGBColorFragment;
import com.zalderix.multylamp.ui.widget.CircularSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.LampStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The control screen's colour and white pages and the sample pictures, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlColourTest {
    private LampStandIn standIn;
    private ControlActivity control;

    @Before
    public void setUp() throws Exception {
        AppHarness.reset();
        AppHarness.install();
        standIn = AppHarness.startStandIn(148, 144, 145);
        AppHarness.connectLamps(3);
    }

    @After
    public void tearDown() {
        AppHarness.stopServices();
        standIn.stop();
    }

    private ViewPager pages() {
        return (ViewPager) control.findViewById(R.id.view_pager);
    }

    /**
     * Switches pages without smooth scrolling, waits 50 ms, then returns the fragment view whose
     * left edge equals the pager's scrollX, which is the page on screen while neighbours stay
     * attached at other offsets; throws AssertionError if none matches.
     */
    private View page(int position) throws Exception {
        pages().setCurrentItem(position, false);
        AppHarness.settle(50);
        for (android.support.v4.app.Fragment fragment : control.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && fragment.getView().getParent() != null
                    && ((View) fragment.getView()).getLeft() == pages().getScrollX()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + position);
    }

    private static void drawn(View view) {
        // Draws the view into an off-screen bitmap; createBitmap throws on a zero width or height,
        // so the view must already be laid out.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Down, move and up at one point, 10 ms apart, so the view sees a full gesture that still
     * passes through its move handling.
     */
    private static void drag(View view, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theColourPageSendsTheWheelsColourLightnessAndModes() throws Exception {
        // Timer threads alive before the screen opens, compared at the end to show the pages'
        // timers stopped.
        long timers = AppHarness.timerThreads();
        control = AppHarness.openControl(1);
        View rgb = page(1);
        View wheel = rgb.findViewById(R.id.selfView);
        drawn(wheel);
        // 5 px inside the wheel's right edge at mid-height, where the test expects a mostly red
        // colour.
        AppHarness.touch(wheel, wheel.getWidth() - 5, wheel.getHeight() / 2f);
        AppHarness.waitFor("red from the wheel's right edge", () -> standIn.lamp(1).r > 200
                && standIn.lamp(1).g < 120 && standIn.lamp(1).b < 120);
        // a slow drag inwards, each sample close to the one before, still reports the paler red
        int red = standIn.lamp(1).g + standIn.lamp(1).b;
        Thread.sleep(250);
        long t = android.os.SystemClock.uptimeMillis();
        // Sixty moves one pixel apart, from 6 to 65 px inside the right edge, all with the same
        // event time and no new ACTION_DOWN.
        for (int x = wheel.getWidth() - 6; x > wheel.getWidth() - 66; x--) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, wheel.getHeight() / 2f, 0));
        }
        AppHarness.waitFor("a paler red", () -> standIn.lamp(1).g + standIn.lamp(1).b > red);

        SeekBar lightness = (SeekBar) rgb.findViewById(R.id.bar_lightness);
        Thread.sleep(250);
        lightness.setProgress(150);
        AppHarness.waitFor("lightness 150", () -> standIn.lamp(1).lightness == 150);
        // Two quick changes and then the end of tracking: the lamp must end at 170, the value the
        // drag ends at, even if 160 is never sent.
        lightness.setProgress(160);
        lightness.setProgress(170);
        Shadows.shadowOf(lightness).getOnSeekBarChangeListener().onStopTrackingTouch(lightness);
        AppHarness.waitFor("the lightness the drag ends at", () -> standIn.lamp(1).lightness == 170);

        // After the blue dot picks a mode, the same lightness bar sets speed, as the 40 that lands
        // in speed shows.
        rgb.findViewById(R.id.dot_blue).performClick();
        AppHarness.waitFor("mode 13", () -> standIn.lamp(1).mode == 13);
        Thread.sleep(250);
        lightness.setProgress(40);
        AppHarness.waitFor("speed 40 in a mode", () -> standIn.lamp(1).speed == 40);

        // The arrows move from page 1 right to 2, then from page 1 left to 0.
        rgb.findViewById(R.id.btn_right).performClick();
        assertEquals(2, pages().getCurrentItem());
        page(1).findViewById(R.id.btn_left).performClick();
        assertEquals(0, pages().getCurrentItem());

        // The colour set on the controlled lamp is what turning it back on must restore: 101, 255,
        // 0.
        LampManager.pendingLamps.get(0).setR(101);
        LampManager.pendingLamps.get(0).setG(255);
        LampManager.pendingLamps.get(0).setB(0);
        android.support.v4.app.Fragment colourPage = null;
        // Keeps the last RGBColorFragment found; if there is none, colourPage stays null and the
        // next call throws.
        for (android.support.v4.app.Fragment fragment : control.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RGBColorFragment) {
                colourPage = fragment;
            }
        }
        // Menu item 200 toggles power: the first call turns the lamp off and the second turns it
        // on.
        colourPage.onOptionsItemSelected(new RoboMenuItem(200));
        AppHarness.waitFor("off", () -> !standIn.lamp(1).on);
        colourPage.onOptionsItemSelected(new RoboMenuItem(200));
        AppHarness.waitFor("on in green again", () -> standIn.lamp(1).on && standIn.lamp(1).r == 101
                && standIn.lamp(1).g == 255 && standIn.lamp(1).b == 0);

        AppHarness.stopServices();
        // After services stop, the timer-thread count must drop back to at most its value from
        // before the screen opened.
        AppHarness.waitFor("the pages' timers ended with the screen", () -> AppHarness.timerThreads() <= timers);
    }

    @Test
    public void theWhitePageSendsLightnessAndBalanceAndWarnsWhileMusicPlays() throws Exception {
        control = AppHarness.openControl(1);
        // Page 1 is opened before page 2, so the white page is reached from the colour page.
        page(1);
        View white = page(2);
        CircularSeekBar ring = (CircularSeekBar) white.findViewById(R.id.doubleColorView);
        // A tap 5 px below the ring's top centre is expected to give lightnessD 100.
        drag(ring, ring.getWidth() / 2f, 5);
        AppHarness.waitFor("half lightness", () -> standIn.lamp(1).lightnessD == 100);

        SeekBar balance = (SeekBar) white.findViewById(R.id.seekBar_lightness_d);
        balance.setProgress(200);
        Shadows.shadowOf(balance).getOnSeekBarChangeListener().onStopTrackingTouch(balance);
        // Ending the balance drag at 200 must send white 200 with state 1.
        AppHarness.waitFor("white 200", () -> standIn.lamp(1).white == 200 && standIn.lamp(1).state == 1);

        // Registers a 60 s track for this path so ShadowMediaPlayer can play it once the music
        // service is given the path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/song.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MyApplication.getInstance().getMusicService().setCurrentPath("/music/song.mp3");
        assertTrue(MyApplication.getInstance().getMusicService().isPlaying());
        // While music plays, a drag to the right edge sends nothing until the dialog's OK; then
        // lightnessD rises past 140 and the music stops.
        drag(ring, ring.getWidth() - 5, ring.getHeight() / 2f);
        AppHarness.settle(100);
        assertEquals(100, standIn.lamp(1).lightnessD);
        AppHarness.click(AppHarness.dialog(), "OK");
        AppHarness.waitFor("the high lightness", () -> standIn.lamp(1).lightnessD > 140);
        assertFalse(MyApplication.getInstance().getMusicService().isPlaying());
    }

    @Test
    public void aWhiteLampsPagesAreTitledAndItsLeftArrowGoesBack() throws Exception {
        // Lamp 3 (type 145): its page 1 is titled "Light" and its page 0 "Photo".
        control = AppHarness.openControl(3);
        page(1);
        assertEquals("Light", AppHarness.title(control));
        page(1).findViewById(R.id.btn_left).performClick();
        assertEquals(0, pages().getCurrentItem());
        assertEquals("Photo", AppHarness.title(control));
    }

    @Test
    public void aSingleColourLampGetsLightnessAndPower() throws Exception {
        // Lamp 2 (type 144) shows a single ring on page 0; a drag at its left edge must move
        // lightness to any value other than 100.
        control = AppHarness.openControl(2);
        View single = page(0);
        View ring = single.findViewById(R.id.doubleColorView);
        drawn(ring);
        drag(ring, 5, ring.getHeight() / 2f);
        AppHarness.waitFor("the lightness", () -> standIn.lamp(2).lightness != 100);
        // On this page imageView6 acts as power, turning lamp 2 off.
        single.findViewById(R.id.imageView6).performClick();
        AppHarness.waitFor("off", () -> !standIn.lamp(2).on);
    }

    @Test
    public void aSamplePicturesColourGoesToTheLamps() throws Exception {
        // pendingLamps is set to just lamp 1, the lamp the slider's colour must reach.
        LampManager.pendingLamps.clear();
        LampManager.pendingLamps.add(LampManager.findLamp(1, AppHarness.MAC));
        ImageSliderActivity slider = Robolectric.buildActivity(ImageSliderActivity.class).setup().get();
        AppHarness.settle(1500);
        View panel = slider.findViewById(R.id.image_slide_panel);
        // The panel's third child is taken as the top picture.
        View top = ((android.view.ViewGroup) panel).getChildAt(2);
        drawn(top);
        // A press 5 px from the picture's left edge at mid-height is expected to give full red
        // with blue under 120.
        top.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, top.getHeight() / 2f, 0));
        AppHarness.waitFor("the warm end of the top picture", () -> standIn.lamp(1).r == 255 && standIn.lamp(1).b < 120);
    }
}

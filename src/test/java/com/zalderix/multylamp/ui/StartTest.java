/*
 * Start-up tests run after AppHarness.reset, without install. The first test follows the launcher
 * chain SplashActivity3 to SplashActivity to FirstStartActivity, then checks that the intro's Skip
 * button, its Start button and a swipe off the last page each lead back to SplashActivity. The
 * second marks the app installed, lets SplashActivity build rooms, scenes and pictures, and then
 * checks that a second start goes straight to MainActivity without adding scenes. The third checks
 * the crash handler installed at start.
 */
package com.zalderix.multylamp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.c.a.util.FileUtils;
import com.c.a.util.PreferenceUtils;
import com.zalderix.multylamp.AppHarness;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.DatabaseManager;
import com.zalderix.multylamp.entity.DefaultSceneColor;
import com.zalderix.multylamp.entity.Room;
import com.zalderix.multylamp.entity.Scene;
import com.zalderix.multylamp.ui.activity.FirstStartActivity;
import com.zalderix.multylamp.ui.activity.MainActivity;
import com.zalderix.multylamp.ui.activity.SplashActivity;
import com.zalderix.multylamp.ui.activity.SplashActivity3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHarness.reset();
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so each call sees the
     * next one; null means nothing was started.
     */
    private static String started(android.app.Activity activity) {
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstStartShowsTheIntroWhoseSkipStartAndSwipeLeadBackToTheSplash() {
        SplashActivity3 launcher = Robolectric.buildActivity(SplashActivity3.class).setup().get();
        assertEquals(SplashActivity.class.getName(), started(launcher));
        assertEquals(FirstStartActivity.class.getName(), started(Robolectric.buildActivity(SplashActivity.class).setup().get()));

        FirstStartActivity intro = Robolectric.buildActivity(FirstStartActivity.class).setup().get();
        ViewPager pager = (ViewPager) intro.findViewById(R.id.view_pager);
        // Skip is found on page 1 and Start on page 4. Passing false jumps without animation, so
        // the page is current at once.
        pager.setCurrentItem(1);
        AppHarness.withText(pager, intro.getString(R.string.Skip)).performClick();
        assertEquals(SplashActivity.class.getName(), started(intro));

        intro = Robolectric.buildActivity(FirstStartActivity.class).setup().get();
        pager = (ViewPager) intro.findViewById(R.id.view_pager);
        pager.setCurrentItem(4, false);
        AppHarness.withText(pager, intro.getString(R.string.Start)).performClick();
        assertEquals(SplashActivity.class.getName(), started(intro));

        intro = Robolectric.buildActivity(FirstStartActivity.class).setup().get();
        pager = (ViewPager) intro.findViewById(R.id.view_pager);
        pager.setCurrentItem(3, false);
        // On page 3 a swipe starts nothing; only the same swipe from page 4 goes back to
        // SplashActivity.
        fling(intro);
        assertNull(started(intro));
        pager.setCurrentItem(4, false);
        fling(intro);
        assertEquals(SplashActivity.class.getName(), started(intro));
    }

    /**
     * A right-to-left swipe from x 900 to 100 in 30 ms, with y drifting from 500 to 510, sent to
     * the activity so its own touch handling sees it.
     */
    private static void fling(android.app.Activity activity) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, 500, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 600, 505, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 510, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 510, 0));
    }

    @Test
    public void firstSetUpStoresRoomsScenesAndPicturesThenASecondStartGoesStraightToMain() throws Exception {
        AppHarness.markInstalled(context);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Set-up runs in the background. peek leaves the intent in place, so started can still
        // read it afterwards.
        AppHarness.waitFor("the main screen", () -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), started(splash));
        // The stored dbVersion becomes 134 once set-up completes.
        assertEquals(134, PreferenceUtils.getIntPref(context, "dbVersion", 0));

        com.d.a.DbManager db = DatabaseManager.getInstance().getDatabase(context);
        List<Room> rooms = db.findAll(Room.class);
        String[] names = new String[rooms.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = rooms.get(i).getName();
            // Every room needs a non-empty picture file as well as the expected name.
            assertTrue(new File(rooms.get(i).getPicPath()).length() > 0);
        }
        assertEquals(Arrays.asList("Living room", "Bedroom", "Kitchen", "Bathroom"), Arrays.asList(names));
        List<Scene> scenes = db.findAll(Scene.class);
        assertEquals(12, scenes.size());
        for (Scene scene : scenes) {
            // Each of the twelve scenes has five default colours linked back to its own id, plus a
            // non-empty big picture.
            assertEquals(5, scene.defaultSceneColors.size());
            for (DefaultSceneColor color : scene.defaultSceneColors) {
                assertEquals(scene.getSceneId(), color.getSceneId());
            }
            assertTrue(new File(scene.getStringBitPicPath()).length() > 0);
        }
        assertEquals(244, scenes.get(0).defaultSceneColors.get(0).getR());
        // Set-up also writes the picture file for adding a room.
        assertTrue(new File(FileUtils.getFilesDirPath(context), "defaultSceneRoom_Add").length() > 0);

        // The database is released so the second start reopens it; still having 12 scenes shows
        // the second start adds none.
        DatabaseManager.releaseDatabase();
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), started(second));
        assertEquals(12, DatabaseManager.getInstance().getDatabase(context).findAll(Scene.class).size());
    }

    @Test
    public void theCrashHandlerInstalledAtStartShowsTheErrorToastThenHandsTheCrashOn() throws Exception {
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        // Checked by class name only; this test starts no activity, so the handler is already in
        // place before any screen opens.
        assertEquals("com.c.a.util.CrashHandler", installed.getClass().getName());
        Throwable[] handedOn = new Throwable[1];
        RuntimeException crash = new RuntimeException("boom");
        // Built with a lambda as the next handler; the same throwable must reach it, and the
        // ErrorAndExit toast may appear later, hence the wait.
        new com.c.a.util.CrashHandler(context, (thread, e) -> handedOn[0] = e).uncaughtException(Thread.currentThread(), crash);
        assertEquals(crash, handedOn[0]);
        AppHarness.waitFor("the toast", () -> context.getString(R.string.ErrorAndExit)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }
}

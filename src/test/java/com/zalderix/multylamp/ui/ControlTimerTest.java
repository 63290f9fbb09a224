/*
 * Drives the timer page of ControlActivity for lamp 1 and checks what the app sent by reading the
 * LampStandIn's lamp record: on and off timers picked in a TimePickerDialog, cancelling by a
 * second tap, a delay that grows by three minutes per tap, the alarm taken from the lamp's reply,
 * and the back-key exit. Each test starts from setUp's harness reset and open control screen.
 * timers() has to run before any switch lookup, because it moves the ViewPager onto the timer
 * page. Timer values on the LampStandIn are compared with System.currentTimeMillis() and with
 * secondsUntil, to within 3 seconds.
 */
package com.zalderix.multylamp.ui;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.c.a.util.PreferenceUtils;
import com.zalderix.multylamp.AppHarness;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.config.AppConfig;
import com.zalderix.multylamp.core.ConfigEntity;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.service.DataService;
import com.zalderix.multylamp.ui.activity.ControlActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import me.evdanor.switchbutton.SwitchButton;
import standin.LampStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The control screen's timer page and its way out, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ControlTimerTest {
    private LampStandIn standIn;
    private ControlActivity control;

    @Before
    public void setUp() throws Exception {
        // The LampStandIn is started before connectLamps(1) and the control screen is opened last,
        // on lamp 1.
        AppHarness.reset();
        AppHarness.install();
        standIn = AppHarness.startStandIn(146);
        AppHarness.connectLamps(1);
        control = AppHarness.openControl(1);
    }

    @After
    public void tearDown() {
        // Teardown runs in the reverse order of setUp: services first, then the LampStandIn.
        AppHarness.stopServices();
        standIn.stop();
    }

    /**
     * Moves the pager to index 2 without animation, passing through index 1 first, and lets the UI
     * settle for 50 ms. It returns the window's root view so that every switch on the page, and
     * the arrow beside them, can be found from one view. The last check of the first test, that
     * the arrow returns to index 1, relies on this index layout.
     */
    private View timers() throws Exception {
        ViewPager pages = (ViewPager) control.findViewById(R.id.view_pager);
        pages.setCurrentItem(1, false);
        pages.setCurrentItem(2, false);
        AppHarness.settle(50);
        return control.findViewById(R.id.switch_main_1).getRootView();
    }

    /** Seconds from now to the next time the clock shows hour:minute. */
    private static long secondsUntil(int hour, int minute) {
        // Worked example: at 22:00, today's 06:30 lies 55800 s in the past, so 86400 is added to
        // give 30600 s. At 05:00 the same call gives 5400 s directly. The millisecond field keeps
        // its current value and the division truncates; the callers' 3-second tolerance absorbs
        // both.
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, minute);
        next.set(Calendar.SECOND, 0);
        long seconds = (next.getTimeInMillis() - System.currentTimeMillis()) / 1000;
        return seconds < 0 ? seconds + 24 * 3600 : seconds;
    }

    /**
     * Works on the most recent dialog, so it must come right after the click that opened the
     * picker. It sets the time and presses the positive button as a user would.
     */
    private static void pick(int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void timersAreSetThroughThePickerCancelledAndFollowTheLampsReply() throws Exception {
        View page = timers();
        SwitchButton on = (SwitchButton) page.findViewById(R.id.switch_main_1);
        on.performClick();
        pick(6, 30);
        // The wait ends once the LampStandIn holds a nonzero on timer. Both sides of the assertion
        // are seconds still to go.
        AppHarness.waitFor("the on timer", () -> standIn.lamp(1).timerOn > 0);
        assertEquals(secondsUntil(6, 30), (standIn.lamp(1).timerOn - System.currentTimeMillis()) / 1000, 3);

        page.findViewById(R.id.switch_main_2).performClick();
        pick(23, 5);
        AppHarness.waitFor("the off timer", () -> standIn.lamp(1).timerOff > 0);
        assertEquals(secondsUntil(23, 5), (standIn.lamp(1).timerOff - System.currentTimeMillis()) / 1000, 3);
        // Clearing the stored off time first means the next wait can only pass once a reply from
        // the lamp writes it back. 23:05 then shows that it came from the lamp.
        LampManager.pendingLamps.get(0).setTimerOFFTime("");
        DataService.getInstance().send(control, "127.0.0.1", 0xE6, 0);
        AppHarness.waitFor("the lamp's off time", () -> !"".equals(LampManager.pendingLamps.get(0).getTimerOFFTime()));
        assertEquals("23:05", LampManager.pendingLamps.get(0).getTimerOFFTime());

        // A second tap on the same switch cancels the timer, which the LampStandIn shows as 0.
        on.performClick();
        AppHarness.waitFor("the on timer cancelled", () -> standIn.lamp(1).timerOn == 0);

        // The alarm is set on the lamp itself, at the next 07:45 plus half a second, so the
        // instant sits just past the start of the minute. The query that follows must bring it
        // back as 07:45 and turn the alarm switch on.
        standIn.lamp(1).alarm = System.currentTimeMillis() + secondsUntil(7, 45) * 1000 + 500;
        DataService.getInstance().send(control, "127.0.0.1", 0xE6, 0);
        SwitchButton alarm = (SwitchButton) page.findViewById(R.id.switch_main_3);
        AppHarness.waitFor("the alarm from the lamp", () -> alarm.isChecked());
        assertEquals("07:45", LampManager.pendingLamps.get(0).getAlarmTime());
        // The cancelled on timer stays off after that reply.
        assertFalse(on.isChecked());

        ((View) on.getParent()).findViewById(R.id.imageView).performClick();
        // The arrow beside the on switch leads back to page 1.
        assertEquals(1, ((ViewPager) control.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void aProductTypeOneLampGetsItsTimerAsTheClockTime() throws Exception {
        // With productType 1 on the lamp, the test waits until the app's pending lamp reports type
        // 1, so the timer below is set with that type already known.
        standIn.lamp(1).productType = 1;
        DataService.getInstance().send(control, "127.0.0.1", 0xE4, 0);
        AppHarness.waitFor("product type 1", () -> LampManager.pendingLamps.get(0).getProductType() == 1);
        timers().findViewById(R.id.switch_main_2).performClick();
        pick(23, 5);
        AppHarness.waitFor("the off timer", () -> standIn.lamp(1).timerOff > 0);
        // For this type too, the off timer must land on the next 23:05.
        assertEquals(secondsUntil(23, 5), (standIn.lamp(1).timerOff - System.currentTimeMillis()) / 1000, 3);
    }

    @Test
    public void eachTapOnDelayOffAddsThreeMinutesAndASlideCancelsIt() throws Exception {
        View delay = timers().findViewById(R.id.switch_main_4);
        delay.performClick();
        AppHarness.waitFor("the delay", () -> standIn.lamp(1).delayOff > 0);
        // The first tap puts the delay about 180 s ahead.
        assertEquals(180, (standIn.lamp(1).delayOff - System.currentTimeMillis()) / 1000, 3);
        delay.performClick();
        // After a second tap, more than 300 s must remain. Two taps give 360 s, so the threshold
        // leaves a minute of slack.
        AppHarness.waitFor("three more minutes", () -> standIn.lamp(1).delayOff - System.currentTimeMillis() > 300000);
        assertTrue(((SwitchButton) delay).isChecked());

        // A leftward slide on the switch from x 400 to x 300 at y 20, over 20 ms.
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state.
        long t = android.os.SystemClock.uptimeMillis();
        delay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 20, 0));
        delay.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 20, 0));
        delay.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300, 20, 0));
        // The slide cancels the delay: the lamp holds 0 and the switch is unchecked.
        AppHarness.waitFor("the delay cancelled", () -> standIn.lamp(1).delayOff == 0);
        assertFalse(((SwitchButton) delay).isChecked());
    }

    @Test
    public void exitSwitchesTheLampsOffAndClosesTheApp() throws Exception {
        // Single-lamp mode with the closeAllLamps preference set. The back key opens a dialog
        // whose Exit button must switch the lamp off, finish the activity and leave
        // LampManager.lamps empty.
        AppConfig.productEntity = ConfigEntity.Product_Entity.SingleLamp;
        PreferenceUtils.putBooleanPref(control, "closeAllLamps", true);
        control.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHarness.click(AppHarness.dialog(), "Exit");
        AppHarness.waitFor("the lamp off", () -> !standIn.lamp(1).on);
        AppHarness.waitFor("the app closed", () -> control.isFinishing());
        assertTrue(LampManager.lamps.isEmpty());
    }
}

package com.zalderix.multylamp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.LampStandIn;

/**
 * The app's start command (see README): runs the app under Robolectric with a lamp stand-in on
 * this machine, launching the manifest's launcher activity as a phone would. It prints what each
 * screen shows and which screen it starts next. It starts the app twice: the first start shows the intro (the user taps
 * Start) and sets up the database; the second goes straight to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHarness.reset();
        LampStandIn standIn = AppHarness.startStandIn(148, 146, 145);
        try {
            System.out.println("\n##### first start");
            run(new Intent(Intent.ACTION_MAIN).setClassName("com.zalderix.multylamp.WIFI_Multy_CDB4",
                    "com.zalderix.multylamp.ui.activity.SplashActivity3"));
            System.out.println("\n##### second start (the app's process started anew)");
            AppHarness.stopServices();
            AppHarness.reset();
            run(new Intent(Intent.ACTION_MAIN).setClassName("com.zalderix.multylamp.WIFI_Multy_CDB4",
                    "com.zalderix.multylamp.ui.activity.SplashActivity3"));
            System.out.println("\n##### the lamp stand-in now holds");
            for (LampStandIn.Lamp lamp : standIn.lamps) {
                System.out.println("  " + lamp);
            }
        } finally {
            AppHarness.stopServices();
            standIn.stop();
        }
    }

    /**
     * Opens the screens one after the other, as each starts the next, up to the screen the home
     * screen opens; then closes them all.
     */
    private void run(Intent intent) throws Exception {
        java.util.List<ActivityController<? extends Activity>> opened = new java.util.ArrayList<ActivityController<? extends Activity>>();
        boolean home = false;
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            opened.add(controller);
            Activity activity = controller.get();
            AppHarness.settle(type.getSimpleName().equals("MainActivity") ? 4000 : 300);
            if (type.getSimpleName().equals("SplashActivity")) {
                AppHarness.waitFor("the next screen", () -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null);
            }
            show(activity);
            if (type.getSimpleName().equals("FirstStartActivity")) {
                View start = activity.findViewById(com.zalderix.multylamp.WIFI_Multy_CDB4.R.id.button);
                System.out.println("  (the user taps Start on the last page)");
                ((android.support.v4.view.ViewPager) activity.findViewById(
                        com.zalderix.multylamp.WIFI_Multy_CDB4.R.id.view_pager)).setCurrentItem(4);
                AppHarness.settle(100);
                for (int i = 0; start == null || !start.isShown(); i++) {
                    start = ((View) ((android.support.v4.view.ViewPager) activity.findViewById(
                            com.zalderix.multylamp.WIFI_Multy_CDB4.R.id.view_pager)).getChildAt(i))
                            .findViewById(com.zalderix.multylamp.WIFI_Multy_CDB4.R.id.button);
                }
                start.performClick();
            }
            Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = AppHarness.nextStarted();
            }
            System.out.println("  next screen: " + (next == null ? "none" : next.getComponent().getShortClassName()));
            intent = home ? null : next;
            home |= type.getSimpleName().equals("MainActivity");
        }
        for (ActivityController<? extends Activity> controller : opened) {
            controller.pause().stop().destroy();
        }
        while (AppHarness.nextStarted() != null) {
            // forget what the closed screens started
        }
    }

    private void show(Activity activity) {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : AppHarness.texts(root)) {
            System.out.println("  | " + text.replace('\n', ' '));
        }
    }
}

package com.zalderix.multylamp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.MyApplication;
import com.c.a.util.PreferenceUtils;
import com.c.a.util.VersionUtils;
import com.zalderix.multylamp.config.AppConfig;
import com.zalderix.multylamp.core.ConfigEntity;
import com.zalderix.multylamp.core.DatabaseManager;
import com.zalderix.multylamp.core.LampManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.LampStandIn;

import static org.junit.Assert.fail;

/** Shared steps of the app's tests: a clean start, waiting on the app, and reading screens. */
public final class AppHarness {
    public static final String MAC = "5CCF7F0A0B0C";
    private static final List<org.robolectric.android.controller.ActivityController<? extends Activity>> opened =
            new ArrayList<org.robolectric.android.controller.ActivityController<? extends Activity>>();

    private AppHarness() {
    }

    /** Forgets what an earlier test left in the app's static state, and aims discovery here. */
    public static void reset() {
        // Native graphics fill their JNI class cache on first use; done here, on the test's thread,
        // the app's picture threads never race to do it (a race aborts the JVM).
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)
                .copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        System.setProperty("lamp.discovery.host", "127.0.0.1");
        AppConfig.protocol = ConfigEntity.Protocol.WIFI;
        AppConfig.productEntity = ConfigEntity.Product_Entity.Multi;
        LampManager.clearAll();
        LampManager.initialized = false;
        DatabaseManager.releaseDatabase();
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.zalderix.multylamp.ui.fragment.RoomFragment.class, "instance", null);
        // FileProvider keeps the roots it first found for good; each test has directories of its own.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                android.support.v4.content.FileProvider.class, "sCache")).clear();
    }

    /** Stores a lamp of the stand-in as one the user put into a room and a group before. */
    public static com.zalderix.multylamp.entity.Lamp knownLamp(int lampId, int type, String name, int roomId, int group)
            throws Exception {
        com.zalderix.multylamp.entity.Lamp lamp = new com.zalderix.multylamp.entity.Lamp();
        lamp.setMac(MAC);
        lamp.setLampId(lampId);
        lamp.setIntName(lampId);
        lamp.setType(type);
        lamp.setName(name);
        lamp.setRoomId(roomId);
        lamp.setOuterGroupId(group);
        lamp.setOuterGroupName(com.zalderix.multylamp.service.DataService.groupNames[group]);
        lamp.setIp("127.0.0.1");
        DatabaseManager.getInstance().getDatabase(RuntimeEnvironment.getApplication()).saveOrUpdate(lamp);
        return lamp;
    }

    /** Marks the app as started before, with its database set up by a first start. */
    public static void markInstalled(Context context) {
        PreferenceUtils.putStringPref(context, "versionName", VersionUtils.getVersionName(context));
    }

    /** Starts the app once as a user would, so its database is set up, and forgets what it opened. */
    public static void install() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        markInstalled(context);
        org.robolectric.Robolectric.buildActivity(com.zalderix.multylamp.ui.activity.SplashActivity.class).setup();
        waitFor("the database set-up", () -> PreferenceUtils.getIntPref(context, "picVersion", 0) == 1);
        while (nextStarted() != null) {
            // forget the screens the set-up opened
        }
        LampManager.clearAll();
        // the splash's auto night mode follows the clock; tests start in day mode at any hour
        LampManager.initialized = false;
    }

    /** Starts the main screen, lets it find the stand-in's lamps, and shows the drawer item's page. */
    public static com.zalderix.multylamp.ui.activity.MainActivity openMain(int lampCount, int drawerItem) throws Exception {
        com.zalderix.multylamp.ui.activity.MainActivity main = open(com.zalderix.multylamp.ui.activity.MainActivity.class, null);
        waitFor("the lamps", () -> LampManager.lamps.size() == lampCount && MyApplication.getInstance().getWifiService() != null);
        ((android.support.design.widget.NavigationView) main.findViewById(com.zalderix.multylamp.WIFI_Multy_CDB4.R.id.navigation_view))
                .getMenu().performIdentifierAction(drawerItem, 0);
        settle(100);
        return main;
    }

    /** Binds the Wi-Fi service and waits until it has found the stand-in's lamps. */
    public static void connectLamps(int lampCount) throws Exception {
        MyApplication.getInstance().bindWifiService();
        waitFor("the lamps", () -> LampManager.lamps.size() == lampCount && MyApplication.getInstance().getWifiService() != null);
    }

    /** Opens the control screen for the lamps, as Home does when one is tapped. */
    public static com.zalderix.multylamp.ui.activity.ControlActivity openControl(int... lampIds) {
        LampManager.pendingLamps.clear();
        for (int id : lampIds) {
            LampManager.pendingLamps.add(LampManager.findLamp(id, MAC));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.zalderix.multylamp.ui.activity.ControlActivity.class)
                .putExtra("lampName", "Desk");
        com.zalderix.multylamp.ui.activity.ControlActivity control = open(com.zalderix.multylamp.ui.activity.ControlActivity.class, intent);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return control;
    }

    /** A tap at a point of the view. */
    public static void touch(View view, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Lays the view out on a 480 px wide screen of this height, as a list is before its rows can be read. */
    public static void layOut(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, height);
    }

    /** The phone is on this Wi-Fi network. */
    public static void joinedWifi(String ssid) {
        android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        Shadows.shadowOf(info).setSSID(ssid);
        Shadows.shadowOf((android.net.wifi.WifiManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** The dialog shown last. */
    public static View dialog() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Starts a screen that stopServices closes again. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> controller =
                org.robolectric.Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Closes the screens the test opened (their pages hidden first, which stops their menu
     * timers) and ends the Wi-Fi service the app bound, so nothing of the test runs on.
     */
    public static void stopServices() {
        for (org.robolectric.android.controller.ActivityController<? extends Activity> controller : opened) {
            if (controller.get() instanceof android.support.v4.app.FragmentActivity) {
                for (android.support.v4.app.Fragment fragment : ((android.support.v4.app.FragmentActivity) controller.get())
                        .getSupportFragmentManager().getFragments()) {
                    fragment.setUserVisibleHint(false);
                }
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            controller.pause().stop().destroy();
        }
        opened.clear();
        MyApplication app = MyApplication.getInstance();
        if (app != null) {
            app.unbindWifiService();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static LampStandIn startStandIn(int... types) throws Exception {
        LampStandIn standIn = new LampStandIn("127.0.0.1", MAC, types);
        standIn.start();
        return standIn;
    }

    /** Runs the main looper, its clock keeping pace with real time, until the condition holds (ten seconds at most). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        waitFor(what, 10000, condition);
    }

    public static void waitFor(String what, long millis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the main looper, its clock keeping pace with real time, for a while. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** How many java.util.Timer threads are alive. */
    public static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    /** The next activity the app started, by any context. */
    public static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Every text the view tree shows. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Clicks the visible view (or list row) showing exactly this text; fails when there is none. */
    public static View click(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            fail("no \"" + text + "\" among " + texts(root));
        }
        View row = view;
        while (row.getParent() instanceof View && !(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        return view;
    }

    /** The visible view showing exactly this text. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String title(Activity activity) {
        return String.valueOf(((android.support.v7.app.AppCompatActivity) activity).getSupportActionBar().getTitle());
    }
}

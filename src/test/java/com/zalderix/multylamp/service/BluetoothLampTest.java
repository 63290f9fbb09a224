package com.zalderix.multylamp.service;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.MyApplication;
import com.zalderix.multylamp.AppHarness;
import com.zalderix.multylamp.BleLamp;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.config.AppConfig;
import com.zalderix.multylamp.core.ConfigEntity;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.ui.activity.BLEDeviceListActivity;
import com.zalderix.multylamp.ui.activity.BackToDeviceListActivity;
import com.zalderix.multylamp.ui.activity.ControlActivity;
import com.zalderix.multylamp.ui.activity.MainActivity;
import com.zalderix.multylamp.ui.activity.SplashActivity;
import com.zalderix.multylamp.ui.activity.SplashActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Bluetooth LE lamps: the scan list, connecting through the splash screen, commands, a dropped link, switching lamps. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothLampTest {
    /**
     * The two addresses differ only in their last byte; tests find lamps through
     * LampManager.findLamp with these and compare them against the "address" extra.
     */
    static final String DESK = "5C:CF:7F:0A:0B:0C";
    static final String SHELF = "5C:CF:7F:0A:0B:0D";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every BleLamp a test made; tearDown closes each one, which stops its write executor and
     * closes the pipes that feed its lamp thread.
     */
    private final List<BleLamp> lamps = new ArrayList<BleLamp>();

    @Before
    public void setUp() throws Exception {
        AppHarness.reset();
        AppHarness.install();
        // AppConfig.protocol is a static field, so each test sets it again before any screen
        // opens.
        AppConfig.protocol = ConfigEntity.Protocol.Bluetooth;
        // The shadows together describe a phone with the adapter on, LE support, coarse location
        // granted and the GPS provider on.
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Shadows.shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Shadows.shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        // Services are stopped and unbound first; idling the main looper then runs anything they
        // posted, such as a BleLamp's delayed notifyConnection, before the lamps' links are
        // closed.
        AppHarness.stopServices();
        MyApplication.getInstance().unbindBluetoothService();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (BleLamp lamp : lamps) {
            lamp.close();
        }
    }

    private BleLamp lamp(String address, String name, int... types) {
        BleLamp lamp = new BleLamp(address, name, types);
        lamps.add(lamp);
        return lamp;
    }

    /**
     * Idles first so pending main-looper work, such as starting the scan, runs before the single
     * LE scan callback is fetched; each lamp is reported with RSSI -50 and an empty scan record,
     * and the second idle lets the screen handle the results.
     */
    private void scanFinds(BleLamp... found) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        BluetoothAdapter.LeScanCallback scan = Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback();
        for (BleLamp lamp : found) {
            scan.onLeScan(lamp.device, -50, new byte[0]);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the class name of the next started intent, or null when there is none.
     */
    private static String started() {
        Intent next = AppHarness.nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Opens the splash screen as the list does for these lamps and waits until it opens the next screen. */
    private void connect(String... addresses) throws Exception {
        // The extra is an array, so one screen can connect several lamps at once.
        AppHarness.open(SplashActivity2.class, new Intent(context, SplashActivity2.class).putExtra("address", addresses));
        AppHarness.waitFor("the main screen", () -> MainActivity.class.getName().equals(started()));
    }

    @Test
    public void theListShowsTheLampsFoundAndOpensTheOneTapped() throws Exception {
        BleLamp desk = lamp(DESK, "ELK_BLE_DESK", 148);
        // The speaker is reported first, yet the list assertion below expects only the desk lamp's
        // name and address.
        BleLamp speaker = lamp("00:11:22:33:44:55", "Speaker", 148);
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppHarness.waitFor("the lamp list", () -> BLEDeviceListActivity.class.getName().equals(started()));
        BLEDeviceListActivity list = AppHarness.open(BLEDeviceListActivity.class, null);
        // Waits up to 15000 ms for the dialog with the NotFound text before any scan result is
        // reported; tapping YES closes it.
        AppHarness.waitFor("the not-found dialog", 15000, () -> ShadowDialog.getLatestDialog() != null
                && AppHarness.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(context.getString(R.string.NotFound)));
        AppHarness.click(AppHarness.dialog(), context.getString(R.string.YES));
        scanFinds(speaker, desk);
        ListView found = (ListView) list.findViewById(R.id.lv_bleList);
        AppHarness.layOut(found, 800);
        // The single row yields its name and then its address.
        assertEquals(Arrays.asList("ELK_BLE_DESK", DESK), AppHarness.texts(found));
        AppHarness.click(found, "ELK_BLE_DESK");
        Intent next = AppHarness.nextStarted();
        assertEquals(SplashActivity2.class.getName(), next.getComponent().getClassName());
        // The tapped lamp's address reaches SplashActivity2 as a one-element array.
        assertArrayEquals(new String[] {DESK}, next.getStringArrayExtra("address"));
    }

    @Test
    public void connectAllConnectsEachLampAndItsStatusFillsTheLampList() throws Exception {
        lamp(DESK, "ELK_BLE_DESK", 148);
        lamp(SHELF, "ELK_BLE_SHELF", 144);
        BLEDeviceListActivity list = AppHarness.open(BLEDeviceListActivity.class, null);
        scanFinds(lamps.get(0), lamps.get(1));
        // Menu item 1 starts the splash screen with every lamp found, in scan order.
        Shadows.shadowOf(list).clickMenuItem(1);
        Intent all = AppHarness.nextStarted();
        assertArrayEquals(new String[] {DESK, SHELF}, all.getStringArrayExtra("address"));
        AppHarness.open(SplashActivity2.class, all);
        AppHarness.waitFor("the main screen", () -> MainActivity.class.getName().equals(started()));
        assertEquals(2, LampManager.pendingLamps.size());
        Lamp desk = LampManager.findLamp(1, DESK);
        Lamp shelf = LampManager.findLamp(1, SHELF);
        assertTrue(desk.isConnected() && shelf.isConnected());
        assertEquals(148, desk.getType());
        assertEquals(144, shelf.getType());
    }

    @Test
    public void commandsReachTheLampsInPiecesOfEighteenBytesAndADroppedLinkIsMadeAgain() throws Exception {
        // Three lamps of type 148 share one address; findLamp tells them apart by ids 1, 2 and 3.
        BleLamp desk = lamp(DESK, "ELK_BLE_DESK", 148, 148, 148);
        MyApplication.getInstance().bindBluetoothService();
        connect(DESK);
        // The pending list is refilled with all three, so the control screen sends to each of
        // them.
        LampManager.pendingLamps.clear();
        LampManager.pendingLamps.add(LampManager.findLamp(1, DESK));
        LampManager.pendingLamps.add(LampManager.findLamp(2, DESK));
        LampManager.pendingLamps.add(LampManager.findLamp(3, DESK));
        ControlActivity control = AppHarness.open(ControlActivity.class,
                new Intent(context, ControlActivity.class).putExtra("lampName", "Desk"));
        ViewPager pages = (ViewPager) control.findViewById(R.id.view_pager);
        pages.setCurrentItem(1, false);
        AppHarness.settle(100);
        control.findViewById(R.id.dot_blue).performClick();
        // Checking lamps 1 and 3 is enough to know the command went out to the whole group.
        AppHarness.waitFor("mode 13 on the three lamps", () -> desk.lamps.lamp(1).mode == 13 && desk.lamps.lamp(3).mode == 13);
        // Locks on writes as BleLamp does when it adds to the list. Each write must be at most 18
        // bytes, and a write longer than 9 bytes counts as frames that were queued during a write
        // and sent together.
        synchronized (desk.writes) {
            boolean joined = false;
            for (byte[] write : desk.writes) {
                assertTrue(write.length <= 18);
                joined |= write.length > 9;
            }
            assertTrue("frames sent while a write was under way go out together", joined);
        }

        // Counts the 0xE4 frames received before the drop; a higher count afterwards shows the app
        // queried status again. The second BluetoothGatt shows that it opened a new connection.
        int queries = desk.received(0xE4);
        desk.drop();
        AppHarness.waitFor("a new link and status query", () -> desk.received(0xE4) > queries);
        assertEquals(2, Shadows.shadowOf(desk.device).getBluetoothGatts().size());
    }

    @Test
    public void theDeviceListSwitchesToAnotherLamp() throws Exception {
        // The single-lamp product is the one whose control screen leads back to the device list.
        AppConfig.productEntity = ConfigEntity.Product_Entity.SingleLamp;
        BleLamp desk = lamp(DESK, "ELK_BLE_DESK", 148);
        BleLamp shelf = lamp(SHELF, "ELK_BLE_SHELF", 144);
        // Saved before connecting, this row gives lamp 1 at SHELF a name and room; the final
        // assertions expect them to survive the switch.
        Lamp hall = new Lamp();
        hall.setMac(SHELF);
        hall.setLampId(1);
        hall.setType(144);
        hall.setName("Hall");
        hall.setRoomId(1);
        com.zalderix.multylamp.core.DatabaseManager.getInstance().getDatabase(context).saveOrUpdate(hall);
        MyApplication.getInstance().bindBluetoothService();
        connect(DESK);
        // Static field set as if the desk lamp had been chosen from this list earlier.
        BackToDeviceListActivity.selectedDevice = desk.device;
        LampManager.pendingLamps.clear();
        LampManager.pendingLamps.add(LampManager.findLamp(1, DESK));
        ControlActivity control = AppHarness.open(ControlActivity.class,
                new Intent(context, ControlActivity.class).putExtra("lampName", "Desk"));
        Shadows.shadowOf(control).clickMenuItem(android.R.id.home);
        assertEquals(BackToDeviceListActivity.class.getName(), started());
        BackToDeviceListActivity back = AppHarness.open(BackToDeviceListActivity.class, null);
        scanFinds(shelf);
        ListView found = (ListView) back.findViewById(R.id.lv_bleList);
        AppHarness.layOut(found, 800);
        AppHarness.click(found, "ELK_BLE_SHELF");
        // Started intents are read one by one until one carries SHELF alone.
        AppHarness.waitFor("the splash screen for the other lamp", () -> {
            Intent next = AppHarness.nextStarted();
            return next != null && Arrays.equals(new String[] {SHELF}, next.getStringArrayExtra("address"));
        });
        // The Bluetooth service is still present after the switch, so connect can reuse it.
        assertTrue(MyApplication.getInstance().getBluetoothService() != null);
        connect(SHELF);
        assertEquals("Hall", LampManager.findLamp(1, SHELF).getName());
        assertEquals(1, LampManager.findLamp(1, SHELF).getRoomId());
    }
}

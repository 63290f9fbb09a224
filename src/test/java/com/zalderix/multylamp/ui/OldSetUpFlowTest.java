/*
 * Robolectric tests that drive the older Wi-Fi set-up activities against shadowed WifiManager
 * state. setUp resets and installs the app through AppHarness, grants coarse location, marks the
 * phone as joined to "Home" and fills the scan results with "Home" and "Office". Each test then
 * opens an activity, acts on its views and checks one of three things: the networks added to
 * WifiManager, the next started intent, or the fields recorded on standIn. tearDown puts the
 * static AppConfig.productEntity back to Multi, because one test switches it to SingleLamp and it
 * would otherwise carry into later tests.
 */
package com.zalderix.multylamp.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.c.a.util.PreferenceUtils;
import com.zalderix.multylamp.AppHarness;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.config.AppConfig;
import com.zalderix.multylamp.core.ConfigEntity;
import com.zalderix.multylamp.ui.activity.ChooseWifiActivity;
import com.zalderix.multylamp.ui.activity.ConfigWifiActivity;
import com.zalderix.multylamp.ui.activity.ConfigingWifiActivity;
import com.zalderix.multylamp.ui.activity.InputWifiActivity;
import com.zalderix.multylamp.ui.activity.SplashActivity2;
import com.zalderix.multylamp.ui.activity.WifiDeviceListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.LampStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older set-up screens: choosing a network, the password, the lamp networks, credentials by IP, lamps by discovery. */
@RunWith(RobolectricTestRunner.class)
public class OldSetUpFlowTest {
    /**
     * Scan-result name used by the lamp test; the set-up passes it on as the only entry of
     * deviceWifiNameList and later adds a network with this SSID.
     */
    static final String LAMP_AP = "WSL_0A0B0C";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Robolectric shadows this manager, so tests can set its scan results and read back the
     * networks the activities add and enable.
     */
    private final WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    /**
     * Set only by tests that call AppHarness.startStandIn; it stays null otherwise, which is why
     * tearDown checks it before stopping it.
     */
    private LampStandIn standIn;

    @Before
    public void setUp() throws Exception {
        AppHarness.reset();
        AppHarness.install();
        // Granted in setUp, so the permission is already held before any activity opens.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        AppHarness.joinedWifi("Home");
        // Tests that need other names call scanned again, which replaces this list rather than
        // adding to it.
        scanned("Home", "Office");
    }

    @After
    public void tearDown() {
        AppHarness.stopServices();
        AppConfig.productEntity = ConfigEntity.Product_Entity.Multi;
        if (standIn != null) {
            standIn.stop();
        }
    }

    /**
     * Builds one WPA2-PSK result per name, with level -50 and frequency 2412. The BSSID ends in 10
     * plus the name's index, so "Home" and "Office" get ...:10 and ...:11. The list is then handed
     * to the shadow whole.
     */
    private void scanned(String... names) {
        List<android.net.wifi.ScanResult> results = new ArrayList<android.net.wifi.ScanResult>();
        for (String name : names) {
            // results.size() is read before the add, so it equals the index of the name being
            // added.
            results.add(ShadowScanResult.newInstance(name, "00:11:22:33:44:" + (10 + results.size()), "[WPA2-PSK]", -50, 2412));
        }
        Shadows.shadowOf(wifi).setScanResults(results);
    }


    /**
     * Returns the most recently added configuration. It throws IndexOutOfBoundsException when
     * nothing has been added, so the wait at the lamp test checks size() > 0 first.
     */
    private WifiConfiguration lastNetworkAdded() {
        List<WifiConfiguration> networks = wifi.getConfiguredNetworks();
        return networks.get(networks.size() - 1);
    }


    @Test
    public void choosingANetworkJoinsItAndGoesOnToTheLamps() throws Exception {
        ChooseWifiActivity choose = AppHarness.open(ChooseWifiActivity.class, null);
        Shadows.shadowOf(choose).clickMenuItem(1);
        ListView networks = (ListView) choose.findViewById(R.id.lv_bleList);
        // Laid out before any click, so the list has row views that AppHarness.click can match by
        // text.
        AppHarness.layOut(networks, 800);
        AppHarness.click(networks, "Home");
        // Picking the network the phone is already on only shows the AlreadyConnected dialog; the
        // next line proves no configuration is added.
        assertTrue(AppHarness.texts(AppHarness.dialog()).contains(context.getString(R.string.AlreadyConnected, "Home")));
        assertEquals(0, wifi.getConfiguredNetworks().size());
        AppHarness.click(networks, "Office");
        WifiConfiguration office = lastNetworkAdded();
        assertEquals("\"Office\"", office.SSID);
        // WifiConfiguration holds SSID and key in quotes; the screen joins with the key 12345678,
        // not one the user typed.
        assertEquals("\"12345678\"", office.preSharedKey);
        // The first element of the last enabled pair is the id passed to enableNetwork, so the
        // network just added is the one being joined.
        assertEquals(office.networkId, Shadows.shadowOf(wifi).getLastEnabledNetwork().first.intValue());
        AppHarness.joinedWifi("Office");
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The activity moves on only after this CONNECTED broadcast; joinedWifi alone is not what
        // the following checks wait for.
        context.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
        AppHarness.settle(100);
        assertEquals(SplashActivity2.class.getName(), AppHarness.nextStarted().getComponent().getClassName());
        assertEquals("Office", PreferenceUtils.getStringPref(context, "wifiName"));
    }

    @Test
    public void aLampNetworkNearbyLeadsThroughThePasswordToItsSetUp() throws Exception {
        // With the lamp's name in the scan, ChooseWifiActivity goes to the password screen by
        // itself, with no tap.
        scanned("Home", LAMP_AP);
        AppHarness.open(ChooseWifiActivity.class, null);
        AppHarness.waitFor("the password screen", () -> {
            Intent next = AppHarness.nextStarted();
            return next != null && next.getComponent().getClassName().equals(InputWifiActivity.class.getName());
        });
        // Opened with no intent, yet the intent it starts still carries LAMP_AP, so the lamp list
        // reaches it without an extra.
        InputWifiActivity input = AppHarness.open(InputWifiActivity.class, null);
        AppHarness.settle(100);
        ((EditText) input.findViewById(R.id.psw)).setText("homepass1");
        input.findViewById(R.id.nextStep).performClick();
        Intent next = AppHarness.nextStarted();
        assertEquals(ConfigingWifiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Home", next.getStringExtra("userWifiName"));
        assertEquals("homepass1", next.getStringExtra("userWifiPassword"));
        assertEquals(Arrays.asList(LAMP_AP), next.getStringArrayListExtra("deviceWifiNameList"));

        ConfigingWifiActivity setUp = AppHarness.open(ConfigingWifiActivity.class, next);
        AppHarness.waitFor("the lamp's network", () -> wifi.getConfiguredNetworks().size() > 0
                && ("\"" + LAMP_AP + "\"").equals(lastNetworkAdded().SSID));
        assertEquals("\"12345678\"", lastNetworkAdded().preSharedKey);
        assertTrue(((TextView) setUp.findViewById(R.id.statusText)).getText().toString()
                .startsWith(context.getString(R.string.ConfigingWifiAlert1) + 1));

        // with no lamp network to join the set-up closes and configures nothing
        ConfigingWifiActivity none = AppHarness.open(ConfigingWifiActivity.class, new Intent(context, ConfigingWifiActivity.class));
        // This intent has no deviceWifiNameList. Three seconds of looper time let the delayed
        // close run, and no lamp network is added.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(none.isFinishing());
    }

    @Test
    public void anotherHomeNetworkIsJoinedWithTheTypedPassword() throws Exception {
        InputWifiActivity input = AppHarness.open(InputWifiActivity.class,
                new Intent(context, InputWifiActivity.class).putExtra("needConfigLamp", false));
        AppHarness.settle(100);
        ((TextView) input.findViewById(R.id.name)).setText("Office");
        ((EditText) input.findViewById(R.id.psw)).setText("officepass");
        input.findViewById(R.id.nextStep).performClick();
        assertEquals("\"Office\"", lastNetworkAdded().SSID);
        assertEquals("\"officepass\"", lastNetworkAdded().preSharedKey);
    }

    @Test
    public void aNetworkAndItsPasswordAreSentToTheLampAtTheGivenAddress() throws Exception {
        // The lamp's fields (joinedSsid, joinedPassword) are read from standIn below.
        standIn = AppHarness.startStandIn(148);
        AppHarness.connectLamps(1);
        ConfigWifiActivity config = AppHarness.open(ConfigWifiActivity.class,
                new Intent(context, ConfigWifiActivity.class).putExtra("ip", "127.0.0.1"));
        ListView networks = (ListView) config.findViewById(R.id.lv_bleList);
        AppHarness.layOut(networks, 800);
        // Tapping the network the phone is on and dismissing its dialog with OK sends nothing; the
        // check at the null assertion covers this tap too.
        AppHarness.click(networks, "Home");
        AppHarness.click(AppHarness.dialog(), context.getString(R.string.OK));
        AppHarness.click(networks, "Office");
        View dialog = AppHarness.dialog();
        ((EditText) dialog.findViewById(R.id.editText1)).setText("short");
        dialog.findViewById(R.id.btnOK).performClick();
        AppHarness.settle(300);
        assertEquals(null, standIn.joinedSsid);
        AppHarness.click(networks, "Office");
        dialog = AppHarness.dialog();
        ((EditText) dialog.findViewById(R.id.editText1)).setText("officepass");
        dialog.findViewById(R.id.btnOK).performClick();
        // Sending is asynchronous, so the test polls for the SSID. The activity finishes once the
        // credentials are sent.
        AppHarness.waitFor("the network at the lamp", () -> "Office".equals(standIn.joinedSsid));
        assertEquals("officepass", standIn.joinedPassword);
        assertTrue(config.isFinishing());
    }

    @Test
    public void aSingleLampFoundOnTheNetworkIsListedAndOpened() throws Exception {
        // Static switch read by the device list; tearDown restores Multi.
        AppConfig.productEntity = ConfigEntity.Product_Entity.SingleLamp;
        standIn = AppHarness.startStandIn(148);
        WifiDeviceListActivity list = AppHarness.open(WifiDeviceListActivity.class, null);
        RecyclerView lamps = (RecyclerView) list.findViewById(R.id.myList);
        // Discovery runs in the background, so the test waits for exactly one adapter item before
        // laying out and reading row 0.
        AppHarness.waitFor("the lamp", () -> lamps.getAdapter().getItemCount() == 1);
        AppHarness.layOut(lamps, 800);
        View row = lamps.getChildAt(0);
        assertEquals(AppHarness.MAC, ((TextView) row.findViewById(R.id.tv_devName)).getText().toString());
        assertEquals("127.0.0.1", ((TextView) row.findViewById(R.id.tv_devAddress)).getText().toString());
        row.performClick();
        Intent next = AppHarness.nextStarted();
        assertEquals(SplashActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("127.0.0.1", next.getStringExtra("ip"));
        // The lamp's MAC travels as a one-element String array under "address", next to the ip
        // extra.
        assertArrayEquals(new String[] {AppHarness.MAC}, next.getStringArrayExtra("address"));
    }
}

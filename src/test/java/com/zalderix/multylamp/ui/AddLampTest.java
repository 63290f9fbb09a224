/*
 * Robolectric tests for adding a lamp. InputWifi2Activity picks the home network and password,
 * WifiDeviceList2Activity lists the scanned network that names the lamp, and ConfiguringActivity
 * joins it and hands the home network to a LampStandIn. setUp grants coarse location, marks the
 * phone as joined to "Home" and publishes two scan results: Home and LAMP_AP. Each test checks the
 * intent extras one screen passes to the next, or what the standIn received. setUpWith creates
 * standIn, so tearDown stops it only when a test made one.
 */
package com.zalderix.multylamp.ui;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.zalderix.multylamp.AppHarness;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.DatabaseManager;
import com.zalderix.multylamp.entity.UserWifi;
import com.zalderix.multylamp.ui.activity.ConfiguringActivity;
import com.zalderix.multylamp.ui.activity.InputWifi2Activity;
import com.zalderix.multylamp.ui.activity.WifiDeviceList2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Arrays;

import standin.LampStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Adding a lamp to the home Wi-Fi: network and password, the lamp's own network, the set-up. */
@RunWith(RobolectricTestRunner.class)
public class AddLampTest {
    /**
     * The same name is a scan result in setUp and the lampWifiName extra for the set-up, so the
     * list test and the set-up tests agree.
     */
    static final String LAMP_AP = "ELK_BLE0A0B0C";
    private final Context context = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    private LampStandIn standIn;

    @Before
    public void setUp() throws Exception {
        AppHarness.reset();
        AppHarness.install();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        AppHarness.joinedWifi("Home");
        // Only LAMP_AP is expected in the lamp list (one row), so the list screen must leave the
        // home network out.
        Shadows.shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Home", "00:11:22:33:44:55", "[WPA2-PSK]", -40, 2412),
                ShadowScanResult.newInstance(LAMP_AP, "5C:CF:7F:0A:0B:0C", "[WPA2-PSK]", -50, 2437)));
    }

    @After
    public void tearDown() {
        AppHarness.stopServices();
        if (standIn != null) {
            standIn.stop();
        }
    }


    /**
     * Returns the SSID of the last configured network, quoted as WifiConfiguration keeps it, so
     * callers compare against "\"name\""; an empty list throws IndexOutOfBoundsException.
     */
    private String lastNetworkAdded() {
        java.util.List<WifiConfiguration> networks = wifi.getConfiguredNetworks();
        return networks.get(networks.size() - 1).SSID;
    }

    @Test
    public void theHomeNetworkAndItsSavedPasswordAreOfferedAndPassedOn() throws Exception {
        // A saved "Office" network whose password must fill the password field once Office is
        // picked from the popup.
        UserWifi saved = new UserWifi();
        saved.setName("Office");
        saved.setPassword("officepass");
        DatabaseManager.getInstance().getDatabase(context).save(saved);
        InputWifi2Activity input = AppHarness.open(InputWifi2Activity.class, null);
        // The name field starts with the network the phone is joined to.
        assertEquals("Home", ((TextView) input.findViewById(R.id.name)).getText().toString());
        ((TextView) input.findViewById(R.id.name)).setText("WSL_0A0B0C");
        // With "WSL_0A0B0C" typed in, next step must start no screen, as the message below says.
        input.findViewById(R.id.nextStep).performClick();
        assertEquals("a lamp's own network is not passed on", null, AppHarness.nextStarted());
        input.findViewById(R.id.name).performClick();
        // Clicking the name field opens a popup; its list is laid out 800 px tall so its rows
        // exist before one is clicked.
        ListView networks = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        AppHarness.layOut(networks, 800);
        AppHarness.click(networks, "Office");
        assertEquals("officepass", ((TextView) input.findViewById(R.id.psw)).getText().toString());
        ((TextView) input.findViewById(R.id.psw)).setText("officepass2");
        input.findViewById(R.id.nextStep).performClick();
        Intent next = AppHarness.nextStarted();
        assertEquals(WifiDeviceList2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("Office", next.getStringExtra("userWifiName"));
        assertEquals("officepass2", next.getStringExtra("userWifiPassword"));
        // The password typed after picking Office is written back to its saved record, replacing
        // "officepass".
        UserWifi office = DatabaseManager.getInstance().getDatabase(context).findFirst(Selector.from(UserWifi.class).where("name", "=", "Office"));
        assertEquals("officepass2", office.getPassword());
    }

    @Test
    public void theLampsOwnNetworkIsListedAndLeadsToTheSetUp() throws Exception {
        WifiDeviceList2Activity list = AppHarness.open(WifiDeviceList2Activity.class,
                new Intent(context, WifiDeviceList2Activity.class).putExtra("userWifiName", "Home").putExtra("userWifiPassword", "homepass1"));
        RecyclerView lamps = (RecyclerView) list.findViewById(R.id.recycler_view);
        // The waited count is 1 because Home is left out and only LAMP_AP shows.
        AppHarness.waitFor("the lamp's network", () -> lamps.getAdapter().getItemCount() == 1);
        AppHarness.layOut(lamps, 800);
        assertEquals(LAMP_AP, ((TextView) lamps.getChildAt(0).findViewById(R.id.name)).getText().toString());
        lamps.getChildAt(0).findViewById(R.id.connect).performClick();
        Intent next = AppHarness.nextStarted();
        assertEquals(ConfiguringActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LAMP_AP, next.getStringExtra("lampWifiName"));
        // The home password goes on unchanged from this screen's extras to ConfiguringActivity.
        assertEquals("homepass1", next.getStringExtra("userWifiPassword"));
    }

    /** Starts the set-up with this password for Home, and lets the phone join the lamp's network. */
    private ConfiguringActivity setUpWith(String password) throws Exception {
        standIn = AppHarness.startStandIn(148);
        AppHarness.connectLamps(1);
        ConfiguringActivity setUp = AppHarness.open(ConfiguringActivity.class, new Intent(context, ConfiguringActivity.class)
                .putExtra("userWifiName", "Home").putExtra("userWifiPassword", password).putExtra("lampWifiName", LAMP_AP));
        // Opening the set-up adds the lamp's network at once, before any connection is reported.
        assertEquals("\"" + LAMP_AP + "\"", lastNetworkAdded());
        AppHarness.joinedWifi(LAMP_AP);
        // A CONNECTED Wi-Fi NetworkInfo, sent after joinedWifi changed the current network, is
        // what tells the set-up that the phone joined the lamp.
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        context.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
        return setUp;
    }

    @Test
    public void theSetUpJoinsTheLampsNetworkSendsTheHomeNetworkAndRejoinsHome() throws Exception {
        ConfiguringActivity setUp = setUpWith("homepass1");
        // The standIn records the SSID and password it received, so these prove the home network
        // reached the lamp.
        AppHarness.waitFor("the home network at the lamp", () -> "Home".equals(standIn.joinedSsid));
        assertEquals("homepass1", standIn.joinedPassword);
        AppHarness.waitFor("the way back home", () -> setUp.findViewById(R.id.ok).getVisibility() == View.VISIBLE);
        assertEquals("success", ((TextView) setUp.findViewById(R.id.info)).getText().toString());
        // After success, Home is added again as the last network and enabled with true as
        // enableNetwork's boolean.
        assertEquals("\"Home\"", lastNetworkAdded());
        assertTrue(Shadows.shadowOf(wifi).getLastEnabledNetwork().second);
    }

    @Test
    public void screensLeftEarlyLeaveNoDialogBehind() {
        org.robolectric.android.controller.ActivityController<InputWifi2Activity> input =
                org.robolectric.Robolectric.buildActivity(InputWifi2Activity.class).setup();
        // The scanning dialog the input screen shows on setup must be dismissed when the screen is
        // destroyed.
        android.app.Dialog scanning = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        input.pause().stop().destroy();
        assertTrue(!scanning.isShowing());
        org.robolectric.Robolectric.buildActivity(ConfiguringActivity.class, new Intent(context, ConfiguringActivity.class)
                .putExtra("userWifiName", "Home").putExtra("userWifiPassword", "homepass1").putExtra("lampWifiName", LAMP_AP))
                .setup().pause().stop().destroy();
        // Advancing the main looper 11 s lets delayed work from the destroyed set-up screen run;
        // the latest dialog must still be the scanning one.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        assertTrue("no connect-failed dialog after the set-up was left", scanning == org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPasswordTheCodeRefusesIsNotSent() throws Exception {
        // "short77" has 7 characters, below the 8 the refusal toast names.
        setUpWith("short77");
        AppHarness.waitFor("the refusal", () -> "password shouldn't be less than 8 or more than 30"
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The 500 ms after the toast give a late crash or a late send time to show up in the two
        // checks below.
        AppHarness.settle(500);
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("CrashHandler").isEmpty());
        assertEquals(null, standIn.joinedSsid);
    }
}

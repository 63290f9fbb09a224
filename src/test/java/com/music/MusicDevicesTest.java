package com.music;

import android.app.KeyguardManager;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.music.activity.ChooseSoundBoxActivity;
import com.zalderix.multylamp.AppHarness;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.service.NotificationReceiver;
import com.zalderix.multylamp.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;

import java.util.Arrays;

import standin.LampStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The speaker chooser, and the media buttons and notification buttons that switch the lamps. */
@RunWith(RobolectricTestRunner.class)
public class MusicDevicesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set only by the lamp tests; tearDown stops it so it does not run on into later tests.
     */
    private LampStandIn standIn;

    @After
    public void tearDown() {
        AppHarness.stopServices();
        if (standIn != null) {
            standIn.stop();
        }
    }

    /** Bluetooth on, with the phone's A2DP service. */
    private static void bluetoothOn() {
        // Enables the adapter and makes the A2DP profile proxy the app asks for a shadow-created
        // BluetoothA2dp.
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.A2DP,
                Shadow.newInstanceOf(BluetoothA2dp.class));
    }

    private BluetoothDevice found(String address, String name, int deviceClass) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        Shadows.shadowOf(device).setName(name);
        // BluetoothClass is built through reflection from the raw class int, so the chooser sees a
        // device class such as AUDIO_VIDEO_HEADPHONES.
        Shadows.shadowOf(device).setBluetoothClass(
                org.robolectric.util.ReflectionHelpers.callConstructor(BluetoothClass.class,
                        org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, deviceClass)));
        // The broadcast matches what discovery sends. Idling the main looper delivers it to the
        // chooser's receiver before this method returns.
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return device;
    }

    @Test
    public void theChooserListsHeadsetsPairsTheTappedOneAndClosesOnceItPlays() {
        bluetoothOn();
        ChooseSoundBoxActivity chooser = AppHarness.open(ChooseSoundBoxActivity.class, null);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        BluetoothDevice speaker = found("00:11:22:33:44:01", "Speaker", BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES);
        found("00:11:22:33:44:02", "Phone", BluetoothClass.Device.PHONE_SMART);
        ListView list = (ListView) chooser.findViewById(R.id.lv_bleList);
        AppHarness.layOut(list, 800);
        // Only the headphones are listed; the smartphone found above is left out by its class.
        assertEquals(Arrays.asList("Speaker"), AppHarness.texts(list));
        // Makes the shadow's createBond succeed; the bond-state assertion below shows that tapping
        // the row called it.
        Shadows.shadowOf(speaker).setCreatedBond(true);
        AppHarness.click(list, "Speaker");
        assertEquals(BluetoothDevice.BOND_BONDED, speaker.getBondState());
        // The bond broadcast stops discovery but leaves the screen open. Only the A2DP CONNECTED
        // broadcast for the same device finishes the chooser.
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, speaker).putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        assertFalse(chooser.isFinishing());
        context.sendBroadcast(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, speaker).putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void withNoSpeakerTheChooserOffersToQuit() {
        bluetoothOn();
        ChooseSoundBoxActivity chooser = AppHarness.open(ChooseSoundBoxActivity.class, null);
        // Ten seconds of looper time pass with no speaker found, after which the chooser shows a
        // dialog whose QUITE button finishes it.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        AppHarness.click(AppHarness.dialog(), context.getString(R.string.QUITE));
        assertTrue(chooser.isFinishing());
    }

    /** One press: the key goes down, then up, with the same down time. */
    private void press(int keyCode, long downTime) {
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            // ACTION_DOWN is 0 and ACTION_UP is 1, so the down event is stamped downTime and the
            // up event downTime + 100, both sharing one down time as in a real press.
            KeyEvent key = new KeyEvent(downTime, downTime + 100 * action, action, keyCode, 0);
            // Each event is broadcast and the looper idled before the next, so the receiver sees
            // down then up, in that order.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, key));
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void mediaButtonsSwitchTheLampsAndStepThroughTheModes() throws Exception {
        AppHarness.reset();
        AppHarness.install();
        standIn = AppHarness.startStandIn(148, 148);
        AppHarness.connectLamps(2);
        // Key times are set 5 s ahead of uptime and each later press is placed relative to this
        // base, so the gaps are exact: 500 ms, then 2500 ms, then 1000 ms.
        long now = SystemClock.uptimeMillis() + 5000;
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, now);
        AppHarness.waitFor("both lamps off", () -> !standIn.lamp(1).on && !standIn.lamp(2).on);
        // The first play/pause press only switches the lamps off; no screen is started.
        assertEquals(null, AppHarness.nextStarted());
        // The headset hook 500 ms later switches the lamps back on and, coming within a second of
        // the previous press, also starts MainActivity.
        press(KeyEvent.KEYCODE_HEADSETHOOK, now + 500);
        AppHarness.waitFor("both lamps on", () -> standIn.lamp(1).on && standIn.lamp(2).on);
        assertEquals("a second press within a second wakes the app", MainActivity.class.getName(),
                AppHarness.nextStarted().getComponent().getClassName());
        assertTrue("the lock screen stays in force after the wake-up", Shadows.shadowOf(
                ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("test")).isEnabled());

        // Lamp 1 is given mode 8 in the app's lamp list. MEDIA_NEXT then sets both lamps to mode
        // 1, and MEDIA_PREVIOUS from 1 sets them back to 8.
        LampManager.findLamp(1, AppHarness.MAC).setModeId(8);
        press(KeyEvent.KEYCODE_MEDIA_NEXT, now + 3000);
        AppHarness.waitFor("the first mode after the last", () -> standIn.lamp(1).mode == 1 && standIn.lamp(2).mode == 1);
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS, now + 4000);
        AppHarness.waitFor("back to the last mode", () -> standIn.lamp(1).mode == 8 && standIn.lamp(2).mode == 8);
    }

    @Test
    public void notificationButtonsSwitchAllLampsOrOneRoomsLamps() throws Exception {
        AppHarness.reset();
        AppHarness.install();
        standIn = AppHarness.startStandIn(148, 148);
        // The lamps are stored in rooms 1 and 2 before connecting, so each room button covers a
        // single lamp.
        AppHarness.knownLamp(1, 148, "Desk", 1, 1);
        AppHarness.knownLamp(2, 148, "Shelf", 2, 1);
        AppHarness.connectLamps(2);
        // Waits until the app's lamp list shows both lamps connected and on, so the buttons act on
        // known state.
        AppHarness.waitFor("the lamps' state", () -> LampManager.lamps.stream().allMatch(lamp -> lamp.isConnected() && lamp.isOn()));
        // An explicit intent to NotificationReceiver with button id 11 turns every lamp off; id 12
        // below turns on only the first room's lamp.
        context.sendBroadcast(new Intent(context, NotificationReceiver.class).putExtra("JellyfishButtonId", 11));
        AppHarness.waitFor("both lamps off", () -> !standIn.lamp(1).on && !standIn.lamp(2).on);
        context.sendBroadcast(new Intent(context, NotificationReceiver.class).putExtra("JellyfishButtonId", 12));
        AppHarness.waitFor("the first room's lamp on", () -> standIn.lamp(1).on);
        // Another 300 ms of looper time gives any command meant for lamp 2 time to arrive before
        // asserting that it stayed off.
        AppHarness.settle(300);
        assertFalse(standIn.lamp(2).on);
    }
}

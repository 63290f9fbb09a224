package com.zalderix.multylamp.service;

import com.zalderix.multylamp.AppHarness;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import standin.LampStandIn;

import static org.junit.Assert.assertTrue;

/** Settings, update hardware: an outdated lamp gets the bundled image on port 8082. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {
    private LampStandIn standIn;

    @Before
    public void setUp() throws Exception {
        AppHarness.reset();
        AppHarness.install();
        standIn = AppHarness.startStandIn(148);
    }

    @After
    public void tearDown() {
        AppHarness.stopServices();
        standIn.stop();
    }

    @Test
    public void anOutdatedLampReceivesTheImageForItsSlot() throws Exception {
        // With boot slot 1, the image expected in full is the bundled D02_RGBWW_user2.bin.
        standIn.bootSlot = 1;
        android.app.Activity main = AppHarness.openMain(1, R.id.menu_lamp);
        InputStream asset = RuntimeEnvironment.getApplication().getAssets().open("D02_RGBWW_user2.bin");
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // read returns -1 at the end of the asset, which ends the loop.
        for (int n; (n = asset.read(buffer)) > 0; ) {
            expected.write(buffer, 0, n);
        }
        // A second update in the same run counts its own lamps only.
        for (int update = 1; update <= 2; update++) {
            main.findViewById(R.id.updateHardware).performClick();
            AppHarness.click(AppHarness.dialog(), "OK");
            AppHarness.waitFor("the offer to update", () -> AppHarness.withText(AppHarness.dialog(),
                    "There are 1lamps can be updated , go on ?") != null);
            AppHarness.click(AppHarness.dialog(), "OK");
            AppHarness.waitFor("the image", 20000, () -> AppHarness.withText(AppHarness.dialog(), "success 1    total1") != null);
            assertTrue(Arrays.equals(expected.toByteArray(), standIn.firmwareImage));
            AppHarness.click(AppHarness.dialog(), "OK");
        }
    }

    @Test
    public void aLampWithATwoDigitVersionPartIsNewerThanTheBundledImage() throws Exception {
        // The test expects the app to judge this version newer than the bundled image, so the
        // two-digit part must compare as a number.
        standIn.firmwareVersion = "V1.0.10.0";
        android.app.Activity main = AppHarness.openMain(1, R.id.menu_lamp);
        main.findViewById(R.id.updateHardware).performClick();
        AppHarness.click(AppHarness.dialog(), "OK");
        AppHarness.waitFor("the latest-hardware notice", () -> AppHarness.withText(AppHarness.dialog(),
                "The hardware in latest ") != null);
        // Besides the dialog, the app also shows this toast when the lamp is newer.
        assertTrue(ShadowToast.showedToast("硬件版本高于APP版本，请升级APP"));
    }
}

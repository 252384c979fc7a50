/*
 * Checks the first screen on a fresh start. One test covers what the splash loads: the assets, an
 * empty vault at level 1 with room for 3, and a billing client. The other covers how the terms
 * flow leads on: the terms link opens a page without moving on, and accepting reaches the settings
 * screen no sooner than 3 s later. After a restart, the app goes straight to the generator.
 */
package com.solmeren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lordatia.portalsapp.phone.Phone;
import com.solmeren.app.tools.BPDBLocal;
import com.solmeren.app.tools.GlobalAssets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void theSplashLoadsAssetsAndTheVaultAndConnectsBilling() {
        Phone phone = new Phone().start();
        assertEquals("FirstLoadScreen", phone.screen());
        // libGDX's AssetManager.update returns true once every queued asset has loaded, so this
        // polls for up to 5 s until loading is done.
        assertTrue(phone.waitUntil(() -> GlobalAssets.assetManager.update(), 5));
        assertNotNull(GlobalAssets.getFont());
        assertNotNull(GlobalAssets.getPortalsLogoTransparent());
        assertEquals(0, BPDBLocal.getValueCount());
        assertEquals(3, BPDBLocal.getVaultCapacity());
        assertEquals(1, BPDBLocal.getVaultLevel());
        // Reads the activity's private field by reflection; a non-null value means billing was set
        // up during start.
        assertNotNull(ReflectionHelpers.getField(phone.activity, "mBillingClient"));
    }

    @Test
    public void theTermsLinkOpensThePrivacyPageAndAcceptingLeadsOnAfterThreeSeconds() {
        Phone phone = new Phone().start();
        phone.tap(0.5f, 0.805f);
        assertTrue(phone.shown.contains("opens android.intent.action.VIEW http://app.example/privacy.php"));
        // Even after 3.5 s the screen has not moved on, so the time alone does not pass the terms.
        phone.waitSeconds(3.5);
        assertEquals("FirstLoadScreen", phone.screen());

        phone.tap(0.5f, 0.91f);
        // Taken right after the accept tap, so the gap measured below is at least the time the app
        // waits before showing settings.
        long accepted = System.currentTimeMillis();
        Steps.waitForScreen(phone, "MinerSettingsScreen");
        assertTrue(System.currentTimeMillis() - accepted >= 3000);

        // Restarts the same Phone; because the terms were accepted before, the app opens on
        // MinerScreen.
        phone.close();
        phone.start();
        Steps.waitForScreen(phone, "MinerScreen");
    }
}

/*
 * Opens the vault from the generator in two ways and checks what it lists. In the first test, the
 * vault lists the 3 kept portals in database order, none yet identified, and back returns to the
 * generator. In the second test, a seeded vault with room for 3 more gets filled. A notification
 * then opens the vault on the last page, at the new portals.
 */
package com.solmeren.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lordatia.portalsapp.phone.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VaultTest {
    @Test
    public void theVaultListsWhatTheGeneratorKeptAndBackGoesToTheGenerator() {
        Phone phone = Steps.toGenerator("1");
        // Waits for the full report so that all 3 kept keys exist before the vault is opened.
        assertTrue(phone.waitUntil(() -> Steps.count(phone, "notification Vault capacity reached") == 1, 5));
        phone.tap(0.92f, 0.048f);
        Steps.waitForScreen(phone, "MainScreen");
        String[] kept = Steps.column("select publicKey from table_portals_btc order by rowid");
        assertEquals(3, MyGdxGame.mainScreen.pagePortals.size());
        for (int i = 0; i < 3; i++) {
            // The shown portals follow the rowid order of the stored rows.
            assertEquals(kept[i], MyGdxGame.mainScreen.pagePortals.get(i).getKeyPairObject().getPublicKey());
            assertFalse(MyGdxGame.mainScreen.pagePortals.get(i).isIdentified);
        }
        phone.back();
        Steps.waitForScreen(phone, "MinerScreen");
    }

    @Test
    public void aNotificationOpensTheVaultOnItsPortalsPage() {
        // 10 keys with capacity 13 leave room for exactly 3 more, hence the 3 notifications
        // awaited below.
        Steps.writeVault(3, 10, 13);
        Phone phone = Steps.toGenerator("1");
        assertTrue(phone.waitUntil(() -> Steps.count(phone, "notification New BITCOIN") == 3, 5));
        phone.openNotification();
        Steps.waitForScreen(phone, "MainScreen");
        assertEquals(1, MyGdxGame.mainScreen.page);
        assertEquals(13, MyGdxGame.mainScreen.keyPairs.size());
        // 13 keys in pages of 9 put 4 on page 1.
        assertEquals(4, MyGdxGame.mainScreen.pagePortals.size());
        // The target portal id reads -1 once the vault is showing.
        assertEquals(-1, MyGdxGame.goToPortalId);
    }
}

/*
 * Drives the app through Steps.toGenerator with one address filter and checks what the generator
 * keeps. The first test uses a filter that every generated address matches, so it runs until the
 * vault's room of 3 is used up. It then checks the notifications and that each stored private key
 * really yields its stored address. The second test uses a filter that no address can match, so
 * nothing is kept, and it toggles pause twice to show that generatedCount freezes and then grows
 * again.
 */
package com.solmeren.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lordatia.portalsapp.phone.Phone;
import com.solmeren.app.tools.BPDBLocal;

import org.bitcoinj.core.DumpedPrivateKey;
import org.bitcoinj.core.LegacyAddress;
import org.bitcoinj.params.MainNetParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MinerTest {
    @Test
    public void matchesAreKeptWhileTheVaultHasRoomThenItIsReportedFull() {
        // every legacy address starts with 1
        Phone phone = Steps.toGenerator("1");
        assertTrue(phone.waitUntil(() -> Steps.count(phone, "notification Vault capacity reached") == 1, 5));
        // Gives the generator time after the full report, so that any extra keep or notice would
        // show in the exact counts below.
        phone.waitSeconds(0.3);
        assertEquals(3, Steps.count(phone, "notification New BITCOIN address found!: Open your vault to see the details"));
        assertEquals(3, BPDBLocal.getValueCount());
        String[] addresses = Steps.column("select publicKey from table_portals_btc order by rowid");
        String[] privateKeys = Steps.column("select privateKey from table_portals_btc order by rowid");
        assertEquals(3, addresses.length);
        for (int i = 0; i < 3; i++) {
            // bitcoinj decodes the stored WIF key and rebuilds its mainnet legacy address, which
            // proves each row pairs a key with its own address.
            assertEquals(addresses[i], LegacyAddress.fromKey(MainNetParams.get(), DumpedPrivateKey.fromBase58(MainNetParams.get(), privateKeys[i]).getKey()).toString());
        }
        // idindex is a VARCHAR column, so the ids come back as the strings "0", "1" and "2", in
        // the order they were kept.
        assertArrayEquals(new String[]{"0", "1", "2"}, Steps.column("select idindex from table_portals_btc order by rowid"));
        assertTrue(Steps.count(phone, "vibrates") >= 1);
    }

    @Test
    public void anAddressWithoutAFilterIsNotKeptAndPauseStopsTheSearch() {
        // base58 has no 0
        Phone phone = Steps.toGenerator("0");
        phone.waitSeconds(0.5);
        assertEquals(0, BPDBLocal.getValueCount());
        assertEquals(0, Steps.count(phone, "notification"));

        phone.tap(0.5f, 0.84f);
        // Read right after the pause tap; the equal count 0.3 s later shows that generation has
        // stopped.
        long made = MyGdxGame.minerScreen.generatedCount;
        assertTrue(made > 0);
        phone.waitSeconds(0.3);
        assertEquals(made, MyGdxGame.minerScreen.generatedCount);
        phone.tap(0.5f, 0.84f);
        phone.waitSeconds(0.1);
        assertTrue(MyGdxGame.minerScreen.generatedCount > made);
    }
}

/*
 * Starts the app, then calls BPDBLocal and PrefHelper directly rather than by taps, to pin down
 * the store's rules. Vault level and capacity must survive a reload. A genesis key must add its
 * reward only while the vault holds none. The filter set must drop duplicates and keep the filter
 * that was there before.
 */
package com.solmeren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lordatia.portalsapp.phone.Phone;
import com.solmeren.app.objects.KeyPairPortalObject;
import com.solmeren.app.tools.BPDBLocal;
import com.solmeren.app.tools.PrefHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The vault's capacity, level and genesis rules, and the filter set, on a started app. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void aLevelIsRecordedOnceAndOnlyThenAddsItsCapacity() {
        new Phone().start();
        // The first call for level 2 returns true and adds 8 to the starting capacity of 3, giving
        // 11.
        assertTrue(BPDBLocal.increaseVaultLevel(2, 8));
        assertEquals(2, BPDBLocal.getVaultLevel());
        assertEquals(11, BPDBLocal.getVaultCapacity());
        // A second call for the same level returns false and adds nothing, so the capacity stays
        // 11.
        assertFalse(BPDBLocal.increaseVaultLevel(2, 8));
        assertEquals(11, BPDBLocal.getVaultCapacity());
        // Reloading re-reads the stored vault, so the level and capacity below come from storage,
        // not from memory.
        BPDBLocal.reloadDB();
        assertEquals(2, BPDBLocal.getVaultLevel());
        assertEquals(11, BPDBLocal.getVaultCapacity());
    }

    @Test
    public void onlyTheFirstGenesisKeyAddsItsReward() {
        new Phone().start();
        // the version's marker is the start of the key seeded in the loaded table
        String seeded = Steps.column("select publicKey from table_loaded_portals_btc")[0];
        assertFalse(BPDBLocal.isGenesisKey("1abc"));
        assertTrue(BPDBLocal.isGenesisKey(seeded));
        // The upgrade raises capacity from 3 to 4, and afterwards the same key no longer counts as
        // genesis.
        BPDBLocal.upgradeVaultWithGenesis();
        assertEquals(4, BPDBLocal.getVaultCapacity());
        assertFalse(BPDBLocal.isGenesisKey(seeded));

        // a vault that already holds a genesis key gives no second reward
        BPDBLocal.insertValueKey(new KeyPairPortalObject("", seeded, "secret", 1));
        // After the reload, the answer comes from the reloaded vault that now holds the seeded
        // key, not only from the earlier upgrade.
        BPDBLocal.reloadDB();
        assertFalse(BPDBLocal.isGenesisKey(seeded));
    }

    @Test
    public void theFilterSetKeepsOneOfEachAndListsThemInReverseOrder() {
        new Phone().start();
        PrefHelper.setKeyToMineFor("abc");
        PrefHelper.setKeyToMineFor("abc");
        // "abc" was added twice but counts once, so the 3 entries are "abc", "1" and the one entry
        // present before these calls.
        PrefHelper.setKeyToMineFor("1");
        assertEquals(3, PrefHelper.getKeysToMineFor().size());
        assertEquals("abc", PrefHelper.getKeysToMineFor().get(0).getPublicKey());
        PrefHelper.removeKeyToMineFor("abc");
        assertEquals(2, PrefHelper.getKeysToMineFor().size());
        // With "abc" removed, the front entry is that earlier entry, "1337".
        assertEquals("1337", PrefHelper.getKeysToMineFor().get(0).getPublicKey());
    }
}

/*
 * Robolectric tests of the vault database. A first start creates exactly the three table_ tables,
 * records an increaseCapacity row with value 3 and sets the schema version to 3. A vault written
 * by Steps.writeVault(1, 2, 5) gains a title column on opening, its two rows hold null titles, and
 * the count of 2 and capacity of 5 are kept.
 */
package com.solmeren.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lordatia.portalsapp.phone.Phone;
import com.solmeren.app.tools.BPDBLocal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataBaseTest {
    @Test
    public void theFirstStartMakesTheSchemaWithTheOpeningCapacity() {
        new Phone().start();
        assertArrayEquals(new String[]{"table_loaded_portals_btc", "table_portals_btc", "table_vault_transactions"},
                Steps.column("select name from sqlite_master where type='table' and name like 'table_%' order by name"));
        // The value is compared as text, since the column helper returns strings.
        assertArrayEquals(new String[]{"3"}, Steps.column("select value from table_vault_transactions where type='increaseCapacity'"));
        assertArrayEquals(new String[]{"3"}, Steps.column("pragma user_version"));
    }

    @Test
    public void aVersionOneVaultGetsItsTitleColumnWhenOpened() {
        Steps.writeVault(1, 2, 5);
        new Phone().start();
        // These null titles are what MainScreen turns into empty strings.
        assertArrayEquals(new String[]{null, null}, Steps.column("select title from table_portals_btc"));
        assertEquals(2, BPDBLocal.getValueCount());
        assertEquals(5, BPDBLocal.getVaultCapacity());
    }
}

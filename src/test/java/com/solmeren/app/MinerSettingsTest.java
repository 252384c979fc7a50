/*
 * Drives the miner settings screen with taps given as fractions of the screen and checks the
 * stored filters. A fresh install starts with the single filter "1337". A new filter is placed
 * first, a selected filter is removed through its delete icon, nine filters are the limit, and a
 * tenth is refused with one vibration. The second test checks that both the settings toolbar back
 * and the device back key return to the Generator.
 */
package com.solmeren.app;

import static org.junit.Assert.assertEquals;

import com.lordatia.portalsapp.phone.Phone;
import com.solmeren.app.objects.KeyPairPortalObject;
import com.solmeren.app.tools.PrefHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MinerSettingsTest {
    /**
     * The filters read back from stored preferences, in stored order.
     */
    private static List<String> filters() {
        List<String> filters = new ArrayList<>();
        for (KeyPairPortalObject filter : PrefHelper.getKeysToMineFor()) {
            filters.add(filter.getPublicKey());
        }
        return filters;
    }

    @Test
    public void filtersAreAddedShownRemovedAndATenthIsRefused() {
        Phone phone = Steps.acceptTerms(new Phone().start());
        assertEquals(List.of("1337"), filters());

        // an empty cell asks for a filter too
        phone.tap(0.5f, 0.27f);
        phone.type("1A");
        // The new filter is stored ahead of the existing one.
        assertEquals(List.of("1A", "1337"), filters());

        // the filled first cell shows "1A" in the bottom window, whose delete icon removes it
        phone.tap(0.2f, 0.27f);
        phone.tap(0.815f, 0.655f);
        assertEquals(List.of("1337"), filters());

        // Eight more filters, "x2" to "x9", together with "1337" make nine.
        for (int i = 2; i <= 9; i++) {
            phone.tap(0.5f, 0.47f);
            phone.type("x" + i);
        }
        assertEquals(9, filters().size());
        phone.tap(0.5f, 0.47f);
        phone.type("tenth");
        assertEquals(9, filters().size());
        // The refusal is signalled by exactly one vibration.
        assertEquals(1, Steps.count(phone, "vibrates"));
    }

    @Test
    public void nextCloseAndBackGoToTheGenerator() {
        Phone phone = Steps.acceptTerms(new Phone().start());
        phone.tap(0.76f, 0.94f);
        Steps.waitForScreen(phone, "MinerScreen");
        // what's new: Ok
        phone.tap(0.775f, 0.85f);
        // The tap at 84% across near the top edge opens the settings screen from the Generator.
        phone.tap(0.84f, 0.048f);
        Steps.waitForScreen(phone, "MinerSettingsScreen");
        phone.tap(0.09f, 0.048f);
        Steps.waitForScreen(phone, "MinerScreen");
        phone.tap(0.84f, 0.048f);
        Steps.waitForScreen(phone, "MinerSettingsScreen");
        // The device back key returns the same way as the toolbar back tap above.
        phone.back();
        Steps.waitForScreen(phone, "MinerScreen");
    }
}

/*
 * Runs the vault screen's actions on a started app. The tests reach the screen mostly through
 * Steps.toVault and read its state through the static MyGdxGame.mainScreen. They cover selecting a
 * portal, titling it, copying and sharing its address, and fetching a received amount from a local
 * HTTP server. They also cover page jumps, export and import through picked files, and the desktop
 * file chooser. Other tests check paid and unpaid upgrades, driven by
 * BillingClient.payNextPurchase, and the what's-new panel. Files go into a TemporaryFolder that
 * JUnit makes fresh for each test.
 */
package com.solmeren.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.android.billingclient.api.BillingClient;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.lordatia.portalsapp.phone.Phone;
import com.solmeren.app.objects.animations.ExportVaultAnimationObject;
import com.solmeren.app.objects.animations.UpdateVaultAnimationObject;
import com.solmeren.app.tools.BPDBLocal;
import com.solmeren.app.tools.BPUtils;
import com.solmeren.app.tools.PrefHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class VaultActionsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Always reads the current static field, so it reflects whatever the app last set as its vault
     * screen.
     */
    private static MainScreen vault() {
        return MyGdxGame.mainScreen;
    }

    private static String firstAddress() {
        return vault().keyPairs.get(0).getPublicKey();
    }

    @Test
    public void aTappedPortalIsIdentifiedAndItsTitleIsSetOnceAndItsAddressCopiedAndShared() {
        Phone phone = Steps.toVault("1");
        // Not yet identified before the first tap; the tap both selects the portal and records it
        // as identified under its id "0".
        assertFalse(vault().pagePortals.get(0).isIdentified);
        phone.tap(0.2f, 0.28f);
        assertEquals("0", vault().selectedPortal.getKeyPairObject().getId());
        assertTrue(vault().pagePortals.get(0).isIdentified);
        assertTrue(PrefHelper.getIsKeyIdentifiedById("0"));

        phone.tap(0.8975f, 0.7425f);
        // Text of spaces only leaves the stored title NULL, so column returns a single null.
        phone.type("   ");
        assertArrayEquals(new String[]{null}, Steps.column("select title from table_portals_btc where idindex='0'"));
        phone.tap(0.8975f, 0.7425f);
        phone.type("Savings");
        // The first real title, "Savings", is saved; a later "Other" does not replace it, so a
        // title is set only once.
        phone.tap(0.8975f, 0.7425f);
        phone.type("Other");
        assertArrayEquals(new String[]{"Savings"}, Steps.column("select title from table_portals_btc where idindex='0'"));
        assertEquals("Savings", vault().selectedPortal.getKeyPairObject().getTitle(0));

        phone.tap(0.8975f, 0.7895f);
        // The copy button puts the selected address on libGDX's clipboard.
        assertEquals(firstAddress(), Gdx.app.getClipboard().getContents());
        phone.tap(0.8975f, 0.8365f);
        assertTrue(phone.shown.contains("opens android.intent.action.SEND " + firstAddress()));
    }

    @Test
    public void theReceivedAmountComesFromTheSetServerAndThePageNumberJumps() throws Exception {
        // Seeds version 3 with 10 keys and room for 10 before the app starts, giving two pages.
        Steps.writeVault(3, 10, 10);
        Phone phone = Steps.toVault("1");
        // Port 0 lets the system choose a free port on loopback, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/q/", exchange -> {
            // Only a request whose path ends in the first address gets 200 with "1234"; every
            // other address gets 500.
            boolean first = exchange.getRequestURI().getPath().endsWith(firstAddress());
            byte[] answer = (first ? "1234" : "Server error").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(first ? 200 : 500, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            // Points the app's static lookup base at this server; the address is expected after
            // "/q/".
            BPUtils.receivedByAddressUrl = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/q/";
            phone.tap(0.2f, 0.28f);
            phone.tap(0.8975f, 0.8835f);
            assertTrue(phone.waitUntil(() -> "1234".equals(vault().receivedAmount), 5));
            // an error status is no amount
            phone.tap(0.5f, 0.28f);
            phone.tap(0.8975f, 0.8835f);
            assertTrue(phone.waitUntil(() -> phone.shown.contains("toast: The received amount could not be fetched"), 5));
            assertNull(vault().receivedAmount);
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            server.stop(0);
        }

        phone.tap(0.5f, 0.67f);
        // Pages hold 9 portals, so 10 keys make pages 0 and 1. Typing "2" opens page index 1,
        // which shows 1 portal.
        phone.type("2");
        assertEquals(1, vault().page);
        assertEquals(1, vault().pagePortals.size());
        phone.tap(0.5f, 0.67f);
        // There is no third page, so "7" leaves the page at 1.
        phone.type("7");
        assertEquals(1, vault().page);
    }

    @Test
    public void exportSavesTheVaultToThePickedFileWithItsAnimation() {
        Phone phone = Steps.toVault("1");
        File file = new File(folder.getRoot(), "backup.pvault");
        phone.tap(0.18f, 0.9575f);
        phone.pick(file);
        assertTrue(vault().animation instanceof ExportVaultAnimationObject);
        SQLiteDatabase exported = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The exported file is a SQLite database holding the 3 kept keys.
        assertEquals(3, exported.rawQuery("select * from table_portals_btc", null).getCount());
        exported.close();
        // the animation takes the taps until it has finished
        phone.tap(0.2f, 0.28f);
        // The tap during the animation selects nothing.
        assertNull(vault().selectedPortal);
    }

    @Test
    public void aVersion1VaultImportedIntoAFreshVaultShowsItsKeysAndTakesATitle() {
        File file = new File(folder.getRoot(), "old.pvault");
        // A version 1 file with 5 keys and capacity 64, written to a temporary file, not to the
        // app's database.
        Steps.writeVault(SQLiteDatabase.openOrCreateDatabase(file, null), 1, 5, 64);
        // No filter is typed, and the vault starts empty, as the next line checks.
        Phone phone = Steps.toVault();
        assertEquals(0, vault().keyPairs.size());
        phone.tap(0.5f, 0.9575f);
        phone.pick(file);

        SQLiteDatabase imported = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        android.database.Cursor cursor = imported.rawQuery("select publicKey from table_portals_btc order by rowid", null);
        assertEquals(5, vault().keyPairs.size());
        while (cursor.moveToNext()) {
            // Keys appear in the vault in the file's rowid order.
            assertEquals(cursor.getString(0), vault().keyPairs.get(cursor.getPosition()).getPublicKey());
        }
        imported.close();
        assertEquals(5, BPDBLocal.getValueCount());
        // The capacity comes from the imported file: 64 instead of the starting 3.
        assertEquals(64, BPDBLocal.getVaultCapacity());

        phone.tap(0.2f, 0.28f);
        phone.tap(0.8975f, 0.7425f);
        phone.type("Old savings");
        // The title is stored even though the version 1 file had no title column.
        assertArrayEquals(new String[]{"Old savings"}, Steps.column("select title from table_portals_btc where idindex='0'"));
    }

    @Test
    public void theNativeChooserHandsOnTheChosenVaultFile() throws Exception {
        new Phone().start();
        File file = folder.newFile("backup.pvault");
        String home = System.getProperty("user.home");
        // Points user.home at a folder that holds only backup.pvault, so the chooser's result can
        // be compared with that file's path.
        System.setProperty("user.home", folder.getRoot().getPath());
        try {
            Object[] chosen = new Object[1];
            BPUtils.requestOpenFileAndImport(object -> chosen[0] = object);
            assertEquals(file.getPath(), ((FileHandle) chosen[0]).path());
        } finally {
            // Restored in finally so later code sees the real home directory.
            System.setProperty("user.home", home);
        }
    }

    @Test
    public void anUpgradeRaisesLevelAndCapacityOnlyWhenPaid() {
        Phone phone = Steps.toVault("1");
        phone.tap(0.82f, 0.9575f);
        // The purchase is unpaid by default, so level 1 and capacity 3 stay. The wait lets the
        // billing answer, posted to the main looper, arrive.
        phone.waitSeconds(0.2);
        assertEquals(1, BPDBLocal.getVaultLevel());
        assertEquals(3, BPDBLocal.getVaultCapacity());

        // Only the next purchase is paid; it raises the level to 2 and the capacity by 8, from 3
        // to 11.
        BillingClient.payNextPurchase();
        phone.tap(0.82f, 0.9575f);
        phone.waitSeconds(0.2);
        assertEquals(2, BPDBLocal.getVaultLevel());
        assertEquals(11, BPDBLocal.getVaultCapacity());
        assertTrue(vault().animation instanceof UpdateVaultAnimationObject);
    }

    @Test
    public void whatsNewShowsOnceAndRateAppOpensTheStorePage() {
        Phone phone = Steps.acceptTerms(new Phone().start());
        // Leaves settings without typing a filter, which is the first arrival at the generator.
        phone.tap(0.76f, 0.94f);
        Steps.waitForScreen(phone, "MinerScreen");
        assertTrue(MyGdxGame.minerScreen.showPatchNotes);
        // the pause control does not answer under the notes
        phone.tap(0.5f, 0.84f);
        assertFalse(MyGdxGame.minerScreen.isPaused);
        // Rate App opens the store's VIEW intent and also marks the notes as seen.
        phone.tap(0.235f, 0.85f);
        assertTrue(phone.shown.contains("opens android.intent.action.VIEW https://play.google.com/store/apps/details?id=com.lordatia.portalsapp"));
        assertTrue(PrefHelper.hasSeenLatestPatchNotes());

        phone.tap(0.84f, 0.048f);
        phone.tap(0.76f, 0.94f);
        Steps.waitForScreen(phone, "MinerScreen");
        // The second arrival shows no notes, so the pause tap now works.
        assertFalse(MyGdxGame.minerScreen.showPatchNotes);
        phone.tap(0.5f, 0.84f);
        assertTrue(MyGdxGame.minerScreen.isPaused);
    }
}

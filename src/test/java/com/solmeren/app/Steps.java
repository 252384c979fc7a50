/*
 * Shared steps for the UI tests. They walk a fresh Phone through accepting the terms and Generator
 * Settings to the generator or the vault. They count lines in phone.shown and read columns from
 * the app's database file. writeVault builds an older-format vault file with random bitcoinj keys
 * and a capacity row. A test must call writeVault before the app opens that file, because the
 * tables are created without IF NOT EXISTS, so a second write to the same file fails.
 */
package com.solmeren.app;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordatia.portalsapp.phone.Phone;
import com.solmeren.app.tools.DataBase;

import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.LegacyAddress;
import org.bitcoinj.params.MainNetParams;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** What a user does on the way to a screen, and vault files that a user already has. */
final class Steps {
    private Steps() {
    }

    static void waitForScreen(Phone phone, String screen) {
        // Polls for up to 6 s; on failure, the message names the screen that was showing instead.
        assertTrue("expected " + screen + ", shows " + phone.screen(), phone.waitUntil(() -> screen.equals(phone.screen()), 6));
    }

    /** A first start: the terms accepted, then Generator Settings. */
    static Phone acceptTerms(Phone phone) {
        phone.tap(0.5f, 0.91f);
        waitForScreen(phone, "MinerSettingsScreen");
        return phone;
    }

    /** A first start through Generator Settings, where the default filter gives way to these. */
    static Phone toGenerator(String... filters) {
        Phone phone = acceptTerms(new Phone().start());
        phone.tap(0.2f, 0.27f);
        phone.tap(0.815f, 0.655f);
        // Each filter gets its own tap on the input field and then its own typed text. With no
        // filters, the loop does nothing.
        for (String filter : filters) {
            phone.tap(0.5f, 0.47f);
            phone.type(filter);
        }
        phone.tap(0.76f, 0.94f);
        waitForScreen(phone, "MinerScreen");
        // what's new: Ok
        phone.tap(0.775f, 0.85f);
        return phone;
    }

    /** On to the Vault through the Generator's toolbar. */
    static Phone toVault(String... filters) {
        Phone phone = toGenerator(filters);
        phone.tap(0.92f, 0.048f);
        waitForScreen(phone, "MainScreen");
        return phone;
    }

    static long count(Phone phone, String prefix) {
        // Matches by prefix, so passing "notification" alone counts every notification line.
        return phone.shown.stream().filter(line -> line.startsWith(prefix)).count();
    }

    static SQLiteDatabase vaultFile() {
        // Resolves the same file the app opens under DataBase.database_name. The parent
        // directories are created because the folder may not exist before the app first opens a
        // database.
        File path = RuntimeEnvironment.getApplication().getDatabasePath(DataBase.database_name);
        path.getParentFile().mkdirs();
        return SQLiteDatabase.openOrCreateDatabase(path, null);
    }

    static void writeVault(int version, int keys, int capacity) {
        writeVault(vaultFile(), version, keys, capacity);
    }

    /**
     * Opens the file anew on each call and closes it in finally, so it can run while the app also
     * uses the file. Each value goes at its cursor position; a NULL column gives null.
     */
    static String[] column(String sql) {
        SQLiteDatabase db = vaultFile();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            String[] values = new String[cursor.getCount()];
            while (cursor.moveToNext()) {
                values[cursor.getPosition()] = cursor.getString(0);
            }
            return values;
        } finally {
            db.close();
        }
    }

    /** A vault kept by an earlier version of the app (version 1 had no title column). */
    static void writeVault(SQLiteDatabase db, int version, int keys, int capacity) {
        db.execSQL("CREATE TABLE table_vault_transactions (type VARCHAR NOT NULL, value VARCHAR NOT NULL, message VARCHAR NOT NULL, timestamp INTEGER NOT NULL)");
        // Only files of version 2 or later get the title column; version 1 files have none.
        db.execSQL("CREATE TABLE table_portals_btc (idindex VARCHAR PRIMARY KEY NOT NULL, publicKey VARCHAR NOT NULL, privateKey VARCHAR, createdTimestamp INTEGER NOT NULL, currencyCode VARCHAR" + (version > 1 ? ", title VARCHAR" : "") + ")");
        // Capacity is written as a single 'increaseCapacity' row with the number bound as a
        // parameter.
        db.execSQL("INSERT INTO table_vault_transactions VALUES ('increaseCapacity', ?, 'opening', 0)", new Object[]{capacity});
        for (int i = 0; i < keys; i++) {
            // Every row gets a fresh random key, stored as its mainnet legacy address with the WIF
            // private key, and idindex values 0 to keys-1.
            ECKey key = new ECKey();
            db.execSQL("INSERT INTO table_portals_btc (idindex, publicKey, privateKey, createdTimestamp, currencyCode) VALUES (?, ?, ?, ?, 'BTC')",
                    new Object[]{i, LegacyAddress.fromKey(MainNetParams.get(), key).toString(), key.getPrivateKeyAsWiF(MainNetParams.get()), 1600000000000L + i});
        }
        // setVersion stores SQLite's user_version, so the file reports the given version to
        // whatever opens it next. The database is then closed.
        db.setVersion(version);
        db.close();
    }
}

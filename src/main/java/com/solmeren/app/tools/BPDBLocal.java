/*
 * A static cache and access layer over the app's local database. It keeps in-memory values for the
 * key-pair count, next key index, vault level and capacity, and rebuilds them from the key table
 * and the vault transaction table. reloadDB must run before the getters report stored data, since
 * the fields start at zero. Key inserts and level upgrades write through the shared db handle and
 * then refresh the affected fields. Level and capacity come from replaying rows of the transaction
 * table rather than from a stored value.
 */
package com.solmeren.app.tools;

import com.solmeren.app.MyGdxGame;
import com.solmeren.app.gameobjects.Portal2;
import com.solmeren.app.objects.KeyPairPortalObject;

public class BPDBLocal {
    public static boolean hasValidDb = false;
    private static int valueKeys = 0; // 0 is default
    /**
     * This is the next idindex to hand out; reloadDB seeds it from the row count, and each insert
     * advances it.
     */
    private static int valueKeysCurrentIndex = 0;
    private static int vaultCapacity;
    private static int vaultLevel;
    private static boolean hasFoundGenesisForDBVersion = false;

    public static void insertValueKey(KeyPairPortalObject keyPairObj) {
        // The id comes from a post-increment, so after reloading 5 rows the new row gets idindex 5
        // and the counter becomes 6. The string fields are escaped; the timestamp is a long and
        // needs no escaping.
        MyGdxGame.db.execute("INSERT INTO 'table_portals_btc'(idindex,publicKey,privateKey,createdTimestamp,currencyCode) values ('" + getNextValueKeyIdIndex() + "', '" + escapeSqlLiteral(keyPairObj.getPublicKey()) + "', '" + escapeSqlLiteral(keyPairObj.getPrivateKey()) + "', '" + keyPairObj.getCreatedTimestamp() + "', '" + escapeSqlLiteral(keyPairObj.getCurrencyCode()) + "')");
        // The count is re-read from the table rather than incremented locally, so it always
        // matches the stored rows.
        setValueKeys(MyGdxGame.db.query("select * from 'table_portals_btc'").getCount());
    }

    // single quotes are doubled so the value stays a SQL string literal
    private static String escapeSqlLiteral(String value) {
        // Java concatenation turns a null result into the text null inside the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    public static void setValueKeys(int valueKeysToSet) {
        valueKeys = valueKeysToSet;
    }

    public static int getValueCount() {
        return valueKeys;
    }

    public static void setValueKeysIdIndex(int valueKeysIdIndexToSet) {
        valueKeysCurrentIndex = valueKeysIdIndexToSet;
    }

    public static void setVaultCapacity(int vaultCapacityToSet) {
        vaultCapacity = vaultCapacityToSet;
    }

    public static void setVaultLevel(int vaultLevelToSet) {
        vaultLevel = vaultLevelToSet;
    }

    /**
     * This returns the same value as getValueKeysIdIndex, and neither call advances the counter.
     */
    public static int getValueKeyIdIndex() {
        return valueKeysCurrentIndex;
    }
    /**
     * Returns the current index and then increments it, so each call yields a distinct value.
     */
    public static int getNextValueKeyIdIndex() { return valueKeysCurrentIndex++; }

    public static int getValueKeysIdIndex() {
        return valueKeysCurrentIndex;
    }


    public static boolean saveDBToStorage(Closure<String> fileDBSaved) {
        return MyGdxGame.db.exportDB(fileDBSaved);
    }

    public static void importDB(String fileName, Closure dbImportSuccess) {
        MyGdxGame.db.importDB(fileName, dbImportSuccess);
    }

    public static void reloadDB() {
        // The key index and the visible count are both set to the current row count, so the next
        // insert continues after the existing rows.
        DataBase.IDBResult queryRes = MyGdxGame.db.query("select * from 'table_portals_btc'");
        try {
            setValueKeysIdIndex(queryRes.getCount());
            setValueKeys(getValueKeysIdIndex());

            // Any exception in these steps, such as a stored level that fails to parse as an
            // integer, falls through to the defaults below.
            setupVaultLevelData();
            setupVaultTransactionData();
            setupGenesisForDBVersion();
        }
        catch(Exception e) { // no db results, let's default to an empty db
            setValueKeysIdIndex(0);
            setValueKeys(0);
            // An empty vault starts at level 1 with a capacity of 64.
            setVaultCapacity(64);
            setVaultLevel(1);
        }
    }

    private static void setupVaultLevelData() {
        DataBase.IDBResult res = MyGdxGame.db.query("select * from 'table_vault_transactions' WHERE type='increaseLevel'");
        // The level is 1 when no increaseLevel rows exist. Otherwise the last row the cursor
        // returns wins, so rows 2 then 3 give level 3, and this depends on row order rather than
        // the highest value.
        int lvl = 1;
        while(res.moveToNext()) {
            lvl = Integer.parseInt(res.getString("value"));
        }
        vaultLevel = lvl;
    }

    private static void setupVaultTransactionData() {
        DataBase.IDBResult res = MyGdxGame.db.query("select * from 'table_vault_transactions'");
        // Capacity is the sum of every increaseCapacity row, genesis rewards included, so rows of
        // 64 and 32 give 96. Rows of other types are skipped.
        int increaseCapacity = 0;
        while(res.moveToNext()) {
            if (res.getString("type").equals("increaseCapacity")) {
                increaseCapacity += (int)res.getLong("value");
            }
        }
        vaultCapacity = increaseCapacity;
    }

    public static void clearFullDB() {
        // Drops and recreates the schema but leaves the cached static values untouched, so
        // reloadDB is needed to bring them back in line.
        MyGdxGame.db.dropDB();
        MyGdxGame.db.onCreate();
    }

    public static int getVaultCapacity() {
        return vaultCapacity;
    }

    public static int getVaultLevel() {
        return vaultLevel;
    }

    // returns true if vault was upgraded, false if not
    public static boolean increaseVaultLevel(int level, int increaseCapacityBy) {
        // A level already recorded, compared as text, returns false before anything is written, so
        // upgrading to the same level twice never adds capacity twice.
        DataBase.IDBResult res = MyGdxGame.db.query("select * from 'table_vault_transactions' WHERE type='increaseLevel'");
        while(res.moveToNext()) {
            if (res.getString("value").equals(String.valueOf(level))) {
                return false;
            }
        }

        // Insert the new level
        MyGdxGame.db.execute("INSERT INTO 'table_vault_transactions' (type,value,message,timestamp) values ('increaseLevel','" + level + "','This vault is now level " + level + "','" + BPUtils.getCurrentTimestamp() + "')");
        // Insert the added capacity
        MyGdxGame.db.execute("INSERT INTO 'table_vault_transactions' (type,value,message,timestamp) values ('increaseCapacity','" + increaseCapacityBy + "','Vault maximum capacity increased','" + BPUtils.getCurrentTimestamp() + "')");

        // Both caches are rebuilt after the two inserts so the getters reflect the upgrade.
        setupVaultLevelData();
        setupVaultTransactionData();

        return true;
    }

    public static void setupGenesisForDBVersion() {
        DataBase.IDBResult res = MyGdxGame.db.query("select * from 'table_portals_btc'");
        // The flag is cleared before scanning so it reflects only the current rows. A stored
        // public key shorter than the version prefix makes substring throw.
        hasFoundGenesisForDBVersion = false;
        while(res.moveToNext()) {
            if (res.getString("publicKey").substring(0, DataBase.VERSION_VERIF_BTC_STRING.length()).equals(DataBase.VERSION_VERIF_BTC_STRING)) {
                hasFoundGenesisForDBVersion = true;
            }
        }
    }

    public static boolean isGenesisKey(String publicKey) {
        // The first matching key sets the flag and returns true, so later matches return false
        // until a rescan finds no genesis key and clears the flag.
        if (!hasFoundGenesisForDBVersion && publicKey.substring(0, DataBase.VERSION_VERIF_BTC_STRING.length()).equals(DataBase.VERSION_VERIF_BTC_STRING)) {
            hasFoundGenesisForDBVersion = true;
            return true;
        }
        return false;
    }

    public static void upgradeVaultWithGenesis() {
        // Records the reward as an increaseCapacity row so the capacity sum counts it like any
        // upgrade.
        MyGdxGame.db.execute("INSERT INTO 'table_vault_transactions' (type,value,message,timestamp) values ('increaseCapacity','" + DataBase.VERSION_VERIF_VAULT_CAPACITY_REWARD + "','Genesis reward for version " + DataBase.ClientDatabaseVersion + " found','" + BPUtils.getCurrentTimestamp() + "')");
        setupVaultTransactionData();
    }

    public static boolean setTitleForPortal(Portal2 portal2, String title) {
        // A title is written only when the in-memory key pair has none, matched by public key. The
        // in-memory object keeps its empty title, since nothing here updates it.
        if (!portal2.getKeyPairObject().hasTitle()) {
            // escape single quotes so the title stays a SQL string literal
            String escapedTitle = escapeSqlLiteral(title);
            MyGdxGame.db.execute("UPDATE table_portals_btc SET title='" + escapedTitle + "' WHERE publicKey='" + escapeSqlLiteral(portal2.getKeyPairObject().getPublicKey()) + "'");
            System.out.println("set portal title: " + title);
            return true;
        }
        return false;
    }
}

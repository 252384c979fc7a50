/*
 * Adapts the shared DataBase abstraction to Android SQLite. The constructor opens a writable
 * database through the inner SQLiteOpenHelper, whose create and upgrade hooks point stmt at the
 * helper's database and then run the base class's onCreate and onUpgrade. execute, executeUpdate
 * and query run raw SQL on stmt, with query cursors wrapped in ResultAndroid. Import overwrites
 * the database file from a content URI and reopens it, while export hands off to
 * AndroidLauncher.createFile.
 */
package com.lordatia.portalsapp;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.solmeren.app.tools.Closure;
import com.solmeren.app.tools.DataBase;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Class handling Android Database. Messages are for internal usage to identify errors
 */
public class DatabaseAndroid extends DataBase {

    /**
     * Used only by exportDB, to start the create-document picker.
     */
    protected AndroidLauncher androidLauncher;
    protected SQLiteOpenHelper db_connection;
    /**
     * Current database handle; the helper hooks and resetDb both replace it.
     */
    protected SQLiteDatabase stmt;
    protected Context context;


    public DatabaseAndroid(Context context, AndroidLauncher androidLauncher) {
        this.androidLauncher = androidLauncher;
        db_connection = new AndroidDB(context, database_name, null, ClientDatabaseVersion);
        // The first getWritableDatabase call may run AndroidDB.onCreate or onUpgrade, which assign
        // stmt before this line sets it to the same database.
        stmt = db_connection.getWritableDatabase();
        this.context = context;
    }


    /**
     * Reopens through a new helper after importDBNew has closed the old one and replaced the file.
     */
    public void resetDb() {
        db_connection = new AndroidDB(context, database_name, null, ClientDatabaseVersion);
        stmt = db_connection.getWritableDatabase();
    }

    public class ResultAndroid implements IDBResult{
        public Cursor cursor;

        public ResultAndroid(Cursor cursor) {
            this.cursor = cursor;
        }

        @Override
        public boolean isEmpty(){
            // A result is empty when its cursor holds zero rows.
            return cursor.getCount() == 0;
        }

        @Override
        public boolean moveToNext() {
            return cursor.moveToNext();
        }

        @Override
        public int getColumnIndex(String columnName) {
            return cursor.getColumnIndex(columnName);
        }

        public String[] getColumnNames() {
            return cursor.getColumnNames();
        }

        @Override
        public float getFloat(int index) {
            return cursor.getFloat(index);
        }

        @Override
        public String getString(String columnID) {
            try{
                // Any failure, such as a missing column giving index -1, returns "" instead of
                // throwing.
                return cursor.getString(cursor.getColumnIndex(columnID));
            }catch (Exception e){
                return "";
            }
        }

        @Override
        public long getLong(String columnID){
            return cursor.getLong(cursor.getColumnIndex(columnID));
        }

        @Override
        public long getLong(int columnID){
            return cursor.getLong(columnID);
        }

        @Override
        public int getCount() {
            return cursor.getCount();
        }
    }


    // db connection class

    class AndroidDB extends SQLiteOpenHelper {

        public AndroidDB(Context ctx, String database_name, SQLiteDatabase.CursorFactory factory, int clientDatabaseVersion) {
            super(ctx, database_name, factory, clientDatabaseVersion);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Assigned here because the base onCreate runs SQL through stmt before the outer
            // constructor has set it.
            stmt = db;
            DatabaseAndroid.this.onCreate();
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            stmt = db;
            DatabaseAndroid.this.onUpgrade(oldVersion, newVersion);
        }
    }

    @Override
    public void execute(String sql) {
        stmt.execSQL(sql);
    }


    @Override
    public int executeUpdate(String sql) {
        stmt.execSQL(sql);
        // CHANGES() reports the rows affected by the last INSERT, UPDATE or DELETE on this
        // connection; an UPDATE touching 3 rows returns 3.
        return (int) DatabaseUtils.longForQuery(stmt, "SELECT CHANGES()", null);
    }

    @Override
    public IDBResult query(String sql) {
        return new ResultAndroid(stmt.rawQuery(sql, null));
    }

    /**
     * The helper is closed before the file is overwritten, the file is copied in 1 KB chunks, and
     * resetDb then reopens it. The callback is called only on success, and any exception is only
     * logged.
     */
    public void importDBNew(Uri uri, Closure callback){
            try {
                InputStream newDB = context.getContentResolver().openInputStream(uri);
                db_connection.close();
                String pathToDb = context.getDatabasePath(DataBase.database_name).getPath();
                OutputStream out = new FileOutputStream(pathToDb);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = newDB.read(buffer)) > 0){
                    out.write(buffer, 0, length);
                }
                out.flush();
                out.close();
                newDB.close();
                resetDb();

                callback.execute("success");
                System.out.println("imported successfully");

            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("Problem importing db neway");
            }
    }



        @Override
        public void importDB(String path, Closure callback) {

        }

    @Override
        public boolean exportDB(Closure<String> callback) {

            androidLauncher.createFile(callback);

        return false;
        }

    @Override
    public void upgradeDb(int oldVersion, int newVersion) {
	    // Runs the base upgrade steps on the current stmt.
	    onUpgrade(oldVersion, newVersion);
    }

    @Override
    public void dropDB() {
        // IF EXISTS lets this run when some or all of the three tables are already gone.
        stmt.execSQL("DROP TABLE IF EXISTS table_portals_btc");
        stmt.execSQL("DROP TABLE IF EXISTS table_vault_transactions");
        stmt.execSQL("DROP TABLE IF EXISTS table_loaded_portals_btc");
    }


}

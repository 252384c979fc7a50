package com.solmeren.app.tools;

import com.solmeren.app.objects.KeyPairPortalObject;

import java.util.ArrayList;

public abstract class DataBase {

	 /**
	  * Schema version; onUpgrade handles starting versions 1 and 2 only.
	  */
	 static protected int ClientDatabaseVersion = 3;
	 static protected int OPENING_VAULT_CAPACITY = 3;
	 public static String database_name = "portals";
	 public static final String table_loaded_btcp = "table_loaded_portals_btc";//btc portals with private keys on local device
	 public static final String table_btcp = "table_portals_btc";//btc portals with private keys on local device
	 public static final String FIELD_VAULT_TRANSACTION_TYPE_INCREASE_CAPACITY = "increaseCapacity";
	 public static final String table_vault_transactions = "table_vault_transactions";/** storing all transactions to and from the vault **/
	 public static int VERSION_VERIF_VAULT_CAPACITY_REWARD = 1;//the reward for mining to the hard coded BTC address
	 /**
	  * Matched as a substring of public keys in BPUtils.getMatchingFilterString.
	  */
	 public static String VERSION_VERIF_BTC_STRING = "1Bq";
	 protected static DataBase instance;//the singleton
	 //VERSION_VERIF_BTC_STRING is set to the first three characters of the addresses which these loaded keys belong to, so the RULES of the portals matches IN THIS APP VERSION WITH THE DATABASE ON THE SERVER
	 private ArrayList<KeyPairPortalObject> loadedPortals = new ArrayList<KeyPairPortalObject>();
	 
	    /**
	     * The tables must exist before the seed inserts below. Values are spliced into the SQL
	     * text in single quotes, so they must not contain a quote character.
	     */
	    public void onCreate()
	    {
	    	//this is to see each version of the KeyPairPortal created by mining with this version
	    	loadedPortals.add(new KeyPairPortalObject("0", "1BqGrShYbug2iK7z78sWutbJsBkoSTonyA", ""));
	    	
	    	//table_vault_transactions
	    	String query = ("CREATE TABLE '"+table_vault_transactions+"' ('type' VARCHAR NOT NULL , 'value' VARCHAR NOT NULL, 'message' VARCHAR NOT NULL, 'timestamp' INTEGER NOT NULL );");
	    	execute(query);
	    	
	    	//table_loaded_btcp
	    	query = ("CREATE TABLE '"+table_loaded_btcp+"' ('idindex' VARCHAR PRIMARY KEY  NOT NULL, 'publicKey' VARCHAR NOT NULL , 'privateKey' VARCHAR , 'createdTimestamp' INTEGER NOT NULL, 'currencyCode' VARCHAR, 'title' VARCHAR);");
	    	execute(query);
	    	
	    	//table_btcp
	    	query = ("CREATE TABLE '"+table_btcp+"' ('idindex' VARCHAR PRIMARY KEY  NOT NULL, 'publicKey' VARCHAR NOT NULL , 'privateKey' VARCHAR , 'createdTimestamp' INTEGER NOT NULL, 'currencyCode' VARCHAR, 'title' VARCHAR);");
	    	execute(query);
	    	
	    	// Seeds the vault with its opening capacity as one increaseCapacity transaction.
	    	execute("INSERT INTO '"+table_vault_transactions+"'(type,value,message,timestamp) values ('"+FIELD_VAULT_TRANSACTION_TYPE_INCREASE_CAPACITY+"', '"+OPENING_VAULT_CAPACITY+"','sup world','"+System.currentTimeMillis()+"')");

	    	//places these loadedPortals addresses into table_loaded_btcp
			for(int i=0; i<loadedPortals.size(); i++){
				// Each seeded key takes a fresh idindex from BPDBLocal; title is left null.
				execute("INSERT INTO '"+table_loaded_btcp+"'(idindex,publicKey,privateKey,createdTimestamp,currencyCode) values ('"+BPDBLocal.getNextValueKeyIdIndex()+"', '"+loadedPortals.get(i).getPublicKey()+"', '"+loadedPortals.get(i).getPrivateKey()+"', '"+BPUtils.getCurrentTimestamp()+"', 'BTC')");
			}
	     }
	    
	   public abstract void execute(String query);
	   public abstract int executeUpdate(String query);
	    public abstract IDBResult query(String query);
	    
	    public abstract void upgradeDb(int oldVersion, int newVersion);
	    
	    
	    public abstract void importDB(String importDBLocation, Closure callback);
	    public abstract boolean exportDB(Closure<String> callback);
	    public abstract void dropDB();

	
	 
    /**
     * Runs exactly one step per call, because each case breaks instead of falling through. Version
     * 1 adds title to table_portals_btc; the loaded table already has it from onCreate. Version 2
     * needs no schema change. Any other oldVersion, including 3, throws.
     */
    public void onUpgrade(int oldVersion, int newVersion) {
        switch( oldVersion ) {
        case 1:
        	System.out.println("on ClientDatabaseVersion ("+oldVersion+") - upgrading to ClientDatabaseVersion (2)");
        	execute("ALTER TABLE table_portals_btc ADD COLUMN title VARCHAR");
        	break;

        case 2:
        	System.out.println("on ClientDatabaseVersion ("+oldVersion+") - upgrading to ClientDatabaseVersion (3)");
            break;

        default:
            throw new IllegalStateException(
                    "onUpgrade() with unknown oldVersion " + oldVersion);
        }
    }
	   
	    
	    public interface IDBResult
	    {
	        public boolean moveToNext();

	        public String getString(String columnName);

	        public int getColumnIndex(String string);

	        public long getLong(String string);

	        public long getLong(int columnIndex);

	        public float getFloat(int columnIndex);

	        public int getCount();

	        public boolean isEmpty();
	    }
}

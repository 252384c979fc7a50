/*
 * Hosts the libGDX game in an Android activity and supplies the platform services the shared game
 * code calls through ICommonCallbacks: preference storage, in-app purchases, notifications,
 * analytics, sharing, permissions and database file import and export. onCreate builds a
 * DatabaseAndroid and a MyGdxGame, opening the vault screen with a portal ID when the launching
 * intent carries the notification extra, and the miner screen otherwise. Purchases run from a
 * makeVaultUpgradePurchase method through the billing listener into onPurchasesUpdated,
 * handlePurchase and consumePurchase, which reports success to the callback saved in
 * vaultUpgradeCallback. initBilling must run first, or the purchase methods return early. Export
 * and import each open a system document picker and finish in onActivityResult, matched by request
 * codes 44 and 33, using callbacks saved before the picker opened.
 */
package com.lordatia.portalsapp;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solmeren.app.MyGdxGame;
import com.solmeren.app.tools.Closure;
import com.solmeren.app.tools.DataBase;
import com.solmeren.app.tools.ICommonCallbacks;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import net.spookygames.gdx.nativefilechooser.android.AndroidFileChooser;

public class AndroidLauncher extends AndroidApplication implements ICommonCallbacks, PurchasesUpdatedListener {

	private static final String BASE64_PUBLIC_KEY ="YOUR_BASE64_PUBLIC_KEY";

    /**
     * showVaultFullNotification stores this String under NOTIFICATION_OPENED, so onCreate's
     * getIntExtra finds no int there and falls back to -1 as the portal ID.
     */
    public static final String BTC_FOUND_NOTIFICATION_KEY = "btcfoundnot";
    /**
     * Extra key whose presence in the launching intent makes onCreate open the vault instead of
     * the miner.
     */
    private static final String NOTIFICATION_OPENED = "notification_opened";
    private static final String NOTIFICATION_GOTO_PORTAL = "notification_goto_portal";

    /**
     * Alias for the activity, so anonymous Runnables and listeners can pass it where a Context or
     * listener is required.
     */
    final AndroidLauncher context = this;

    /**
     * Static, so every instance shares the same two preference files; each accessor calls the
     * matching init method first, so the field is set before use.
     */
    private static SharedPreferences vaultRelatedPrefs;
    private static SharedPreferences commonUserPrefs;
    /**
     * Set by each purchase method and called only by consumePurchase on a successful consume; a
     * newer purchase request replaces the callback of an earlier one.
     */
    private static Closure<String> vaultUpgradeCallback;

    public static final Random rand = new Random();

    private BillingClient mBillingClient;
    private DatabaseAndroid database;
    private File sourceFile;
    /**
     * Path of the last file picked for import, returned by onFileChosen; null until a pick
     * succeeds.
     */
    private String filePath = null;

    private static final int FILE_SELECT_CODE = 0;
    /**
     * Request code for the create-document picker; onActivityResult matches it to run the export
     * copy.
     */
    private static final int WRITE_REQUEST_CODE = 44;

    /**
     * Set by createFile; onActivityResult passes it "success" after the copy, or null on
     * IOException.
     */
    private static Closure<String> exportFileCallback;
    /**
     * Set by chooseFile and handed to importDBNew once a file has been picked.
     */
    private Closure<String> fileChooserCallback = null;

    private FirebaseAnalytics mFirebaseAnalytics;

    /** Trying to init prefs only if they are not initialized yet*/
    public static void initVaultRelatedPrefs(Context context){
        // Backs the calls with a commonType other than 1 and resetIdentifiedKeys, which clears
        // this whole file.
        if(vaultRelatedPrefs == null)
            vaultRelatedPrefs = context.getSharedPreferences("VAULT_RELATED_PREFS", Context.MODE_PRIVATE);
    }

    /** Trying to init prefs only if they are not initialized yet*/
    public static void initCommonPrefs(Context context){
        // Backs strings, string sets and the booleans saved or read with commonType 1.
        if(commonUserPrefs == null)
            commonUserPrefs = context.getSharedPreferences("COMMON_USER_PREFS", Context.MODE_PRIVATE);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext so the secondary dex files are loaded before any
        // class in them is used.
        MultiDex.install(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // Immersive mode is off and the fullscreen flag is cleared, so the system status bar stays
        // visible over the game.
        config.useImmersiveMode  = false;
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        System.out.println("AndroidLauncher: onCreate");
        // getExtras can be null on a normal launch, so both null checks come before containsKey.
        if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey(NOTIFICATION_OPENED)){
            sendFirebaseEvent("new_btc_notification_open");
            // The database is built before the game in both branches because MyGdxGame takes it as
            // a constructor argument.
            database = new DatabaseAndroid(getBaseContext(), this);
        	setContentView(initializeForView(new MyGdxGame(database, new AndroidFileChooser(this), this, MyGdxGame.NAVIGATE_TO_VAULT, getIntent().getIntExtra(NOTIFICATION_OPENED, -1)), config));
        }else {
            database = new DatabaseAndroid(getBaseContext(), this);
            // Normal start: the miner screen, with -1 meaning no portal is selected.
            setContentView(initializeForView(new MyGdxGame(database, new AndroidFileChooser(this), this, MyGdxGame.NAVIGATE_TO_MINER, -1), config));
        }
    }

    @Override
    protected void onResume() {
        System.out.println("onresume");
        super.onResume();
    }


    /**
     * Only logs the NOTIFICATION_OPENED string, or "no saved instance" when it is absent; the
     * containsKey result is not kept, so it has no other effect.
     */
    private void handleIntent(Bundle bundle){
        System.out.println(bundle.getString(NOTIFICATION_OPENED, "no saved instance"));
        bundle.containsKey(NOTIFICATION_OPENED);
    }

    @Override
    public String getKeyString(String key) {
        initCommonPrefs(getContext());
        // Returns "" when the key has never been saved.
        return commonUserPrefs.getString(key, "");
    }

    @Override
    public Set<String> getStringSet(String key) {
	    // The init runs only on API 11 and up, the level that added string sets to
	    // SharedPreferences.
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            initCommonPrefs(getContext());
        // An absent key yields a one-element default set; the result is copied into a new TreeSet
        // because the set SharedPreferences returns must not be modified by callers.
        return new TreeSet<String>(commonUserPrefs.getStringSet(key, new TreeSet<String>(){{add("1337");}}));
    }

    @Override
    public void saveBooleanToPrefs(String key, boolean bool, int commonType) {
        // commonType 1 writes to the common file, and any other value writes to the vault file;
        // commit writes synchronously before returning.
        if(commonType == 1) {
            initCommonPrefs(getContext());
            SharedPreferences.Editor ed = commonUserPrefs.edit();
            ed.putBoolean(key, bool);
            ed.commit();
        }else{
            initVaultRelatedPrefs(getContext());
            SharedPreferences.Editor ed = vaultRelatedPrefs.edit();
            ed.putBoolean(key, bool);
            ed.commit();
        }
    }

    @Override
    public boolean getKeyBoolean(String key, boolean def, int commonType) {
        // Same file choice as saveBooleanToPrefs: 1 reads common prefs, anything else reads vault
        // prefs, and def is returned when the key is absent.
        if(commonType == 1) {
            initCommonPrefs(getContext());
            return commonUserPrefs.getBoolean(key, def);
        }else{
            initVaultRelatedPrefs(getContext());
            return vaultRelatedPrefs.getBoolean(key, def);
        }
    }

    @Override
    public void saveSetToPrefs(String key, Set<String> set) {
	    initCommonPrefs(getContext());
        // putStringSet exists only from API 11, so below that the set is silently not saved.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            SharedPreferences.Editor ed = commonUserPrefs.edit();
            ed.putStringSet(key, set);
            ed.commit();
        }
    }

    /**
     * Starts the export: the callback is kept statically, and the picker suggests a name built
     * from whole Unix seconds, such as vault_backup_<seconds>.pvault. The copy happens later in
     * onActivityResult.
     */
    public void createFile(Closure<String> onFileCreated) {
        exportFileCallback = onFileCreated;
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_TITLE, "vault_backup_" + System.currentTimeMillis()/1000 + ".pvault");

        startActivityForResult(intent, WRITE_REQUEST_CODE);
    }

    @Override
    public void openUrl(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(i);
    }

    @Override
    public void makeToast(final String msg) {
        // Posted to the activity's handler so the Toast is created on the main thread even when
        // the game calls this from its render thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void initBilling() {
        // Builds the client on the main thread with this activity as purchase listener, so
        // purchase results arrive in onPurchasesUpdated. enablePendingPurchases is required by the
        // billing library before build.
        handler.post(new Runnable() {
            @Override
            public void run() {
        mBillingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(context).build();
                mBillingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        // A successful setup is only logged, and a disconnect is not retried; the
                        // purchase methods just need mBillingClient to be non-null.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // The BillingClient is ready. You can query purchases here.
                            System.out.println("billing ready");
                        }
                    }
                    @Override
                    public void onBillingServiceDisconnected() {
                    }
                });
            }
        });

    }

    @Override
    public void makeVaultUpgradePurchase1(Closure<String> callback) {
        vaultUpgradeCallback = callback;
        if (mBillingClient == null) return;

        List<String> skuList = new ArrayList<>();
        skuList.add("upgrade_vault_8");

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // The flow is launched inside the query callback because it needs the SkuDetails
                // that the query returns.
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetailsList.get(0))
                        .build();
                BillingResult responseCode = mBillingClient.launchBillingFlow(context, flowParams);
                System.out.println("billing responseCode: " + responseCode);
            }
        });
    }

    @Override
    public void makeVaultUpgradePurchase2(Closure<String> callback) {
        vaultUpgradeCallback = callback;
        if (mBillingClient == null) return;
        List<String> skuList = new ArrayList<>();
        skuList.add("upgrade_vault_128");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetailsList.get(0))
                        .build();
                BillingResult responseCode = mBillingClient.launchBillingFlow(context, flowParams);
                System.out.println("billing responseCode: " + responseCode);
            }
        });
    }

    @Override
    public void makeVaultUpgradePurchase3(Closure<String> callback) {
        vaultUpgradeCallback = callback;
        if (mBillingClient == null) return;
        List<String> skuList = new ArrayList<>();
        skuList.add("upgrade_vault_2048");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetailsList.get(0))
                        .build();
                BillingResult responseCode = mBillingClient.launchBillingFlow(context, flowParams);
                System.out.println("billing responseCode: " + responseCode);
            }
        });
    }


    @Override
    public void consumePurchase(final String purchaseToken) {

        final ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(
                    final BillingResult billingResult,
                    final String outToken) {
                System.out.println("onConsumeResponse " + billingResult + " with purchaseToken " + outToken);

                // Success reaches the game only on an OK response, and only when a purchase method
                // has stored a callback.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && vaultUpgradeCallback != null) {
                    vaultUpgradeCallback.execute("success");
                }
            }
        };

        new Runnable() {
            @Override
            public void run() {
                ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
                consumeParams.setPurchaseToken(purchaseToken);
                mBillingClient.consumeAsync(consumeParams.build(), onConsumeListener);
           }
        }.run();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        System.out.println("onPurchaseUpdated");
        Map<String, String> fbEventParams = new HashMap<>();
        fbEventParams.put("billingResponseCode", "" + billingResult.getResponseCode());
        sendFirebaseEvent("onPurchaseUpdated", fbEventParams);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            System.out.println("biling response OK");
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            System.out.println("biling response USER CANCELLED");
        } else {
            System.out.println("OTHER");
        }
    }

    /**
     * Consumption is what fires the vault upgrade callback, so a purchase counts for the game only
     * once consumeAsync reports OK.
     */
    private void handlePurchase(Purchase purchase){
        System.out.println("handling purchase: " + purchase);
        consumePurchase(purchase.getPurchaseToken());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Export: the database file is copied to the document the user created. The stream from
        // the content resolver is cast to FileOutputStream to get a FileChannel.
        if (resultCode == RESULT_OK && requestCode == WRITE_REQUEST_CODE) {
            try {
                String pathToDb = context.getDatabasePath(DataBase.database_name).getPath();
                File source = new File(pathToDb);
                OutputStream outputStream = getContentResolver().openOutputStream(data.getData());
                FileChannel src = new FileInputStream(source).getChannel();
                FileChannel dst = ((FileOutputStream) outputStream).getChannel();
                // transferFrom copies src.size() bytes into the destination starting at position
                // 0, so the whole database file is written in one call.
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
                exportFileCallback.execute("success");
                System.out.println("new success export");
            } catch (IOException e) {
                e.printStackTrace();
                exportFileCallback.execute(null);
            }
        }


        // 33 is the request code used by chooseFile. importDBNew replaces the database and calls
        // the chooser callback, then the same URI is read again as text only to print it, with any
        // exception ignored.
        if (requestCode == 33 && resultCode == RESULT_OK) {
                // Get the Uri of the selected file
                Uri uri = data.getData();
                System.out.println("got file");
                // The path component of the returned URI, which for a content URI is the
                // provider's path, not necessarily a filesystem path.
                filePath = uri.getPath();
            database.importDBNew(uri, fileChooserCallback);

                try {
                    InputStream inputStream = getContentResolver().openInputStream(uri);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder out = new StringBuilder();
                    String newLine;
                    while ((newLine = reader.readLine()) != null) {
                        out.append(newLine).append('\n');
                    }
                    reader.close();
                    String result = out.toString();
                    System.out.println(result);
                } catch (Exception e) {

                }
		}

        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("on activity result");
    }

    @Override
    public void showNewPortalNotification(boolean notify, String portalID) {
        if(notify){
            if(portalID.equals("")) return;
            int portalIDint = Integer.parseInt(portalID);
            Intent intent = new Intent(this, AndroidLauncher.class);
            // CLEAR_TOP brings an existing instance to the front instead of stacking a new
            // activity on it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(NOTIFICATION_OPENED, portalIDint);
            int randId = randInt(0, 65535);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), randId, intent, 0);
            Notification.Builder builder = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.portals_logo)
                    .setContentTitle("New BITCOIN address found!")
                    .setContentText("Open your vault to see the details")
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true)
                    .setContentIntent(pendingIntent);
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification.Builder.build() exists from API 16, so on older versions no
            // notification is shown.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mNotificationManager.notify(randId, builder.build());
            }
        }
    }

    @Override
    public void showVaultFullNotification() {
        Intent intent = new Intent(this, AndroidLauncher.class);
        intent.putExtra(NOTIFICATION_OPENED, BTC_FOUND_NOTIFICATION_KEY);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 5, intent, 0);
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.portals_logo)
                .setContentTitle("Vault capacity reached")
                .setContentText("You found a new BITCOIN address but you are at capacity")
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setContentIntent(pendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // mId allows you to update the notification later on.
            mNotificationManager.notify(2, builder.build());
        }
    }

    private void initFBAnalytics(){
        // Lazily fetches the FirebaseAnalytics instance the first time either sendFirebaseEvent
        // overload is called.
        if(mFirebaseAnalytics == null)
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    public void sendFirebaseEvent(String event_name, Map<String, String> values) {
        initFBAnalytics();
        Bundle params = new Bundle();
        for (Map.Entry<String,String> entry : values.entrySet()){
            params.putString(entry.getKey(), entry.getValue());
        }
        mFirebaseAnalytics.logEvent(event_name, params);
    }

    @Override
    public void sendFirebaseEvent(String event_name) {
        initFBAnalytics();
        mFirebaseAnalytics.logEvent(event_name, null);
    }

    @Override
    public void resetIdentifiedKeys() {
        initVaultRelatedPrefs(getContext());
        SharedPreferences.Editor ed = vaultRelatedPrefs.edit();
        ed.clear();
        ed.commit();
    }



    /**
     * Example: randInt(0, 65535) calls nextInt(65536) and adds 0, giving 0 to 65535 inclusive.
     */
    public static int randInt(int min, int max) {

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        return rand.nextInt((max - min) + 1) + min;
    }
    
    @Override
    public void shareText(String text) {
        // Opens the system share chooser with the text as a plain-text ACTION_SEND.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");

            Intent shareIntent = Intent.createChooser(sendIntent, "Share Portals App");
            context.startActivity(shareIntent);
    }

    @Override
    public String getVersionName() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns "?.?.?" when the package lookup fails.
        return packageInfo == null ? "?.?.?" : packageInfo.versionName;
    }

    @Override
    public boolean hasReadPermission() {
	    // Returns true only on API 23 or later with the permission granted; on earlier versions it
	    // always returns false.
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (result == PackageManager.PERMISSION_GRANTED)
                return true;
            return false;
        }
	    return false;
    }

    @Override
    public boolean hasWritePermission() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result == PackageManager.PERMISSION_GRANTED)
                return true;
            return false;
        }
        return false;
    }

    @Override
    public void requestReadPermission() {
        // The read and write requests both use code 800.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 800);
    }

    @Override
    public void requestWritePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 800);
    }

    @Override
    public String onFileChosen() {
        // Null until onActivityResult has handled a pick with request code 33.
        return filePath;
    }

    @Override
    public void chooseFile(final Closure<String> fileChosenCallback) {
        this.fileChooserCallback = fileChosenCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(
                    Intent.createChooser(intent, "Select your vault file"),
                    33);
        } catch (ActivityNotFoundException ex) {
            // Potentially direct the user to the Market with a Dialog
            Toast.makeText(this, "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

}

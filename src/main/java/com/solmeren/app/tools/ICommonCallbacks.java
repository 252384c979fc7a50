/*
 * Declares the platform services that code reaches through MyGdxGame.commonCallbacks: toasts,
 * analytics events, file choosing, storage permissions, notifications, key-value preferences,
 * sharing, opening links and in-app purchases.
 */
package com.solmeren.app.tools;

import java.util.Map;
import java.util.Set;

public interface ICommonCallbacks {
    void makeToast(String message);

    String onFileChosen();

    void sendFirebaseEvent(String message);

    void sendFirebaseEvent(String message, Map<String,String> params);

    boolean hasReadPermission();

    boolean hasWritePermission();

    void requestReadPermission();

    void requestWritePermission();

    void showNewPortalNotification(boolean vibrate, String message);

    void openUrl(String url);

    /**
     * pref selects a store; PrefHelper passes 1 for general settings and 2 for per-id identified
     * flags, and a read must use the same number as the matching write.
     */
    void saveBooleanToPrefs(String key, boolean value, int pref);

    void resetIdentifiedKeys();

    boolean getKeyBoolean(String key, boolean defaultValue, int pref);

    String getKeyString(String key);

    Set<String> getStringSet(String key);

    void saveSetToPrefs(String key, Set<String> set);

    String getVersionName();

    void chooseFile(Closure<String> pathCallback);

    void shareText(String s);

    void makeVaultUpgradePurchase1(Closure<String> purchaseCallback);

    void makeVaultUpgradePurchase2(Closure<String> purchaseCallback);

    void makeVaultUpgradePurchase3(Closure<String> purchaseCallback);

    void initBilling();

    void showVaultFullNotification();

    void consumePurchase(String currentPurchaseId);
}

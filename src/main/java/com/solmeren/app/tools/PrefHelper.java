/*
 * Reads and writes persistent settings through MyGdxGame.commonCallbacks, turning each setting
 * into a fixed string key plus a store number, 1 or 2. Boolean settings go straight to
 * getKeyBoolean and saveBooleanToPrefs with a default chosen per setting. The mining filter list
 * is the one piece of cached state: currentBTCFiltersSet holds the set last read from preferences,
 * getKeysToMineFor or setKeyToMineFor fill it, and removeKeyToMineFor relies on one of them having
 * run first.
 */
package com.solmeren.app.tools;

import com.solmeren.app.MyGdxGame;
import com.solmeren.app.objects.KeyPairPortalObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

public class PrefHelper {
    // Vibration and notification settings
    public static String KEY_VIBRATE_ON_NEW_KEY_PREF = "VIBRATE_ON_NEW_KEY_PREF";
    public static String KEY_NOTIFICATION_ON_NEW_KEY_PREF = "NOTIFICATION_ON_NEW_KEY_PREF";

    // Keys to mine for
    public static final String KEYS_BTC_FILTER = "KEYS_BTC_FILTER";
    /**
     * Cached filter set, changed in place by add and remove and written back whole each time; null
     * until first read.
     */
    public static Set<String> currentBTCFiltersSet = null;

    private static String keyIndexUnidentified;
    private static final String KEY_PORTAL_BTC_IDENTIFIED = "KEY_PORTAL_BTC_IDENTIFIED_";

    // Terms
    public static String KEY_ACCEPTED_TERMS = "HAS_ACCEPTED_TERMS";

    // First time user
    public static String KEY_IS_FIRST_TIME_USER = "is_first_time_user";

    // Patch notes
    private static final String KEY_HAS_SEEN_PATCH_NOTES = "KEY_HAS_SEEN_PATCH_NOTES";

    public static boolean isVibrateOnKeyPrefSet()
    {
        // Defaults to true when never saved. Notifications below behave the same way.
        return MyGdxGame.commonCallbacks.getKeyBoolean(KEY_VIBRATE_ON_NEW_KEY_PREF, true, 1);
    }

    public static void setVibrateOnKeyPref(boolean set)
    {
        MyGdxGame.commonCallbacks.saveBooleanToPrefs(KEY_VIBRATE_ON_NEW_KEY_PREF, set, 1);
    }

    public static boolean isNotificationOnKeyPrefSet()
    {
        return MyGdxGame.commonCallbacks.getKeyBoolean(KEY_NOTIFICATION_ON_NEW_KEY_PREF, true, 1);
    }

    public static void setNotificationOnKeyPref(boolean set)
    {
        MyGdxGame.commonCallbacks.saveBooleanToPrefs(KEY_NOTIFICATION_ON_NEW_KEY_PREF, set, 1);
    }

    public static ArrayList<KeyPairPortalObject> getKeysToMineFor() {
        // Rereads the set from preferences on every call and replaces the cache with it.
        currentBTCFiltersSet = MyGdxGame.commonCallbacks.getStringSet(KEYS_BTC_FILTER);

        ArrayList<KeyPairPortalObject> keyPairList = new ArrayList<>();
        if(currentBTCFiltersSet != null)
            for(String entry : currentBTCFiltersSet)
            {
                // Each filter string goes in the middle constructor argument, with empty strings
                // in the other two.
                keyPairList.add(new KeyPairPortalObject("", entry, ""));
            }

        // The reversal is relative to the set's iteration order, which a general Set does not fix.
        Collections.reverse(keyPairList);

        return keyPairList;
    }

    public static void setKeyToMineFor(String key)
    {
        // Loads the cache only if nothing has been read yet; if the store returns null, the add
        // below throws NullPointerException.
        initCurrentBTCFiltersSet();

        currentBTCFiltersSet.add(key);
        MyGdxGame.commonCallbacks.saveSetToPrefs(KEYS_BTC_FILTER, currentBTCFiltersSet);
    }

    private static void initCurrentBTCFiltersSet() {
        if(currentBTCFiltersSet == null)
        {
            currentBTCFiltersSet = MyGdxGame.commonCallbacks.getStringSet(KEYS_BTC_FILTER);
        }
    }

    /**
     * Uses the cache without loading it, so getKeysToMineFor or setKeyToMineFor must have run
     * earlier; removing an absent key just saves the set unchanged.
     */
    public static void removeKeyToMineFor(String key)
    {
        currentBTCFiltersSet.remove(key);
        MyGdxGame.commonCallbacks.saveSetToPrefs(KEYS_BTC_FILTER, currentBTCFiltersSet);
    }

    public static boolean hasAcceptedTerms() {
        // Defaults to false: terms count as accepted only after setKeyAcceptedTerms(true) has been
        // saved.
        return MyGdxGame.commonCallbacks.getKeyBoolean(KEY_ACCEPTED_TERMS, false, 1);
    }

    public static void setKeyAcceptedTerms(boolean accepted)
    {
        MyGdxGame.commonCallbacks.saveBooleanToPrefs(KEY_ACCEPTED_TERMS, accepted, 1);
    }

    public static void setKeyIndexIdentified(String keyIndexId) {
        // Per-id keys live in store 2: id "7" becomes "KEY_PORTAL_BTC_IDENTIFIED_7".
        MyGdxGame.commonCallbacks.saveBooleanToPrefs(KEY_PORTAL_BTC_IDENTIFIED + keyIndexId, true, 2);
    }

    public static boolean getIsKeyIdentifiedById(String keyIndexId) {
        // Defaults to false, so an id never saved reads the same as one cleared by
        // setKeyIndexUnidentified.
        return MyGdxGame.commonCallbacks.getKeyBoolean(KEY_PORTAL_BTC_IDENTIFIED + keyIndexId, false, 2);
    }

    public static void removeVaultRelatedKeys() {
        MyGdxGame.commonCallbacks.resetIdentifiedKeys();
    }

    public static boolean isFirstOpenUser() {
        // Defaults to true, so a fresh install counts as first-time until
        // setIsNoLongerFirstOpenUser stores false.
        return MyGdxGame.commonCallbacks.getKeyBoolean(KEY_IS_FIRST_TIME_USER, true, 1);
    }

    public static void setIsNoLongerFirstOpenUser() {
        MyGdxGame.commonCallbacks.saveBooleanToPrefs(KEY_IS_FIRST_TIME_USER, false, 1);
    }

    public static boolean hasSeenLatestPatchNotes() {
        // The version name is appended with no separator, so each version name gets its own key; a
        // new name starts unset and this returns false again until setHasSeenLatestPatchNotes
        // runs.
        return MyGdxGame.commonCallbacks.getKeyBoolean(KEY_HAS_SEEN_PATCH_NOTES + MyGdxGame.commonCallbacks.getVersionName(), false, 1);
    }

    public static void setHasSeenLatestPatchNotes() {
        MyGdxGame.commonCallbacks.saveBooleanToPrefs(KEY_HAS_SEEN_PATCH_NOTES + MyGdxGame.commonCallbacks.getVersionName(), true, 1);
    }

    /**
     * Writes false instead of deleting the entry, so the key remains in store 2 holding false.
     */
    public static void setKeyIndexUnidentified(String keyIndexId) {
        MyGdxGame.commonCallbacks.saveBooleanToPrefs(KEY_PORTAL_BTC_IDENTIFIED + keyIndexId, false, 2);
    }
}

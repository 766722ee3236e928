/*
 * Wraps the private "UserDetail" SharedPreferences with typed getters and setters for account
 * details, tokens, a stored time and purchase flags. Each setter calls beginEdit for a fresh
 * editor and commits synchronously, so the write has finished when the call returns. Getters read
 * straight from prefs with fixed defaults. Key names are non-final public static fields, so
 * reassigning one changes the key every instance uses.
 */
package com.ralnozo.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {
    /**
     * Changing this name points new instances at a different preferences file, leaving earlier
     * values behind.
     */
    public static String prefsName = "UserDetail";
    public static String keyUsername = "username";
    public static String keyUserEmail = "useremail";
    public static String keyUserId = "userid";
    public static String keyFacebookToken = "facebooktoken";
    public static String keyFacebookShare = "facebookshare";
    public static String keyIcRate = "ic_rate";
    public static String keyTime24 = "time24";
    public static String keyTime = "time";
    public static String keyPurchaseAds = "purchaseads";
    public static String keyPurchase10 = "purchase10";
    public static String keyPurchase25 = "purchase25";
    public static String keyPurchase50 = "purchase50";
    public static String keyPurchase100 = "purchase100";
    public static String keyPurchase200 = "purchase200";

    /**
     * The stored key is the string itself, so changing one of these values makes earlier purchase
     * flags read as false.
     */
    public static String keyPurchasePeople = "PURCHASE_PEOPLE";
    public static String keyPurchasePeople25 = "PURCHASE_PEOPLE_25";
    public static String keyPurchasePeople50 = "PURCHASE_PEOPLE_50";

    /**
     * Updated only by setTime; it starts at 0 and is not loaded from prefs, so it reflects only
     * writes made through this instance.
     */
    public long cachedTime = 0;
    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public UserPrefs(Context context) {
        this.context = context;
        this.prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Each call replaces the editor, so any uncommitted changes on the previous one are discarded.
     */
    public void beginEdit() {
        editor = prefs.edit();

    }

    /**
     * Removes every key in this preferences file, tokens and purchase flags included; the
     * ShareRatePrefs file is untouched.
     */
    public void clearAll() {
        editor = prefs.edit();
        editor.clear();
        editor.commit();

    }

    public boolean isServiceEnabled() {
        // "SERVICE", "GCMTOKEN" and "IMAGE" are literal keys with no matching static field.
        return this.prefs.getBoolean("SERVICE", false);
    }

    public void setServiceEnabled(boolean enabled) {
        beginEdit();
        this.editor.putBoolean("SERVICE", enabled).commit();
    }

    public String getGcmToken() {
        return this.prefs.getString("GCMTOKEN", "");
    }

    public void setGcmToken(String token) {
        beginEdit();
        this.editor.putString("GCMTOKEN", token).commit();
    }

    public String getFacebookToken() {
        return this.prefs.getString(keyFacebookToken, "");
    }

    public void setFacebookToken(String token) {
        beginEdit();
        this.editor.putString(keyFacebookToken, token).commit();
    }
    public String getUserId() {
        return this.prefs.getString(keyUserId, "");
    }

    public void setUserId(String userId) {
        beginEdit();
        this.editor.putString(keyUserId, userId).commit();
    }

    public void setUsername(String username) {
        beginEdit();
        this.editor.putString(keyUsername, username).commit();
    }

    public String getUserEmail() {
        // Defaults to "not available" instead of the empty string the other string getters use.
        return this.prefs.getString(keyUserEmail, "not available");
    }

    public void setUserEmail(String email) {
        beginEdit();
        this.editor.putString(keyUserEmail, email).commit();
    }

    public void setImage(String image) {
        beginEdit();
        this.editor.putString("IMAGE", image).commit();
    }

    /**
     * Read from prefs on each call with default 0, independently of cachedTime.
     */
    public long getTime() {
        return this.prefs.getLong(keyTime, 0);
    }

    public void setTime(long time) {
        beginEdit();
        this.editor.putLong(keyTime, time).commit();
        this.cachedTime = time;
    }

    public boolean isTime24() {
        return this.prefs.getBoolean(keyTime24, false);
    }

    public void setTime24(boolean time24) {
        beginEdit();
        this.editor.putBoolean(keyTime24, time24).commit();
    }

    /**
     * Each purchase flag below is its own key and defaults to false when never stored; setting one
     * leaves the others unchanged.
     */
    public boolean isPurchase10() {
        return this.prefs.getBoolean(keyPurchase10, false);
    }

    public void setPurchase10(boolean purchase10) {
        beginEdit();
        this.editor.putBoolean(keyPurchase10, purchase10).commit();
    }

    public boolean isPurchase25() {
        return this.prefs.getBoolean(keyPurchase25, false);
    }

    public void setPurchase25(boolean purchase25) {
        beginEdit();
        this.editor.putBoolean(keyPurchase25, purchase25).commit();
    }

    public boolean isPurchase50() {
        return this.prefs.getBoolean(keyPurchase50, false);
    }

    public void setPurchase50(boolean purchase50) {
        beginEdit();
        this.editor.putBoolean(keyPurchase50, purchase50).commit();
    }

    public boolean isPurchase100() {
        return this.prefs.getBoolean(keyPurchase100, false);
    }

    public void setPurchase100(boolean purchase100) {
        beginEdit();
        this.editor.putBoolean(keyPurchase100, purchase100).commit();
    }

    public boolean isPurchase200() {
        return this.prefs.getBoolean(keyPurchase200, false);
    }

    public void setPurchase200(boolean purchase200) {
        beginEdit();
        this.editor.putBoolean(keyPurchase200, purchase200).commit();
    }

    public boolean isPurchaseAds() {
        return this.prefs.getBoolean(keyPurchaseAds, false);
    }

    public void setPurchaseAds(boolean purchaseAds) {
        beginEdit();
        this.editor.putBoolean(keyPurchaseAds, purchaseAds).commit();
    }

    public boolean isPurchasePeople() {
        return this.prefs.getBoolean(keyPurchasePeople, false);
    }

    public void setPurchasePeople(boolean purchasePeople) {
        beginEdit();
        this.editor.putBoolean(keyPurchasePeople, purchasePeople).commit();
    }

    public boolean isPurchasePeople25() {
        return this.prefs.getBoolean(keyPurchasePeople25, false);
    }

    public void setPurchasePeople25(boolean purchasePeople) {
        beginEdit();
        this.editor.putBoolean(keyPurchasePeople25, purchasePeople).commit();
    }

    public boolean isPurchasePeople50() {
        return this.prefs.getBoolean(keyPurchasePeople50, false);
    }

    public void setPurchasePeople50(boolean purchasePeople) {
        beginEdit();
        this.editor.putBoolean(keyPurchasePeople50, purchasePeople).commit();
    }
}

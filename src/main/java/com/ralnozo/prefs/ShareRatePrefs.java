/*
 * Stores per-type boolean flags for rating, Facebook share and rate-shown in the private
 * "DetailExitApp" preferences. Each key is a prefix plus "_" plus type. Every setter first
 * re-creates the editor from prefs, then writes with apply.
 */
package com.ralnozo.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareRatePrefs {

    public final String prefsName = "DetailExitApp";
    public final String ratingKeyPrefix = "rating_exit_app";
    private final String facebookShareKeyPrefix = "facebookshare";
    private final String ratePrefix = "rate";
    public final String admireFacebookShareKey = "admire_facebookshare";
    public final String admireRateKey = "admire_rate";
    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public ShareRatePrefs(Context context) {
        this.context = context;
        this.prefs = this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
    }

    /**
     * Replaces the cached editor with a fresh one from the given preferences; the setters below
     * call it with this.prefs before each write.
     */
    public void setPreferences(SharedPreferences prefs){
        this.editor = prefs.edit();
    }

    public void markRated(String type) {
        setPreferences(this.prefs);
        // With type "main" the key is "rating_exit_app_main"; apply writes to disk in the
        // background, while reads see the new value at once.
        this.editor.putBoolean(this.ratingKeyPrefix +"_"+ type, true).apply();
    }

    public boolean isRated(String type) {
        return this.prefs.getBoolean(this.ratingKeyPrefix +"_"+ type, false);
    }

    public boolean isFacebookShared(String type) {
        return this.prefs.getBoolean(this.facebookShareKeyPrefix + "_" + type, false);
    }

    public void setFacebookShared(String type, boolean value) {
        setPreferences(this.prefs);
        editor.putBoolean(this.facebookShareKeyPrefix +"_"+ type, value).apply();
    }
    public boolean isRateShown(String type) {
        return this.prefs.getBoolean(this.ratePrefix + "_" + type, false);
    }

    public void setRateShown(String type, boolean value) {
        setPreferences(this.prefs);
        editor.putBoolean(this.ratePrefix + "_"+ type, value).apply();
    }
}

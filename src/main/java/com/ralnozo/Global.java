/*
 * Sets up app-wide services once per process and exposes many string values that come from the
 * native library "glob", which the static block loads as soon as the class is initialized.
 * onCreate starts crash reporting with Splunk Mint, the Fresco image pipeline, the Facebook SDK
 * and a Google Analytics instance, then logs a hash of each signing certificate. trackScreen is a
 * static helper that any activity can call to report its screen name to Firebase Analytics. The
 * native methods have no Java body, so what they return is decided entirely by the library.
 */
package com.ralnozo;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.splunk.mint.Mint;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Global extends Application {
    /**
     * Held statically so the Analytics instance created in onCreate stays reachable for the life
     * of the process; it is null until onCreate has run.
     */
    private static GoogleAnalytics tracker;

    static {
        // Runs when the class is first initialized, so every native method below can be called
        // from then on; if the library cannot be found, the class fails to initialize and none of
        // its members can be used.
        System.loadLibrary("glob");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting starts before the other libraries so that failures during their setup
        // can also be captured.
        Mint.initAndStartSession(getApplicationContext(), "YOUR_MINT_API_KEY");
        // Fresco has to be initialized before any Fresco view is inflated, so this call stays in
        // Application.onCreate, ahead of every activity.
        Fresco.initialize(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        tracker = GoogleAnalytics.getInstance(this);
        try {
            // GET_SIGNATURES returns the certificates the installed package was signed with. Each
            // one is hashed on its own and written to the error log under the tag shown.
            for (Signature signature : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures) {
                // A new digest is created for each signature so that the bytes of one certificate
                // never mix into another's hash. The "SHA" algorithm name gives a SHA-1 digest.
                MessageDigest instance = MessageDigest.getInstance("SHA");
                instance.update(signature.toByteArray());
                // Base64.DEFAULT adds a trailing line break to the encoded hash.
                Log.e("MY KEY HASH:", Base64.encodeToString(instance.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Both failures are only printed, so application start-up continues even if the hash
            // cannot be produced.
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the calling Activity because setCurrentScreen ties the reported screen name to that
     * activity; the name is also written to the error log first.
     */
    public static void trackScreen(Activity context, String activityName) {
        Log.e("getActivityTracking", "NameOfActivity: " + activityName);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setCurrentScreen(context, activityName, null);
    }

    /**
     * Each native method returns a string built by the "glob" library. The Java side passes in no
     * arguments, so a method's result depends only on the native code.
     */
    public static native String getimage();
    public static native String getimagel1();
    public static native String getimagel();

    public static native String getimage1();
    public static native String uniqueid();
    public static native String gettips();
    public static native String gettips1();
    public static native String gettips2();

    public static native String getApp();
    public static native String gettips3();

    public static native String getAppId();

    public static native String upd();


    public static native String mainweb();

    public static native String register();

    public static native String adduser();

    public static native String sign1();

    public static native String sign2();

    public static native String getgrpReq();

    public static native String getNativeKey1();

    public static native String getNativeKey2();

    public static native String getNativeKey3();

    public static native String getNativeKey4();

    public static native String getNativeKey5();

    public static native String getNativeKey6();

    public static native String getNativeKey7();

    public static native String getNativeKey8();

    public static native String getNativeKey9();

    public static native String getNativeKey10();

    public static native String getNativeKey11();

    public static native String getNativeKey12();

    public static native String getValue1();

    public static native String getValue2();

    public static native String getValue3();

    public static native String getperm1();

    public static native String getprm1();

    public static native String getsplit();

    public static native String getid();

    public static native String setgcm();

    public static native String geturl();

    public static native String geturl1();


    public static native String getstringvalue();

    public static native String getstringvalue1();

    public static native String getstringvalue2();

    public static native String getstringvalue3();

    public static native String getstringvalue4();

    public static native String getstringvalue5();

    public static native String getstringvalue6();

    public static native String getstringvalue7();

    public static native String finalkey();

    public static native String gettipsconstant();

    public static native String sign3();

    public static native String getdone();

    public static native String getGloading();

    public static native String getconstant();

    public static native String commonshare();

    public static native String commonrate();

    public static native String morekey3();

    public static native String morekey4();

    public static native String getcontent1();

    public static native String getcas2();
    public static native String moreurl();
    public static native String moreurl2();
    public static native String common();
    public static native String getcas1();
    public static native String image3();
    public static native String image4();
    public static native String upmail();
    public static native String numbers();
    public static native String srv2();
    public static native String srv1();
    public static native String keyid();
    public static native String keyString1();
    public static native String keyString2();
}

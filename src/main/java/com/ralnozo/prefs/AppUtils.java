/*
 * Gathers static helpers for dialogs, fonts, list setup, connectivity checks and date formatting.
 * Each call stands alone and keeps no state. The dialog helpers build a fresh dialog per call, and
 * the font helper loads its typeface from assets on each call.
 */
package com.ralnozo.prefs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.widget.Button;

import com.who_viewed_my_fb_profile_r.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Silences warnings from the deprecated AlertDialog.setButton overloads and NetworkInfo calls
 * below.
 */
@SuppressWarnings("deprecation")
public class AppUtils {
    public static void applyCustomFont(Button button, Activity activity) {
        // A missing asset makes createFromAsset throw a RuntimeException.
        button.setTypeface(Typeface.createFromAsset(activity.getAssets(),
                "rrr.ttf"));
    }

    public static void showMessageDialog(final Activity activity, String message) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setMessage(message);
        // The listener is empty; the alert button's own handling closes the dialog.
        dialog.setButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        dialog.show();
    }


    public static boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                // Only the mobile and Wi-Fi types are checked, so any other connection type counts
                // as unavailable.
                NetworkInfo mobileNetworkInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetworkInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if ((mobileNetworkInfo != null && mobileNetworkInfo
                        .isConnected())
                        || (wifiNetworkInfo != null && wifiNetworkInfo
                        .isConnected())) {
                    isNetworkAvailable = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isNetworkAvailable;

    }

    public static void showOkDialog(final Activity activity, String message) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setMessage(message);

        dialog.setButton(activity.getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        dialog.show();
    }

    public static String formatTimestamp(String timestamp) {
        String formatted = "";
        if (timestamp != null && timestamp.length() > 0) {

            // Parsed as a double and truncated, so "2.5" becomes 2 seconds, then 2000 ms; a
            // non-numeric string throws NumberFormatException, while null or empty returns "". The
            // result is formatted in the device's default time zone.
            long mTimestamp = Double.valueOf(timestamp).longValue();
            Date date = new Date(mTimestamp * 1000);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            formatted = sdf.format(date);
        }
        return formatted;
    }

    public static String formatDuration(Date past, Date now) {
        String output = "";

        // Only the largest non-zero unit is shown, truncated: 90061000 ms gives "1 d", and 5400000
        // ms gives "1 h" rather than 1 h 30 m.
        long difference = now.getTime() - past.getTime();

        long days = difference / (1000 * 60 * 60 * 24);
        long hours = (difference % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long mins = (difference % (1000 * 60 * 60)) / (1000 * 60);
        long secs = ((difference % (1000 * 60 * 60)) % (1000 * 60)) / 1000;

        if (days > 0) {
            output = days + " d";
        } else if (hours > 0) {
            output = hours + " h";
        } else if (mins > 0) {
            output = mins + " m";
        } else {
            // When past is later than now secs can go negative, e.g. -5000 ms gives -5, which is
            // shown as "1 s".
            if(secs<0) secs = 1;
            output += secs + " s";
        }
        return output;
    }

    public static Dialog createTransparentDialog(Activity activity, int layout)
    {
        Dialog dialog = new Dialog(activity, R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // Back closes it but touches outside do not; the transparent background leaves only the
        // layout's own drawing visible. The caller must still call show.
        dialog.setCancelable(true);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return dialog;
    }

    public static float getAppVersion() {
        // Parsed from a fixed string, so it returns 1.7f on every call and does not read the
        // installed package.
        return Float.valueOf("1.7");
    }

    public static void configureRecyclerView(Context context, RecyclerView recyclerView, boolean hasFixedSize) {
        // Passing true tells RecyclerView that adapter changes do not alter its own size.
        recyclerView.setHasFixedSize(hasFixedSize);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

}

/*
 * Shows a splash screen, then asks the server whether this app version is current before opening
 * NaviActivityWithStrangers or an update dialog. A background thread waits out the splash time and
 * posts the version request to the UI thread. Without a network, InternetDialog is shown instead,
 * and its action closes the screen. onCreate also records the first launch time in UserPrefs and
 * sets the time24 flag once the time since then reaches 23 hours or is counted in days. A request
 * error, an empty version value or a JSON failure each fall back to the main screen.
 */
package com.ralnozo.acties;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.ralnozo.Global;
import com.ralnozo.net.AsyncRequest;
import com.ralnozo.net.InternetDialog;
import com.ralnozo.prefs.AppUtils;
import com.ralnozo.prefs.UserPrefs;
import com.who_viewed_my_fb_profile_r.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity implements AsyncRequest.ResponseListener, InternetDialog.ActionListener {
    /**
     * When false, the wait loop ends at its next check.
     */
    protected boolean running = true;
    /**
     * Total wait in milliseconds, counted in 100 ms steps by splashThread.
     */
    protected int splashDuration = 3000;

    /**
     * Thread to show splash screen.
     */
    Thread splashThread;

    /**
     * {@link UserPrefs} to store user session.
     */
    UserPrefs session;

    /**
     * Called when the activity is firs created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        Global.trackScreen(SplashActivity.this, getLocalClassName());

        session = new UserPrefs(this);


        splashThread = new Thread() {
            public void run() {
                try {
                    int waited = 0;
                    // With running true, the loop sleeps 30 times, and 30 × 100 ms reaches the
                    // 3000 ms limit.
                    while (running && (waited < splashDuration)) {
                        sleep(100);
                        if (running) {
                            waited += 100;
                        }
                    }
                } catch (InterruptedException ex) {
                    ex.toString();

                } finally {


                    // Runs even after an interrupt, so the version request is sent once the thread
                    // starts, unless the user has left the screen. It is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }


                            // Call check App version to open main screen post a delay

                            ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();

                            // Sends the Global app parameter and this package name as query
                            // values.
                            parameters.add(new BasicNameValuePair(Global.getdone(), Global.getApp()));
                            parameters.add(new BasicNameValuePair(Global.getAppId(), getPackageName()));

                            AsyncRequest asyncRequest = new AsyncRequest(SplashActivity.this, "GET", parameters, "");
                            asyncRequest.execute(Global.keyString1());

                        }
                    });
                }

            }
        };

        // Without a network the thread is never started, so no version request is made and the
        // screen waits on the dialog.
        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {

            InternetDialog.show(SplashActivity.this, getResources().getString(R.string.internet_text));

        } else {
            splashThread.start();
        }


        // Stored in seconds; a zero value means no launch time has been saved yet, so the first
        // launch records the current time.
        long nowSeconds = System.currentTimeMillis() / 1000;
        if (session.getTime() == 0) {
            session.setTime(nowSeconds);
        }
        String timeText = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            String currentDateandTime = sdf.format(new Date());
            Log.e("time", "Current Time: " + currentDateandTime);

            // The stored seconds are formatted by AppUtils and parsed back with the same pattern
            // as the current time, so both dates have the same precision.
            Date date1 = sdf.parse(AppUtils.formatTimestamp(String.valueOf(session.getTime())));

            Log.e("time", "Stored Time: " + date1);

            Date date2 = sdf.parse(currentDateandTime);

            timeText = AppUtils.formatDuration(date1, date2);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Splits the duration text at spaces, reading the first part as a number and the second as
        // a unit.
        String[] durationParts = timeText.split(" ");
        Log.e("time", "LOCAL " + durationParts[0]);
        Log.e("time", "LOCAL " + durationParts[1]);

        // For example, "23 h" or "2 d" sets time24, while "22 h" leaves it unchanged; once set, it
        // is never cleared here.
        if (Integer.parseInt(durationParts[0]) >= 23 && durationParts[1].equals("h")) {
            if (!session.isTime24()) {
                session.setTime24(true);
            }
        } else if (durationParts[1].equals("d")) {
            if (!session.isTime24()) {
                session.setTime24(true);
            }
        }


    }

    /**
     * A null result skips the version check and opens the main screen.
     */
    @Override
    public void onSuccess(String result, String label) {
        if (result == null) {
            openMainScreen();
        } else {
            try {
                // The value under the Global.keyString2() key is read as a float. For example, an
                // installed 1.2 against a server "1.5" shows the update dialog, while 1.5 against
                // "1.5" opens the main screen.
                if (!new JSONObject(result).getString(Global.keyString2()).equals("")) {

                    float value = Float.valueOf(new JSONObject(result).getString(Global.keyString2()));

                    if (AppUtils.getAppVersion() >= value) {
                        openMainScreen();
                    } else {
                        showUpdateDialog();
                    }
                } else {
                    openMainScreen();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                openMainScreen();
            }
        }
    }

    /**
     * An error never blocks the user; the main screen is opened from the UI thread.
     */
    @Override
    public void onError(final String errorMessage, String label) {

        Log.e("onAsyncError", "onAsyncError--> Error: " + errorMessage + " with label: " + label);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openMainScreen();
            }
        });
    }

    /**
     * Opens the main screen.
     */
    void openMainScreen() {
        // Finishing the splash removes it from the back stack, so Back does not return here.
        Intent intent = new Intent(this, NaviActivityWithStrangers.class);
        startActivity(intent);
        finish();

    }

    public void showUpdateDialog() {
        // The dialog cannot be cancelled, so the update button is the only way out; that button
        // opens the store and closes the splash.
        final Dialog dialog = AppUtils.createTransparentDialog(SplashActivity.this, R.layout.dialog_update);
        dialog.setCancelable(false);

        dialog.findViewById(R.id.button_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /*
                 open playstore with a catch.
                */

                try {
                    // The market URI opens the Play Store app; if no app handles it, the web store
                    // page opens instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));

                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }

                dialog.dismiss();
                finish();


            }
        });
        dialog.show();

    }

    /**
     * Called by the InternetDialog action shown when there was no network; the splash closes
     * without opening anything.
     */
    @Override
    public void onAction(String string) {
        finish();
    }
}

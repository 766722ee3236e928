/*
 * Loads a banner ad and asks the server for a list of other apps through a GET AsyncRequest with
 * one parameter. onSuccess parses the JSON reply into MoreAppsDataModel items and shows them
 * through MoreAppsAdapter. Tapping a row opens that item's URL with an ACTION_VIEW intent. A parse
 * failure, an empty list or no app able to open the URL ends in a toast, while a request error
 * shows a dialog.
 */
package com.ralnozo.acties;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ralnozo.Global;
import com.ralnozo.adapters.MoreAppsAdapter;
import com.ralnozo.net.AsyncRequest;
import com.ralnozo.prefs.AppUtils;
import com.ralnozo.models.MoreAppsDataModel;
import com.who_viewed_my_fb_profile_r.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the AsyncRequest result through onSuccess or onError.
 */
public class MoreAppsActivity extends Activity implements AsyncRequest.ResponseListener {

    MoreAppsAdapter appsAdapter;
    /**
     * Filled only in onSuccess; rows, and so clicks, exist only after the adapter is built from
     * this list, so the click handler can index it by position.
     */
    ArrayList<MoreAppsDataModel> apps;
    AdView adView;
    private ListView appsList;
    AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moreapps);
        Global.trackScreen(MoreAppsActivity.this, getLocalClassName());

        adRequest = new AdRequest.Builder().build();
        adView = (AdView) findViewById(R.id.adView_1);
        adView.loadAd(adRequest);
        appsList = (ListView) findViewById(R.id.card_listView);

        appsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The position matches the index in apps because the adapter is built from that
                // same list.
                openUrl(apps.get(position).getUrl());
            }
        });

        ArrayList<NameValuePair> parameters = new ArrayList<>();

        parameters.add(new BasicNameValuePair(Global.getdone(), Global.morekey4()));
        // This activity is passed as the listener, and the request URL is given to execute.
        final AsyncRequest asyncRequest = new AsyncRequest(MoreAppsActivity.this, "GET", parameters, "");
        asyncRequest.execute(Global.morekey3());

    }

    @Override
    public void onSuccess(String result, String label) {
        Log.e("response", "respnse " + result);

        // A null result is dropped without any message, which leaves the list empty.
        if (result == null) {
            return;
        }

        try {
            JSONObject jObj = new JSONObject(result);
            // Expects an object holding an "apps" array. A missing key in any element throws,
            // aborting the whole list with a toast.
            final JSONArray appsArray = jObj.getJSONArray("apps");
            apps = new ArrayList<MoreAppsDataModel>();

            System.out.println("MoreAppsActivity json" + appsArray.length());

            for (int i = 0; i < appsArray.length(); i++) {
                JSONObject json = appsArray.getJSONObject(i);
                MoreAppsDataModel model = new MoreAppsDataModel();

                model.setAppId(json.getString("app_id"));
                model.setAppName(json.getString("app_name"));
                model.setPlayUrl(json.getString("play_url"));
                String url=json.getString("image");
                // Swaps only the host's "com" suffix. For example, "a.com/com.png" becomes
                // "a.in/com.png".
                if(url.contains("com")){
                     url=url.replaceFirst("^(\\w+://[^/?#]*?\\.)com(?=[:/?#]|$)","$1in");
                }
                model.setImage(url);

                apps.add(model);

            }

            System.out.println("tip size " + apps.size());

            if (apps != null) {
                // A reply with an empty apps array reaches this branch and shows the toast instead
                // of an empty list.
                if (apps.size() > 0) {
                    appsAdapter = new MoreAppsAdapter(MoreAppsActivity.this, apps);
                    appsList.setAdapter(appsAdapter);
                } else {
                    Toast.makeText(getApplicationContext(), "Something went wrong, Please try again after some time.", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getApplicationContext(), "Something went wrong, Please try again after some time.", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            Log.e("moreapp", "Error:" + e.getMessage());
            Toast.makeText(getApplicationContext(), "Something went wrong, Please try again after some time.", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onError(final String errorMessage, String label) {
        Log.e("onAsyncError", "onAsyncError--> Error: " + errorMessage + " with label: " + label);

        // runOnUiThread lets the dialog be shown no matter which thread delivers the error.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.showOkDialog(MoreAppsActivity.this, getString(R.string.server_issue));
            }
        });

    }

    /**
     * Starts any activity that can view the URI; when none exists, the toast is shown instead.
     */
    public void openUrl(String string) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse(string)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Something went wrong, Please try again after some time.", Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Shows a three-slide intro pager with a login image. Tapping the image checks the network and
 * clicks a Facebook LoginButton built in code, whose results arrive through the CallbackManager
 * that onActivityResult feeds. A successful login, or a profile change seen by the ProfileTracker,
 * leads to fetchUserProfile, which asks the Graph API for the current user, stores email, id,
 * name, token and image URL in UserPrefs, and then opens NaviActivityWithStrangers. Alongside
 * this, FcmTokenTask fills in the FCM token when UserPrefs holds none. If a user id is already
 * stored, onCreate hands off to SplashActivity and closes this screen.
 */
package com.ralnozo.acties;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ralnozo.Global;
import com.ralnozo.net.InternetDialog;
import com.ralnozo.prefs.AppUtils;
import com.ralnozo.prefs.UserPrefs;
import com.who_viewed_my_fb_profile_r.R;

import java.util.Arrays;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives clicks on the login image and the action callback from InternetDialog, which this
 * screen ignores.
 */
public class LoginActivityPager extends Activity implements View.OnClickListener, InternetDialog.ActionListener {


    ProfileTracker profileTracker;
    AccessTokenTracker accessTokenTracker;
    CallbackManager callbackManager;
    LoginButton facebookLoginButton;
    public UserPrefs session;
    /**
     * Set by the first Graph response that is handled and cleared when that response cannot be
     * used, so fetches started by both the login callback and the profile tracker move on to the
     * next screen at most once per usable response.
     */
    boolean profileHandled = false;
    ImageView loginButtonImage;
    ViewPager viewPager;
    CircleIndicator indicator;
    /**
     * Created only when the login callback succeeds, so it is still null when the profile tracker
     * starts the fetch; the Graph callback checks for that.
     */
    ProgressDialog progressDialog = null;
    TextView titleView;
    /**
     * Static, but filled from string resources in each onCreate before the adapter is set; index i
     * is the caption for slideImages[i], so both arrays must keep the same length of three.
     */
    public static final String[] slideTexts = new String[3];
    public static final int[] slideImages = new int[]{R.drawable.img_slide_1,
            R.drawable.img_slide_2, R.drawable.img_slide_3};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_pager);
        Global.trackScreen(LoginActivityPager.this, getLocalClassName());
        session = new UserPrefs(this);

        // These must be set before the adapter below draws its first page, because instantiateItem
        // reads them.
        slideTexts[0] = getResources().getString(R.string.login_msg_1);
        slideTexts[1] = getResources().getString(R.string.login_msg_2);
        slideTexts[2] = getResources().getString(R.string.login_msg_3);

        titleView = (TextView) findViewById(R.id.text_title);
        viewPager = (ViewPager) findViewById(R.id.activity_main_viewPager);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        loginButtonImage = (ImageView) findViewById(R.id.button_login1);

        viewPager.setAdapter(new ImagePagerAdapter());
        indicator.setViewPager(viewPager);

        // The button is only created in code; the visible login image forwards clicks to it
        // through performClick, so this object carries the behaviour, permissions and callback.
        facebookLoginButton = new LoginButton(this);
        callbackManager = CallbackManager.Factory.create();

        loginButtonImage.setOnClickListener(this);

        // WEB_ONLY makes the SDK log in through a web dialog instead of an installed Facebook app.
        facebookLoginButton.setLoginBehavior(LoginBehavior.WEB_ONLY);
        facebookLoginButton.setReadPermissions(Arrays.asList("email,public_profile"));
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                // Blocks the screen until the Graph request answers; it cannot be cancelled, so
                // the dismiss in the Graph callback is what removes it.
                progressDialog = new ProgressDialog(LoginActivityPager.this);
                progressDialog.setMessage("Logging in...");
                progressDialog.setCancelable(false);
                progressDialog.show();

                fetchUserProfile();

            }

            final String failedMessage = "Could not log in now, please try again later.";
            final String canceledMessage = "Facebook login canceled.";

            @Override
            public void onCancel() {

                Toast.makeText(LoginActivityPager.this, canceledMessage, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(FacebookException error) {

                Toast.makeText(LoginActivityPager.this, failedMessage, Toast.LENGTH_LONG).show();

                error.printStackTrace();

            }


        });


        // Starts fetchUserProfile when the current Facebook profile changes; fetchUserProfile
        // stops this tracker on entry, so it does not keep firing during the request.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {

                Log.e("on create", "mProfileTracker  is tracked and called");


                fetchUserProfile();
            }

        };


        // Only logs token changes and takes no part in the login flow.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {

                Log.e("oldAccessToken", "oldAccessToken " + oldAccessToken);
                Log.e("currentAccessToken", "currentAccessToken " + currentAccessToken);

            }
        };

        accessTokenTracker.startTracking();

        // An empty stored token starts a background fetch; any other value is kept as it is.
        if (session.getGcmToken().equals("")) {

            new FcmTokenTask().execute();
            } else {

            Log.e("FCM token", "FCM token already stored");

        }

        // A stored user id means an earlier login finished, so control passes to SplashActivity
        // and this screen closes; the setup above has already run by then.
        if (!session.getUserId().equals("")) {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            finish();
        }


            }


    /**
     * Fetches the FCM token off the UI thread and stores it in UserPrefs, then checks the result
     * again on the UI thread.
     */
    public class FcmTokenTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... param) {

            // Checked again because the token may have been stored after the task was started.
            if (session.getGcmToken().equals("")) {
                String token = FirebaseInstanceId.getInstance().getToken();

                    session.setGcmToken(token);
                Log.e("token", "token stored");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);

            // A fresh instance is needed because an AsyncTask runs only once; a new task starts
            // each time the stored token is still empty.
            if (session.getGcmToken().equals(""))
                    new FcmTokenTask().execute();

            }
    }

    /**
     * Login starts only with a connection; otherwise InternetDialog is shown, and its onAction
     * callback does nothing here.
     */
    @Override
    public void onClick(View v) {

        /*
        first we will check for internet connection..
         */

        if (AppUtils.isNetworkAvailable(getApplicationContext())) {

            facebookLoginButton.performClick();

        } else {
            InternetDialog.show(this, getResources().getString(R.string.internet_text));

        }
    }

    /**
     * Stops the profile tracker so later profile changes start no more requests, then sends an
     * asynchronous /me request with the current access token.
     */
    private void fetchUserProfile() {
        profileTracker.stopTracking();

        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                Log.i("LoginActivity GraphResponse: ", "GraphResponse: " + response.toString());

                // Only the first response is handled, whether it came from the login callback or
                // from the profile tracker. A response that fails clears the flag again, so the
                // next login is handled.
                if (!profileHandled) {
                    profileHandled = true;
                    // The dialog is null when the profile tracker started the fetch, and it is not
                    // dismissed once the activity is finishing.
                    if (progressDialog != null && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                    if (object != null) {
                        try {
                            // The email key is optional and is stored as an empty string when
                            // absent; the id and name keys are required, and a missing one throws
                            // JSONException, which clears the flag.
                            if (!object.has(Global.upmail()))
                                session.setUserEmail("");
                            else
                                session.setUserEmail(object.getString(Global.upmail()));
                            session.setUserId(object.getString(Global.upd()));
                            session.setUsername(object.getString(Global.getconstant()));

                            // Reads the token from the SDK, not from a login result, so this also
                            // works for fetches started by the profile tracker.
                            session.setFacebookToken(AccessToken.getCurrentAccessToken().getToken());

                            // Joins the Global prefix, the stored user id, the Global suffix and
                            // the token as an access_token query parameter.
                            session.setImage(Global.getimagel() + session.getUserId() + Global.getimagel1() + "&access_token=" +
                                    session.getFacebookToken());

                            // Reached only when every required key was read, so a failed parse
                            // leaves the user on this screen to try again with the dialog already
                            // gone.
                            Intent intent = new Intent(LoginActivityPager.this, NaviActivityWithStrangers.class);
                            startActivity(intent);
                            finish();


                        } catch (JSONException e) {
                            e.printStackTrace();
                            profileHandled = false;
                        }

                    } else {
                        profileHandled = false;
                    }
                }

            }

        });

        // The fields parameter limits which user fields the Graph API returns; its value comes
        // from Global.getprm1().
        Bundle parameters = new Bundle();
        parameters.putString("fields", Global.getprm1());
        request.setParameters(parameters);
        request.executeAsync();

    }


    /**
     * Stops both trackers so they no longer call back into this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        profileTracker.stopTracking();
        accessTokenTracker.stopTracking();
        super.onDestroy();
    }

    /**
     * Without this forwarding, the FacebookCallback registered in onCreate never receives
     * onSuccess, onCancel or onError.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        /*

         forward the result to the facebook callbacks ..
          */
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * The InternetDialog action needs no handling on this screen.
     */
    @Override
    public void onAction(String string) {

    }

    /**
     * View pager adapter
     */
    private class ImagePagerAdapter extends PagerAdapter {

        /**
         * Three pages, one per slide image.
         */
        @Override
        public int getCount() {
            return slideImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity is the match.
            return view == object;

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Inflated without attaching, then added by hand, so the same view can be returned as
            // the page key and removed in destroyItem.
            View itemView = getLayoutInflater().inflate(R.layout.view_pager_image, container, false);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.view_pager_imageview);
            TextView descView = (TextView) itemView.findViewById(R.id.text_desc);
            imageView.setImageResource(slideImages[position]);
            descView.setText(slideTexts[position]);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);
        }
    }
}

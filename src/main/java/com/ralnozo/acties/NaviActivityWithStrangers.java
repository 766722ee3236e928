/*
 * Main screen after login: it loads the signed-in user's Facebook friends and a second "strangers"
 * list through two custom web views, and shows them in two switchable RecyclerViews. Each entry is
 * locked or unlocked by its position, and unlocking takes in-app purchases, a store rating or a
 * Facebook share. onCreate runs initViews and then either registers the user with a server through
 * AsyncRequest (whose onSuccess then calls loadFriends) or calls loadFriends directly. The list
 * callbacks recompute lock state, build adapters and start ads. Click handlers, lock
 * recomputation, purchase dialogs and billing callbacks all read and write the same UserPrefs and
 * ShareRatePrefs flags.
 */
package com.ralnozo.acties;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import billing.BillingHelper;

import com.android.billingclient.api.Purchase;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ralnozo.Global;
import com.ralnozo.adapters.StrangersAdapter;
import com.ralnozo.adapters.ViewersAdapter;
import com.ralnozo.imageffects.ImageFrame;
import com.ralnozo.imageffects.ImageTitle;
import com.ralnozo.loader.AnimatedDotsView;
import com.ralnozo.net.AsyncRequest;
import com.ralnozo.net.InternetDialog;
import com.ralnozo.prefs.AppState;
import com.ralnozo.prefs.AppUtils;
import com.ralnozo.prefs.ShareRatePrefs;
import com.ralnozo.prefs.UserPrefs;
import com.ralnozo.widget.RecyclerItemClickListener;
import com.who_viewed_my_fb_profile_r.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lib.assist.com.appassist.FriendsHandler;
import lib.assist.com.appassist.StrangerHandler;
import lib.assist.com.appassist.WebViewFriends;
import lib.assist.com.appassist.WebViewStranger;
import lib.assist.com.appassist.config.AppLog;
import lib.assist.com.appassist.models.Viewers;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This instance is handed as the listener to BillingHelper, AsyncRequest, both web views and
 * InternetDialog, so results from purchases, server requests and list loading all come back
 * through the interface methods below.
 */
public class NaviActivityWithStrangers extends Activity implements BillingHelper.BillingListener, View.OnClickListener, AsyncRequest.ResponseListener, InternetDialog.ActionListener, FriendsHandler.FriendsListener, StrangerHandler.StrangersListener{
    LinearLayout layoutNoUsers;
    /**
     * The visibility of these two progress layouts also serves as the "loading in progress" state.
     * The people button, onBackPressed, the ad timer and onResume all check it before acting.
     */
    View friendsProgressLayout, strangersProgressLayout;
    AnimatedDotsView friendsDots, strangersDots;
    /**
     * Set from onFriendsProgress with the value the friends web view reports; the text view next
     * to it shows the same value followed by "%".
     */
    RoundCornerProgressBar friendsProgress;
    TextView friendsPercentage;

    /**
     * Same as the friends bar but fed by onStrangersProgress; both bars start at 0 in initViews.
     */
    RoundCornerProgressBar strangersProgress;
    TextView strangersPercentage;
    RelativeLayout layoutFriends;
    RelativeLayout layoutStrangers;

    ShareDialog shareDialog;
    CallbackManager callbackManager;

    SimpleDraweeView friendsImage;
    SimpleDraweeView strangersImage;

    /**
     * Fresco controllers for the two loading images; their listeners dismiss the blocking loading
     * dialog once the animated image is ready.
     */
    DraweeController friendsController;
    DraweeController strangersController;
    ProgressDialog loadingDialog;

    ProgressDialog logoutDialog;
    /**
     * Created once in initViews with this activity as both context and listener; purchaseItem is
     * the only caller that starts a purchase through it.
     */
    private BillingHelper purchaseHelper;
    /**
     * Null whenever no ad countdown is running; setupAds replaces it and cancelAdvertisement and
     * onDestroy reset it to null.
     */
    AdvertiseTimer advertiseTimer;
    AdRequest adRequest;
    AdView adView;
    /**
     * Created in setupAds only when the remove-ads purchase is not recorded; onDestroy drops it
     * together with the timer.
     */
    InterstitialAd interstitialAd;

    WebViewFriends friendsWebView;
    WebViewStranger strangersWebView;

    ScrollView friendsScroll;

    //Friends Users
    RecyclerView friendsGrid;
    ViewersAdapter friendsAdapter;
    /**
     * Replaced wholesale by the list passed to onFriendsListReceived; an item's index in this list
     * is the position that decides its lock tier in onFriendClick and updateFriendsVisibility.
     */
    ArrayList<Viewers> friends;

    //Strangers
    RecyclerView strangersList;
    StrangersAdapter strangersAdapter;
    /**
     * Replaced by the list from onStrangersListReceived; an item's index decides its tier in
     * onStrangerClick and updateStrangersLocks.
     */
    ArrayList<Viewers> strangers;

    /**
     * Holds the user id, Facebook token and every purchase flag; most decisions on this screen
     * read it.
     */
    UserPrefs storePrefs;
    /**
     * Per-user record of whether the app was rated and shared, keyed by the user id from
     * storePrefs.
     */
    ShareRatePrefs ratingStore;

    ImageView userImage;
    /**
     * One load-more button serves both tabs, so updateLoadMoreFriends and updateLoadMoreStrangers
     * each overwrite its visibility and the last call wins.
     */
    ImageView loadMoreView;
    Button whoViewButton;
    Button peopleButton;
    TextView textMain, textMainSecond;


    /**
     * SKU of the last purchase started by purchaseItem; onPurchaseFinished acts only on a purchase
     * whose SKU matches it, ignoring case.
     */
    private String pendingSku = "";

    /**
     * Cleared in onPause and when the more-apps screen is opened; the ad timer shows interstitials
     * only while it is true.
     */
    boolean isActive = true;
    /**
     * Cleared when the interstitial fails to load or when ads are bought; while false the
     * remove-ads offer is hidden and updateLoadMoreFriends may hide the load-more button.
     */
    boolean showAds = true;
    /**
     * Set true by either list callback and false when a load starts; onResume uses it to hide
     * progress layouts left on screen.
     */
    boolean dataLoaded = false;

    /**
     * Set in onDestroy and cleared in onPause and initViews; dialogs check it before showing, and
     * onFriendsListReceived and onStrangersListReceived skip adapter work when it is set.
     */
    boolean isDestroyed = false;
    /**
     * Tells apart the two kinds of srv2 response in onSuccess: true after a completed share, false
     * when the request came from a rating click.
     */
    boolean shareCompleted = false;
    /**
     * Set true by either controller listener once its loading animation has been set and started.
     */
    boolean loadingAnimationReady = false;

    /**
     * Must run after setContentView, because every lookup here needs the inflated layout. It
     * resets the state flags and lists, creates the prefs, the Facebook CallbackManager and the
     * BillingHelper, shows the blocking loading dialog, and attaches the Fresco controllers that
     * later dismiss it.
     */
    void initViews(){
        ratingStore = new ShareRatePrefs(this);
        storePrefs = new UserPrefs(this);
        callbackManager = CallbackManager.Factory.create();
        purchaseHelper = new BillingHelper(this, this);

        isActive = true;
        shareCompleted = false;
        isDestroyed = false;
        dataLoaded = false;

        friends = new ArrayList<>();
        strangers = new ArrayList<>();

        adView = (AdView) findViewById(R.id.adView_1);
        strangersWebView = (WebViewStranger) findViewById(R.id.webview_know);
        friendsWebView = (WebViewFriends) findViewById(R.id.webview_facebook);

        textMain = (TextView) findViewById(R.id.text_main);
        textMainSecond = (TextView) findViewById(R.id.text_main1);
        userImage = (ImageView) findViewById(R.id.user_image);
        layoutNoUsers = (LinearLayout) findViewById(R.id.layout_nousers);


        // Upper-cases the header texts at runtime, whatever case the layout strings use.
        textMain.setText(textMain.getText().toString().toUpperCase());
        textMainSecond.setText(textMainSecond.getText().toString().toUpperCase());

        friendsScroll = (ScrollView) findViewById(R.id.scroll_facebook_friend);

        friendsProgressLayout = findViewById(R.id.layout_progress_friends);
        strangersProgressLayout = findViewById(R.id.layout_progress_strangers);

        //Friends Progress
        friendsDots = (AnimatedDotsView) friendsProgressLayout.findViewById(R.id.adv_1);
        strangersDots = (AnimatedDotsView) strangersProgressLayout.findViewById(R.id.adv_1);

        friendsDots.startAnimating();
        strangersDots.startAnimating();

        friendsProgress = (RoundCornerProgressBar) friendsProgressLayout.findViewById(R.id.horizontal_loading);
        friendsProgress.setProgress(0);
        friendsPercentage = (TextView) friendsProgressLayout.findViewById(R.id.txt_percentage);

        //Strangers Progress
        strangersProgress = (RoundCornerProgressBar) strangersProgressLayout.findViewById(R.id.horizontal_loading);
        strangersProgress.setProgress(0);
        strangersPercentage = (TextView) strangersProgressLayout.findViewById(R.id.txt_percentage);

        layoutFriends = (RelativeLayout) findViewById(R.id.layout_people);
        layoutStrangers = (RelativeLayout) findViewById(R.id.layout_strangers);

        friendsGrid = (RecyclerView) findViewById(R.id.gridview);
        strangersList = (RecyclerView) findViewById(R.id.list_strangers);

        whoViewButton = (Button) findViewById(R.id.button_whoview);
        peopleButton = (Button) findViewById(R.id.button_people);
        loadMoreView = (ImageView)findViewById(R.id.text_load_more);

        friendsImage = (SimpleDraweeView) friendsProgressLayout.findViewById(R.id.my_drawee_view_friends);
        strangersImage = (SimpleDraweeView) strangersProgressLayout.findViewById(R.id.my_drawee_view_friends);

        // The dialog is not cancelable, and it is dismissed by whichever of the two controller
        // listeners below gets its final image first.
        showLoadingDialog();

        // Auto-play is off, so the animation starts only in onFinalImageSet. The zero-delay Timer
        // plus runOnUiThread moves the dismiss and Animatable.start onto the main thread, where
        // dialog and view work must happen.
        friendsController = Fresco.newDraweeControllerBuilder()
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The second controller to finish finds the dialog already
                                        // dismissed, so this check keeps it from dismissing twice.
                                        if(loadingDialog!= null && loadingDialog.isShowing()){
                                            loadingDialog.dismiss();
                                        }
                                        loadingAnimationReady = true;
                                        animatable.start();

                                    }
                                });
                            }
                        },0);
                    }
                })
                .setUri(Global.getGloading())
                .setAutoPlayAnimations(false)
                .build();

        // Built the same way as the friends controller, from the same Global.getGloading URI,
        // because each progress layout shows its own copy of the loading image.
        strangersController = Fresco.newDraweeControllerBuilder()
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(loadingDialog!= null && loadingDialog.isShowing()){
                                            loadingDialog.dismiss();
                                        }
                                        loadingAnimationReady = true;

                                        animatable.start();

                                    }
                                });
                            }
                        },0);
                    }
                })
                .setUri(Global.getGloading())
                .setAutoPlayAnimations(false)
                .build();

        friendsImage.setController(friendsController);
        strangersImage.setController(strangersController);
    }
    /**
     * Creates a new ProgressDialog on every call and stores it in loadingDialog, replacing any
     * earlier reference; the controller listeners dismiss whatever this field holds.
     */
    void showLoadingDialog(){
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Loading...");
        loadingDialog.show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);

        Global.trackScreen(this, getLocalClassName());
        // Logs the current Unix time in seconds (milliseconds divided by 1000).
        Log.e("onCreate","showNotificationMessage Timestamp: "+ System.currentTimeMillis()/1000);

        initViews();

        // Both lists go through the shared AppUtils setup before adapters are attached in
        // setupFriendsAdapter and setupStrangersAdapter.
        AppUtils.configureRecyclerView(getApplicationContext(), friendsGrid, false);
        AppUtils.configureRecyclerView(getApplicationContext(), strangersList, false);

        // The profile picture URL is built by concatenating the Global pieces, the stored user id
        // and the stored Facebook token; the lock drawable shows until Glide finishes loading.
        Glide.with(this)
                .load(Global.getimage()+ storePrefs.getUserId()+ Global.getimage1() + "&access_token=" + storePrefs.getFacebookToken() )
                .placeholder(R.drawable.ic_lock)
                .into(userImage);
        System.out.println("Profile url: "+Global.getimage()+ storePrefs.getUserId()+ Global.getimage1());

        AppUtils.applyCustomFont(whoViewButton, this);
        AppUtils.applyCustomFont(peopleButton, this);

        whoViewButton.setTextColor(ContextCompat.getColor(this,R.color.white));
        // The who-viewed tab starts selected; the button_people and button_whoview cases in
        // onClick swap the selected and unselected styles between the two buttons.
        whoViewButton.setSelected(true);

        // Every clickable view routes to this activity's onClick, which switches on the view id.
        friendsProgressLayout.setOnClickListener(this);
        strangersProgressLayout.setOnClickListener(this);
        findViewById(R.id.image_logout).setOnClickListener(this);
        findViewById(R.id.image_more).setOnClickListener(this);
        whoViewButton.setOnClickListener(this);
        peopleButton.setOnClickListener(this);
        loadMoreView.setOnClickListener(this);
        findViewById(R.id.layout_logout).setOnClickListener(this);

        //Handle Facebook Friends List
        friendsGrid.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onFriendClick(position);
            }
        }));

        //Handle Facebook Strangers List
        strangersList.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onStrangerClick(position);
            }
        }));
        friendsProgressLayout.setVisibility(View.VISIBLE);

        // On first use the user is registered with a GET request carrying email, user id and GCM
        // token, tagged srv1. onSuccess for that tag sets the service flag and then calls
        // loadFriends, so the friends list loads after registration in either branch. If the
        // request fails, onError only shows a server-issue dialog.
        if(!storePrefs.isServiceEnabled()) {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
            // Adding values to the parameters
            nameValuePairs.add(new BasicNameValuePair(Global.getdone(), Global.adduser()));
            nameValuePairs.add(new BasicNameValuePair(Global.upmail(), storePrefs.getUserEmail()));
            nameValuePairs.add(new BasicNameValuePair(Global.uniqueid(), storePrefs.getUserId()));
            nameValuePairs.add(new BasicNameValuePair(Global.setgcm(), storePrefs.getGcmToken()));

            AsyncRequest  asyncRequest = new AsyncRequest(this, "GET", nameValuePairs, Global.srv1());
            asyncRequest.execute(Global.register());
        }
        else {
            loadFriends();
        }
    }

    /**
     * Dispatches every registered click by view id. The two logout ids share one case, and unknown
     * ids do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_logout:
            case R.id.layout_logout:
                showLogoutDialog();
                break;
            case R.id.image_more:
                // Marking the screen inactive stops the ad timer from showing interstitials while
                // the more-apps screen is in front; onResume sets it back.
                isActive = false;
                startActivity(new Intent(this, MoreAppsActivity.class));
                break;
            // Opens the purchase dialog for whichever tab's layout is visible. Without network,
            // InternetDialog is shown instead, and this activity's onAction, its listener,
            // finishes the screen.
            case R.id.text_load_more:
                if(!AppUtils.isNetworkAvailable(getApplicationContext())){
                    InternetDialog.show(this, getResources().getString(R.string.internet_text));
                }
                else if(layoutFriends.getVisibility()== View.VISIBLE){
                    showFriendsPurchaseDialog();
                }
                else if(layoutStrangers.getVisibility() == View.VISIBLE){
                    showStrangersPurchaseDialog();
                }
                break;
            // Switching to strangers is refused while the friends progress layout is on screen.
            // AppState.pending is set by setupStrangersAdapter after the first strangers load, so
            // later switches only refresh the existing adapter instead of reloading; onDestroy
            // clears it.
            case R.id.button_people:
                if(!friendsProgressLayout.isShown()) {
                    peopleButton.setBackground(ContextCompat.getDrawable(this,R.drawable.btn_selected));
                    peopleButton.setTextColor(ContextCompat.getColor(this, R.color.white));
                    whoViewButton.setBackground(ContextCompat.getDrawable(this,R.drawable.btn_unselected));
                    whoViewButton.setTextColor(ContextCompat.getColor(this, R.color.app_green));
                    layoutFriends.setVisibility(View.GONE);
                    layoutStrangers.setVisibility(View.VISIBLE);
                    if(!AppState.pending) {
                        loadStrangers();
                    }
                    else if(strangersAdapter != null){
                        strangersAdapter.refresh();
                    }
                    updateLoadMoreStrangers();
                }
                else{
                    AppUtils.showMessageDialog(this, "Please wait for process to complete");
                }
                break;
            // Switching back to friends needs no progress check because the friends list is loaded
            // from onCreate.
            case R.id.button_whoview:
                whoViewButton.setBackground(ContextCompat.getDrawable(this,R.drawable.btn_selected));
                whoViewButton.setTextColor(ContextCompat.getColor(this, R.color.white));
                peopleButton.setBackground(ContextCompat.getDrawable(this,R.drawable.btn_unselected));
                peopleButton.setTextColor(ContextCompat.getColor(this, R.color.app_green));
                layoutFriends.setVisibility(View.VISIBLE);
                layoutStrangers.setVisibility(View.GONE);
                updateLoadMoreFriends();
                break;
            default:
                break;
        }
    }
    /**
     * Maps a friend position to its unlock rule. Positions 0–9 are free unless isTime24 is set
     * without admire_10. Positions 10–14 start the rating flow until the app is marked rated, and
     * positions 15–19 start the share flow until it is marked shared; after that, both still need
     * admire_25. Positions 20–24 need admire_25, 25–49 admire_50, 50–99 admire_100, and 100 and up
     * admire_200. For example, position 30 with only admire_25 bought opens the purchase dialog.
     * Where the ad purchase is missing, an interstitial is shown before the user dialog.
     */
    private void onFriendClick(int position){
        Log.e("friendListClick ", "index: "+position);
        if (position <= 9) {
            Log.e("friendListClick ", "index <9 ");
            if (storePrefs.isTime24()) {
                if (!storePrefs.isPurchase10()) {
                    showFriendsPurchaseDialog();
                }
                else {
                    if (!storePrefs.isPurchaseAds()) {
                        interstitialAd.show();
                    }
                    showUserDialog(friends.get(position));
                }
            }
            else {
                if (!storePrefs.isPurchaseAds()) {
                    interstitialAd.show();
                }

                showUserDialog(friends.get(position));
            }
        }
        else if (position>=10 && position <= 14 ) {
            Log.e("friendListClick ", "index >= 10 && index <= 14 ");
            if (ratingStore.isRateShown(storePrefs.getUserId()) || storePrefs.isPurchase25()) {
                if (!storePrefs.isPurchaseAds()) {
                    interstitialAd.show();
                }
                if (!storePrefs.isPurchase25()) {
                    showFriendsPurchaseDialog();
                }
                else {
                    showUserDialog(friends.get(position));
                }
            }
            else {
                // Cleared so that onSuccess treats the coming srv2 response as a rating, not a
                // share.
                shareCompleted = false;

                ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
                // Adding values to the parameters
                nameValuePairs.add(new BasicNameValuePair(Global.getdone(), Global.commonrate()));
                nameValuePairs.add(new BasicNameValuePair(Global.uniqueid(), storePrefs.getUserId()));

                AsyncRequest asyncRequest = new AsyncRequest(this, "GET", nameValuePairs, Global.srv2());
                asyncRequest.execute(Global.common());
            }
        }
        else if (position >= 15 && position <= 19) {
            Log.e("friendListClick ", "index >= 15 && index <= 19");
            if (ratingStore.isFacebookShared(storePrefs.getUserId()) || storePrefs.isPurchase25()) {
                if (!storePrefs.isPurchaseAds()) {
                    interstitialAd.show();
                }
                if (!storePrefs.isPurchase25()) {
                    showFriendsPurchaseDialog();
                }
                else {
                    showUserDialog(friends.get(position));
                }

            }
            else {
                shareApp();
            }
        }
        else if (position <= 24) {
            Log.e("friendListClick ", "index >= 24");
            if (storePrefs.isPurchase25()) {
                if (!storePrefs.isPurchaseAds()) {
                    interstitialAd.show();
                }
                showUserDialog(friends.get(position));
            }
            else {
                showFriendsPurchaseDialog();
            }
        }
        else if (position >= 25 && position <= 49) {
            Log.e("friendListClick ", "index >= 25 && index <= 49");
            if (storePrefs.isPurchase50()) {
                if (!storePrefs.isPurchaseAds()) {
                    interstitialAd.show();
                }
                showUserDialog(friends.get(position));
            }
            else {
                showFriendsPurchaseDialog();
            }
        }
        else if (position >= 50 && position <= 99) {
            Log.e("friendListClick ", "index >= 50 && index <= 99 id " + position);
            if (storePrefs.isPurchase100()) {
                if (!storePrefs.isPurchaseAds()) {
                    interstitialAd.show();
                }
                showUserDialog(friends.get(position));
            }
            else {
                showFriendsPurchaseDialog();
            }
        }
        else if (position >= 100) {
            Log.e("friendListClick ", "index >= 100");
            if (storePrefs.isPurchase200()) {
                if (!storePrefs.isPurchaseAds()) {
                    interstitialAd.show();
                }
                showUserDialog(friends.get(position));
            }
            else {
                showFriendsPurchaseDialog();
            }
        }

    }
    /**
     * Positions 0–2 are free, 3–19 need meet_unknown, 20–39 need meet_unknown_25, and 40 and up
     * need meet_unknown_50; for example, position 25 with only meet_unknown opens the strangers
     * purchase dialog. These bands match updateStrangersLocks.
     */
    private void onStrangerClick(int position){
        if (position < 3) {
            showUserDialog(strangers.get(position));
        }
        else if (position < 20) {
            if (storePrefs.isPurchasePeople()) {
                showUserDialog(strangers.get(position));
            }
            else {
                showStrangersPurchaseDialog();
            }
        }
        else if (position < 40) {
            if (storePrefs.isPurchasePeople25()) {
                showUserDialog(strangers.get(position));
            }
            else {
                showStrangersPurchaseDialog();
            }
        }
        else if (position >= 40) {
            if (storePrefs.isPurchasePeople50()) {
                showUserDialog(strangers.get(position));
            }
            else {
                showStrangersPurchaseDialog();
            }
        }
    }

    /**
     * Without network it only shows a message and starts no load. Otherwise it shows the progress
     * layout, clears dataLoaded and asks the friends web view to load with the stored token;
     * results come back through onFriendsProgress, onFriendsListReceived or showFriendsLoginError.
     */
    public void loadFriends(){
        if(!AppUtils.isNetworkAvailable(getApplicationContext())){
            AppUtils.showMessageDialog(this, "No connectivity kindly check your internet connection and restart app");
        }
        else {
            Global.trackScreen(this, getLocalClassName()+"Loading Friends Screen");
            friendsProgressLayout.setVisibility(View.VISIBLE);
            dataLoaded = false;

            friendsWebView.setFlags(false, false);
            friendsWebView.loadFriends(this, storePrefs.getFacebookToken(), false);
        }
    }
    /**
     * Same flow as loadFriends but through the strangers web view, which also receives the friends
     * scroll view. Results arrive in onStrangersProgress, onStrangersListReceived or
     * showStrangersLoginError.
     */
    public void loadStrangers(){
        if(!AppUtils.isNetworkAvailable(getApplicationContext())){
            AppUtils.showMessageDialog(this, "No connectivity kindly check your internet connection and restart app");
        }
        else {
            Global.trackScreen(this, getLocalClassName()+"Loading Strangers Screen");
            strangersProgressLayout.setVisibility(View.VISIBLE);
            dataLoaded = false;

            strangersWebView.loadStrangers(this, storePrefs.getFacebookToken(), friendsScroll, false);
        }
    }
    @Override
    public void onFriendsListReceived(ArrayList<Viewers> viewers, boolean withLoad) {
        Global.trackScreen(this, getLocalClassName()+"Get Friends List");
        Log.w("getFriednsList", "getClass().getSimpleName(): " + getClass().getSimpleName());
        Log.w("getFriednsList", "getClass().getSimpleName(): " + getClass().getName());
        dataLoaded = true;

        if (!isDestroyed && viewers != null && viewers.size() > 0) {
            //update current list
            friends = viewers;
            updateFriendsVisibility();
            setupFriendsAdapter();
        }
        else if (viewers != null && viewers.size() == 0) {
            Log.e("getFriednsList", "mAppViewers Size : "+ viewers.size());
            friendsProgressLayout.setVisibility(View.GONE);
            strangersProgressLayout.setVisibility(View.GONE);
            layoutNoUsers.setVisibility(View.VISIBLE);
        }

        setupAds();
    }
    @Override
    public void showFriendsLoginError() {
        showMessageAndLogout(getString(R.string.failed_login));
    }
    @Override
    public void onFriendsProgress(final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                friendsProgress.setProgress(progress);
                friendsPercentage.setText(progress + "%");
                System.out.println("onProgressChange progress:" + progress);
            }
        });
    }

    @Override
    public void onStrangersListReceived(ArrayList<Viewers> viewers, boolean withLoad) {
        Global.trackScreen(this, getLocalClassName()+"Get Strangers List");
        dataLoaded = true;

        if(viewers != null && !isDestroyed) {
            //update current list.
            strangers = viewers;
            updateStrangersLocks();
            setupStrangersAdapter();
        }
        setupAds();
        updateLoadMoreStrangers();
    }
    @Override
    public void showStrangersLoginError() {
        showMessageAndLogout(getString(R.string.failed_login));
    }
    @Override
    public void onStrangersProgress(final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                strangersProgress.setProgress(progress);
                strangersPercentage.setText(progress + "%");
                System.out.println("onStrangersProgressChange progress:" + progress);
            }
        });
    }

    /**
     * Recomputes every friend's icon and unlocked flag, and the order matters. Each item is first
     * reset to the lock icon. Rate or share slots that are still pending are locked and get the
     * rate or share icon unless admire_25 was bought. The purchase chain then unlocks items
     * covered by the highest tier bought. For example, with 12 friends, nothing bought, isTime24
     * off and no rating: items 0–9 are unlocked and items 10–11 are locked with the rate icon.
     * Items from 20 up that no tier covers are not touched by the chain, so they keep the unlocked
     * value they already had.
     */
    public void updateFriendsVisibility()
    {
        System.out.println("setShowHideUsers mViewers Size:"+friends.size());

        for (int index=0; index<friends.size();index++) {
            friends.get(index).setIcon(R.drawable.ic_lock);

            if ((index > 14 && index < 20)) {
                System.out.println("from setShowHideUsers facebook "+ratingStore.isFacebookShared(storePrefs.getUserId()));
                if(!ratingStore.isFacebookShared(storePrefs.getUserId())) {
                    if (storePrefs.isPurchase25()) {
                        friends.get(index).setUnlocked(true);
                    } else {
                        friends.get(index).setUnlocked(false);
                        friends.get(index).setIcon(R.drawable.ic_share);
                    }
                }
            }

            if ((index > 9 && index < 15)) {
                System.out.println("from setShowHideUsers rating "+ratingStore.isRateShown(storePrefs.getUserId()));
                if(!ratingStore.isRateShown(storePrefs.getUserId())) {
                    if (storePrefs.isPurchase25()) {
                        friends.get(index).setUnlocked(true);
                    }
                    else {
                        friends.get(index).setUnlocked(false);
                        friends.get(index).setIcon(R.drawable.ic_rate);
                    }
                }
            }

            // Highest tier first: admire_200 unlocks every index, and each lower tier only unlocks
            // indices below its size.
            if (storePrefs.isPurchase200()) {
                friends.get(index).setUnlocked(true);
            }
            else if (index < 100 && storePrefs.isPurchase100()) {
                friends.get(index).setUnlocked(true);
            }
            else if (index < 50 && storePrefs.isPurchase50()) {
                friends.get(index).setUnlocked(true);
            }
            else if (index < 25 && storePrefs.isPurchase25()) {
                friends.get(index).setUnlocked(true);
            }
            else if (storePrefs.isPurchase10() && index < 10) {
                System.out.println("purchase 10 true");
                friends.get(index).setUnlocked(true);
            }
            else {
                // Without any purchase, the first ten items are locked only while isTime24 is set;
                // otherwise they stay free.
                if (index < 10) {
                    System.out.println("purchase 10 false");
                    if (storePrefs.isTime24()) {
                        friends.get(index).setUnlocked(false);
                    }
                    else {
                        friends.get(index).setUnlocked(true);
                    }
                }
            }
        }
        Log.e("setShowHideUsers","setShowHideUsers mViewers: "+friends.size());
        updateLoadMoreFriends();
    }
    /**
     * When AppLog.enabled is false, no adapter is built and the no-users layout is shown instead.
     * Otherwise a new adapter replaces any earlier one, and the progress layouts give way to the
     * grid.
     */
    public void setupFriendsAdapter(){
        if(AppLog.enabled) {
            friendsAdapter = new ViewersAdapter(this, friends);
            friendsGrid.setAdapter(friendsAdapter);
            //switch UI for loading.
            if(friendsProgressLayout.getVisibility() == View.VISIBLE || strangersProgressLayout.getVisibility() == View.VISIBLE) {
                friendsProgressLayout.setVisibility(View.GONE);
                strangersProgressLayout.setVisibility(View.GONE);
                friendsGrid.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            layoutNoUsers.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Every stranger is reset to the lock icon and lock text, then unlocked by the highest tier
     * bought: meet_unknown_50 unlocks all, meet_unknown_25 indices below 40, meet_unknown indices
     * below 20, and the first three are always free. For example, 50 strangers with
     * meet_unknown_25 leaves 40–49 locked.
     */
    public void updateStrangersLocks(){
        for (int index = 0; index < strangers.size(); index++) {
            Viewers people = strangers.get(index);
            people.setIcon(R.drawable.ic_lock);
            people.setLockText("Buy to \n    unlock");

            if (storePrefs.isPurchasePeople50()) {
                people.setUnlocked(true);
            }
            else if (storePrefs.isPurchasePeople25() && index < 40) {
                people.setUnlocked(true);
            }
            else if (storePrefs.isPurchasePeople() && index < 20) {
                people.setUnlocked(true);
            }
            else if (index < 3) {
                people.setUnlocked(true);
            }
            else {
                people.setUnlocked(false);
            }
        }
    }
    /**
     * Runs on the UI thread because it changes views. Setting AppState.pending here makes later
     * people-tab clicks refresh this adapter instead of loading the strangers again.
     */
    public void setupStrangersAdapter(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                friendsProgressLayout.setVisibility(View.GONE);
                strangersProgressLayout.setVisibility(View.GONE);

                Log.e("stranger size","" + strangers.size());
                strangersAdapter = new StrangersAdapter(NaviActivityWithStrangers.this, strangers);
                strangersList.setAdapter(strangersAdapter);

                AppState.pending = true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(String serverResponse, String tag) {
        System.out.println("onResponseReceived Response: " + serverResponse);
        if (tag.equalsIgnoreCase(Global.srv1())) {
            //Received "Add User" first request response
            storePrefs.setServiceEnabled(true);

            if(serverResponse!=null){
                try {
                    JSONObject jsonObject = new JSONObject(serverResponse);
                    if (jsonObject.getString("ResponseCode").equals("1")) {
                        storePrefs.setUserEmail(jsonObject.getString("email"));

                        if (jsonObject.getString("shared").equals("1")) {
                            ratingStore.setFacebookShared(storePrefs.getUserId(), true);
                        } else {
                            ratingStore.setFacebookShared(storePrefs.getUserId(), false);
                        }

                        if (jsonObject.getString("rated").equals("1")) {
                            ratingStore.setRateShown(storePrefs.getUserId(), true);
                        } else {
                            ratingStore.setRateShown(storePrefs.getUserId(), false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadFriends();
                }
            });
        }
        else if (tag.equalsIgnoreCase(Global.srv2())) {
            if(serverResponse!=null){
                try {
                    JSONObject jsonObject = new JSONObject(serverResponse);
                    if (jsonObject.getString("ResponseCode").equals("1")) {
                        // Share confirmed: the shared flag is stored, items 15–19 get the plain
                        // lock icon back, and a fresh adapter is attached so the grid redraws.
                        if (shareCompleted) {
                            ratingStore.setFacebookShared(storePrefs.getUserId(), true);
                            for (int index = 0; index < friends.size(); index++) {
                                if (index > 14 && index < 20) {
                                    System.out.println("from facebook " + ratingStore.isFacebookShared(storePrefs.getUserId()));
                                    if (ratingStore.isFacebookShared(storePrefs.getUserId())) {
                                        friends.get(index).setIcon(R.drawable.ic_lock);
                                    }
                                }
                            }
                            friendsGrid.setAdapter(friendsAdapter = new ViewersAdapter(this, friends));
                        }
                        else {
                            // Rating request confirmed: the store page is opened on the UI thread
                            // through rateApp.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    rateApp();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    System.out.println("Error:" + e.getMessage());
                }
            }
        }
    }
    @Override
    public void onError(final String error, final String label)
    {
        Log.e("onAsyncError", "onAsyncError--> Error: "+error+" with label: "+label);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            AppUtils.showOkDialog(NaviActivityWithStrangers.this, getString(R.string.server_issue));
            }
        });
    }
    /**
     * Opens the store listing through the market: scheme and falls back to the web store URL when
     * no app handles that scheme. It then records the rating and gives items 10–14 the plain lock
     * icon. The adapter is refreshed 4000 ms later on the UI thread.
     */
    public void rateApp(){
        try
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        }
        catch (ActivityNotFoundException anfe)
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
        ratingStore.setRateShown(storePrefs.getUserId(), true);
        for (int index = 0; index < friends.size(); index++) {
            if (index > 9 && index < 15) {
                System.out.println("from updateRating Rate:" + ratingStore.isRateShown(storePrefs.getUserId()));
                if (ratingStore.isRateShown(storePrefs.getUserId())) {
                    friends.get(index).setIcon(R.drawable.ic_lock);
                }
            }
        }
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        friendsAdapter.refresh();
                    }
                });
            }
        },4000);
    }
    /**
     * Creates a fresh CallbackManager and ShareDialog on each call. A successful share stores the
     * shared flag, refreshes the grid, sets shareCompleted and sends a commonshare request tagged
     * srv2, so onSuccess handles it as a share. Cancel and error do nothing. When
     * ShareDialog.canShow refuses link content, no dialog appears and nothing changes.
     */
    public void shareApp(){
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ratingStore.setFacebookShared(storePrefs.getUserId(), true);
                        friendsAdapter.refresh();
                    }
                });
                shareCompleted = true;
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
                // Adding values to the parameters
                nameValuePairs.add(new BasicNameValuePair(Global.getdone(), Global.commonshare()));
                nameValuePairs.add(new BasicNameValuePair(Global.uniqueid(), storePrefs.getUserId()));

                AsyncRequest asyncRequest = new AsyncRequest(NaviActivityWithStrangers.this, "GET", nameValuePairs, Global.srv2());
                asyncRequest.execute(Global.common());
            }
            @Override
            public void onCancel() {

            }
            @Override
            public void onError(FacebookException error) {

            }
        });
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + getApplication().getPackageName()))
                    .build();
            shareDialog.show(content);
        }
    }

    /**
     * Shows offer rows by friend count, then hides tiers already bought. Count bands are under 11,
     * 11–25, 26–50, 51–100 and 101–200, and the matching row's label shows the real count. For
     * example, 30 friends shows "Top 30" on the 50 row with rows 10, 25 and 50 visible and rows
     * 100 and 200 hidden. Above 200 friends no band matches, so the rows keep their layout
     * defaults.
     */
    public void showFriendsPurchaseDialog() {
        final Dialog dialog = AppUtils.createTransparentDialog(this, R.layout.dialog_purchase_friend);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView closeButton = (ImageView)dialog.findViewById(R.id.image_close);
        LinearLayout removeAdsLayout = (LinearLayout)dialog.findViewById(R.id.layout_remove_ads);
        LinearLayout top10Layout = (LinearLayout)dialog.findViewById(R.id.layout_top_10);
        LinearLayout top25Layout = (LinearLayout)dialog.findViewById(R.id.layout_top_25);
        LinearLayout top50Layout = (LinearLayout)dialog.findViewById(R.id.layout_top_50);
        LinearLayout top100Layout = (LinearLayout)dialog.findViewById(R.id.layout_top_100);
        LinearLayout top200Layout = (LinearLayout)dialog.findViewById(R.id.layout_top_200);

        TextView btnTop10 = (TextView)dialog.findViewById(R.id.btn_get_top_10);
        TextView btnTop25 = (TextView)dialog.findViewById(R.id.btn_get_top_25);
        TextView btnTop50 = (TextView)dialog.findViewById(R.id.btn_get_top_50);
        TextView btnTop100 = (TextView)dialog.findViewById(R.id.btn_get_top_100);
        TextView btnTop200 = (TextView)dialog.findViewById(R.id.btn_get_top_200);
        TextView btnRemoveAds = (TextView)dialog.findViewById(R.id.btn_get_remove_ads);

        if (friends.size() < 11) {
            ((TextView)dialog.findViewById(R.id.txt_top_10)).setText("Top " + friends.size());
            if (storePrefs.isTime24() && !storePrefs.isPurchase10()) {
                top10Layout.setVisibility(View.VISIBLE);
            }
            else {
                top10Layout.setVisibility(View.GONE);
                dialog.findViewById(R.id.layout_10_25).setVisibility(View.GONE);
            }
            top25Layout.setVisibility(View.GONE);
            dialog.findViewById(R.id.layout_50_100).setVisibility(View.GONE);
            top200Layout.setVisibility(View.GONE);
        }
        else if (friends.size() < 26) {
            ((TextView)dialog.findViewById(R.id.txt_top_25)).setText("Top " + friends.size());
            top10Layout.setVisibility(View.VISIBLE);
            top25Layout.setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.layout_50_100).setVisibility(View.GONE);
            top200Layout.setVisibility(View.GONE);
        }
        else if (friends.size() < 51) {
            ((TextView)dialog.findViewById(R.id.txt_top_50)).setText("Top " + friends.size());
            top10Layout.setVisibility(View.VISIBLE);
            top25Layout.setVisibility(View.VISIBLE);
            top50Layout.setVisibility(View.VISIBLE);
            top100Layout.setVisibility(View.GONE);
            top200Layout.setVisibility(View.GONE);
        }
        else if (friends.size() < 101) {
            ((TextView)dialog.findViewById(R.id.txt_top_100)).setText("Top " + friends.size());
            top10Layout.setVisibility(View.VISIBLE);
            top25Layout.setVisibility(View.VISIBLE);
            top50Layout.setVisibility(View.VISIBLE);
            top100Layout.setVisibility(View.VISIBLE);
            top200Layout.setVisibility(View.GONE);
        }
        else if (friends.size() > 100 && friends.size() < 201) {
            ((TextView)dialog.findViewById(R.id.txt_top_200)).setText("Top " + friends.size());
            top10Layout.setVisibility(View.VISIBLE);
            top25Layout.setVisibility(View.VISIBLE);
            top50Layout.setVisibility(View.VISIBLE);
            top100Layout.setVisibility(View.VISIBLE);
            top200Layout.setVisibility(View.VISIBLE);
        }

        // Whatever the count band decided, the top-10 row ends up visible only while isTime24 is
        // set and admire_10 is not bought.
        if (storePrefs.isTime24() && !storePrefs.isPurchase10()) {
            top10Layout.setVisibility(View.VISIBLE);
        }
        else {
            top10Layout.setVisibility(View.GONE);
        }
        // Each tier bought hides its group: layout_10_25 disappears from admire_25 upward, and
        // layout_50_100 from admire_100 upward.
        if (storePrefs.isPurchase25()) {
            dialog.findViewById(R.id.layout_10_25).setVisibility(View.GONE);
        }
        if (storePrefs.isPurchase50()) {
            dialog.findViewById(R.id.layout_10_25).setVisibility(View.GONE);
            top50Layout.setVisibility(View.GONE);
        }
        if (storePrefs.isPurchase100()) {
            dialog.findViewById(R.id.layout_10_25).setVisibility(View.GONE);
            dialog.findViewById(R.id.layout_50_100).setVisibility(View.GONE);
        }
        if (storePrefs.isPurchase200()) {
            dialog.findViewById(R.id.layout_10_25).setVisibility(View.GONE);
            dialog.findViewById(R.id.layout_50_100).setVisibility(View.GONE);
            top200Layout.setVisibility(View.GONE);
        }

        // The remove-ads offer is hidden once ads are bought or after the interstitial failed to
        // load.
        if (storePrefs.isPurchaseAds() || !showAds) {
            removeAdsLayout.setVisibility(View.GONE);
        }
        // layout_200_ads holds both the 200 row and the remove-ads row, so it is hidden only when
        // both are hidden.
        if (top200Layout.getVisibility() == View.GONE && (storePrefs.isPurchaseAds() || !showAds)) {
            dialog.findViewById(R.id.layout_200_ads).setVisibility(View.GONE);
        }

        // Each button starts billing for its SKU and closes the dialog; the outcome arrives later
        // in onPurchasesUpdated and onPurchaseFinished.
        btnTop10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseItem("admire_10");
                dialog.dismiss();
            }
        });
        btnTop25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseItem("admire_25");
                dialog.dismiss();
            }
        });
        btnTop50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseItem("admire_50");
                dialog.dismiss();
            }
        });
        btnTop100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseItem("admire_100");
                dialog.dismiss();
            }
        });
        btnTop200.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseItem("admire_200");
                dialog.dismiss();
            }
        });
        btnRemoveAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseItem("profile_ads");
                dialog.dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        // Showing a dialog for a destroyed or finishing activity makes Android throw a window
        // token error, so it is shown only while the activity is alive.
        if( dialog != null && !isDestroyed && !isFinishing()) {
            dialog.show();
            anim.start();
        }
    }
    /**
     * Offers three strangers tiers: 20 (meet_unknown), 40 (meet_unknown_25) and all
     * (meet_unknown_50), with prices written into the labels. With 20 or fewer strangers only the
     * first row remains, labelled with the real count. From 21 to 40 the all row is hidden and the
     * 40 row shows the count. For example, 35 strangers reads "20 users - 2.99$" and "35 users -
     * 3.99$". Tiers already bought are then hidden.
     */
    public void showStrangersPurchaseDialog() {
        final Dialog dialog = AppUtils.createTransparentDialog(this, R.layout.dialog_purchase_strangers);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView closeButton = (ImageView)dialog.findViewById(R.id.image_close);
        ImageView line20 = (ImageView)dialog.findViewById(R.id.line_20);
        ImageView line40 = (ImageView)dialog.findViewById(R.id.line_40);
        ImageView line100 = (ImageView)dialog.findViewById(R.id.line_100);

        TextView txt20 = (TextView)dialog.findViewById(R.id.txt20_strangers);
        TextView txt40 = (TextView)dialog.findViewById(R.id.txt40_strangers);
        TextView txt100 = (TextView)dialog.findViewById(R.id.txt100_strangers);

        TextView btnTop20 = (TextView)dialog.findViewById(R.id.btn_get_top_20);
        TextView btnTop40 = (TextView)dialog.findViewById(R.id.btn_get_top_40);
        TextView btnTop100 = (TextView)dialog.findViewById(R.id.btn_get_top_100);

        if (strangers.size() <= 20) {
            txt20.setText(strangers.size() + " users - 2.99$");
            dialog.findViewById(R.id.layout_40).setVisibility(View.GONE);
            dialog.findViewById(R.id.layout_all).setVisibility(View.GONE);

            txt40.setVisibility(View.GONE);
            line40.setVisibility(View.GONE);
            txt100.setVisibility(View.GONE);
            line100.setVisibility(View.GONE);
        }
        else {
            txt20.setText("20 users - 2.99$");
        }
        if (strangers.size() > 20 && strangers.size() < 41) {
            dialog.findViewById(R.id.layout_all).setVisibility(View.GONE);
            txt40.setText(strangers.size() + " users - 3.99$");
            txt100.setVisibility(View.GONE);
            line100.setVisibility(View.GONE);
        }
        else {
            txt40.setText("40 users - 3.99$");
        }
        txt100.setText(strangers.size() + " users - 4.99$");

        if (storePrefs.isPurchasePeople()) {
            dialog.findViewById(R.id.layout_20).setVisibility(View.GONE);
            txt20.setVisibility(View.GONE);
            line20.setVisibility(View.GONE);
        }
        if (storePrefs.isPurchasePeople25()) {
            dialog.findViewById(R.id.layout_20).setVisibility(View.GONE);
            dialog.findViewById(R.id.layout_40).setVisibility(View.GONE);
            txt20.setVisibility(View.GONE);
            txt40.setVisibility(View.GONE);
            line20.setVisibility(View.GONE);
            line40.setVisibility(View.GONE);
        }
        if (storePrefs.isPurchasePeople50()) {
            dialog.findViewById(R.id.layout_20).setVisibility(View.GONE);
            dialog.findViewById(R.id.layout_40).setVisibility(View.GONE);
            dialog.findViewById(R.id.layout_all).setVisibility(View.GONE);
            txt20.setVisibility(View.GONE);
            txt40.setVisibility(View.GONE);
            txt100.setVisibility(View.GONE);
            line20.setVisibility(View.GONE);
            line40.setVisibility(View.GONE);
            line100.setVisibility(View.GONE);
        }

        btnTop20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseItem("meet_unknown");
                dialog.dismiss();
            }
        });
        btnTop40.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseItem("meet_unknown_25");
                dialog.dismiss();
            }
        });
        btnTop100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseItem("meet_unknown_50");
                dialog.dismiss();
                updateLoadMoreFriends();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // With 20 or fewer strangers the dialog is never shown and meet_unknown billing starts
        // directly.
        if (strangers.size() > 20) {
            if( dialog != null && !isDestroyed && !isFinishing()) {
                dialog.show();
            }
        }
        else {
            purchaseItem("meet_unknown");
        }
    }
    /**
     * Loads the viewer's picture with the Facebook token and titles it with the name, plus a
     * mutual-friend line when there is one. The frame is hidden, made visible after 700 ms, and
     * its effect starts after 1100 ms. The Handlers post to the UI thread's looper because the
     * click handlers call this method there.
     */
    private void showUserDialog(Viewers viewer) {
        final Dialog dialog = AppUtils.createTransparentDialog(this,R.layout.dialogue_user_new);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this,R.color.transparent_black)));

        ImageView image = (ImageView)dialog.findViewById(R.id.image);

        ImageTitle imageTitle = (ImageTitle)dialog.findViewById(R.id.titleBlock);
        ImageFrame imageFrame = (ImageFrame)dialog.findViewById(R.id.imageframe);

        Glide.with(this)
                .load(Global.getimage()+viewer.getId()+Global.getimage1() + Global.image3() + "&access_token=" + storePrefs.getFacebookToken())
                .into(image);
        if(viewer.isMutualFriend()){
            imageTitle.setText(viewer.getName() + "\n" +viewer.getMutualFriend() +" is Mutual Friend");
        }
        else
        imageTitle.setText(viewer.getName());
        imageTitle.setEffectDirection(1);
        imageTitle.setEffect(2);

        imageFrame.setTitleBlockPosition(0);
        imageFrame.setVisibility(View.GONE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imageFrame.setVisibility(View.VISIBLE);
            }
        }, 700);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imageFrame.startEffect();
            }
        }, 1100);

        if( dialog != null && !isDestroyed && !isFinishing()) {
            dialog.show();
        }
    }

    /**
     * A back press before rating ends here. "Later" closes the screen. The rate choice records the
     * rating through markRated and opens the store with the same scheme fallback as rateApp, so
     * onBackPressed skips this dialog next time. The feedback choice opens an email composer and
     * leaves the dialog open. The dialog cannot be cancelled by back or outside taps.
     */
    public void showExitDialog(){

        final Dialog dialog = AppUtils.createTransparentDialog(this,R.layout.dialog_exit);
        dialog.setCancelable(false);

        dialog.findViewById(R.id.dialog_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.findViewById(R.id.dialog_love).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingStore.markRated(storePrefs.getUserId());
                String packageV = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageV)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageV)));
                }
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.dialog_work).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@app.example" });
                emailIntent.putExtra(Intent.EXTRA_SUBJECT,"improvement");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(emailIntent);
            }
        });
        if( dialog != null && !isDestroyed && !isFinishing()) {
            dialog.show();
        }
    }
    /**
     * The confirm choice shows a progress dialog and starts logout; cancel only closes the dialog.
     */
    public void showLogoutDialog(){



        final Dialog dialog = AppUtils.createTransparentDialog(this,R.layout.dialog_logout);

        dialog.findViewById(R.id.layout_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.layout_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in a field because logout's Graph callback dismisses it once the request
                // completes.
                logoutDialog = new ProgressDialog(NaviActivityWithStrangers.this);
                logoutDialog.setMessage("Logging out...");
                logoutDialog.show();
                dialog.dismiss();
                logout();
            }
        });
        if( dialog != null && !isDestroyed && !isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Used by both login-error callbacks: once the message is acknowledged, the same logout flow
     * as the menu runs.
     */
    private void showMessageAndLogout(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(message);
        alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                logoutDialog = new ProgressDialog(NaviActivityWithStrangers.this);
                logoutDialog.setMessage("Logging out...");
                logoutDialog.show();
                logout();
            }
        });
        if( alertDialog != null && !isDestroyed && !isFinishing()) {
            alertDialog.show();
        }
    }
    /**
     * Sends a DELETE on me/permissions with the current access token and does the sign-out only in
     * its completion callback, which the Facebook SDK calls on success or on error. The callback
     * logs out of LoginManager, clears prefs, the friends list and both web view caches, sets
     * AppState.enabled, opens the login screen and calls finishAffinity to close this task's
     * activities. An exception there is only printed, and the screen stays open.
     */
    public void logout() {
        GraphRequest.Callback callback = new GraphRequest.Callback() {
            public void onCompleted(GraphResponse response) {
                try {
                    logoutDialog.dismiss();
                    LoginManager.getInstance().logOut();

                    storePrefs.clearAll();
                    friends.clear();

                    friendsWebView.clearCache(NaviActivityWithStrangers.this);
                    strangersWebView.clearCache(NaviActivityWithStrangers.this);
                    AppState.enabled = true;

                    Intent intent = new Intent(NaviActivityWithStrangers.this, LoginActivityPager.class);
                    startActivity(intent);
                    finishAffinity();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        GraphRequest delPermRequest = new GraphRequest(AccessToken.getCurrentAccessToken(), "me/permissions", new Bundle(), HttpMethod.DELETE, callback);
        delPermRequest.executeAsync();
    }

    @Override
    public void onAction(String message) {
        finish();
    }

    @Override
    public void onBillingReady() {
    }


    /******************************************* Interstitial Methods *****************************************************/
    void setupAds(){
        adView = (AdView) findViewById(R.id.adView_1);
        if (storePrefs.isPurchaseAds()) {
            adView.setVisibility(View.GONE);
        }
        else {
            adRequest = new AdRequest.Builder().build();

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.adUnitId_intersitial));

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.e("advertise", "interstitial.setAdListener->onAdLoaded called");
                }

                // An interstitial load failure switches ads off for this screen: the banner is
                // hidden, the timer is cancelled, and both load-more checks rerun with showAds
                // false.
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.e("advertise", "interstitial.setAdListener->onAdFailedToLoad called");
                    showAds = false;
                    adView.setVisibility(View.GONE);
                    cancelAdvertisement("startAdvertisement onAdFailedToLoad Ads");
                    updateLoadMoreStrangers();
                    updateLoadMoreFriends();
                }
                @Override
                public void onAdOpened() {
                    Log.e("advertise", "interstitial.setAdListener->onAdOpened called");
                }
                @Override
                public void onAdLeftApplication() {
                    Log.e("advertise", "interstitial.setAdListener->onAdLeftApplication called");
                }
                @Override
                public void onAdClosed() {
                    Log.e("advertise", "interstitial.setAdListener->onAdClosed called");
                }
            });

            adView.setVisibility(View.VISIBLE);
            interstitialAd.loadAd(adRequest);
            adView.loadAd(adRequest);


            // Cancelling first keeps a second setupAds call, for example once per list, from
            // leaving an older timer running.
            cancelAdvertisement("setupAds");
            advertiseTimer = new AdvertiseTimer(100000, 40000);
            advertiseTimer.start();
            updateLoadMoreStrangers();
            updateLoadMoreFriends();
        }
    }

    /**
     * The label is used only in the log line; when no timer runs, the call does nothing.
     */
    void cancelAdvertisement(String from) {
        if (advertiseTimer != null) {
            System.out.println("cancelAdvertisement " + from);
            advertiseTimer.cancel();
            advertiseTimer = null;
        }
    }
    /**
     * Countdown whose ticks show interstitials; its onFinish is empty, so no ad is shown when the
     * countdown ends.
     */
    public class AdvertiseTimer extends CountDownTimer {
        public AdvertiseTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.e("onTick", "TimerAdvertise Timer called.");
            if (isActive && !isDestroyed && !storePrefs.isPurchaseAds() && friendsProgressLayout.getVisibility() == View.GONE && strangersProgressLayout.getVisibility() == View.GONE) {
                interstitialAd.show();
                interstitialAd.loadAd(adRequest);
                Log.e("onTick", "Timer ticked!!");
            }
        }
    }
    /*******************************************Activity Cycle Methods *****************************************************/
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("onResume", "onResume called");
        if (storePrefs == null) {
            storePrefs = new UserPrefs(this);
        }
        isActive = true;
        if (dataLoaded) {
            Log.e("onResume", "onResume isprocessed: " + dataLoaded);
            if (friendsProgressLayout.isShown() || strangersProgressLayout.isShown()) {
                friendsProgressLayout.setVisibility(View.GONE);
                strangersProgressLayout.setVisibility(View.GONE);
            }
        }
    }
    @Override
    protected void onPause() {
        isActive = false;
        isDestroyed = false;
        Log.e("onPause", "onPause called");
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        dataLoaded = false;
        AppState.pending = false;
        Log.e("in onDestroy", "onDestroy destroy in loaded");

        if (advertiseTimer != null && interstitialAd != null) {
            adRequest = null;
            advertiseTimer.cancel();
            advertiseTimer = null;
            interstitialAd = null;
        }

    }

    @Override
    public void onBackPressed() {
        if (friendsProgressLayout.getVisibility() == View.VISIBLE || strangersProgressLayout.getVisibility() == View.VISIBLE) {
            AppUtils.showOkDialog(this, getResources().getString(R.string.bk_process_msg));
        }
        else if(!ratingStore.isRated(storePrefs.getUserId()))
        {
            //show Rate Screen
            showExitDialog();
        }
        else {
            super.onBackPressed();
        }
    }
    /*******************************************In-App Purchase Billing Methods *****************************************************/
    public void purchaseItem(String skuItem) {
        pendingSku = skuItem;
        purchaseHelper.purchase(skuItem, "inapp");
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            switch (purchase.getSku()) {
                case "admire_10":
                    Log.e("onPurchasesUpdated ", "10 Friends purchased");
                    if (storePrefs != null) {
                        storePrefs.setPurchase10(true);
                        AppState.limit = 9;
                    }
                    if (ratingStore != null) {
                        ratingStore.setFacebookShared(storePrefs.getUserId(), true);
                        ratingStore.setRateShown(storePrefs.getUserId(), true);
                    }
                    updateLoadMoreFriends();
                    break;
                case "admire_25":
                    Log.e("onPurchasesUpdated ", "25 purchased");
                    if (storePrefs != null) {
                        storePrefs.setPurchase10(true);
                        storePrefs.setPurchase25(true);
                        AppState.limit = 24;
                    }
                    if (ratingStore != null) {
                        ratingStore.setFacebookShared(storePrefs.getUserId(), true);
                        ratingStore.setRateShown(storePrefs.getUserId(), true);
                    }
                    updateLoadMoreFriends();
                    break;
                case "admire_50":
                    Log.e("onPurchasesUpdated ", "50 purchased");
                    if (storePrefs != null) {
                        storePrefs.setPurchase10(true);
                        storePrefs.setPurchase25(true);
                        storePrefs.setPurchase50(true);
                        AppState.limit = 49;
                    }
                    if (ratingStore != null) {
                        ratingStore.setFacebookShared(storePrefs.getUserId(), true);
                        ratingStore.setRateShown(storePrefs.getUserId(), true);
                    }
                    updateLoadMoreFriends();
                    break;
                case "admire_100":
                    Log.e("onPurchasesUpdated ", "100 purchased");
                    if (storePrefs != null) {
                        storePrefs.setPurchase10(true);
                        storePrefs.setPurchase25(true);
                        storePrefs.setPurchase50(true);
                        storePrefs.setPurchase100(true);
                        AppState.limit = 99;
                    }
                    if (ratingStore != null) {
                        ratingStore.setFacebookShared(storePrefs.getUserId(), true);
                        ratingStore.setRateShown(storePrefs.getUserId(), true);
                    }
                    updateLoadMoreFriends();
                    break;
                case "admire_200":
                    Log.e("onPurchasesUpdated ", "100 purchased");
                    if (storePrefs != null) {
                        storePrefs.setPurchase10(true);
                        storePrefs.setPurchase25(true);
                        storePrefs.setPurchase50(true);
                        storePrefs.setPurchase100(true);
                        storePrefs.setPurchase200(true);
                        AppState.limit = 199;
                    }
                    if (ratingStore != null) {
                        ratingStore.setFacebookShared(storePrefs.getUserId(), true);
                        ratingStore.setRateShown(storePrefs.getUserId(), true);
                    }
                    updateLoadMoreFriends();
                    break;
                case "meet_unknown":
                    Log.e("onPurchasesUpdated ", "20 purchased people");
                    if (storePrefs != null) {
                        storePrefs.setPurchasePeople(true);
                    }
                    updateLoadMoreStrangers();
                    break;
                case "meet_unknown_25":
                    Log.e("onPurchasesUpdated ", "40 purchased people");
                    if (storePrefs != null) {
                        storePrefs.setPurchasePeople(true);
                        storePrefs.setPurchasePeople25(true);
                    }
                    updateLoadMoreStrangers();
                    break;
                case "meet_unknown_50":
                    Log.e("onPurchasesUpdated ", "ALL purchased people");
                    if (storePrefs != null) {
                        storePrefs.setPurchasePeople(true);
                        storePrefs.setPurchasePeople25(true);
                        storePrefs.setPurchasePeople50(true);
                    }
                    updateLoadMoreStrangers();
                    break;
                case "profile_ads":
                    Log.e("onPurchasesUpdated ", "SKU_ITEM_REMOVE_AD purchased people");
                    hideAdsPurchased();
                    updateLoadMoreFriends();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPurchaseFinished(List<Purchase> purchases) {
        //Process purchase by comparing skuType
        for (Purchase purchase : purchases) {
            if (!purchase.getSku().equalsIgnoreCase(pendingSku))
                continue;

            switch (pendingSku) {
                case "admire_10":
                    Log.e("Purchase finished", "10 purchased");
                    refreshFriendsAfterPurchase(10);
                    break;
                case "admire_25":
                    Log.e("Purchase finished", "25 purchased");
                    refreshFriendsAfterPurchase(25);
                    break;
                case "admire_50":
                    Log.e("Purchase finished", "50 purchased");
                    refreshFriendsAfterPurchase(50);
                    break;
                case "admire_100":
                    Log.e("Purchase finished", "100 purchased");
                    refreshFriendsAfterPurchase(100);
                    break;
                case "admire_200":
                    Log.e("Purchase finished", "200 purchased");
                    refreshFriendsAfterPurchase(200);
                    break;
                case "meet_unknown":
                    Log.e("Purchase finished", "20 strangers purchased");
                    refreshStrangersAfterPurchase(20);
                    break;
                case "meet_unknown_25":
                    Log.e("Purchase finished", "40 strangers purchased");
                    refreshStrangersAfterPurchase(40);
                    break;
                case "meet_unknown_50":
                    Log.e("Purchase finished", "All strangers purchased");
                    // Passing the current list size makes the refresh unlock every stranger and
                    // satisfy its "all" check.
                    refreshStrangersAfterPurchase(strangers.size());
                    break;
                case "profile_ads":
                    Log.e("Purchase finished", "Ads purchased");
                    hideAdsPurchased();
                    AppUtils.showOkDialog(this, getResources().getString(R.string.thankyou_message));
                    break;
                default:
                    break;
            }
            break;
        }
    }
    /**
     * Sets people flags by count: 20 or more sets meet_unknown, 40 or more meet_unknown_25, and a
     * count of at least the list size sets meet_unknown_50. For example, buying meet_unknown with
     * 15 strangers sets all three checks' top flag too. On the UI thread it then unlocks the first
     * min(count, size) items and refreshes. Without an adapter it shows a restart message instead.
     */
    private void refreshStrangersAfterPurchase(final int count){
        Log.e("Purchase finished", "purchaseRefreshPeople is called");
        if (storePrefs != null) {
            Log.e("purchaseRefreshPeople", "mStorePref is not null");
            if (count >= 20) {
                storePrefs.setPurchasePeople(true);
            }
            if (count >= 40) {
                storePrefs.setPurchasePeople25(true);
            }
            if (count >= strangers.size()) {
                storePrefs.setPurchasePeople50(true);
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (strangers != null && strangersAdapter != null) {
                        Log.e("purchaseRefreshPeople", "mViewersPeople != null && mDataAdapterStrangers != null is not null");

                        int size = strangers.size() > count ? count : strangers.size();
                        for (int i = 0; i < size; i++) {
                            strangers.get(i).setUnlocked(true);
                        }
                        strangersAdapter.refresh();
                        AppUtils.showOkDialog(NaviActivityWithStrangers.this, getResources().getString(R.string.thankyou_message));
                    } else {
                        AppUtils.showOkDialog(NaviActivityWithStrangers.this, getResources().getString(R.string.restart_app));
                    }
                }
            });
        }
        updateLoadMoreStrangers();
    }
    /**
     * Sets friend flags by count thresholds; admire_200 is set only above 100, so only the 200
     * tier reaches it. The rate and share slots are marked done as well. On the UI thread
     * AppState.limit becomes count minus one and the first min(count, size) friends are unlocked;
     * for example, count 25 with 18 friends unlocks 0–17 and sets limit 24.
     */
    private void refreshFriendsAfterPurchase(final int count){
        if (storePrefs != null && ratingStore != null) {
            if (count >= 10) {
                storePrefs.setPurchase10(true);
            }
            if (count >= 25) {
                storePrefs.setPurchase25(true);
            }
            if (count >= 50) {
                storePrefs.setPurchase50(true);
            }
            if (count >= 100) {
                storePrefs.setPurchase100(true);
            }
            if (count > 100) {
                storePrefs.setPurchase200(true);
            }
            ratingStore.setFacebookShared(storePrefs.getUserId(), true);
            ratingStore.setRateShown(storePrefs.getUserId(), true);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (friends != null && friendsAdapter != null && friendsGrid != null) {
                        AppState.limit = count - 1;
                        int size = friends.size() > count ? count : friends.size();
                        for (int i = 0; i < size; i++) {
                            friends.get(i).setUnlocked(true);
                        }

                        friendsAdapter.refresh();
                        friendsGrid.setVisibility(View.VISIBLE);

                        AppUtils.showOkDialog(NaviActivityWithStrangers.this, getResources().getString(R.string.thankyou_message));
                    }
                }
            });
        }
        updateLoadMoreFriends();
    }
    /**
     * Stores the ad purchase, then hides the banner and stops the ad timer on the UI thread, and
     * switches showAds off so the remove-ads offer no longer appears.
     */
    private void hideAdsPurchased(){
        if (storePrefs != null) {
            storePrefs.setPurchaseAds(true);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adView.setVisibility(View.GONE);
                    cancelAdvertisement("MainActivity.hideAdsPurchased ads purchased");
                    updateLoadMoreFriends();
                }
            });
            showAds = false;
        }
    }
    /**
     * Hides load-more only when ads are off and a bought tier covers the whole list; for example,
     * 40 friends with admire_50 and showAds false hides it, while showAds true keeps it visible
     * for the remove-ads offer. A null or empty list leaves the button as it is.
     */
    private void updateLoadMoreFriends(){
        if (friends != null && friends.size() > 0) {
            if (friends.size() <= 10 && storePrefs.isPurchase10() && !showAds) {
                loadMoreView.setVisibility(View.GONE);
            }
            else if (friends.size() <= 25 && storePrefs.isPurchase25() && !showAds) {
                loadMoreView.setVisibility(View.GONE);
            }
            else if (friends.size() <= 50 && storePrefs.isPurchase50() && !showAds) {
                loadMoreView.setVisibility(View.GONE);
            }
            else if (friends.size() <= 100 && storePrefs.isPurchase100() && !showAds) {
                loadMoreView.setVisibility(View.GONE);
            }
            else if (friends.size() <= 200 && storePrefs.isPurchase200() && !showAds) {
                loadMoreView.setVisibility(View.GONE);
            }
            else {
                loadMoreView.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Hides load-more when a bought tier covers the strangers list; for example, 30 strangers with
     * only meet_unknown keeps it visible, and 45 strangers with meet_unknown_50 hides it. A null
     * or empty list leaves the button as it is.
     */
    private void updateLoadMoreStrangers(){
        if (strangers != null && strangers.size() > 0) {
            if (strangers.size() < 20 && storePrefs.isPurchasePeople()) {
                loadMoreView.setVisibility(View.GONE);
            }
            else if (strangers.size() < 40 && storePrefs.isPurchasePeople25()) {
                loadMoreView.setVisibility(View.GONE);
            }
            else if (strangers.size() > 40 && storePrefs.isPurchasePeople50()) {
                loadMoreView.setVisibility(View.GONE);
            }
            else {
                loadMoreView.setVisibility(View.VISIBLE);
            }
        }
    }
}

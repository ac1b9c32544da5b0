/*
 * Runs a touch drum kit screen. onCreate builds the toolbar, drawer and panels, starts a
 * background task that loads twenty samples into a SoundPool, and shows one of four kit layouts
 * drawn in a stored style. Each finger-down on a drum image plays its sample at a volume taken
 * from the volumes array and can animate the image. Locked kits and the VIP style unlock through a
 * rewarded video, whose onRewarded reads the pendingUnlockId set by the lock icon the user tapped.
 * Ads load only after the consent check reports a status, billing keeps an ads-removed flag
 * current, and a broadcast receiver feeds a MediaPlayer that plays a backing track; onPause pauses
 * that track unless skipPauseMusic was set just before another screen of this app opened.
 */
package com.zenrivex.boddrum.aaactivity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.zenrivex.boddrum.R;
import com.zenrivex.boddrum.aacontroller.AARecordService;
import com.zenrivex.boddrum.settings.AdHelper;
import com.zenrivex.boddrum.settings.AppUtils;
import com.zenrivex.boddrum.settings.DrumSettings;
import com.zenrivex.boddrum.settings.VolumeSettings;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.up.ads.UPInterstitialAd;
import com.up.ads.wrapper.interstitial.UPInterstitialLoadCallback;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The activity is its own listener for media-player, drawer, click, touch and billing callbacks.
 * Every drum image therefore shares one onTouch switch keyed by view id, and the applyKitToSet
 * methods register this activity on each image.
 */
public class AAMainActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, View.OnTouchListener, BillingProcessor.IBillingHandler {
    /**
     * Static, so one value is shared by every instance. When it is false, a back press does
     * nothing once the drawer, the notice and the kit picker are all closed.
     */
    public static boolean exitOnBack = true;
    /**
     * Static flag. onResume sets it true, and onPause and onDestroy set it false, so it tracks
     * whether this screen is in the foreground.
     */
    public static boolean appResumed;
    /**
     * Built on the LoadSoundsTask worker thread and released and nulled in onDestroy. onTouch
     * plays every hit through it.
     */
    SoundPool soundPool;
    /**
     * Sample ids returned by SoundPool.load in doInBackground. Several views map to one id; for
     * example, the closed hi-hat image of all four sets plays hihatCloseSoundId.
     */
    int bassDrumSoundId, cowbellSoundId, rideSoundId, bellSoundId, chinaSoundId, hihatCloseSoundId, hihatMidSoundId, hihatOpenSoundId, crashSoundId, crash2SoundId, chokeSoundId, snareSoundId, sideStickSoundId, splashSoundId, tomLeftSoundId, tomCenterSoundId, tomRightSoundId, tomSoundId, tambourineSoundId, crash3SoundId;
    /**
     * Loaded once in setupToolbar. drumHitAnimation is shared by all drum views, and the two
     * toolbar animations carry listeners that swap the show button and the recording icon when
     * they end.
     */
    Animation drumHitAnimation, scaleAnimation, toolbarHideAnimation, toolbarShowAnimation;
    /**
     * Per-instrument volumes, read from VolumeSettings in onResume. onTouch indexes it as: 0
     * snare, 1 side stick, 2 bass, 3 to 5 left, center and right tom, 6 tomSoundId, 7 hi-hat mid
     * and open, 8 hi-hat closed, 9 ride, 10 bell, 11 choke, 12 crash, crash3 and crash4, 13
     * crash2, 14 tambourine, 15 cowbell, 16 splash, 17 china. The array must therefore hold at
     * least 18 entries.
     */
    float volumes[];
    /**
     * One-shot flag. It is set just before another screen of this app starts, so the next onPause
     * leaves the backing track playing, and onPause clears it right after.
     */
    boolean skipPauseMusic;
    /**
     * Backing-track player. The receiver and playSongDefault replace it with a new instance, so
     * code must always read the field rather than keep its own reference.
     */
    MediaPlayer musicPlayer;
    /**
     * Registered in setupRecorderAndMusic for the com.drum.play_mp3 action and unregistered in
     * onDestroy.
     */
    BroadcastReceiver musicReceiver;
    RelativeLayout backgroundLayout;
    LinearLayout chooseDrumPanel, card1Layout, card2Layout, card3Layout, card4Layout, vipLayout;
    RadioButton style1Radio, style2Radio, style3Radio, style4Radio;
    ImageView closeSet1, closeMidSet1, openSet1, bassLeftSet1, bassRightSet1, crash1Set1, crash2Set1, crash2LeftSet1, tambourineSet1, cowbellSet1, chinaSet1, splashSet1, bellRideSet1, rideSet1, tomSet1, tomLeftSet1, tomCenterSet1, tomRightSet1, snareSet1, sideStickSet1;
    ImageView closeSet2, closeMidSet2, openSet2, bassLeftSet2, bassRightSet2, crash1Set2, crash2Set2, crash2LeftSet2, splashSet2, rideSet2, bellRideSet2, tomSet2, tomLeftSet2, tomRightSet2, snareSet2, sideStickSet2, crash3Set2;
    ImageView closeSet3, closeMidSet3, openSet3, bassLeftSet3, bassRightSet3, crash1Set3, crash2Set3, crash2LeftSet3, splashSet3, rideSet3, bellRideSet3, tomSet3, tomLeftSet3, tomRightSet3, snareSet3, sideStickSet3, crash3Set3, tomCenterSet3, crash4Set3, chinaSet3, rideSet4;
    ImageView closeSet4, closeMidSet4, openSet4, bassLeftSet4, bassRightSet4, crash1Set4, crash2Set4, crash2LeftSet4, bellRideSet4, tomSet4, tomLeftSet4, tomCenterSet4, tomRightSet4, snareSet4, sideStickSet4, tambourineSet4, cowbellSet4, chinaSet4;
    ImageView recorderImage, setVolumeImage, musicImage, chooseDrumImage, hideToolbarButton, showToolbarButton, recordActiveIcon, unlockCard2Image, unlockCard3Image, unlockCard4Image, giftImage;
    LinearLayout notiLayout;
    TextView notiTitleText, notiContentText, recordStateText;
    ImageView notiImage, notiCloseImage, confirmKitButton;
    FrameLayout frameSet1, frameSet2, frameSet3, frameSet4;
    /**
     * Kit currently shown, from 1 to 4. Card taps in the picker change it at once, but only the
     * confirm button saves it through DrumSettings.setCardDrum. It is also sent as the set extra
     * to the volume screen.
     */
    int selectedKit;
    /**
     * Both fields take their instance from MobileAds.getRewardedVideoAdInstance. rewardedAd is
     * assigned in loadRewardedAd and giftRewardedAd in loadGiftRewardedVideo; either can still be
     * null when no load path has run.
     */
    RewardedVideoAd rewardedAd, giftRewardedAd;
    // both are the one shared video instance, so each show first sets its own listener again
    RewardedVideoAdListener unlockListener, giftListener;
    NavigationView drawerNav;
    /**
     * Built in loadGiftRewardedVideo and kept so that giftListener can reload with the same
     * consent choice each time the video closes.
     */
    AdRequest giftAdRequest;
    /**
     * Interstitial from the Google ads library. loadInterstitial builds it first or as a fallback,
     * depending on DrumSettings.isPrioEnabled, and showInterstitial prefers it when it is loaded.
     */
    PublisherInterstitialAd publisherInterstitial;
    /**
     * Second interstitial source. showInterstitial uses it only when the publisher interstitial is
     * absent or not loaded.
     */
    UPInterstitialAd upInterstitial;
    /**
     * Kept in a field because the form's own onConsentFormLoaded callback has to call show on it
     * once the load finishes.
     */
    ConsentForm consentForm;
    /**
     * True for two seconds after a first back press. A second press inside that window exits the
     * screen.
     */
    boolean backPressedOnce = false;
    private ProgressDialog loadingDialog;
    /**
     * Counts load-complete callbacks. onPreExecute resets it to 0, and the listener dismisses
     * loadingDialog once it passes 19.
     */
    private int loadedSoundCount;
    private BillingProcessor billingProcessor;
    /**
     * Set only by onBillingInitialized. Until then purchaseRemoveAds shows a toast instead of
     * starting a purchase.
     */
    private boolean billingReady = false;

    /**
     * Call order matters here. setupToolbar finds the frame, background and panel views that
     * showSetForKit uses, so it must run first. loadSounds only starts an async task, and its
     * non-cancelable dialog blocks input while the samples load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaactivity_main);
        // The fullscreen flag hides the status bar so the kit layout gets the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppUtils.setStatusBarColor(this, R.color.status_bar);
        // Stores a timestamp in DrumSettings each time this screen is created.
        DrumSettings.saveControlTimestamp(this);
        // Billing setup sits in a try block, so a failure only means onBillingInitialized never
        // arrives. billingReady then stays false and remove-ads taps show a toast.
        try {
            billingProcessor = BillingProcessor.newBillingProcessor(this, getString(R.string.BASE64), this);
            billingProcessor.initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Consent comes before any ad work: interstitials, the gift video and the drawer's native
        // ad load only from the consent callbacks.
        requestConsent();
        setupToolbar();
        loadSounds();
        // Restores the kit last saved with setCardDrum and draws it in the stored style.
        selectedKit = DrumSettings.getCardDrum(this);
        showSetForKit(selectedKit);
        // Loads the unlock video early, so it is ready by the time a lock icon is tapped.
        loadRewardedAd();
    }

    /**
     * Loads the unlock rewarded video while at least one of ids 2, 3, 4 or 5 is still locked. When
     * all four are unlocked it does nothing and rewardedAd stays null. openKitPicker calls it
     * again whenever the ad is missing or not loaded.
     */
    private void loadRewardedAd() {
        try {
            // Each contains call reads DrumSettings afresh. The test is true as soon as any single
            // id is missing; for example, kits 2 and 3 unlocked with 4 still locked loads the ad.
            if (!DrumSettings.getUnlockedKits(this).contains("2") || !DrumSettings.getUnlockedKits(this).contains("3") || !DrumSettings.getUnlockedKits(this).contains("4") || !DrumSettings.getUnlockedKits(this).contains("5")) {
                rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
                // The listener is saved in unlockListener so showUnlockNotification can attach it
                // again right before showing the video.
                rewardedAd.setRewardedVideoAdListener(unlockListener = new RewardedVideoAdListener() {

                    // Grants the item named by pendingUnlockId, which the last tapped lock icon
                    // set. The default "1" grants nothing and only closes the kit picker.
                    @Override
                    public void onRewarded(RewardItem rewardItem) {
                        try {
                            Log.d("devlog", "onRewarded");
                            // Only ids 2 to 5 are written to the unlocked set, so no other value
                            // can end up stored.
                            if (pendingUnlockId.equals("2") || pendingUnlockId.equals("3") || pendingUnlockId.equals("4") || pendingUnlockId.equals("5")) {
                                DrumSettings.addUnlockedKit(AAMainActivity.this, pendingUnlockId);
                            }
                            // Kits 2 to 4 become the shown kit at once. Only selectedKit changes
                            // here; setCardDrum is called only by the picker's confirm button.
                            if (pendingUnlockId.equals("2")) {
                                selectedKit = 2;
                                showSetForKit(selectedKit);
                            } else if (pendingUnlockId.equals("3")) {
                                selectedKit = 3;
                                showSetForKit(selectedKit);
                            } else if (pendingUnlockId.equals("4")) {
                                selectedKit = 4;
                                showSetForKit(selectedKit);
                            } else if (pendingUnlockId.equals("5")) {
                                DrumSettings.setSelectedStyle(AAMainActivity.this, 4);
                                showSetForKit(selectedKit);
                                vipLayout.setVisibility(View.GONE);
                                style4Radio.setVisibility(View.VISIBLE);
                            }
                            // The picker closes after every reward, whichever id was granted.
                            chooseDrumPanel.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRewardedVideoStarted() {

                    }

                    @Override
                    public void onRewardedVideoAdLoaded() {

                    }

                    @Override
                    public void onRewardedVideoAdOpened() {

                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        Log.d("devlog", "onRewardedVideoCompleted");
                    }

                    @Override
                    public void onRewardedVideoAdClosed() {

                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {

                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int i) {

                    }

                });
                PublisherAdRequest publisherAdRequest;
                // Non-personalized extras are added only when the status is not PERSONALIZED and
                // the location is in the EEA or unknown. For example, NON_PERSONALIZED outside the
                // EEA still sends a plain request.
                if (!ConsentInformation.getInstance(this).getConsentStatus().equals(ConsentStatus.PERSONALIZED) && ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown()) {
                    publisherAdRequest = new PublisherAdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, AdHelper.nonPersonalizedExtras())
                            .build();
                } else {
                    publisherAdRequest = new PublisherAdRequest.Builder()
                            .build();
                }
                // Loads into the shared instance using the VIDEO_A unit id from resources.
                rewardedAd.loadAd(getString(R.string.VIDEO_A), publisherAdRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides all four kit frames, then shows the one for the given kit and draws it in the stored
     * style. Any value outside 1 to 4 leaves every frame hidden and the background unchanged.
     */
    private void showSetForKit(int selectedKit) {
        frameSet1.setVisibility(View.GONE);
        frameSet2.setVisibility(View.GONE);
        frameSet3.setVisibility(View.GONE);
        frameSet4.setVisibility(View.GONE);
        if (selectedKit == 1) {
            frameSet1.setVisibility(View.VISIBLE);
            // The style is read from DrumSettings each time, so a style saved by the confirm
            // button or by a reward takes effect on the next call.
            applyKitToSet1(DrumSettings.getSelectedStyle(this));
        } else if (selectedKit == 2) {
            frameSet2.setVisibility(View.VISIBLE);
            applyKitToSet2(DrumSettings.getSelectedStyle(this));
        } else if (selectedKit == 3) {
            frameSet3.setVisibility(View.VISIBLE);
            applyKitToSet3(DrumSettings.getSelectedStyle(this));
        } else if (selectedKit == 4) {
            frameSet4.setVisibility(View.VISIBLE);
            applyKitToSet4(DrumSettings.getSelectedStyle(this));
        }
    }

    /**
     * Finds set 1's views, sets the background and drum images for theme 2, 3 or 4, and finally
     * registers this activity for touches and clicks. Any other theme value, including 1, uses the
     * default art. Views not named in a branch, such as the mid and open hi-hat, the bell,
     * tambourine and cowbell, keep the images from the layout.
     */
    private void applyKitToSet1(int themeId) {
        findSet1Views();
        // Rotation is reset before the branch because only themes 2 and 4 tilt the small crash by
        // 25 degrees. Without the reset, switching from theme 2 to theme 3 would keep the tilt.
        crash2Set1.setRotation(0f);
        if (themeId == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.aabackground2);
            closeSet1.setImageResource(R.drawable.aaic_hithat_2);
            bassLeftSet1.setImageResource(R.drawable.aaic_kick_2);
            bassRightSet1.setImageResource(R.drawable.aaic_kick_2);
            crash1Set1.setImageResource(R.drawable.aaic_crash_large_2);
            crash2Set1.setImageResource(R.drawable.aaic_crash_small_2);
            crash2Set1.setRotation(25f);
            chinaSet1.setImageResource(R.drawable.aaic_china_2);
            splashSet1.setImageResource(R.drawable.aaic_splash_2);
            rideSet1.setImageResource(R.drawable.aaic_ride_2);
            tomSet1.setImageResource(R.drawable.aaic_floor_2);
            tomLeftSet1.setImageResource(R.drawable.aaic_tom_2);
            tomCenterSet1.setImageResource(R.drawable.aaic_tom_2);
            tomRightSet1.setImageResource(R.drawable.aaic_tom_2);
            snareSet1.setImageResource(R.drawable.aaic_snare_2);
        } else if (themeId == 3) {
            backgroundLayout.setBackgroundResource(R.drawable.aabackground3);
            closeSet1.setImageResource(R.drawable.aaaic_hithat_3);
            bassLeftSet1.setImageResource(R.drawable.aaic_kick_3);
            bassRightSet1.setImageResource(R.drawable.aaic_kick_3);
            crash1Set1.setImageResource(R.drawable.aaic_crash_large_3);
            crash2Set1.setImageResource(R.drawable.aaic_crash_small_3);
            chinaSet1.setImageResource(R.drawable.aaic_china_3);
            splashSet1.setImageResource(R.drawable.aaic_splash_3);
            rideSet1.setImageResource(R.drawable.aaic_ride_3);
            tomSet1.setImageResource(R.drawable.aaic_floor_3);
            tomLeftSet1.setImageResource(R.drawable.aaic_tom_3);
            tomCenterSet1.setImageResource(R.drawable.aaic_tom_3);
            tomRightSet1.setImageResource(R.drawable.aaic_tom_3);
            snareSet1.setImageResource(R.drawable.aaic_snare_3);
        } else if (themeId == 4) {
            crash2Set1.setRotation(25f);
            backgroundLayout.setBackgroundResource(R.drawable.aabackground4);
            closeSet1.setImageResource(R.drawable.aaic_hithat_4);
            bassLeftSet1.setImageResource(R.drawable.aaic_kick_4);
            bassRightSet1.setImageResource(R.drawable.aaic_kick_4);
            crash1Set1.setImageResource(R.drawable.aaic_crash_large_4);
            crash2Set1.setImageResource(R.drawable.aaic_crash_small_4);
            chinaSet1.setImageResource(R.drawable.aaic_china_4);
            splashSet1.setImageResource(R.drawable.aaic_splash_4);
            rideSet1.setImageResource(R.drawable.aaic_ride_4);
            tomSet1.setImageResource(R.drawable.aaic_floor_4);
            tomLeftSet1.setImageResource(R.drawable.aaic_tom_4);
            tomCenterSet1.setImageResource(R.drawable.aaic_tom_4);
            tomRightSet1.setImageResource(R.drawable.aaic_tom_4);
            snareSet1.setImageResource(R.drawable.aaic_snare_4);
        } else {
            // Fallback art covers style 1 and any unexpected stored value.
            backgroundLayout.setBackgroundResource(R.drawable.aabackground1);
            closeSet1.setImageResource(R.drawable.aaic_hithat);
            bassLeftSet1.setImageResource(R.drawable.aaic_kick);
            bassRightSet1.setImageResource(R.drawable.aaic_kick);
            crash1Set1.setImageResource(R.drawable.aaic_crash_large);
            crash2Set1.setImageResource(R.drawable.aaic_crash_small);
            chinaSet1.setImageResource(R.drawable.aaic_china);
            splashSet1.setImageResource(R.drawable.aaic_splash);
            rideSet1.setImageResource(R.drawable.aaic_ride);
            tomSet1.setImageResource(R.drawable.aaic_floor);
            tomLeftSet1.setImageResource(R.drawable.aaic_tom);
            tomCenterSet1.setImageResource(R.drawable.aaic_tom);
            tomRightSet1.setImageResource(R.drawable.aaic_tom);
            snareSet1.setImageResource(R.drawable.aaic_snare);
        }
        // Touch registration sends every hit to onTouch, which picks the sample by view id.
        // Registering again on each redraw just replaces the earlier listener.
        closeSet1.setOnTouchListener(this);
        closeMidSet1.setOnTouchListener(this);
        openSet1.setOnTouchListener(this);
        bassLeftSet1.setOnTouchListener(this);
        bassRightSet1.setOnTouchListener(this);
        crash1Set1.setOnTouchListener(this);
        crash2Set1.setOnTouchListener(this);
        crash2LeftSet1.setOnTouchListener(this);
        chinaSet1.setOnTouchListener(this);
        splashSet1.setOnTouchListener(this);
        rideSet1.setOnTouchListener(this);
        bellRideSet1.setOnTouchListener(this);
        tambourineSet1.setOnTouchListener(this);
        cowbellSet1.setOnTouchListener(this);
        tomSet1.setOnTouchListener(this);
        tomLeftSet1.setOnTouchListener(this);
        tomRightSet1.setOnTouchListener(this);
        tomCenterSet1.setOnTouchListener(this);
        snareSet1.setOnTouchListener(this);
        sideStickSet1.setOnTouchListener(this);
        // Setting click listeners makes the images clickable. Because onTouch returns false, the
        // click still reaches onClick after the sound has played.
        closeSet1.setOnClickListener(this);
        closeMidSet1.setOnClickListener(this);
        openSet1.setOnClickListener(this);
        bassLeftSet1.setOnClickListener(this);
        bassRightSet1.setOnClickListener(this);
        crash1Set1.setOnClickListener(this);
        crash2Set1.setOnClickListener(this);
        crash2LeftSet1.setOnClickListener(this);
        chinaSet1.setOnClickListener(this);
        splashSet1.setOnClickListener(this);
        rideSet1.setOnClickListener(this);
        bellRideSet1.setOnClickListener(this);
        tambourineSet1.setOnClickListener(this);
        cowbellSet1.setOnClickListener(this);
        tomSet1.setOnClickListener(this);
        tomLeftSet1.setOnClickListener(this);
        tomRightSet1.setOnClickListener(this);
        tomCenterSet1.setOnClickListener(this);
        snareSet1.setOnClickListener(this);
        sideStickSet1.setOnClickListener(this);
    }

    /**
     * Looks the views up again on every redraw. Each id must exist in the layout, or the
     * setImageResource and listener calls that follow fail on a null view.
     */
    private void findSet1Views() {
        closeSet1 = (ImageView) findViewById(R.id.imgCloseSet1);
        closeMidSet1 = (ImageView) findViewById(R.id.imgCloseMidSet1);
        openSet1 = (ImageView) findViewById(R.id.imgOpenSet1);
        bassLeftSet1 = (ImageView) findViewById(R.id.imgBassLeftSet1);
        bassRightSet1 = (ImageView) findViewById(R.id.imgBassRightSet1);
        crash1Set1 = (ImageView) findViewById(R.id.imgCrash1Set1);
        crash2Set1 = (ImageView) findViewById(R.id.imgCrash2Set1);
        crash2LeftSet1 = (ImageView) findViewById(R.id.imgCrash2LeftSet1);
        chinaSet1 = (ImageView) findViewById(R.id.imgChinaSet1);
        splashSet1 = (ImageView) findViewById(R.id.imgSplashSet1);
        rideSet1 = (ImageView) findViewById(R.id.imgRideSet1);
        bellRideSet1 = (ImageView) findViewById(R.id.imgBellRideSet1);
        tambourineSet1 = (ImageView) findViewById(R.id.imgTambourineSet1);
        cowbellSet1 = (ImageView) findViewById(R.id.imgCowbellSet1);
        tomSet1 = (ImageView) findViewById(R.id.imgTomSet1);
        tomLeftSet1 = (ImageView) findViewById(R.id.imgTomLeftSet1);
        tomCenterSet1 = (ImageView) findViewById(R.id.imgTomCenterSet1);
        tomRightSet1 = (ImageView) findViewById(R.id.imgTomRightSet1);
        snareSet1 = (ImageView) findViewById(R.id.imgSnareSet1);
        sideStickSet1 = (ImageView) findViewById(R.id.imgSnareSideStickSet1);
    }

    /**
     * Same find, theme and register steps as set 1, for the second layout. This one has a third
     * crash but no china, tambourine, cowbell or center tom.
     */
    private void applyKitToSet2(int themeId) {
        findSet2Views();
        // Default angles are splash 25, crash2 -60 and crash3 0. Themes 2 and 4 change them below
        // to splash 0, crash2 0 and crash3 60, while theme 3 and the default keep these values.
        splashSet2.setRotation(25f);
        crash2Set2.setRotation(-60f);
        crash3Set2.setRotation(0f);
        if (themeId == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.aabackground2);
            closeSet2.setImageResource(R.drawable.aaic_hithat_2);
            bassLeftSet2.setImageResource(R.drawable.aaic_kick_2);
            bassRightSet2.setImageResource(R.drawable.aaic_kick_2);
            crash1Set2.setImageResource(R.drawable.aaic_crash_large_2);
            crash2Set2.setImageResource(R.drawable.aaic_crash_small_2);
            crash2Set2.setRotation(0f);
            crash3Set2.setRotation(60f);
            splashSet2.setRotation(0f);
            crash3Set2.setImageResource(R.drawable.aaic_crash_small_2);
            splashSet2.setImageResource(R.drawable.aaic_splash_2);
            rideSet2.setImageResource(R.drawable.aaic_ride_2);
            tomSet2.setImageResource(R.drawable.aaic_floor_2);
            tomLeftSet2.setImageResource(R.drawable.aaic_tom_2);
            tomRightSet2.setImageResource(R.drawable.aaic_tom_2);
            snareSet2.setImageResource(R.drawable.aaic_snare_2);
        } else if (themeId == 3) {
            backgroundLayout.setBackgroundResource(R.drawable.aabackground3);
            closeSet2.setImageResource(R.drawable.aaaic_hithat_3);
            bassLeftSet2.setImageResource(R.drawable.aaic_kick_3);
            bassRightSet2.setImageResource(R.drawable.aaic_kick_3);
            crash1Set2.setImageResource(R.drawable.aaic_crash_large_3);
            crash2Set2.setImageResource(R.drawable.aaic_crash_small_3);
            crash3Set2.setImageResource(R.drawable.aaic_crash_small_3);
            splashSet2.setImageResource(R.drawable.aaic_splash_3);
            rideSet2.setImageResource(R.drawable.aaic_ride_3);
            tomSet2.setImageResource(R.drawable.aaic_floor_3);
            tomLeftSet2.setImageResource(R.drawable.aaic_tom_3);
            tomRightSet2.setImageResource(R.drawable.aaic_tom_3);
            snareSet2.setImageResource(R.drawable.aaic_snare_3);
        } else if (themeId == 4) {
            crash2Set2.setRotation(0f);
            crash3Set2.setRotation(60f);
            splashSet2.setRotation(0f);
            backgroundLayout.setBackgroundResource(R.drawable.aabackground4);
            closeSet2.setImageResource(R.drawable.aaic_hithat_4);
            bassLeftSet2.setImageResource(R.drawable.aaic_kick_4);
            bassRightSet2.setImageResource(R.drawable.aaic_kick_4);
            crash1Set2.setImageResource(R.drawable.aaic_crash_large_4);
            crash2Set2.setImageResource(R.drawable.aaic_crash_small_4);
            crash3Set2.setImageResource(R.drawable.aaic_crash_small_4);
            splashSet2.setImageResource(R.drawable.aaic_splash_4);
            rideSet2.setImageResource(R.drawable.aaic_ride_4);
            tomSet2.setImageResource(R.drawable.aaic_floor_4);
            tomLeftSet2.setImageResource(R.drawable.aaic_tom_4);
            tomRightSet2.setImageResource(R.drawable.aaic_tom_4);
            snareSet2.setImageResource(R.drawable.aaic_snare_4);
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.aabackground1);
            closeSet2.setImageResource(R.drawable.aaic_hithat);
            bassLeftSet2.setImageResource(R.drawable.aaic_kick);
            bassRightSet2.setImageResource(R.drawable.aaic_kick);
            crash1Set2.setImageResource(R.drawable.aaic_crash_large);
            crash2Set2.setImageResource(R.drawable.aaic_crash_small);
            crash3Set2.setImageResource(R.drawable.aaic_crash_small);
            splashSet2.setImageResource(R.drawable.aaic_splash);
            rideSet2.setImageResource(R.drawable.aaic_ride);
            tomSet2.setImageResource(R.drawable.aaic_floor);
            tomLeftSet2.setImageResource(R.drawable.aaic_tom);
            tomRightSet2.setImageResource(R.drawable.aaic_tom);
            snareSet2.setImageResource(R.drawable.aaic_snare);
        }
        // Only the seventeen set 2 images are registered. Cases for views set 2 lacks, such as
        // china, never fire while this layout shows.
        closeSet2.setOnClickListener(this);
        closeMidSet2.setOnClickListener(this);
        openSet2.setOnClickListener(this);
        bassLeftSet2.setOnClickListener(this);
        bassRightSet2.setOnClickListener(this);
        crash1Set2.setOnClickListener(this);
        crash2Set2.setOnClickListener(this);
        crash2LeftSet2.setOnClickListener(this);
        crash3Set2.setOnClickListener(this);
        splashSet2.setOnClickListener(this);
        rideSet2.setOnClickListener(this);
        bellRideSet2.setOnClickListener(this);
        tomSet2.setOnClickListener(this);
        tomLeftSet2.setOnClickListener(this);
        tomRightSet2.setOnClickListener(this);
        snareSet2.setOnClickListener(this);
        sideStickSet2.setOnClickListener(this);
        closeSet2.setOnTouchListener(this);
        closeMidSet2.setOnTouchListener(this);
        openSet2.setOnTouchListener(this);
        bassLeftSet2.setOnTouchListener(this);
        bassRightSet2.setOnTouchListener(this);
        crash1Set2.setOnTouchListener(this);
        crash2Set2.setOnTouchListener(this);
        crash2LeftSet2.setOnTouchListener(this);
        crash3Set2.setOnTouchListener(this);
        splashSet2.setOnTouchListener(this);
        rideSet2.setOnTouchListener(this);
        bellRideSet2.setOnTouchListener(this);
        tomSet2.setOnTouchListener(this);
        tomLeftSet2.setOnTouchListener(this);
        tomRightSet2.setOnTouchListener(this);
        snareSet2.setOnTouchListener(this);
        sideStickSet2.setOnTouchListener(this);
    }

    /**
     * Finds the seventeen set 2 images. Fields of the other sets keep whatever they last held.
     */
    private void findSet2Views() {
        closeSet2 = (ImageView) findViewById(R.id.imgCloseSet2);
        closeMidSet2 = (ImageView) findViewById(R.id.imgCloseMidSet2);
        openSet2 = (ImageView) findViewById(R.id.imgOpenSet2);
        bassLeftSet2 = (ImageView) findViewById(R.id.imgBassLeftSet2);
        bassRightSet2 = (ImageView) findViewById(R.id.imgBassRightSet2);
        crash1Set2 = (ImageView) findViewById(R.id.imgCrash1Set2);
        crash3Set2 = (ImageView) findViewById(R.id.imgCrash3Set2);
        crash2Set2 = (ImageView) findViewById(R.id.imgCrash2Set2);
        crash2LeftSet2 = (ImageView) findViewById(R.id.imgCrash2LeftSet2);
        splashSet2 = (ImageView) findViewById(R.id.imgSplashSet2);
        rideSet2 = (ImageView) findViewById(R.id.imgRideSet2);
        bellRideSet2 = (ImageView) findViewById(R.id.imgBellRideSet2);
        tomSet2 = (ImageView) findViewById(R.id.imgTomSet2);
        tomLeftSet2 = (ImageView) findViewById(R.id.imgTomLeftSet2);
        tomRightSet2 = (ImageView) findViewById(R.id.imgTomRightSet2);
        snareSet2 = (ImageView) findViewById(R.id.imgSnareSet2);
        sideStickSet2 = (ImageView) findViewById(R.id.imgSnareSideStickSet2);
    }

    /**
     * Largest layout, with four crashes, a china and a center tom. It follows the same find, theme
     * and register order as the other sets.
     */
    private void applyKitToSet3(int themeId) {
        findSet3Views();
        // Defaults are crash3 0, crash4 0 and crash2 -60. Themes 2 and 4 switch them below to 60,
        // 25 and 0.
        crash3Set3.setRotation(0f);
        crash4Set3.setRotation(0f);
        crash2Set3.setRotation(-60f);
        if (themeId == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.aabackground2);
            closeSet3.setImageResource(R.drawable.aaic_hithat_2);
            bassLeftSet3.setImageResource(R.drawable.aaic_kick_2);
            bassRightSet3.setImageResource(R.drawable.aaic_kick_2);
            crash1Set3.setImageResource(R.drawable.aaic_crash_large_2);
            crash2Set3.setImageResource(R.drawable.aaic_crash_small_2);
            crash3Set3.setImageResource(R.drawable.aaic_crash_small_2);
            crash3Set3.setRotation(60f);
            crash4Set3.setRotation(25f);
            crash2Set3.setRotation(0f);
            crash4Set3.setImageResource(R.drawable.aaic_crash_small_2);
            chinaSet3.setImageResource(R.drawable.aaic_china_2);
            splashSet3.setImageResource(R.drawable.aaic_splash_2);
            rideSet3.setImageResource(R.drawable.aaic_ride_2);
            tomSet3.setImageResource(R.drawable.aaic_floor_2);
            tomLeftSet3.setImageResource(R.drawable.aaic_tom_2);
            tomCenterSet3.setImageResource(R.drawable.aaic_tom_2);
            tomRightSet3.setImageResource(R.drawable.aaic_tom_2);
            snareSet3.setImageResource(R.drawable.aaic_snare_2);
        } else if (themeId == 3) {
            backgroundLayout.setBackgroundResource(R.drawable.aabackground3);
            closeSet3.setImageResource(R.drawable.aaaic_hithat_3);
            bassLeftSet3.setImageResource(R.drawable.aaic_kick_3);
            bassRightSet3.setImageResource(R.drawable.aaic_kick_3);
            crash1Set3.setImageResource(R.drawable.aaic_crash_large_3);
            crash2Set3.setImageResource(R.drawable.aaic_crash_small_3);
            crash3Set3.setImageResource(R.drawable.aaic_crash_small_3);
            crash4Set3.setImageResource(R.drawable.aaic_crash_small_3);
            chinaSet3.setImageResource(R.drawable.aaic_china_3);
            splashSet3.setImageResource(R.drawable.aaic_splash_3);
            rideSet3.setImageResource(R.drawable.aaic_ride_3);
            tomSet3.setImageResource(R.drawable.aaic_floor_3);
            tomLeftSet3.setImageResource(R.drawable.aaic_tom_3);
            tomCenterSet3.setImageResource(R.drawable.aaic_tom_3);
            tomRightSet3.setImageResource(R.drawable.aaic_tom_3);
            snareSet3.setImageResource(R.drawable.aaic_snare_3);
        } else if (themeId == 4) {
            crash3Set3.setRotation(60f);
            crash4Set3.setRotation(25f);
            crash2Set3.setRotation(0f);
            backgroundLayout.setBackgroundResource(R.drawable.aabackground4);
            closeSet3.setImageResource(R.drawable.aaic_hithat_4);
            bassLeftSet3.setImageResource(R.drawable.aaic_kick_4);
            bassRightSet3.setImageResource(R.drawable.aaic_kick_4);
            crash1Set3.setImageResource(R.drawable.aaic_crash_large_4);
            crash2Set3.setImageResource(R.drawable.aaic_crash_small_4);
            crash3Set3.setImageResource(R.drawable.aaic_crash_small_4);
            crash4Set3.setImageResource(R.drawable.aaic_crash_small_4);
            chinaSet3.setImageResource(R.drawable.aaic_china_4);
            splashSet3.setImageResource(R.drawable.aaic_splash_4);
            rideSet3.setImageResource(R.drawable.aaic_ride_4);
            tomSet3.setImageResource(R.drawable.aaic_floor_4);
            tomLeftSet3.setImageResource(R.drawable.aaic_tom_4);
            tomCenterSet3.setImageResource(R.drawable.aaic_tom_4);
            tomRightSet3.setImageResource(R.drawable.aaic_tom_4);
            snareSet3.setImageResource(R.drawable.aaic_snare_4);
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.aabackground1);
            closeSet3.setImageResource(R.drawable.aaic_hithat);
            bassLeftSet3.setImageResource(R.drawable.aaic_kick);
            bassRightSet3.setImageResource(R.drawable.aaic_kick);
            crash1Set3.setImageResource(R.drawable.aaic_crash_large);
            crash2Set3.setImageResource(R.drawable.aaic_crash_small);
            crash3Set3.setImageResource(R.drawable.aaic_crash_small);
            crash4Set3.setImageResource(R.drawable.aaic_crash_small);
            chinaSet3.setImageResource(R.drawable.aaic_china);
            splashSet3.setImageResource(R.drawable.aaic_splash);
            rideSet3.setImageResource(R.drawable.aaic_ride);
            tomSet3.setImageResource(R.drawable.aaic_floor);
            tomLeftSet3.setImageResource(R.drawable.aaic_tom);
            tomCenterSet3.setImageResource(R.drawable.aaic_tom);
            tomRightSet3.setImageResource(R.drawable.aaic_tom);
            snareSet3.setImageResource(R.drawable.aaic_snare);
        }
        closeSet3.setOnClickListener(this);
        closeMidSet3.setOnClickListener(this);
        openSet3.setOnClickListener(this);
        bassLeftSet3.setOnClickListener(this);
        bassRightSet3.setOnClickListener(this);
        crash1Set3.setOnClickListener(this);
        crash3Set3.setOnClickListener(this);
        crash4Set3.setOnClickListener(this);
        crash2Set3.setOnClickListener(this);
        crash2LeftSet3.setOnClickListener(this);
        chinaSet3.setOnClickListener(this);
        splashSet3.setOnClickListener(this);
        rideSet3.setOnClickListener(this);
        bellRideSet3.setOnClickListener(this);
        tomSet3.setOnClickListener(this);
        tomLeftSet3.setOnClickListener(this);
        tomRightSet3.setOnClickListener(this);
        tomCenterSet3.setOnClickListener(this);
        snareSet3.setOnClickListener(this);
        sideStickSet3.setOnClickListener(this);
        closeSet3.setOnTouchListener(this);
        closeMidSet3.setOnTouchListener(this);
        openSet3.setOnTouchListener(this);
        bassLeftSet3.setOnTouchListener(this);
        bassRightSet3.setOnTouchListener(this);
        crash1Set3.setOnTouchListener(this);
        crash3Set3.setOnTouchListener(this);
        crash4Set3.setOnTouchListener(this);
        crash2Set3.setOnTouchListener(this);
        crash2LeftSet3.setOnTouchListener(this);
        chinaSet3.setOnTouchListener(this);
        splashSet3.setOnTouchListener(this);
        rideSet3.setOnTouchListener(this);
        bellRideSet3.setOnTouchListener(this);
        tomSet3.setOnTouchListener(this);
        tomLeftSet3.setOnTouchListener(this);
        tomRightSet3.setOnTouchListener(this);
        tomCenterSet3.setOnTouchListener(this);
        snareSet3.setOnTouchListener(this);
        sideStickSet3.setOnTouchListener(this);
    }

    /**
     * rideSet4 is declared beside the set 3 fields but is assigned only in findSet4Views.
     */
    private void findSet3Views() {
        closeSet3 = (ImageView) findViewById(R.id.imgCloseSet3);
        closeMidSet3 = (ImageView) findViewById(R.id.imgCloseMidSet3);
        openSet3 = (ImageView) findViewById(R.id.imgOpenSet3);
        bassLeftSet3 = (ImageView) findViewById(R.id.imgBassLeftSet3);
        bassRightSet3 = (ImageView) findViewById(R.id.imgBassRightSet3);
        crash1Set3 = (ImageView) findViewById(R.id.imgCrash1Set3);
        crash2Set3 = (ImageView) findViewById(R.id.imgCrash2Set3);
        crash3Set3 = (ImageView) findViewById(R.id.imgCrash3Set3);
        crash4Set3 = (ImageView) findViewById(R.id.imgCrash4Set3);
        crash2LeftSet3 = (ImageView) findViewById(R.id.imgCrash2LeftSet3);
        chinaSet3 = (ImageView) findViewById(R.id.imgChinaSet3);
        splashSet3 = (ImageView) findViewById(R.id.imgSplashSet3);
        rideSet3 = (ImageView) findViewById(R.id.imgRideSet3);
        bellRideSet3 = (ImageView) findViewById(R.id.imgBellRideSet3);
        tomSet3 = (ImageView) findViewById(R.id.imgTomSet3);
        tomLeftSet3 = (ImageView) findViewById(R.id.imgTomLeftSet3);
        tomCenterSet3 = (ImageView) findViewById(R.id.imgTomCenterSet3);
        tomRightSet3 = (ImageView) findViewById(R.id.imgTomRightSet3);
        snareSet3 = (ImageView) findViewById(R.id.imgSnareSet3);
        sideStickSet3 = (ImageView) findViewById(R.id.imgSnareSideStickSet3);
    }

    /**
     * Fourth layout, with tambourine and cowbell but no splash. Here the floor tom is rotated too.
     */
    private void applyKitToSet4(int themeId) {
        findSet4Views();
        // Defaults are floor tom 60 and crash2 -25. Themes 2 and 4 turn them to 0 and 25, and
        // theme 3 sets crash2 to -25 again explicitly.
        tomSet4.setRotation(60f);
        crash2Set4.setRotation(-25f);
        if (themeId == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.aabackground2);
            closeSet4.setImageResource(R.drawable.aaic_hithat_2);
            bassLeftSet4.setImageResource(R.drawable.aaic_kick_2);
            bassRightSet4.setImageResource(R.drawable.aaic_kick_2);
            crash1Set4.setImageResource(R.drawable.aaic_crash_large_2);
            crash2Set4.setImageResource(R.drawable.aaic_crash_small_2);
            crash2Set4.setRotation(25f);
            tomSet4.setRotation(0f);
            chinaSet4.setImageResource(R.drawable.aaic_china_2);
            rideSet4.setImageResource(R.drawable.aaic_ride_2);
            tomSet4.setImageResource(R.drawable.aaic_floor_2);
            tomLeftSet4.setImageResource(R.drawable.aaic_tom_2);
            tomCenterSet4.setImageResource(R.drawable.aaic_tom_2);
            tomRightSet4.setImageResource(R.drawable.aaic_tom_2);
            snareSet4.setImageResource(R.drawable.aaic_snare_2);
        } else if (themeId == 3) {
            backgroundLayout.setBackgroundResource(R.drawable.aabackground3);
            closeSet4.setImageResource(R.drawable.aaaic_hithat_3);
            bassLeftSet4.setImageResource(R.drawable.aaic_kick_3);
            bassRightSet4.setImageResource(R.drawable.aaic_kick_3);
            crash1Set4.setImageResource(R.drawable.aaic_crash_large_3);
            crash2Set4.setImageResource(R.drawable.aaic_crash_small_3);
            crash2Set4.setRotation(-25f);
            chinaSet4.setImageResource(R.drawable.aaic_china_3);
            rideSet4.setImageResource(R.drawable.aaic_ride_3);
            tomSet4.setImageResource(R.drawable.aaic_floor_3);
            tomLeftSet4.setImageResource(R.drawable.aaic_tom_3);
            tomCenterSet4.setImageResource(R.drawable.aaic_tom_3);
            tomRightSet4.setImageResource(R.drawable.aaic_tom_3);
            snareSet4.setImageResource(R.drawable.aaic_snare_3);
        } else if (themeId == 4) {
            crash2Set4.setRotation(25f);
            tomSet4.setRotation(0f);
            backgroundLayout.setBackgroundResource(R.drawable.aabackground4);
            closeSet4.setImageResource(R.drawable.aaic_hithat_4);
            bassLeftSet4.setImageResource(R.drawable.aaic_kick_4);
            bassRightSet4.setImageResource(R.drawable.aaic_kick_4);
            crash1Set4.setImageResource(R.drawable.aaic_crash_large_4);
            crash2Set4.setImageResource(R.drawable.aaic_crash_small_4);
            chinaSet4.setImageResource(R.drawable.aaic_china_4);
            rideSet4.setImageResource(R.drawable.aaic_ride_4);
            tomSet4.setImageResource(R.drawable.aaic_floor_4);
            tomLeftSet4.setImageResource(R.drawable.aaic_tom_4);
            tomCenterSet4.setImageResource(R.drawable.aaic_tom_4);
            tomRightSet4.setImageResource(R.drawable.aaic_tom_4);
            snareSet4.setImageResource(R.drawable.aaic_snare_4);
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.aabackground1);
            closeSet4.setImageResource(R.drawable.aaic_hithat);
            bassLeftSet4.setImageResource(R.drawable.aaic_kick);
            bassRightSet4.setImageResource(R.drawable.aaic_kick);
            crash1Set4.setImageResource(R.drawable.aaic_crash_large);
            crash2Set4.setImageResource(R.drawable.aaic_crash_small);
            chinaSet4.setImageResource(R.drawable.aaic_china);
            rideSet4.setImageResource(R.drawable.aaic_ride);
            tomSet4.setImageResource(R.drawable.aaic_floor);
            tomLeftSet4.setImageResource(R.drawable.aaic_tom);
            tomCenterSet4.setImageResource(R.drawable.aaic_tom);
            tomRightSet4.setImageResource(R.drawable.aaic_tom);
            snareSet4.setImageResource(R.drawable.aaic_snare);
        }
        closeSet4.setOnClickListener(this);
        closeMidSet4.setOnClickListener(this);
        openSet4.setOnClickListener(this);
        bassLeftSet4.setOnClickListener(this);
        bassRightSet4.setOnClickListener(this);
        crash1Set4.setOnClickListener(this);
        crash2Set4.setOnClickListener(this);
        crash2LeftSet4.setOnClickListener(this);
        chinaSet4.setOnClickListener(this);
        rideSet4.setOnClickListener(this);
        bellRideSet4.setOnClickListener(this);
        cowbellSet4.setOnClickListener(this);
        tambourineSet4.setOnClickListener(this);
        tomSet4.setOnClickListener(this);
        tomLeftSet4.setOnClickListener(this);
        tomRightSet4.setOnClickListener(this);
        tomCenterSet4.setOnClickListener(this);
        snareSet4.setOnClickListener(this);
        sideStickSet4.setOnClickListener(this);
        closeSet4.setOnTouchListener(this);
        closeMidSet4.setOnTouchListener(this);
        openSet4.setOnTouchListener(this);
        bassLeftSet4.setOnTouchListener(this);
        bassRightSet4.setOnTouchListener(this);
        crash1Set4.setOnTouchListener(this);
        crash2Set4.setOnTouchListener(this);
        crash2LeftSet4.setOnTouchListener(this);
        chinaSet4.setOnTouchListener(this);
        rideSet4.setOnTouchListener(this);
        bellRideSet4.setOnTouchListener(this);
        cowbellSet4.setOnTouchListener(this);
        tambourineSet4.setOnTouchListener(this);
        tomSet4.setOnTouchListener(this);
        tomLeftSet4.setOnTouchListener(this);
        tomRightSet4.setOnTouchListener(this);
        tomCenterSet4.setOnTouchListener(this);
        snareSet4.setOnTouchListener(this);
        sideStickSet4.setOnTouchListener(this);
    }

    /**
     * Includes the cowbell and tambourine, which only sets 1 and 4 have, matching the onTouch
     * cases for those two instruments.
     */
    private void findSet4Views() {
        closeSet4 = (ImageView) findViewById(R.id.imgCloseSet4);
        closeMidSet4 = (ImageView) findViewById(R.id.imgCloseMidSet4);
        openSet4 = (ImageView) findViewById(R.id.imgOpenSet4);
        bassLeftSet4 = (ImageView) findViewById(R.id.imgBassLeftSet4);
        bassRightSet4 = (ImageView) findViewById(R.id.imgBassRightSet4);
        crash1Set4 = (ImageView) findViewById(R.id.imgCrash1Set4);
        crash2Set4 = (ImageView) findViewById(R.id.imgCrash2Set4);
        crash2LeftSet4 = (ImageView) findViewById(R.id.imgCrash2LeftSet4);
        chinaSet4 = (ImageView) findViewById(R.id.imgChinaSet4);
        rideSet4 = (ImageView) findViewById(R.id.imgRideSet4);
        bellRideSet4 = (ImageView) findViewById(R.id.imgBellRideSet4);
        cowbellSet4 = (ImageView) findViewById(R.id.imgCowbellSet4);
        tambourineSet4 = (ImageView) findViewById(R.id.imgTambourineSet4);
        tomSet4 = (ImageView) findViewById(R.id.imgTomSet4);
        tomLeftSet4 = (ImageView) findViewById(R.id.imgTomLeftSet4);
        tomCenterSet4 = (ImageView) findViewById(R.id.imgTomCenterSet4);
        tomRightSet4 = (ImageView) findViewById(R.id.imgTomRightSet4);
        snareSet4 = (ImageView) findViewById(R.id.imgSnareSet4);
        sideStickSet4 = (ImageView) findViewById(R.id.imgSnareSideStickSet4);
    }

    /**
     * Starts LoadSoundsTask. soundPool and the sound ids are assigned on its worker thread, and
     * the non-cancelable progress dialog stays up until twenty load callbacks have arrived.
     */
    private void loadSounds() {
        try {
            new LoadSoundsTask().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Required by View.OnClickListener and left empty. Drum images, chooseDrumPanel and notiLayout
     * send their clicks here; as clickable views the two panels consume taps, so touches on them
     * do not reach the drum views beneath.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * Acts only on ACTION_DOWN, so a hit sounds when the finger lands, and move or up events are
     * ignored. Each case plays its sample with the same volume in both channels, priority 1, no
     * loop, and the rate from VolumeSettings.getPlaybackRate, read on every hit. Views without a
     * case, and any touch before soundPool is built, are skipped by the switch or stopped at the
     * play call.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            switch (view.getId()) {
                case R.id.imgCloseSet1:
                    // Example: a tap on imgCloseSet1 with volumes[8] at 0.8 plays
                    // hihatCloseSoundId at 0.8 left and right, at the stored rate.
                    soundPool.play(hihatCloseSoundId, volumes[8], volumes[8], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        closeSet1.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgCloseSet2:
                    soundPool.play(hihatCloseSoundId, volumes[8], volumes[8], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        closeSet2.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgCloseSet3:
                    soundPool.play(hihatCloseSoundId, volumes[8], volumes[8], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        closeSet3.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgCloseSet4:
                    soundPool.play(hihatCloseSoundId, volumes[8], volumes[8], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        closeSet4.startAnimation(drumHitAnimation);
                    }
                    break;

                // The mid and open hi-hat cases animate the closed hi-hat image of their own set,
                // so the visible cymbal moves when either pad is hit.
                case R.id.imgCloseMidSet1:
                    soundPool.play(hihatMidSoundId, volumes[7], volumes[7], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        closeSet1.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgCloseMidSet2:
                    soundPool.play(hihatMidSoundId, volumes[7], volumes[7], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        closeSet2.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgCloseMidSet3:
                    soundPool.play(hihatMidSoundId, volumes[7], volumes[7], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        closeSet3.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgCloseMidSet4:
                    soundPool.play(hihatMidSoundId, volumes[7], volumes[7], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        closeSet4.startAnimation(drumHitAnimation);
                    }
                    break;

                case R.id.imgOpenSet1:
                    soundPool.play(hihatOpenSoundId, volumes[7], volumes[7], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        closeSet1.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgOpenSet2:
                    soundPool.play(hihatOpenSoundId, volumes[7], volumes[7], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        closeSet2.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgOpenSet3:
                    soundPool.play(hihatOpenSoundId, volumes[7], volumes[7], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        closeSet3.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgOpenSet4:
                    soundPool.play(hihatOpenSoundId, volumes[7], volumes[7], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        closeSet4.startAnimation(drumHitAnimation);
                    }
                    break;

                // Left and right pedals play the same bassDrumSoundId at volumes[2]; only the
                // animated image differs.
                case R.id.imgBassLeftSet1:
                    soundPool.play(bassDrumSoundId, volumes[2], volumes[2], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        bassLeftSet1.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgBassLeftSet2:
                    soundPool.play(bassDrumSoundId, volumes[2], volumes[2], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        bassLeftSet2.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgBassLeftSet3:
                    soundPool.play(bassDrumSoundId, volumes[2], volumes[2], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        bassLeftSet3.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgBassLeftSet4:
                    soundPool.play(bassDrumSoundId, volumes[2], volumes[2], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        bassLeftSet4.startAnimation(drumHitAnimation);
                    }
                    break;

                case R.id.imgBassRightSet1:
                    soundPool.play(bassDrumSoundId, volumes[2], volumes[2], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        bassRightSet1.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgBassRightSet2:
                    soundPool.play(bassDrumSoundId, volumes[2], volumes[2], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        bassRightSet2.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgBassRightSet3:
                    soundPool.play(bassDrumSoundId, volumes[2], volumes[2], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        bassRightSet3.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgBassRightSet4:
                    soundPool.play(bassDrumSoundId, volumes[2], volumes[2], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        bassRightSet4.startAnimation(drumHitAnimation);
                    }
                    break;

                case R.id.imgCrash1Set1:
                    soundPool.play(crashSoundId, volumes[12], volumes[12], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        crash1Set1.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgCrash1Set2:
                    soundPool.play(crashSoundId, volumes[12], volumes[12], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        crash1Set2.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgCrash1Set3:
                    soundPool.play(crashSoundId, volumes[12], volumes[12], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        crash1Set3.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgCrash1Set4:
                    soundPool.play(crashSoundId, volumes[12], volumes[12], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        crash1Set4.startAnimation(drumHitAnimation);
                    }
                    break;

                case R.id.imgCrash2Set1:
                    soundPool.play(crash2SoundId, volumes[13], volumes[13], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        crash2Set1.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgCrash2Set2:
                    soundPool.play(crash2SoundId, volumes[13], volumes[13], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        crash2Set2.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgCrash2Set3:
                    soundPool.play(crash2SoundId, volumes[13], volumes[13], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        crash2Set3.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgCrash2Set4:
                    soundPool.play(crash2SoundId, volumes[13], volumes[13], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        crash2Set4.startAnimation(drumHitAnimation);
                    }
                    break;

                // The crash2 left pads play the choke sample at volumes[11] but animate the crash2
                // image of their set.
                case R.id.imgCrash2LeftSet1:
                    soundPool.play(chokeSoundId, volumes[11], volumes[11], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        crash2Set1.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgCrash2LeftSet2:
                    soundPool.play(chokeSoundId, volumes[11], volumes[11], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        crash2Set2.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgCrash2LeftSet3:
                    soundPool.play(chokeSoundId, volumes[11], volumes[11], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        crash2Set3.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgCrash2LeftSet4:
                    soundPool.play(chokeSoundId, volumes[11], volumes[11], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        crash2Set4.startAnimation(drumHitAnimation);
                    }
                    break;

                // crash3 exists only in sets 2 and 3 and shares volumes[12] with the main crash.
                case R.id.imgCrash3Set2:
                    soundPool.play(crash3SoundId, volumes[12], volumes[12], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        crash3Set2.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgCrash3Set3:
                    soundPool.play(crash3SoundId, volumes[12], volumes[12], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        crash3Set3.startAnimation(drumHitAnimation);
                    }
                    break;

                // crash4, which exists only in set 3, plays the main crash sample rather than
                // crash3.
                case R.id.imgCrash4Set3:
                    soundPool.play(crashSoundId, volumes[12], volumes[12], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        crash4Set3.startAnimation(drumHitAnimation);
                    }
                    break;

                // Splash has cases only for sets 1 to 3, because set 4 has no splash view.
                case R.id.imgSplashSet1:
                    soundPool.play(splashSoundId, volumes[16], volumes[16], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        splashSet1.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgSplashSet2:
                    soundPool.play(splashSoundId, volumes[16], volumes[16], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        splashSet2.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgSplashSet3:
                    soundPool.play(splashSoundId, volumes[16], volumes[16], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        splashSet3.startAnimation(drumHitAnimation);
                    }
                    break;

                // Tambourine and cowbell cases cover only sets 1 and 4, the only layouts that
                // contain those views.
                case R.id.imgTambourineSet1:
                    soundPool.play(tambourineSoundId, volumes[14], volumes[14], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        tambourineSet1.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgTambourineSet4:
                    soundPool.play(tambourineSoundId, volumes[14], volumes[14], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        tambourineSet4.startAnimation(drumHitAnimation);
                    }
                    break;

                case R.id.imgCowbellSet1:
                    soundPool.play(cowbellSoundId, volumes[15], volumes[15], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        cowbellSet1.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgCowbellSet4:
                    soundPool.play(cowbellSoundId, volumes[15], volumes[15], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        cowbellSet4.startAnimation(drumHitAnimation);
                    }
                    break;

                // China cases cover sets 1, 3 and 4; set 2 has no china view.
                case R.id.imgChinaSet1:
                    soundPool.play(chinaSoundId, volumes[17], volumes[17], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        chinaSet1.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgChinaSet3:
                    soundPool.play(chinaSoundId, volumes[17], volumes[17], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        chinaSet3.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgChinaSet4:
                    soundPool.play(chinaSoundId, volumes[17], volumes[17], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        chinaSet4.startAnimation(drumHitAnimation);
                    }
                    break;

                case R.id.imgRideSet1:
                    soundPool.play(rideSoundId, volumes[9], volumes[9], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        rideSet1.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgRideSet2:
                    soundPool.play(rideSoundId, volumes[9], volumes[9], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        rideSet2.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgRideSet3:
                    soundPool.play(rideSoundId, volumes[9], volumes[9], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        rideSet3.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgRideSet4:
                    soundPool.play(rideSoundId, volumes[9], volumes[9], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        rideSet4.startAnimation(drumHitAnimation);
                    }
                    break;

                // Bell pads play bellSoundId at volumes[10] but animate the ride image of their
                // set.
                case R.id.imgBellRideSet1:
                    soundPool.play(bellSoundId, volumes[10], volumes[10], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        rideSet1.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgBellRideSet2:
                    soundPool.play(bellSoundId, volumes[10], volumes[10], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        rideSet2.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgBellRideSet3:
                    soundPool.play(bellSoundId, volumes[10], volumes[10], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        rideSet3.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgBellRideSet4:
                    soundPool.play(bellSoundId, volumes[10], volumes[10], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        rideSet4.startAnimation(drumHitAnimation);
                    }
                    break;

                case R.id.imgTomLeftSet1:
                    soundPool.play(tomLeftSoundId, volumes[3], volumes[3], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        tomLeftSet1.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgTomLeftSet2:
                    soundPool.play(tomLeftSoundId, volumes[3], volumes[3], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        tomLeftSet2.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgTomLeftSet3:
                    soundPool.play(tomLeftSoundId, volumes[3], volumes[3], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        tomLeftSet3.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgTomLeftSet4:
                    soundPool.play(tomLeftSoundId, volumes[3], volumes[3], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        tomLeftSet4.startAnimation(drumHitAnimation);
                    }
                    break;

                // Center tom cases skip set 2, which has no center tom.
                case R.id.imgTomCenterSet1:
                    soundPool.play(tomCenterSoundId, volumes[4], volumes[4], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        tomCenterSet1.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgTomCenterSet3:
                    soundPool.play(tomCenterSoundId, volumes[4], volumes[4], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        tomCenterSet3.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgTomCenterSet4:
                    soundPool.play(tomCenterSoundId, volumes[4], volumes[4], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        tomCenterSet4.startAnimation(drumHitAnimation);
                    }
                    break;

                case R.id.imgTomRightSet1:
                    soundPool.play(tomRightSoundId, volumes[5], volumes[5], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        tomRightSet1.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgTomRightSet2:
                    soundPool.play(tomRightSoundId, volumes[5], volumes[5], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        tomRightSet2.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgTomRightSet3:
                    soundPool.play(tomRightSoundId, volumes[5], volumes[5], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        tomRightSet3.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgTomRightSet4:
                    soundPool.play(tomRightSoundId, volumes[5], volumes[5], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        tomRightSet4.startAnimation(drumHitAnimation);
                    }
                    break;

                case R.id.imgTomSet1:
                    soundPool.play(tomSoundId, volumes[6], volumes[6], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        tomSet1.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgTomSet2:
                    soundPool.play(tomSoundId, volumes[6], volumes[6], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        tomSet2.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgTomSet3:
                    soundPool.play(tomSoundId, volumes[6], volumes[6], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        tomSet3.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgTomSet4:
                    soundPool.play(tomSoundId, volumes[6], volumes[6], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        tomSet4.startAnimation(drumHitAnimation);
                    }
                    break;

                case R.id.imgSnareSet1:
                    soundPool.play(snareSoundId, volumes[0], volumes[0], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        snareSet1.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgSnareSet2:
                    soundPool.play(snareSoundId, volumes[0], volumes[0], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        snareSet2.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgSnareSet3:
                    soundPool.play(snareSoundId, volumes[0], volumes[0], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        snareSet3.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgSnareSet4:
                    soundPool.play(snareSoundId, volumes[0], volumes[0], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        snareSet4.startAnimation(drumHitAnimation);
                    }
                    break;

                // Side stick pads play at volumes[1] and animate the snare image of their set.
                case R.id.imgSnareSideStickSet1:
                    soundPool.play(sideStickSoundId, volumes[1], volumes[1], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        snareSet1.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgSnareSideStickSet2:
                    soundPool.play(sideStickSoundId, volumes[1], volumes[1], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        snareSet2.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgSnareSideStickSet3:
                    soundPool.play(sideStickSoundId, volumes[1], volumes[1], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        snareSet3.startAnimation(drumHitAnimation);
                    }
                    break;
                case R.id.imgSnareSideStickSet4:
                    soundPool.play(sideStickSoundId, volumes[1], volumes[1], 1, 0, VolumeSettings.getPlaybackRate(this));
                    if (animationEnabled) {
                        snareSet4.startAnimation(drumHitAnimation);
                    }
                    break;
            }
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling and its
        // click listener still run.
        return false;
    }

    /**
     * Finds and wires most of the screen, not only the toolbar: the drawer toggle, style radios,
     * animations, gift and recording icons, the auto-hide timer, notice panel, kit frames and kit
     * picker. The later steps in onCreate depend on these lookups.
     */
    private void setupToolbar() {
        // Set a Toolbar to replace the ActionBar.
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Find our drawer view
        final DrawerLayout mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Setup drawer view
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The stock drawer indicator is turned off and replaced by aaic_menu. Because the toggle's
        // own click no longer opens the drawer, the navigation click listener below opens it
        // instead.
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawer.openDrawer(GravityCompat.START);
            }
        });
        drawerToggle.setHomeAsUpIndicator(R.drawable.aaic_menu);
        mDrawer.addDrawerListener(drawerToggle);
        // syncState matches the indicator to the drawer's current state.
        drawerToggle.syncState();
        // vipLayout and style4Radio swap visibility depending on whether id 5 is unlocked.
        vipLayout = (LinearLayout) findViewById(R.id.lnDrumVip);
        style1Radio = (RadioButton) findViewById(R.id.radStyle1Main);
        style2Radio = (RadioButton) findViewById(R.id.radStyle2Main);
        style3Radio = (RadioButton) findViewById(R.id.radStyle3Main);
        style4Radio = (RadioButton) findViewById(R.id.radStyle4Main);
        // Checks and highlights the radio for the saved style. A stored value outside 1 to 4
        // leaves all four unchecked.
        if (DrumSettings.getSelectedStyle(this) == 1) {
            style1Radio.setChecked(true);
            style1Radio.setTextColor(ContextCompat.getColor(this, R.color.blue_3));
        } else if (DrumSettings.getSelectedStyle(this) == 2) {
            style2Radio.setChecked(true);
            style2Radio.setTextColor(ContextCompat.getColor(this, R.color.blue_3));
        } else if (DrumSettings.getSelectedStyle(this) == 3) {
            style3Radio.setChecked(true);
            style3Radio.setTextColor(ContextCompat.getColor(this, R.color.blue_3));
        } else if (DrumSettings.getSelectedStyle(this) == 4) {
            style4Radio.setChecked(true);
            style4Radio.setTextColor(ContextCompat.getColor(this, R.color.blue_3));
        }
        // Each radio's listener reacts only when it becomes checked: that radio turns blue_3 and
        // the other three turn white. The style itself is saved only by the picker's confirm
        // button.
        style1Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    style1Radio.setTextColor(ContextCompat.getColor(AAMainActivity.this, R.color.blue_3));
                    style2Radio.setTextColor(ContextCompat.getColor(AAMainActivity.this, R.color.white));
                    style3Radio.setTextColor(ContextCompat.getColor(AAMainActivity.this, R.color.white));
                    style4Radio.setTextColor(ContextCompat.getColor(AAMainActivity.this, R.color.white));
                }
            }
        });
        style2Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    style2Radio.setTextColor(ContextCompat.getColor(AAMainActivity.this, R.color.blue_3));
                    style1Radio.setTextColor(ContextCompat.getColor(AAMainActivity.this, R.color.white));
                    style3Radio.setTextColor(ContextCompat.getColor(AAMainActivity.this, R.color.white));
                    style4Radio.setTextColor(ContextCompat.getColor(AAMainActivity.this, R.color.white));
                }
            }
        });
        style3Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    style3Radio.setTextColor(ContextCompat.getColor(AAMainActivity.this, R.color.blue_3));
                    style2Radio.setTextColor(ContextCompat.getColor(AAMainActivity.this, R.color.white));
                    style1Radio.setTextColor(ContextCompat.getColor(AAMainActivity.this, R.color.white));
                    style4Radio.setTextColor(ContextCompat.getColor(AAMainActivity.this, R.color.white));
                }
            }
        });
        style4Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    style4Radio.setTextColor(ContextCompat.getColor(AAMainActivity.this, R.color.blue_3));
                    style2Radio.setTextColor(ContextCompat.getColor(AAMainActivity.this, R.color.white));
                    style3Radio.setTextColor(ContextCompat.getColor(AAMainActivity.this, R.color.white));
                    style1Radio.setTextColor(ContextCompat.getColor(AAMainActivity.this, R.color.white));
                }
            }
        });
        // Loads the toolbar hide and show scale animations and the hit animation that all drum
        // views share.
        toolbarHideAnimation = AnimationUtils.loadAnimation(this, R.anim.aascale_to_gone);
        toolbarShowAnimation = AnimationUtils.loadAnimation(this, R.anim.aascale_to_visible);
        drumHitAnimation = AnimationUtils.loadAnimation(this, R.anim.aaeffect_drum);
        scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.aaeffect_scale);
        // When the hide animation ends, the show button appears, and so does the recording icon if
        // a recording is running. The recorder stays reachable while the toolbar is gone.
        toolbarHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showToolbarButton.setVisibility(View.VISIBLE);
                if (AARecordService.isRecording) {
                    recordActiveIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        toolbarShowAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the show animation ends, the toolbar is visible again and the recording
                // icon is hidden.
                toolbar.setVisibility(View.VISIBLE);
                recordActiveIcon.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        hideToolbarButton = (ImageView) findViewById(R.id.imgHideToolbar);
        showToolbarButton = (ImageView) findViewById(R.id.imgShowToolbar);
        recordActiveIcon = (ImageView) findViewById(R.id.imgRecordActiveToolbar);
        giftImage = (ImageView) findViewById(R.id.imgGift);
        // The gift icon is hidden when ads are removed or there is no network at setup time.
        // Nothing in this class shows it again later.
        if (DrumSettings.isAdsRemoved(this) || !AppUtils.isNetworkAvailable(this)) {
            giftImage.setVisibility(View.GONE);
        }
        // Plays the gift video if it is loaded, after setting giftListener back on it; otherwise
        // it falls back to whichever interstitial is ready.
        giftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (giftRewardedAd.isLoaded()) {
                        giftRewardedAd.setRewardedVideoAdListener(giftListener);
                        giftRewardedAd.show();
                    } else {
                        showInterstitial();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same start and stop flow as the recorder button, reachable while the toolbar is hidden.
        // Its start path updates the recorder image only.
        recordActiveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (AARecordService.isRecording == false) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AAMainActivity.this);
                        builder.setTitle(R.string.noti_5);
                        // The negative button carries the OK label and starts AARecordService; the
                        // positive button is the Cancel label.
                        builder.setNegativeButton(R.string.app_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Toast.makeText(AAMainActivity.this, R.string.noti_0, Toast.LENGTH_SHORT).show();
                                startService(new Intent(AAMainActivity.this, AARecordService.class));
                                recorderImage.setImageResource(R.drawable.aaic_stop_record);
                                dialogInterface.dismiss();
                            }
                        });
                        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.show();
                    } else {
                        // While recording, a tap asks for confirmation before stopping.
                        confirmStopRecording();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            // Hides the toolbar once, 8000 ms after setup; the 1000 ms ticks do nothing. The
            // toolbar is set GONE right after its hide animation starts, and that animation's end
            // listener brings up the show button.
            new CountDownTimer(8000, 1000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    toolbar.startAnimation(toolbarHideAnimation);
                    toolbar.setVisibility(View.GONE);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The timer has not fired yet at this point, so the toolbar is normally visible and the
        // show button starts hidden.
        if (toolbar.getVisibility() == View.VISIBLE) {
            showToolbarButton.setVisibility(View.GONE);
        } else {
            showToolbarButton.setVisibility(View.VISIBLE);
            if (AARecordService.isRecording) {
                recordActiveIcon.setVisibility(View.VISIBLE);
            }
        }
        // The show path makes the toolbar visible before animating it in. The hide path sets it
        // GONE first and relies on the animation's end listener to bring up the show button.
        showToolbarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToolbarButton.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                toolbar.startAnimation(toolbarShowAnimation);
            }
        });
        hideToolbarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbar.setVisibility(View.GONE);
                toolbar.startAnimation(toolbarHideAnimation);
            }
        });
        // Drawer item taps go to onNavigationItemSelected.
        drawerNav = (NavigationView) findViewById(R.id.nav_view);
        drawerNav.setNavigationItemSelectedListener(this);
        setupRecorderAndMusic();
        notiLayout = (LinearLayout) findViewById(R.id.lnNotiMain);
        notiTitleText = (TextView) findViewById(R.id.tvTitleNotiMain);
        notiContentText = (TextView) findViewById(R.id.tvContentNotiMain);
        notiCloseImage = (ImageView) findViewById(R.id.imgCloseNotiMain);
        notiImage = (ImageView) findViewById(R.id.imgNotiMain);
        frameSet1 = (FrameLayout) findViewById(R.id.frSet1);
        frameSet2 = (FrameLayout) findViewById(R.id.frSet2);
        frameSet3 = (FrameLayout) findViewById(R.id.frSet3);
        frameSet4 = (FrameLayout) findViewById(R.id.frSet4);
        chooseDrumPanel = (LinearLayout) findViewById(R.id.lnChooseDrumMain);
        // The picker and the notice get this activity as click listener, which makes them consume
        // taps that would otherwise reach the kit underneath.
        chooseDrumPanel.setOnClickListener(this);
        notiLayout.setOnClickListener(this);
        backgroundLayout = (RelativeLayout) findViewById(R.id.rlBackgroundMain);
        // The kit picker starts hidden; openKitPicker shows it.
        chooseDrumPanel.setVisibility(View.GONE);
        confirmKitButton = (ImageView) findViewById(R.id.btChooseSetVolume);
        card1Layout = (LinearLayout) findViewById(R.id.lnCard1Main);
        card2Layout = (LinearLayout) findViewById(R.id.lnCard2Main);
        card3Layout = (LinearLayout) findViewById(R.id.lnCard3Main);
        card4Layout = (LinearLayout) findViewById(R.id.lnCard4Main);
        unlockCard2Image = (ImageView) findViewById(R.id.imgUnlockCard2);
        unlockCard3Image = (ImageView) findViewById(R.id.imgUnlockCard3);
        unlockCard4Image = (ImageView) findViewById(R.id.imgUnlockCard4);
        ((ImageView) findViewById(R.id.btCLoseSetVolume)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseDrumPanel.setVisibility(View.GONE);
            }
        });
        notiCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notiLayout.setVisibility(View.GONE);
            }
        });
        // Wires the lock icons, which needs the unlock images found just above.
        setupKitSelectionListeners();
    }

    /**
     * Id of what the next rewarded video grants: 2 to 4 are kits and 5 is style 4. The lock icon
     * tapped sets it and onRewarded reads it. The default "1" grants nothing.
     */
    String pendingUnlockId = "1";

    /**
     * Each lock icon records its id first, so the later reward knows what to unlock, then shows
     * the notice explaining how to unlock it.
     */
    private void setupKitSelectionListeners() {
        unlockCard2Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingUnlockId = "2";
                showUnlockNotification();
            }
        });
        unlockCard3Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingUnlockId = "3";
                showUnlockNotification();
            }
        });
        unlockCard4Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingUnlockId = "4";
                showUnlockNotification();
            }
        });
        vipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingUnlockId = "5";
                showUnlockNotification();
            }
        });
    }

    /**
     * For each of ids 2 to 4 that is still locked, shows a lock icon and dims the card to 0.3.
     * Once id 5 is unlocked it swaps the VIP banner for the style 4 radio. openKitPicker resets
     * every card's alpha right after calling this, so only the visibility changes remain.
     */
    private void refreshKitLocks() {
        if (DrumSettings.getUnlockedKits(this).contains("2")) {
            unlockCard2Image.setVisibility(View.GONE);
            card2Layout.setAlpha(1f);
        } else {
            unlockCard2Image.setVisibility(View.VISIBLE);
            card2Layout.setAlpha(0.3f);
        }
        if (DrumSettings.getUnlockedKits(this).contains("3")) {
            unlockCard3Image.setVisibility(View.GONE);
            card3Layout.setAlpha(1f);
        } else {
            unlockCard3Image.setVisibility(View.VISIBLE);
            card3Layout.setAlpha(0.3f);
        }
        if (DrumSettings.getUnlockedKits(this).contains("4")) {
            unlockCard4Image.setVisibility(View.GONE);
            card4Layout.setAlpha(1f);
        } else {
            unlockCard4Image.setVisibility(View.VISIBLE);
            card4Layout.setAlpha(0.3f);
        }
        if (DrumSettings.getUnlockedKits(this).contains("5")) {
            vipLayout.setVisibility(View.GONE);
            style4Radio.setVisibility(View.VISIBLE);
        } else {
            vipLayout.setVisibility(View.VISIBLE);
            style4Radio.setVisibility(View.GONE);
        }
    }

    /**
     * Picks one of three notices. State 2 means offline; state 1 means online with the unlock
     * video loaded; state 3 means online without it. For example, online with rewardedAd null
     * gives 3. Each state sets the title, the text, the image and what tapping the image does.
     */
    private void showUnlockNotification() {
        notiLayout.setVisibility(View.VISIBLE);
        int noticeState = 0;
        if (!AppUtils.isNetworkAvailable(this)) {
            noticeState = 2;
        } else if (rewardedAd != null && rewardedAd.isLoaded()) {
            noticeState = 1;
        } else {
            noticeState = 3;
        }
        if (noticeState == 1) {
            notiTitleText.setText(R.string.noti1_title);
            notiContentText.setText(R.string.noti1_content);
            notiImage.setImageResource(R.drawable.aaic_noti_watch_video);
            // isLoaded is checked again at tap time, since the ad may no longer be ready.
            // unlockListener is attached before show so the reward reaches onRewarded.
            notiImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        notiLayout.setVisibility(View.GONE);
                        if (rewardedAd != null && rewardedAd.isLoaded()) {
                            rewardedAd.setRewardedVideoAdListener(unlockListener);
                            rewardedAd.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (noticeState == 2) {
            notiTitleText.setText(R.string.noti2_title);
            notiContentText.setText(R.string.noti2_content);
            notiImage.setImageResource(R.drawable.aaic_noti_connect_wifi);
            // Closes both panels and opens the data roaming settings screen in a new task.
            notiImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        chooseDrumPanel.setVisibility(View.GONE);
                        notiLayout.setVisibility(View.GONE);
                        Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (noticeState == 3) {
            notiTitleText.setText(R.string.noti3_title);
            notiContentText.setText(R.string.noti3_content);
            notiImage.setImageResource(R.drawable.aaic_noti_ok);
            // Only dismisses the notice and the picker. Opening the picker again retries the ad
            // load.
            notiImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        notiLayout.setVisibility(View.GONE);
                        chooseDrumPanel.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Creates an empty music player, finds the action buttons, matches the recorder button to
     * AARecordService.isRecording, wires the recorder, volume, kit and music buttons, and
     * registers the receiver that starts playback.
     */
    private void setupRecorderAndMusic() {
        try {
            // This first player has no data source or listeners; the receiver replaces it before
            // any track plays.
            musicPlayer = new MediaPlayer();
            musicPlayer.reset();
            musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setVolumeImage = (ImageView) findViewById(R.id.imgSetVolumeMain);
        musicImage = (ImageView) findViewById(R.id.imgMusicMain);
        recorderImage = (ImageView) findViewById(R.id.imgRecorderMain);
        recordStateText = (TextView) findViewById(R.id.tvStateRecordMain);
        chooseDrumImage = (ImageView) findViewById(R.id.imgChooseDrumMain);
        // The recorder button and label follow whether AARecordService.isRecording is already set
        // when the screen is built.
        if (AARecordService.isRecording) {
            recorderImage.setImageResource(R.drawable.aaic_stop_record);
            recordStateText.setText(R.string.recording);
        } else {
            recorderImage.setImageResource(R.drawable.aaic_record);
            recordStateText.setText(R.string.record);
        }
        recorderImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (AARecordService.isRecording == false) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AAMainActivity.this);
                        builder.setTitle(R.string.noti_5);
                        builder.setNegativeButton(R.string.app_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Toast.makeText(AAMainActivity.this, R.string.noti_0, Toast.LENGTH_SHORT).show();
                                // Starting the service also switches the button to the stop image
                                // and the label to recording.
                                startService(new Intent(AAMainActivity.this, AARecordService.class));
                                recorderImage.setImageResource(R.drawable.aaic_stop_record);
                                recordStateText.setText(R.string.recording);
                                dialogInterface.dismiss();
                            }
                        });
                        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.show();
                    } else {
                        confirmStopRecording();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Sets skipPauseMusic before opening the volume screen so the track keeps playing, and
        // passes the current kit as the set extra. It may also show an interstitial when
        // DrumSettings allows.
        setVolumeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipPauseMusic = true;
                Intent intent = new Intent(AAMainActivity.this, AAVolumeSettingActivity.class);
                intent.putExtra("set", selectedKit);
                startActivity(intent);
                if (DrumSettings.shouldShowInterstitial(AAMainActivity.this)) {
                    showInterstitial();
                }
            }
        });
        chooseDrumImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the kit picker, refreshing lock state and the unlock video first.
                openKitPicker();
            }
        });
        // A tap while a track is playing stops it and restores the choose-music icon. Otherwise it
        // opens the music chooser, with skipPauseMusic set.
        musicImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (musicPlayer != null && musicPlayer.isPlaying()) {
                    musicPlayer.stop();
                    musicImage.setImageResource(R.drawable.aaic_choose_music);
                } else {
                    skipPauseMusic = true;
                    Intent intent = new Intent(AAMainActivity.this, AAChooseMusicActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Handles two extras on the com.drum.play_mp3 action. A file path plays through a new
        // MediaPlayer prepared asynchronously; a raw resource id plays through playSongDefault.
        // The icon switches to the pause image afterwards, even when neither extra was present.
        musicReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.hasExtra("com.drum.play_mp3")) {
                    String musicPath = intent.getStringExtra("com.drum.play_mp3");
                    // An empty or null path is ignored, and the current player is left untouched.
                    if (musicPath != null && !musicPath.equals("")) {
                        try {
                            if (musicPlayer.isPlaying()) {
                                musicPlayer.stop();
                            }
                            // The old player is released and replaced, and this activity is set as
                            // the new player's listener, so onPrepared starts the loop once
                            // prepareAsync finishes.
                            musicPlayer.release();
                            musicPlayer = new MediaPlayer();
                            musicPlayer.setOnCompletionListener(AAMainActivity.this);
                            musicPlayer.setOnPreparedListener(AAMainActivity.this);
                            musicPlayer.reset();
                            musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            musicPlayer.reset();
                            // After reset the new player is idle and not playing, so this check
                            // always passes.
                            if (!musicPlayer.isPlaying()) {
                                try {
                                    musicPlayer.setDataSource(musicPath);
                                    // prepareAsync returns at once; playback starts later in
                                    // onPrepared.
                                    musicPlayer.prepareAsync();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (intent.hasExtra("com.drum.play_songdefault")) {
                    try {
                        // R.raw.loop_1r is used when the extra holds no int.
                        playSongDefault(intent.getIntExtra("com.drum.play_songdefault", R.raw.loop_1r));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                musicImage.setImageResource(R.drawable.aaic_choose_pause_music);
            }
        };
        // Only this action is filtered, so a default-song request must also arrive on an intent
        // with this action.
        IntentFilter musicFilter = new IntentFilter("com.drum.play_mp3");
        registerReceiver(musicReceiver, musicFilter);
    }

    /**
     * Refreshes lock state, reloads the unlock video when it is missing and something is still
     * locked, shows the picker and highlights the selected card. It rebinds the confirm and card
     * listeners each time it opens.
     */
    private void openKitPicker() {
        try {
            refreshKitLocks();
            if (!DrumSettings.getUnlockedKits(this).contains("2") || !DrumSettings.getUnlockedKits(this).contains("3") || !DrumSettings.getUnlockedKits(this).contains("4") || !DrumSettings.getUnlockedKits(this).contains("5")) {
                if (rewardedAd == null || !rewardedAd.isLoaded()) {
                    loadRewardedAd();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        chooseDrumPanel.setVisibility(View.VISIBLE);
        // Alpha 1 marks the selected card and 0.3 marks every other card, replacing the dimming
        // set by refreshKitLocks.
        card1Layout.setAlpha(0.3f);
        card2Layout.setAlpha(0.3f);
        card3Layout.setAlpha(0.3f);
        card4Layout.setAlpha(0.3f);
        if (selectedKit == 1) {
            card1Layout.setAlpha(1f);
        } else if (selectedKit == 2) {
            card2Layout.setAlpha(1f);
        } else if (selectedKit == 3) {
            card3Layout.setAlpha(1f);
        } else if (selectedKit == 4) {
            card4Layout.setAlpha(1f);
        }
        // Confirm saves the checked style (1 to 4) and selectedKit, redraws the kit and closes the
        // picker. If no radio is checked, the stored style stays as it was.
        confirmKitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (style1Radio.isChecked()) {
                    DrumSettings.setSelectedStyle(AAMainActivity.this, 1);
                } else if (style2Radio.isChecked()) {
                    DrumSettings.setSelectedStyle(AAMainActivity.this, 2);
                } else if (style3Radio.isChecked()) {
                    DrumSettings.setSelectedStyle(AAMainActivity.this, 3);
                } else if (style4Radio.isChecked()) {
                    DrumSettings.setSelectedStyle(AAMainActivity.this, 4);
                }
                DrumSettings.setCardDrum(AAMainActivity.this, selectedKit);
                showSetForKit(selectedKit);
                chooseDrumPanel.setVisibility(View.GONE);
            }
        });
        // Card 1 needs no unlock. A tap may show an interstitial and selects kit 1 in memory;
        // confirm saves it.
        card1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DrumSettings.shouldShowInterstitial(AAMainActivity.this)) {
                    showInterstitial();
                }
                selectedKit = 1;
                card1Layout.setAlpha(1f);
                card2Layout.setAlpha(0.3f);
                card3Layout.setAlpha(0.3f);
                card4Layout.setAlpha(0.3f);
            }
        });
        // Cards 2 to 4 select only when their id is in the unlocked set. Otherwise a toast appears
        // and selectedKit keeps its value.
        card2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DrumSettings.getUnlockedKits(AAMainActivity.this).contains("2")) {
                    if (DrumSettings.shouldShowInterstitial(AAMainActivity.this)) {
                        showInterstitial();
                    }
                    selectedKit = 2;
                    card2Layout.setAlpha(1f);
                    card1Layout.setAlpha(0.3f);
                    card3Layout.setAlpha(0.3f);
                    card4Layout.setAlpha(0.3f);
                } else {
                    Toast.makeText(AAMainActivity.this, "This Drum kit yet unlock", Toast.LENGTH_SHORT).show();
                }
            }
        });
        card3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DrumSettings.getUnlockedKits(AAMainActivity.this).contains("3")) {
                    if (DrumSettings.shouldShowInterstitial(AAMainActivity.this)) {
                        showInterstitial();
                    }
                    selectedKit = 3;
                    card3Layout.setAlpha(1f);
                    card2Layout.setAlpha(0.3f);
                    card1Layout.setAlpha(0.3f);
                    card4Layout.setAlpha(0.3f);
                } else {
                    Toast.makeText(AAMainActivity.this, "This Drum kit yet unlock", Toast.LENGTH_SHORT).show();
                }
            }
        });
        card4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DrumSettings.getUnlockedKits(AAMainActivity.this).contains("4")) {
                    if (DrumSettings.shouldShowInterstitial(AAMainActivity.this)) {
                        showInterstitial();
                    }
                    selectedKit = 4;
                    card4Layout.setAlpha(1f);
                    card2Layout.setAlpha(0.3f);
                    card3Layout.setAlpha(0.3f);
                    card1Layout.setAlpha(0.3f);
                } else {
                    Toast.makeText(AAMainActivity.this, "This Drum kit yet unlock", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * After reset the player is never playing, so the branch always runs. The old player is
     * released, and MediaPlayer.create builds an already prepared player from the raw resource,
     * which then starts and loops. The new player has no completion or prepared listener attached.
     */
    private void playSongDefault(int resId) {
        try {
            musicPlayer.reset();
            if (!musicPlayer.isPlaying()) {
                musicPlayer.release();
                musicPlayer = MediaPlayer.create(this, resId);
                musicPlayer.start();
                musicPlayer.setLooping(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts and loops only when the player is not already playing, so a repeated prepare callback
     * does not restart it.
     */
    public void startMusicLoop() {
        if (!musicPlayer.isPlaying()) {
            musicPlayer.start();
            musicPlayer.setLooping(true);
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    /**
     * Fires when prepareAsync for a file path finishes.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        startMusicLoop();
    }

    /**
     * Asks before stopping. OK stops AARecordService, resets the recorder button and label, and
     * hides the recording icon; Cancel only dismisses.
     */
    private void confirmStopRecording() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.noti_4);
        builder.setNegativeButton(R.string.app_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    Toast.makeText(AAMainActivity.this, R.string.noti_6, Toast.LENGTH_SHORT).show();
                    stopService(new Intent(AAMainActivity.this, AARecordService.class));
                    recorderImage.setImageResource(R.drawable.aaic_record);
                    recordStateText.setText(R.string.record);
                    dialogInterface.dismiss();
                    recordActiveIcon.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Back closes, in order, the drawer, the notice and then the kit picker. Only when all three
     * are closed and exitOnBack is true does it count toward exiting. Example: a press at 0 s
     * shows the toast; a press at 1.5 s finishes, opens AAExitScreenActivity and tries an
     * interstitial; a press at 2.5 s would instead start a new two-second window.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (notiLayout.getVisibility() == View.VISIBLE) {
            notiLayout.setVisibility(View.GONE);
        } else if (chooseDrumPanel.getVisibility() == View.VISIBLE) {
            chooseDrumPanel.setVisibility(View.GONE);
        } else if (exitOnBack) {
            if (backPressedOnce) {
                finish();
                Intent intent = new Intent(this, AAExitScreenActivity.class);
                startActivity(intent);
                showInterstitial();
            } else {
                try {
                    backPressedOnce = true;
                    Toast.makeText(this, R.string.click_back_again, Toast.LENGTH_SHORT).show();
                    // Clears the flag after 2000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            backPressedOnce = false;
                        }
                    }, 2000);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Falls back to the default back action only if showing the toast or posting
                    // the reset throws.
                    super.onBackPressed();
                }
            }
        }
    }

    /**
     * Asks the consent SDK for the stored status for the publisher id. PERSONALIZED and
     * NON_PERSONALIZED go straight to ad loading. UNKNOWN shows the form in the EEA or when the
     * location is unknown, and is treated as personalized elsewhere. A failed update does nothing,
     * so in that case no interstitial, gift video or native ad loads.
     */
    private void requestConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {getString(R.string.ID_PUBLISHER)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                switch (consentStatus) {
                    case PERSONALIZED:
                        setPersonalizedAds();
                        break;
                    case NON_PERSONALIZED:
                        setNonPersonalizedAds();
                        break;
                    case UNKNOWN:
                        if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
                            showConsentForm();
                        } else {
                            setPersonalizedAds();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {

            }
        });
    }

    /**
     * Builds the form with personalized, non-personalized and ad-free choices. The form is shown
     * from onConsentFormLoaded, so load must be called after build. A malformed policy URL leaves
     * privacyUrl null.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.LINK_POLICY));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl).withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormLoaded() {
                if (consentForm != null) {
                    consentForm.show();
                }
            }

            @Override
            public void onConsentFormOpened() {
            }

            // Choosing ad-free starts the remove-ads purchase instead of loading ads. Otherwise
            // UNKNOWN is handled the same as non-personalized.
            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                if (userPrefersAdFree) {
                    try {
                        purchaseRemoveAds();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    switch (consentStatus) {
                        case PERSONALIZED:
                            setPersonalizedAds();
                            break;
                        case NON_PERSONALIZED:
                            setNonPersonalizedAds();
                            break;
                        case UNKNOWN:
                            setNonPersonalizedAds();
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onConsentFormError(String errorDescription) {
            }
        }).withPersonalizedAdsOption().withNonPersonalizedAdsOption().withAdFreeOption().build();
        consentForm.load();
    }

    /**
     * Stores PERSONALIZED, which every later ad request reads when deciding on non-personalized
     * extras. It then loads the interstitials and gift video, and the native ad in the drawer
     * header.
     */
    private void setPersonalizedAds() {
        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.PERSONALIZED);
        loadInterstitial();
        try {
            View headerView = drawerNav.getHeaderView(0);
            try {
                AdHelper.loadNativeAd(getString(R.string.NNNN_S_A), getString(R.string.NATIVE_L_G), (LinearLayout) headerView.findViewById(R.id.lnNative), R.layout.aanative_content_small, R.layout.aanative_app_install_small, this, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as setPersonalizedAds but stores NON_PERSONALIZED, so requests from the EEA or an
     * unknown location carry the non-personalized extras from then on.
     */
    private void setNonPersonalizedAds() {
        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        loadInterstitial();
        try {
            View headerView = drawerNav.getHeaderView(0);
            try {
                AdHelper.loadNativeAd(getString(R.string.NNNN_S_A), getString(R.string.NATIVE_L_G), (LinearLayout) headerView.findViewById(R.id.lnNative), R.layout.aanative_content_small, R.layout.aanative_app_install_small, this, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the gift request under the same consent test as the other ads and loads it unless ads
     * are removed. It then installs giftListener, which reloads with the saved giftAdRequest every
     * time the video closes. The gift reward itself grants nothing.
     */
    private void loadGiftRewardedVideo() {
        giftRewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        if (!ConsentInformation.getInstance(this).getConsentStatus().equals(ConsentStatus.PERSONALIZED) && ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown()) {
            Bundle extras = new Bundle();
            // The npa value of 1 marks the request as non-personalized for the Google ads adapter.
            extras.putString("npa", "1");
            giftAdRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            giftAdRequest = new AdRequest.Builder()
                    .build();
        }
        // With ads removed there is no first load, but the listener is still installed.
        if (!DrumSettings.isAdsRemoved(this)) {
            giftRewardedAd.loadAd(getString(R.string.VIDEO_G), giftAdRequest);
        }
        giftRewardedAd.setRewardedVideoAdListener(giftListener = new RewardedVideoAdListener() {

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoCompleted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                giftRewardedAd.loadAd(getString(R.string.VIDEO_G), giftAdRequest);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }

        });
    }

    /**
     * Also loads the gift video. With DrumSettings.isPrioEnabled, the publisher interstitial loads
     * first and a load failure constructs the UP interstitial. Otherwise, unless ads are removed,
     * the UP interstitial loads first and a failure builds and loads the publisher one. Both
     * publisher listeners reload after a close, so an ad is waiting for the next showInterstitial.
     */
    private void loadInterstitial() {
        try {
            loadGiftRewardedVideo();
            if (DrumSettings.isPrioEnabled(this)) {
                publisherInterstitial = new PublisherInterstitialAd(this);
                publisherInterstitial.setAdUnitId(getString(R.string.INTER_A));
                publisherInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        loadPublisherInterstitial();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        try {
                            Log.d("tbtbtb", "gg 1 load fail");
                            upInterstitial = new UPInterstitialAd(AAMainActivity.this, getString(R.string.INTER_UP));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                loadPublisherInterstitial();
            } else {
                if (!DrumSettings.isAdsRemoved(this)) {
                    upInterstitial = new UPInterstitialAd(this, getString(R.string.INTER_UP));
                    upInterstitial.load(new UPInterstitialLoadCallback() {

                        @Override
                        public void onLoadFailed(String s) {
                            try {
                                Log.d("tbtbtb", "up load fail");
                                publisherInterstitial = new PublisherInterstitialAd(AAMainActivity.this);
                                publisherInterstitial.setAdUnitId(getString(R.string.INTER_A));
                                publisherInterstitial.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        loadPublisherInterstitial();
                                    }

                                    @Override
                                    public void onAdLoaded() {
                                        super.onAdLoaded();
                                        Log.d("tbtbtb", "gg load success");
                                    }
                                });
                                loadPublisherInterstitial();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onLoadSuccessed(String s) {
                            Log.d("tbtbtb", "up load success");
                        }

                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped when ads are removed. Otherwise it requests with non-personalized extras under the
     * same consent and EEA test used elsewhere. publisherInterstitial must already be built; a
     * null one throws inside the try and nothing loads.
     */
    private void loadPublisherInterstitial() {
        try {
            if (!DrumSettings.isAdsRemoved(this)) {
                PublisherAdRequest publisherAdRequest;
                if (!ConsentInformation.getInstance(this).getConsentStatus().equals(ConsentStatus.PERSONALIZED) && ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown()) {
                    publisherAdRequest = new PublisherAdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, AdHelper.nonPersonalizedExtras())
                            .build();
                } else {
                    publisherAdRequest = new PublisherAdRequest.Builder()
                            .build();
                }
                publisherInterstitial.loadAd(publisherAdRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the publisher interstitial if loaded, else the UP one if ready, else nothing. Callers
     * never wait for a load to finish.
     */
    private void showInterstitial() {
        try {
            if (publisherInterstitial != null && publisherInterstitial.isLoaded()) {
                publisherInterstitial.show();
            } else if (upInterstitial != null && upInterstitial.isReady()) {
                upInterstitial.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the purchase of the ID_REMOVE_ADS product only after onBillingInitialized. Before
     * then it shows billing_not_initialized.
     */
    private void purchaseRemoveAds() {
        if (billingReady) {
            billingProcessor.purchase(this, getString(R.string.ID_REMOVE_ADS));
        } else {
            Toast.makeText(this, R.string.billing_not_initialized, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes both outcomes to DrumSettings.setAdsRemoved, so the flag matches what the billing
     * library reports at each check.
     */
    private void checkRemoveAdsPurchase() {
        try {
            if (billingProcessor.isPurchased(getString(R.string.ID_REMOVE_ADS))) {
                DrumSettings.setAdsRemoved(this, true);
            } else {
                DrumSettings.setAdsRemoved(this, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores productId and re-reads the purchase state, so any purchase callback refreshes the
     * ads-removed flag.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails transactionDetails) {
        Toast.makeText(this, R.string.thank_you_purchased, Toast.LENGTH_SHORT).show();
        checkRemoveAdsPurchase();
    }

    /**
     * Every billing error, whatever its code, shows the same purchase_cancel toast.
     */
    @Override
    public void onBillingError(int errorCode, Throwable throwable) {
        Toast.makeText(this, R.string.purchase_cancel, Toast.LENGTH_SHORT).show();
    }

    /**
     * The purchase state is checked before billingReady is set, so the flag is current by the time
     * purchases are allowed.
     */
    @Override
    public void onBillingInitialized() {
        checkRemoveAdsPurchase();
        billingReady = true;
    }

    /**
     * The billing library gets the result first; only results it does not handle reach the
     * superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Screens of this app set skipPauseMusic so music keeps playing. Feedback, policy and share
     * leave the app without it, so onPause pauses the track. The drawer closes after any item.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_Listrecord) {
            skipPauseMusic = true;
            startActivity(new Intent(AAMainActivity.this, AAListRecordActivity.class));
        } else if (id == R.id.nav_rate_us) {
            skipPauseMusic = true;
            startActivity(new Intent(AAMainActivity.this, AARateAppActivity.class));
        } else if (id == R.id.nav_feedback) {
            AppUtils.sendFeedback(this);
        } else if (id == R.id.nav_policy) {
            Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.LINK_POLICY)));
            startActivity(intent1);
        } else if (id == R.id.nav_share) {
            AppUtils.shareApp(this);
        } else if (id == R.id.nav_RemoveAds) {
            try {
                purchaseRemoveAds();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Read from VolumeSettings in onResume. When it is false, onTouch plays sounds without the hit
     * animation.
     */
    boolean animationEnabled = true;

    /**
     * Reloads the volumes and the animation switch on every return, so values changed elsewhere
     * apply at once, then resumes the backing track if it is not playing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("xxxxxx", "resume");
        try {
            appResumed = true;
            volumes = VolumeSettings.getVolumeArray(this);
            animationEnabled = VolumeSettings.isAnimationEnabled(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (musicPlayer != null && !musicPlayer.isPlaying()) {
                musicPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses the track unless skipPauseMusic was set for a screen of this app, then clears the
     * flag so it covers only that one transition.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d("xxxxxx", "pause");
        try {
            appResumed = false;
            if (musicPlayer != null && musicPlayer.isPlaying() && !skipPauseMusic) {
                musicPlayer.pause();
            }
            skipPauseMusic = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops any running recording and releases billing, the sound pool, the music player and the
     * receiver. A throw partway through skips the remaining releases, since all of them share one
     * try block.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("xxxxxx", "destroy");
        try {
            appResumed = false;
            if (AARecordService.isRecording) {
                stopService(new Intent(this, AARecordService.class));
            }
            if (billingProcessor != null) {
                billingProcessor.release();
            }
            if (soundPool != null) {
                soundPool.release();
                soundPool = null;
            }
            if (musicPlayer != null) {
                if (musicPlayer.isPlaying()) {
                    musicPlayer.stop();
                }
                musicPlayer.release();
            }
            if (musicReceiver != null) {
                unregisterReceiver(musicReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    /**
     * Shows a blocking progress dialog, builds the SoundPool off the main thread and queues twenty
     * sample loads. The dialog closes from the load-complete listener, not from onPostExecute.
     */
    class LoadSoundsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // The counter is reset before any load is queued, so the listener counts only this
                // run.
                loadedSoundCount = 0;
                loadingDialog = new ProgressDialog(AAMainActivity.this);
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setTitle("Loading Sound");
                loadingDialog.setMessage("Please wait ...");
                loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // SDK_INT above LOLLIPOP, that is API 22 and up, uses the builder with game-usage
                // sonification attributes. API 21 and below use the legacy constructor on the
                // music stream. Both allow 20 streams at once, so up to 20 hits can sound
                // together.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    AudioAttributes audioAttr = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_GAME)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build();
                    soundPool = new SoundPool.Builder().setMaxStreams(20).setAudioAttributes(audioAttr).build();
                } else {
                    soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
                }
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int soundId, int status) {
                        try {
                            // Every callback counts whatever its status, so a failed load also
                            // moves toward dismissing the dialog.
                            loadedSoundCount++;
                            // all 20 samples are loaded
                            if (loadedSoundCount > 19) {
                                try {
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            Log.d("load_sound_pool", "number: " + loadedSoundCount);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Twenty loads, matching the threshold in the listener. Adding or removing a
                // sample means changing that threshold too, or the dialog stays open or closes
                // early.
                bassDrumSoundId = soundPool.load(AAMainActivity.this, R.raw.bassdrum_1, 1);
                cowbellSoundId = soundPool.load(AAMainActivity.this, R.raw.cowbell_1, 1);
                rideSoundId = soundPool.load(AAMainActivity.this, R.raw.cymbal_2j, 1);
                bellSoundId = soundPool.load(AAMainActivity.this, R.raw.bell_1j, 1);
                chinaSoundId = soundPool.load(AAMainActivity.this, R.raw.chinese_1, 1);
                hihatCloseSoundId = soundPool.load(AAMainActivity.this, R.raw.hihat_1r, 1);
                hihatMidSoundId = soundPool.load(AAMainActivity.this, R.raw.hiopen_1mid, 1);
                hihatOpenSoundId = soundPool.load(AAMainActivity.this, R.raw.hiopen_1r, 1);
                crashSoundId = soundPool.load(AAMainActivity.this, R.raw.crash_2, 1);
                crash2SoundId = soundPool.load(AAMainActivity.this, R.raw.cymbal_1j, 1);
                chokeSoundId = soundPool.load(AAMainActivity.this, R.raw.choke_1j, 1);
                crash3SoundId = soundPool.load(AAMainActivity.this, R.raw.crash_3, 1);
                snareSoundId = soundPool.load(AAMainActivity.this, R.raw.snare_1m, 1);
                sideStickSoundId = soundPool.load(AAMainActivity.this, R.raw.sidestick_1, 1);
                splashSoundId = soundPool.load(AAMainActivity.this, R.raw.splash_1, 1);
                tomLeftSoundId = soundPool.load(AAMainActivity.this, R.raw.tom_1m, 1);
                tomCenterSoundId = soundPool.load(AAMainActivity.this, R.raw.tom_2m, 1);
                tomRightSoundId = soundPool.load(AAMainActivity.this, R.raw.tom_3m, 1);
                tomSoundId = soundPool.load(AAMainActivity.this, R.raw.tom_4m, 1);
                tambourineSoundId = soundPool.load(AAMainActivity.this, R.raw.tambourine_1, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}

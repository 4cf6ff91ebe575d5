/*
 * Coordinates ads from the Google Mobile Ads and Unity Ads libraries through one static instance
 * that the first constructor call sets. The constructor initializes Mobile Ads, reads interstitial
 * placement ids and per-placement fire rates from resources, then either loads a start
 * interstitial first or goes straight to initAllAds, which creates and loads one interstitial per
 * placement. showAd counts requests per placement and shows an interstitial on every n-th one,
 * falling back to a Unity video when that interstitial isn't loaded. Ad events are forwarded to a
 * single AdManagerListener, and the callbacks that null-check it drop events while none is set.
 */
package com.wellavio.butterfly.lwp.Manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.wellavio.butterfly.lwp.lwp.R;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;

public class WebelinxAdManager {

    /**
     * Set by the first constructor call and cleared by exitApp; getInstance returns it.
     */
    public static WebelinxAdManager instance;
    private Context mContext;
    private List<InterstitialAd> amInterstitialAds;
    private Activity activityUnityAd;
    private UnityAdsListener unityAdsListener;
    private AdManagerListener adManagerListener;
    private ArrayList<UnifiedNativeAd> arrayNativeAd;
    /**
     * Request counts per placement, indexed in step with placementsAM and fireRates; rebuilt as
     * zeros by initAllAds.
     */
    private int[] fireRateCounter;
    /**
     * Static flag set true by the constructor; showAd and showStartAd do nothing while it is
     * false.
     */
    public static boolean inApp;
    private String[] placementsAM;
    private AdRequest adRequest;
    private InterstitialAd amStartInterstitialAd;
    /**
     * Set when a placement reload is started from showAd or onAdClosed, and cleared only by a load
     * failure.
     */
    private boolean startedLoading = false;
    /**
     * True from a placement interstitial's show until its close; while true, showAd neither counts
     * nor shows.
     */
    private boolean interstitialIsShow = false;
    private String[] fireRates;
    /**
     * Guards initAllAds so placement interstitials are created only once per instance.
     */
    private boolean isAllAdsInit = false;

    public void setAdManagerListener(AdManagerListener adListener) {
        adManagerListener = adListener;
    }

    /**
     * If an instance already exists this returns at once and leaves this object's fields unset, so
     * the shared object is the one from getInstance.
     */
    public WebelinxAdManager(Context context, boolean inAppStart) {
        if (instance != null) {
            return;
        }
        adRequest = new AdRequest.Builder().build();
        instance =this;
        arrayNativeAd = new ArrayList<UnifiedNativeAd>();
        mContext = context;
        try {
            // Mobile Ads is initialized only when the AdMobAppID string is non-empty and differs,
            // ignoring case, from the literal shown; a missing resource is caught so setup
            // continues.
            if (!"app_id_za_adMob".equalsIgnoreCase(mContext.getString(R.string.AdMobAppID)) && mContext.getString(R.string.AdMobAppID).length() > 0)
                MobileAds.initialize(mContext, mContext.getString(R.string.AdMobAppID));
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
        placementsAM = mContext.getResources().getStringArray(R.array.interstitialArrayAM);
        fireRates = mContext.getResources().getStringArray(R.array.fireRate);
        inApp = true;
        unityAdsListener = new UnityAdsListener();

        // With inAppStart the placement ads wait for the start ad's load result; otherwise they
        // are created and loaded now.
        if (inAppStart) {
            loadAMStartInterstitial();
        } else {
            initAllAds();
        }
    }

    public static WebelinxAdManager getInstance() {
        return instance;
    }

    /**
     * Creates the start interstitial only on the first call and reuses it after. Both its load
     * success and its load failure call initAllAds, so placement interstitials begin loading only
     * once the start ad has resolved either way.
     */
    private void loadAMStartInterstitial() {
        AdRequest adRequest2 = new AdRequest.Builder().build();
        if (amStartInterstitialAd == null) {
            amStartInterstitialAd = new InterstitialAd(mContext);
            amStartInterstitialAd.setAdUnitId(mContext.getString(R.string.startAM));
            amStartInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (adManagerListener != null)
                        adManagerListener.onInterstitialClose(mContext.getResources().getString(R.string.StartAd));
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Log.v("INTERSTITIAL_START_AM", "Error: " + i);
                    initAllAds();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.v("INTERSTITIAL_START_AM", "Loaded");
                    if (adManagerListener != null)
                        adManagerListener.onInterstitialLoaded(mContext.getResources().getString(R.string.StartAd));
                    initAllAds();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    if (adManagerListener != null)
                        adManagerListener.onInterstitialShow(mContext.getResources().getString(R.string.StartAd));
                }
            });
        }
        // A NoClassDefFoundError from the ads library is swallowed; in that case no load callback
        // fires and initAllAds is not reached from here.
        try {
            if (!amStartInterstitialAd.isLoaded() || !amStartInterstitialAd.isLoading()) {
                amStartInterstitialAd.loadAd(adRequest2);
            }
        } catch (NoClassDefFoundError e) {
        }

    }

    /**
     * List position i holds the interstitial for placementsAM[i], which showAd and the close
     * callback rely on when they look ads up by index.
     */
    void initAllAds() {
        if (!isAllAdsInit) {
            isAllAdsInit = true;
            amInterstitialAds = new ArrayList<>();
            fireRateCounter = new int[placementsAM.length];
            for (int i = 0; i < placementsAM.length; i++) {
                amInterstitialAds.add(initAMInterstitial(placementsAM[i], i));
                fireRateCounter[i] = 0;
            }
            loadAds();
        }
    }

    void loadAds() {
        for (int i = 0; i < placementsAM.length; i++)
            if (!amInterstitialAds.get(i).isLoaded() || !amInterstitialAds.get(i).isLoading()) {
                amInterstitialAds.get(i).loadAd(adRequest);
            }


    }

    /**
     * Returns false when inApp is false, when the start ad was never created because the
     * constructor took the initAllAds path, or when it hasn't loaded yet.
     */
    public boolean showStartAd() {
        if (inApp && amStartInterstitialAd != null) {
            if (amStartInterstitialAd.isLoaded()) {
                amStartInterstitialAd.show();
                return true;
            } else {

                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The id must be a decimal placement index: a non-numeric id throws NumberFormatException and
     * an index outside the placement arrays throws. Returns true only when an interstitial or
     * Unity video was actually shown.
     */
    public boolean showAd(String id) {
        if (inApp) {
            if (isAllAdsInit) {
                int activePos;
                if (!interstitialIsShow) {
                    activePos = Integer.parseInt(id)  ;
                    // Example with fireRates[i] = "3": calls raise the counter to 1, 2, then 3,
                    // which matches, so the counter resets to 0 and the third, sixth and later
                    // multiples try to show. A rate of "0" never matches, since the counter is at
                    // least 1 when compared.
                    fireRateCounter[activePos]++;
                    // Only every n-th request for a placement (n from fireRates) shows an ad
                    if (Integer.parseInt(fireRates[activePos]) == fireRateCounter[activePos]) {
                        fireRateCounter[activePos] = 0;
                        if (amInterstitialAds.get(activePos).isLoaded()) {
                            interstitialIsShow = true;
                            amInterstitialAds.get(activePos).show();
                            return true;
                        } else {
                            // Only one reload is started here until a load failure clears
                            // startedLoading, so repeated misses don't issue further requests
                            // meanwhile.
                            if (!startedLoading) {
                                startedLoading = true;
                                amInterstitialAds.get(activePos).loadAd(adRequest);
                            }
                            // The Unity fallback shows in activityUnityAd, which only
                            // loadUnityExitAd sets.
                            return showUnityAd();
                        }
                    }
                }
            }else{
                // The first call before initialization only starts creating and loading placement
                // ads, then returns false.
                initAllAds();
            }
        }
        return false;
    }

    /**
     * The captured index is reported to the listener as its decimal string, the same form showAd
     * accepts as an id.
     */
    private InterstitialAd initAMInterstitial(String placement, final int index) {
        InterstitialAd interstitialAd = new InterstitialAd(mContext);
        interstitialAd.setAdUnitId(placement);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (adManagerListener != null)
                    adManagerListener.onInterstitialShow(String.valueOf(index));
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.v("INTERSTITIAL_AM", "Loaded");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.v("INTERSTITIAL_AM", "Failed " + i);
                // Clearing the flag lets the next miss in showAd request this placement again.
                startedLoading = false;
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Clearing this lets showAd count and show again once the user has closed the ad.
                interstitialIsShow = false;
                if (adManagerListener != null)
                    adManagerListener.onInterstitialClose(String.valueOf(index));
                // After a close the placement is requested again so a fresh ad is ready at its
                // next fire-rate hit.
                if (!amInterstitialAds.get(index).isLoading() || !amInterstitialAds.get(index).isLoaded()) {
                    startedLoading = true;
                    amInterstitialAds.get(index).loadAd(adRequest);
                }
            }
        });
        return interstitialAd;
    }

    /**
     * Builds a new smart-size banner on every call; the caller owns placing it in a layout.
     */
    public com.google.android.gms.ads.AdView getBanner(Activity activity){
        com.google.android.gms.ads.AdView banner;
        banner = new com.google.android.gms.ads.AdView(activity);
        banner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);

        banner.setAdUnitId(activity.getResources().getString(R.string.bannerAM));
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                // Opening the banner is reported to the listener as a banner click.
                super.onAdClicked();
                if (adManagerListener != null)
                    adManagerListener.onBannerClicked();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.v("BANNER_AM", "onAdFailedToLoad "+ errorCode);
                if (adManagerListener != null)
                    adManagerListener.onBannerFailedToLoad();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.v("BANNER_AM", "onAdLoaded");
                if (adManagerListener != null)
                    adManagerListener.onBannerLoaded();
            }
        });
        // Reuses the shared request, building and storing one first if it is null.
        if (adRequest != null)
            banner.loadAd(adRequest);
        else
            banner.loadAd(adRequest = new AdRequest.Builder().build());
        return banner;
    }

    /**
     * With no stored native ad a new one is requested and arrives later through onNativeLoaded;
     * otherwise the oldest stored ad is removed and passed to the listener without a null check on
     * it.
     */
    public void getNativeAd() {
        if (arrayNativeAd.isEmpty()) {
            createNativeAd();
        } else {
            adManagerListener.onNativeLoaded(arrayNativeAd.remove(0));
        }
    }

    /**
     * Each call builds a fresh AdLoader; a loaded ad goes straight to the listener rather than
     * into arrayNativeAd, and a failure is only logged, so the listener hears nothing then.
     */
    private void createNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(mContext, mContext.getString(R.string.nativeAM));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                if (adManagerListener != null)
                    adManagerListener.onNativeLoaded(unifiedNativeAd);
            }
        });
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (adManagerListener != null)
                    adManagerListener.onNativeClicked();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.v("NATIVE_ADMOB: ", "onAdFailedToLoad" + errorCode);
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Stores the activity that both Unity show methods use; Unity Ads is initialized only when it
     * hasn't been already.
     */
    public void loadUnityExitAd(Activity activity) {
        activityUnityAd = activity;
        if (unityAdsListener == null) {
            unityAdsListener = new UnityAdsListener();
        }
        if (!UnityAds.isInitialized())
            UnityAds.initialize(activityUnityAd, activityUnityAd.getResources().getString(R.string.exitUnity), unityAdsListener);
    }

    /**
     * Shows the DefaultVideo placement only if Unity reports it ready; the start and finish then
     * reach the listener as ExitAd.
     */
    public boolean showUnityAd() {
        if (UnityAds.isReady(mContext.getString(R.string.DefaultVideo))) {
            UnityAds.show(activityUnityAd, mContext.getString(R.string.DefaultVideo));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same as showUnityAd but for the RewardVideo placement, whose events are reported under the
     * RewardVideo string.
     */
    public boolean showUnityAdReward() {
        if (UnityAds.isReady(mContext.getString(R.string.RewardVideo))) {
            UnityAds.show(activityUnityAd, mContext.getString(R.string.RewardVideo));
            return true;
        } else {
            return false;
        }
    }

    public void exitApp(){
        instance = null;
    }

    /**
     * Placement strings passed here are either a placement index such as "0" or the StartAd,
     * ExitAd or RewardVideo resource strings.
     */
    public interface AdManagerListener {

        void onInterstitialShow(String placement);

        void onInterstitialClose(String placement);

        void onInterstitialLoaded(String placement);

        void onBannerClicked();

        void onBannerLoaded();

        void onBannerFailedToLoad();

        void onNativeLoaded(UnifiedNativeAd nativeAd);

        void onNativeClicked();

    }

    /**
     * Translates Unity placement events into listener interstitial events; placements other than
     * DefaultVideo and RewardVideo are ignored, and errors are only logged.
     */
    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String s) {
            Log.v("UNITY_ADS", "Ready");
        }

        @Override
        public void onUnityAdsStart(String s) {
            if (adManagerListener != null) {
                Log.v("UNITY_ADS", "Start");
                // Unity placement names are compared ignoring case; DefaultVideo is reported under
                // the ExitAd name.
                if (s.equalsIgnoreCase(mContext.getResources().getString(R.string.DefaultVideo))) {
                    adManagerListener.onInterstitialShow(mContext.getResources().getString(R.string.ExitAd));
                } else if (s.equalsIgnoreCase(mContext.getResources().getString(R.string.RewardVideo))) {
                    adManagerListener.onInterstitialShow(mContext.getResources().getString(R.string.RewardVideo));

                }
            }
        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            // The finish state is not checked, so skipped and completed videos are both reported
            // as a close.
            if (adManagerListener != null) {
                if (s.equalsIgnoreCase(mContext.getResources().getString(R.string.DefaultVideo))) {
                    Log.v("UNITY_ADS", "Finish DefaultVideo");
                    adManagerListener.onInterstitialClose(mContext.getResources().getString(R.string.ExitAd));
                } else if (s.equalsIgnoreCase(mContext.getResources().getString(R.string.RewardVideo))) {
                    Log.v("UNITY_ADS", "Finish RewardedVideo");
                    adManagerListener.onInterstitialClose(mContext.getResources().getString(R.string.RewardVideo));
                }
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            Log.v("UNITY_ADS", "Error: " + s);
        }
    }
}

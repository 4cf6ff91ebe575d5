/*
 * Manages Google Mobile Ads and Unity Ads through one shared instance reached via adsInstance.
 * setStartValues must run before any other call, because it sets the lateinit context, the
 * interstitial fire rate, the preferred reward network and the banner width that later calls read.
 * Each entry point first checks that the hasAds string resource equals "yes", and most show
 * methods also require inApp. Loads run asynchronously, and their callbacks store the loaded ad in
 * a field that the matching show method later reads and the SDK callbacks clear. Results reach the
 * app only through the four listener interfaces, and the nested Unity listener holds its own
 * copies of the interstitial and reward listeners.
 */
package com.wellavio.butterfly.lwp.manager

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.wellavio.butterfly.lwp.lwp.R
import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.UnityAds

class WebelinxAdManager
{
    // True from onAdShowedFullScreenContent of the regular interstitial until it is dismissed or
    // fails to show; showAd refuses to count or show while it is true.
    private var interstitialIsShow: Boolean = false
    // Set true on a successful regular interstitial load and reset here only by a failed start-ad
    // load; initInterstitialAd skips loading while it is true, and showAd requires it before
    // counting.
    private var isInterstitialLoaded = false
    // showAd displays an interstitial on every fireRate-th eligible call; fireRateCounter counts
    // those calls and returns to 0 at each hit.
    private var fireRate = 1
    private var fireRateCounter: Int = 0

    // Last native ad handed to the native listener, or null after a failed load or when no
    // listener was set at load time.
    private var nativeAd: NativeAd? = null
    // Reading it before setStartValues throws UninitializedPropertyAccessException, and almost
    // every method reads it.
    private lateinit var mContext: Context

    private var interstitialAdListener: InterstitialAdListener? = null
    private var bannerAdListener: BannerAdListener? = null
    private var nativeAdListener: NativeAdListener? = null
    private var rewardAdListener: RewardAdListener? = null

    // Screen width in density-independent pixels, passed to the adaptive banner size.
    private var bannerWidth = 0

    //Google
    private var mRewardedAdMobVideoAd: RewardedAd? = null
    // The regular interstitial, shown by showAd; amStartInterstitialAd below is the one-time start
    // ad, nulled once it has shown.
    private var amInterstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd? = null
    private var amStartInterstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd? = null

    //Unity
    private var unityAdsListener: UnityAdsListener? = null
    // Records whether the last reward show went to Unity (true) or AdMob (false); showAdReward
    // leaves it unchanged when neither network is ready.
    var isUnityPlayed = false
    // Guards showAd's reload fallback and is cleared when a regular interstitial load fails.
    private var startedLoading = false

    // A value equal to "unity", ignoring case, makes showAdReward try Unity first; any other value
    // tries AdMob first.
    private var firstReward: String = ""

    // Holds the single instance, which is built when HOLDER is first accessed.
    private object HOLDER {
        val instance: WebelinxAdManager = WebelinxAdManager()
    }

    companion object {
        /**
         * The lazy wrapper is synchronized, so all callers share one instance and with it every ad
         * field and listener.
         */
        val adsInstance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { HOLDER.instance }
        /**
         * Set by setStartValues; showStartAd, showAd, showUnityAd and showAdReward do nothing
         * while it is false, so clearing it suppresses those full-screen ads.
         */
        var inApp = false
    }

    //Interface For Click Callbacks
    fun setInterstitialAdListener(interstitialAdListener: InterstitialAdListener?) {
        this.interstitialAdListener = interstitialAdListener
        // Forwards the listener so that Unity DefaultVideo start and finish events reach the same
        // interstitial listener; before setStartValues there is no Unity listener, and the forward
        // is skipped.
        if (unityAdsListener != null) {
            unityAdsListener!!.setInterstitialAdListener(this.interstitialAdListener)
        }
    }

    fun setNativeAdListener(nativeAdListener: NativeAdListener?) {
        this.nativeAdListener = nativeAdListener
    }

    fun setBannerAdListener(bannerAdListener: BannerAdListener?) {
        this.bannerAdListener = bannerAdListener
    }

    fun setRewardAdListener(rewardAdListener: RewardAdListener?) {
        this.rewardAdListener = rewardAdListener
        // Same forwarding for Unity RewardVideo completions, skipped when no Unity listener exists
        // yet.
        if (unityAdsListener != null) {
            unityAdsListener!!.setRewardAdListener(this.rewardAdListener)
        }
    }

    fun setStartValues(context: Context) {
        mContext = context
        // toInt throws NumberFormatException if the resource text is not an integer.
        fireRate = context.getString(R.string.fireRate).toInt()
        // Starting at fireRate - 1 lets the first eligible showAd show. With fireRate 3 the
        // counter starts at 2, the first call raises it to 3 and shows, and then calls 4, 7 and so
        // on show.
        fireRateCounter = fireRate - 1
        inApp = true
        isUnityPlayed = false
        // A new Unity listener starts with no listeners, so set the interstitial and reward
        // listeners after this call for Unity events to be forwarded.
        unityAdsListener = UnityAdsListener(this.mContext)
        firstReward = mContext.getString(R.string.firstRewardVideo)
        val displayMetrics = context.resources.displayMetrics
        // Converts pixels to dp, truncating: 1080 px at density 2.75 gives 392.7, stored as 392.
        bannerWidth = (displayMetrics.widthPixels / displayMetrics.density).toInt()
    }

    /* Start Ad ************************************************************************************/
    fun initAdsAndStartAd() {


        // The try covers only initialization, and a missing string resource is printed and ignored
        // here; the hasAds read after the try is not covered.
        try {
            if (mContext.resources.getString(R.string.hasAds).equals("yes", ignoreCase = true)) {
                if (mContext.getString(R.string.AdMobAppID).isNotEmpty()) {
                    // Skipped when the app id resource is empty, and the empty callback ignores
                    // the initialization status.
                    MobileAds.initialize(mContext) {}
                }
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
        if (mContext.resources.getString(R.string.hasAds).equals("yes", ignoreCase = true)) {
            // The start-ad load begins right away, without waiting for the initialization
            // callback.
            loadAMStartInterstitial()
        }
    }

    private fun loadAMStartInterstitial() {
        if (mContext.resources.getString(R.string.hasAds).equals("yes", ignoreCase = true)) {
            // Built before the null check, and unused when a start ad is already held.
            val adRequest = AdRequest.Builder().build()
            // Skips loading while a start ad is still held. The reference is cleared once the ad
            // shows, so it is never shown twice.
            if (amStartInterstitialAd == null) {
                com.google.android.gms.ads.interstitial.InterstitialAd.load(mContext, mContext.getString(R.string.startAM),
                    adRequest, object : InterstitialAdLoadCallback() {

                        override fun onAdLoaded(interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd) {
                            Log.v("INTERSTITIAL_START_AM", "Loaded")
                            // Kept for showStartAd; the listener is told with the StartAd resource
                            // text.
                            amStartInterstitialAd = interstitialAd
                            if (interstitialAdListener != null) interstitialAdListener!!.onInterstitialLoaded(mContext.resources.getString(
                                R.string.StartAd))

                            // The regular interstitial load starts only after the start ad has
                            // loaded or failed, so the two loads run one after the other.
                            initInterstitialAd()

                            amStartInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {

                                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                    super.onAdFailedToShowFullScreenContent(adError)
                                    Log.v("INTERSTITIAL_START_AM", "Error code = " + adError.code)
                                }

                                override fun onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent()
                                    Log.v("INTERSTITIAL_START_AM", "Opened")
                                    amStartInterstitialAd = null
                                    if (interstitialAdListener != null) interstitialAdListener!!.onInterstitialShow(mContext.resources.getString(
                                        R.string.StartAd))
                                }

                                override fun onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent()
                                    Log.v("INTERSTITIAL_START_AM", "Closed")
                                    if (interstitialAdListener != null) interstitialAdListener!!.onInterstitialClose(mContext.resources.getString(
                                        R.string.StartAd))
                                    // After the start ad closes, this is a no-op if a regular
                                    // interstitial has already loaded.
                                    initInterstitialAd()
                                }
                            }
                        }

                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            super.onAdFailedToLoad(loadAdError)
                            Log.v("INTERSTITIAL_START_AM", "Error: " + loadAdError.message)
                            // On failure no start ad is held, and the regular interstitial load
                            // still starts, so a failed start ad does not hold back later
                            // interstitials.
                            amStartInterstitialAd = null
                            isInterstitialLoaded = false
                            initInterstitialAd()
                        }

                    })
            }
        }
    }

    /**
     * @param activity - Send
     *
     *
     * @return - True If ad is loaded and is shown Otherwise False
     */
    fun showStartAd(activity: Activity?): Boolean {
        // A true result means show was called, not that the ad appeared. A failed show only logs
        // the error code and keeps the reference, so a later call can try again.
        if ((mContext.resources.getString(R.string.hasAds).equals("yes", ignoreCase = true)) && inApp) {
            if (amStartInterstitialAd != null && activity != null) {
                amStartInterstitialAd!!.show(activity)
                return true
            }
        }
        return false
    }
    /* Start Ad ************************************************************************************/

    /* Interstitial Ad *****************************************************************************/
    fun initInterstitialAd() {
        // Does nothing once a regular interstitial has loaded; the reload after each close is
        // started by the dismiss callback instead.
        if (!isInterstitialLoaded) {
            loadAMInterstitial()
        }
    }

    // Has no hasAds check of its own; the shown callers each check it before reaching this.
    private fun loadAMInterstitial() {
        com.google.android.gms.ads.interstitial.InterstitialAd.load(
            mContext, mContext.getString(R.string.interstitialAM), AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd) {
                    Log.v("INTERSTITIAL_AM", "Loaded")
                    // A later failed reload does not reset this flag, so it can stay true while
                    // amInterstitialAd is null; showAd's else branch handles that case.
                    isInterstitialLoaded = true
                    amInterstitialAd = interstitialAd
                    if (interstitialAdListener != null) {
                        interstitialAdListener!!.onInterstitialLoaded(mContext.resources.getString(R.string.InterstitialAd))
                    }

                    // A fresh callback is attached to each newly loaded ad, so show and close
                    // events refer to that ad.
                    amInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            super.onAdFailedToShowFullScreenContent(adError)
                            interstitialIsShow = false
                        }

                        override fun onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent()
                            Log.v("INTERSTITIAL_AM", "Opened")
                            interstitialIsShow = true
                            if (interstitialAdListener != null) {
                                interstitialAdListener!!.onInterstitialShow(mContext.resources.getString(
                                    R.string.InterstitialAd))
                            }
                        }

                        override fun onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent()
                            Log.v("INTERSTITIAL_AM", "Closed")
                            // Starts the next load as soon as the ad closes, so a new ad can be
                            // ready for the next hit of the fire-rate count.
                            loadAMInterstitial()
                            interstitialIsShow = false
                            if (interstitialAdListener != null) {
                                interstitialAdListener!!.onInterstitialClose(mContext.resources.getString(
                                    R.string.InterstitialAd))
                            }
                        }
                    }
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    Log.v("INTERSTITIAL_AM", "Error: " + loadAdError.message)
                    // Clearing the ad and startedLoading lets showAd start one more reload and use
                    // Unity meanwhile.
                    amInterstitialAd = null
                    interstitialIsShow = false
                    startedLoading = false
                }

            })
    }

    /**
     * @param activity - Send
     *
     *
     *
     * @return - True If ad is showed Otherwise False.
     * Ad might not be showed because of:
     * fire rate counter; not loaded; already showed
     */
    fun showAd(activity: Activity): Boolean {
        // Trace with fireRate 2, an ad loaded and none open: the counter goes 1 to 2, is reset to
        // 0 and the ad shows. The next call brings it to 1 and returns false.
        if ((mContext.resources.getString(R.string.hasAds).equals("yes", ignoreCase = true)) && inApp) {
            if (isInterstitialLoaded) {
                if (!interstitialIsShow) {
                    // Only calls that pass the loaded and not-open checks move the counter, so
                    // rejected calls do not advance the fire rate.
                    fireRateCounter++
                    if (fireRate == fireRateCounter) {
                        fireRateCounter = 0
                        if (amInterstitialAd != null) {
                            amInterstitialAd!!.show(activity)
                        } else {
                            // startedLoading is reset when a load fails, so this reload is
                            // attempted once per failed load.
                            if (!startedLoading) {
                                startedLoading = true
                                loadAMInterstitial()
                            }
                            // With no AdMob ad held, the result is whatever the Unity DefaultVideo
                            // attempt returns.
                            return showUnityAd(activity)
                        }
                        // True means show was called; the outcome arrives through the full-screen
                        // callbacks.
                        return true
                    }
                }
            } else {
                // Not loaded yet: a load starts, and this call returns false without counting.
                initInterstitialAd()
            }
        }
        return false
    }
    /* Interstitial Ad *****************************************************************************/

    /* Banner Ad ***********************************************************************************/
    private fun loadBanner(activity: Activity): AdView {
        // The view is created even when ads are off and is then returned without a unit id or
        // request, so callers always get a view to add.
        val adView = AdView(activity)
        if (mContext.resources.getString(R.string.hasAds).equals("yes", ignoreCase = true)) {
            adView.adUnitId = activity.resources.getString(R.string.bannerAM)
            // Adaptive anchored size for the current orientation, based on the dp width from
            // setStartValues.
            adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, bannerWidth))
            adView.adListener = object : AdListener() {

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    Log.v("ADS_MIRO_NOTE", "Banner Failed " + loadAdError.message)
                    if (bannerAdListener != null) bannerAdListener!!.onBannerFailedToLoad()
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    Log.v("ADS_MIRO_NOTE", "Banner Clicked")
                    if (bannerAdListener != null) bannerAdListener!!.onBannerClicked()
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    Log.v("ADS_MIRO_NOTE", "Banner Loaded")
                    if (bannerAdListener != null) bannerAdListener!!.onBannerLoaded()
                }
            }
            // Create an ad request.
            val adRequest = AdRequest.Builder().build()
            // Start loading the ad in the background.
            adView.loadAd(adRequest)
        }
        return adView
    }

    /**
     * @param activity - Send
     *
     *
     * @param bannerHolder - Send
     */
    fun getBanner(activity: Activity?, bannerHolder: RelativeLayout?) {
        // Existing children are removed first, so the holder holds exactly one banner. An old
        // banner is destroyed before removal to release it.
        if (bannerHolder != null && activity != null) {
            (bannerHolder.getChildAt(0) as? AdView)?.destroy()
            bannerHolder.removeAllViews()
            bannerHolder.addView(loadBanner(activity))
        }
    }

    /**
     * @param activity - Send
     *
     *
     * @param bannerHolder - Send
     */
    fun bannerClick(activity: Activity?, bannerHolder: RelativeLayout?) {
        if (bannerHolder != null && bannerHolder.childCount > 0 && activity != null) {
            // Runs only when the holder already has a child, and the cast throws
            // ClassCastException if that first child is not an AdView.
            val adView = bannerHolder.getChildAt(0) as AdView
            adView.destroy()
            bannerHolder.removeAllViews()
            bannerHolder.addView(loadBanner(activity))
        }
    }
    /* Banner Ad ***********************************************************************************/

    /* Native Ad ***********************************************************************************/
    fun getNativeAd() {
        // Nothing is returned; the result arrives later through onNativeLoaded.
        if (mContext.resources.getString(R.string.hasAds).equals("yes", ignoreCase = true)){
            createNativeAd()
        }
        else{
            return
        }
    }

    private fun createNativeAd() {
        val adUnitId = mContext.getString(R.string.nativeAM)
        val builder = AdLoader.Builder(mContext, adUnitId)
        // A loaded ad is kept only when a native listener is set, and is dropped otherwise.
        builder.forNativeAd { ad ->
            if (nativeAdListener != null) {
                Log.v("ADS_MIRO_NOTE", "onNativeAdLoaded")
                nativeAd = ad
                nativeAdListener!!.onNativeLoaded(nativeAd)
            } else {
                nativeAd = null
            }
        }
        //Sets the position of the ad's "AdChoices" icon.
        builder.withNativeAdOptions(NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build())
        // On failure the listener also receives onNativeLoaded, with null, so one callback covers
        // both outcomes.
        builder.withAdListener(object : AdListener() {

            override fun onAdClicked() {
                super.onAdClicked()
                if (nativeAdListener != null) {
                    nativeAdListener!!.onNativeClicked()
                }
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                Log.v("ADS_MIRO_NOTE: ", loadAdError.code.toString())
                nativeAd = null
                if (nativeAdListener != null) {
                    nativeAdListener!!.onNativeLoaded(nativeAd)
                }
            }
        }).build().loadAd(AdRequest.Builder().build())
    }

    /**
     * @param adView - Send
     *
     *
     * @param nativeRelativeLayout - Send
     *
     *
     * @param nativeAdToShow - Send
     *
     * @return - True If view is populated Otherwise False
     */
    fun showNativeAD(
        adView: com.google.android.gms.ads.nativead.NativeAdView?, nativeRelativeLayout: RelativeLayout?,
        nativeAdToShow: NativeAd?,
    ): Boolean {
        // The native view must contain the four contentad_ ids, and the headline, body and
        // call-to-action views must be TextViews or the casts throw. Texts are capped at 30, 90
        // and 15 characters.
        if (nativeRelativeLayout != null) {
            if (adView != null && nativeAdToShow != null) {
                adView.headlineView = adView.findViewById(R.id.contentad_headline)
                adView.mediaView = adView.findViewById(R.id.contentad_image)
                adView.bodyView = adView.findViewById(R.id.contentad_body)
                adView.callToActionView = adView.findViewById(R.id.contentad_call_to_action)
                (adView.headlineView as TextView).text = reformatText(nativeAdToShow.headline, 30)
                (adView.bodyView as TextView).text = reformatText(nativeAdToShow.body, 90)
                (adView.callToActionView as TextView).text = reformatText(nativeAdToShow.callToAction, 15)
                // Called after the asset views are assigned and filled.
                adView.setNativeAd(nativeAdToShow)
                nativeRelativeLayout.removeAllViews()
                nativeRelativeLayout.visibility = View.VISIBLE
                nativeRelativeLayout.addView(adView)
                return true
            }
            // A present layout with no view or no ad is hidden, and false is returned.
            nativeRelativeLayout.visibility = View.GONE
            return false
        }
        return false
    }

    // Cuts text longer than max and appends "...": a 35-character headline with max 30 keeps 30
    // characters and becomes 33 long. Text at or under max is returned unchanged, and null becomes
    // "".
    private fun reformatText(mainS: String?, max: Int): String {
        if (mainS != null) {
            return if (mainS.length > max) {
                mainS.subSequence(0, max).toString() + "..."
            } else {
                mainS
            }
        }
        return ""
    }
    /* Native Ad ***********************************************************************************/

    /* Unity Ad ************************************************************************************/
    fun loadUnityAd(context: Context) {
        // Initializes Unity only once per process, using the exitUnity string as the id. The
        // listener is registered only during that first initialization.
        if (mContext.resources.getString(R.string.hasAds).equals("yes", ignoreCase = true)) {
            if (unityAdsListener == null) {
                unityAdsListener = UnityAdsListener(mContext)
            }
            if (!UnityAds.isInitialized()) {
                Log.v("UNITY_ADS", "isInitialized_Video")
                // The passed context is used here, while the hasAds check and the listener use
                // mContext.
                UnityAds.initialize(context, context.getString(R.string.exitUnity))
                UnityAds.addListener(unityAdsListener)
            }
        }
    }

    fun showUnityAd(activity: Activity?): Boolean {
        if ((mContext.resources.getString(R.string.hasAds).equals("yes", ignoreCase = true)) && inApp) {
            // Plays only the DefaultVideo placement, and only if Unity reports it ready; otherwise
            // it returns false.
            if (UnityAds.isReady(mContext.getString(R.string.DefaultVideo))) {
                Log.v("UNITY_ADS", "isShow_Video")
                UnityAds.show(activity, mContext.getString(R.string.DefaultVideo))
                return true
            }
        }
        return false
    }
    /* Unity Ad ************************************************************************************/

    /* Google Reward Ad ****************************************************************************/
    fun loadAdMobRewardAd() {
        if (mContext.resources.getString(R.string.hasAds).equals("yes", ignoreCase = true)) {
            val adRequest = AdRequest.Builder().build()

            // Each load replaces any held rewarded ad when it succeeds.
            RewardedAd.load(mContext, mContext.getString(R.string.rewardedVideoAM), adRequest, object : RewardedAdLoadCallback() {
                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    mRewardedAdMobVideoAd = rewardedAd
                    Log.v("ADMOB_REWARD_AD", "onAdLoaded")

                    mRewardedAdMobVideoAd?.fullScreenContentCallback =  object : FullScreenContentCallback() {
                        override fun onAdShowedFullScreenContent() {
                            Log.v("ADMOB_REWARD_AD", "Ad was shown.")
                            // Cleared as soon as the ad shows, so isAdMobRewardLoaded turns false
                            // during playback.
                            mRewardedAdMobVideoAd = null
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            Log.v("ADMOB_REWARD_AD", "Ad failed to show " + adError.message)
                            mRewardedAdMobVideoAd = null
                        }

                        override fun onAdDismissedFullScreenContent() {
                            Log.v("ADMOB_REWARD_AD", "Ad was dismissed.")
                            mRewardedAdMobVideoAd = null
                            // The next rewarded ad loads only after a dismissal; failed loads and
                            // failed shows do not reload here.
                            loadAdMobRewardAd()
                        }
                    }


                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.v("ADMOB_REWARD_AD", "onAdFailedToLoad +" + loadAdError.message)
                    mRewardedAdMobVideoAd = null
                }
            })
        }
    }

    fun showAdMobRewardAd(activity: Activity?) {
        // The else branch, with its log, runs when ads are off or activity is null; a null
        // rewarded ad passes the first check and nothing happens.
        if (mContext.resources.getString(R.string.hasAds).equals("yes", ignoreCase = true) && activity != null) {
            if (mRewardedAdMobVideoAd != null) {
                // The reward is reported from the earned-reward callback, separate from dismissal,
                // so closing early gives no reward callback.
                mRewardedAdMobVideoAd?.show(activity, OnUserEarnedRewardListener {
                    Log.v("ADMOB_REWARD_AD", "The user earned the reward.")
                    if (rewardAdListener != null) {
                        rewardAdListener!!.onRewardedVideoEnds(mContext.resources.getString(R.string.RewardVideo))
                    }
                })
            }
        } else {
            Log.v("ADMOB_REWARD_AD", "The rewarded ad wasn't ready yet.")
            return
        }
    }

    private fun waitToLoadNewAdMobRewardAd() {
        // 60000 ms total with 30000 ms ticks; onTick is empty, so the only effect is a reward
        // reload 60 seconds after start.
        object : CountDownTimer(60000, 30000) {

            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                loadAdMobRewardAd()
            }
        }.start()
    }
    /* Google Reward Ad ****************************************************************************/

    /* Check 1-st Priority *************************************************************************/
    //User Check If Any Reward Loaded If Yes Show Video
    //Use showAdReward() If You Want To Show Video
    fun checkIfRewardIsReady(): Boolean {
        // True only when ads are on and either an AdMob rewarded ad is held or the Unity
        // RewardVideo placement is ready; false otherwise, including when hasAds is not "yes".
        var isReady = false
        if (mContext.resources.getString(R.string.hasAds).equals("yes", ignoreCase = true)) {
            // Unity is queried only when no AdMob reward is held, because || stops at the first
            // true.
            isReady = if (isAdMobRewardLoaded() || isUnityRewardLoaded()) {
                true
            } else {
                return false
            }
        }
        return isReady
    }

    fun isAdMobRewardLoaded(): Boolean {
        return if (mContext.resources.getString(R.string.hasAds).equals("yes", ignoreCase = true)) {
            // A held ad counts as loaded; the field is nulled when the ad shows, fails to show or
            // fails to load.
            mRewardedAdMobVideoAd != null
        } else {
            false
        }
    }

    private fun isUnityRewardLoaded(): Boolean {
        return if (mContext.resources.getString(R.string.hasAds).equals("yes", ignoreCase = true)) {
            // Checks the RewardVideo placement, not the DefaultVideo placement used for
            // interstitial fallback.
            UnityAds.isReady(mContext.getString(R.string.RewardVideo))
        } else {
            false
        }
    }

    /**
     * @param activity - Send
     *
     */
    fun showAdReward(activity: Activity?) {
        // With firstReward "unity", Unity not ready and an AdMob ad held, the AdMob ad plays and
        // isUnityPlayed becomes false. With neither ready nothing plays, and no listener is
        // called.
        if ((mContext.resources.getString(R.string.hasAds).equals("yes", ignoreCase = true)) && inApp) {
            if (firstReward.equals("unity", ignoreCase = true)) {
                if (isUnityRewardLoaded()) {
                    isUnityPlayed = true
                    UnityAds.show(activity, mContext.getString(R.string.RewardVideo))
                } else if (mRewardedAdMobVideoAd != null && isAdMobRewardLoaded()) {
                    showAdMobRewardAd(activity)
                    isUnityPlayed = false
                }
            } else {
                if (mRewardedAdMobVideoAd != null && isAdMobRewardLoaded()) {
                    showAdMobRewardAd(activity)
                    isUnityPlayed = false
                } else if (isUnityRewardLoaded()) {
                    isUnityPlayed = true
                    UnityAds.show(activity, mContext.getString(R.string.RewardVideo))
                }
            }
        }
    }

    /* Check 1-st Priority *************************************************************************/

    /* Unity Listener ******************************************************************************/
    class UnityAdsListener : IUnityAdsListener {

        /**
         * A nested, not inner, class: it cannot read the outer fields, so it keeps its own
         * listener copies and context.
         */
        private var interstitialAdListener: InterstitialAdListener? = null
        private var rewardAdListener: RewardAdListener? = null

        fun setInterstitialAdListener(interstitialAdListener: InterstitialAdListener?) {
            this.interstitialAdListener = interstitialAdListener
        }

        fun setRewardAdListener(rewardAdListener: RewardAdListener?) {
            this.rewardAdListener = rewardAdListener
        }

        override fun onUnityAdsReady(s: String?) {
            Log.v("UNITY_ADS", "Ready")
        }

        override fun onUnityAdsStart(s: String?) {
            // Matches the placement ignoring case, and a null placement never matches. A Unity
            // DefaultVideo start is reported as the ExitAd interstitial.
            if (s.equals(mContext.resources.getString(R.string.DefaultVideo), ignoreCase = true)) {
                interstitialAdListener?.onInterstitialShow(mContext.resources.getString(R.string.ExitAd))
            }
        }

        override fun onUnityAdsFinish(s: String?, finishState: UnityAds.FinishState) {
            // A DefaultVideo finish with an interstitial listener set reports a close and returns.
            // A RewardVideo finish reports the reward, and only when finishState is COMPLETED.
            if (s.equals(mContext.resources.getString(R.string.DefaultVideo), ignoreCase = true) && interstitialAdListener != null) {
                interstitialAdListener?.onInterstitialClose(mContext.resources.getString(R.string.ExitAd))
                return
            }
            if (s.equals(mContext.resources.getString(R.string.RewardVideo), ignoreCase = true) && rewardAdListener != null && finishState == UnityAds.FinishState.COMPLETED) {
                rewardAdListener?.onRewardedVideoEnds(mContext.resources.getString(R.string.RewardVideo))
            }
        }

        /**
         * Errors are only logged, so a listener waiting for a close or reward gets no callback.
         */
        override fun onUnityAdsError(unityAdsError: UnityAds.UnityAdsError, s: String?) {
            Log.v("UNITY_ADS", "Error: $s")
        }

        /**
         * Set by the constructor and used only to resolve placement and message strings.
         */
        val mContext: Context

        constructor(context: Context) {
            mContext = context
        }
    }
    /* Unity Listener ******************************************************************************/

    /* Interfaces **********************************************************************************/
    interface NativeAdListener {
        /**
         * Receives null when the load failed.
         */
        fun onNativeLoaded(nativeContentAd: NativeAd?)
        fun onNativeClicked()
    }

    // Banner events come from whichever banner loadBanner created most recently, and from any
    // earlier one still attached.
    interface BannerAdListener {
        fun onBannerLoaded()
        fun onBannerFailedToLoad()
        fun onBannerClicked()
    }

    interface InterstitialAdListener
    {
        // The message is the text of the StartAd, InterstitialAd or ExitAd resource, identifying
        // which full-screen ad raised the event.
        fun onInterstitialClose(message: String)
        fun onInterstitialShow(message: String)
        fun onInterstitialLoaded(message: String)
    }

    interface RewardAdListener {
        /**
         * Called with the RewardVideo resource text for both AdMob and Unity, and for Unity only
         * when playback completed.
         */
        fun onRewardedVideoEnds(message: String)
    }
    /* Interfaces **********************************************************************************/

}

/*
 * Lets the user pick a wallpaper background from a two-column grid and save it, with locked
 * backgrounds unlocked by a rewarded video. The saved choice is read as a string, turned into an
 * index and passed to the adapter, which calls setNewBg for a plain pick or watchRV to start a
 * reward. bgPicked is shared state: watchRV sets it so the reward callback knows which item to
 * unlock and redraw. Leaving goes through onBackPressed, which may show an interstitial and then
 * finish only after it closes.
 */
package com.wellavio.butterfly.lwp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.gms.ads.AdView;
import com.wellavio.butterfly.lwp.adapter.BgPickerAdapter;
import com.wellavio.butterfly.lwp.controller.SharedPreferenceController;
import com.wellavio.butterfly.lwp.helpers.CountDownTimer;
import com.wellavio.butterfly.lwp.lwp.R;
import com.wellavio.butterfly.lwp.manager.WebelinxAdManager;

public class PickerBackGroundActivity extends Activity implements WebelinxAdManager.InterstitialAdListener,
        WebelinxAdManager.BannerAdListener, WebelinxAdManager.RewardAdListener {

    SharedPreferenceController sharedPreferenceController;
    RecyclerView bgRecycler;
    RecyclerView.LayoutManager layoutManager;
    BgPickerAdapter bgPickerAdapter;

    int bgPicked;
    RelativeLayout BannerHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker_back_ground);

        sharedPreferenceController = new SharedPreferenceController(this);
        // For example "bg3" has length 3, so "3" is parsed and bgPicked becomes 2; "bg12" takes
        // its last two characters, "12", giving 11. Only one- or two-digit suffixes are read this
        // way.
        String bgPickedStr = sharedPreferenceController.getBgPicked();
        // Stored as "bgN"; take the trailing number and convert it to a zero-based index
        bgPicked = Integer.parseInt(bgPickedStr.length() == 3 ? bgPickedStr.substring(bgPickedStr.length() - 1) : bgPickedStr.substring(bgPickedStr.length() - 2)) - 1;

        BannerHolder = findViewById(R.id.banner);


        initRV();
    }

    private void initRV() {
        bgRecycler = findViewById(R.id.bgRecycler);
        bgRecycler.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(this, 2);
        bgRecycler.setLayoutManager(layoutManager);

        bgPickerAdapter = new BgPickerAdapter(this, bgPicked);

        bgRecycler.setAdapter(bgPickerAdapter);

        // Turning off change animations stops notifyItemChanged from cross-fading a cell when it
        // is unlocked.
        if (bgRecycler.getItemAnimator() != null) {
            ((SimpleItemAnimator) bgRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }


    /**
     * Saves the chosen item as "bg" followed by the number, then leaves through onBackPressed so
     * the same interstitial rule applies as for the back key.
     */
    public void setNewBg(int num) {
        bgPicked = num;

        sharedPreferenceController.setBgPicked("bg" + bgPicked);

        onBackPressed();
    }

    /**
     * Records the item before the video because onRewardedVideoEnds reads bgPicked to decide what
     * to unlock; with no reward ready only a toast appears.
     */
    public void watchRV(int num) {
        bgPicked = num;
        if (WebelinxAdManager.Companion.getAdsInstance().checkIfRewardIsReady()) {
            WebelinxAdManager.Companion.getAdsInstance().showAdReward(this);
        } else {
            Toast.makeText(this, getString(R.string.no_ads_text), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {

        // A false result means no interstitial was shown, so the screen closes at once; otherwise
        // onInterstitialClose finishes it later.
        if (!WebelinxAdManager.Companion.getAdsInstance().showAd(this)) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listeners are registered on every resume so ad callbacks reach this screen again after
        // another screen has registered its own.
        WebelinxAdManager.Companion.setInApp(true);
        WebelinxAdManager.Companion.getAdsInstance().setInterstitialAdListener(this);
        WebelinxAdManager.Companion.getAdsInstance().setBannerAdListener(this);
        WebelinxAdManager.Companion.getAdsInstance().setRewardAdListener(this);
        if (!WebelinxAdManager.Companion.getAdsInstance().isAdMobRewardLoaded()) {
            WebelinxAdManager.Companion.getAdsInstance().loadAdMobRewardAd();
        }
        WebelinxAdManager.Companion.getAdsInstance().getBanner(this, BannerHolder);


    }

    @Override
    protected void onPause() {
        super.onPause();

        WebelinxAdManager.Companion.setInApp(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (BannerHolder != null && BannerHolder.getChildCount() > 0) {
            AdView adView = (AdView) BannerHolder.getChildAt(0);
            adView.destroy();
        }
    }

    @Override
    public void onInterstitialClose(String type) {
        finish();
    }

    @Override
    public void onInterstitialLoaded(String type) {

    }

    @Override
    public void onInterstitialShow(String type) {

    }

    @Override
    public void onBannerClicked() {
        WebelinxAdManager.Companion.getAdsInstance().bannerClick(this, BannerHolder);
    }

    @Override
    public void onBannerLoaded() {
        if (BannerHolder != null) BannerHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBannerFailedToLoad() {
        if (BannerHolder != null) BannerHolder.setVisibility(View.GONE);
    }

    @Override
    public void onRewardedVideoEnds(String type) {
        // Only the reward type matching the RewardVideo string unlocks anything; other types end
        // with no effect.
        if (type.equalsIgnoreCase(getString(R.string.RewardVideo))) {
            sharedPreferenceController.unlockBg(bgPicked);
            Toast.makeText(this, getString(R.string.successfulUnlock), Toast.LENGTH_LONG).show();

            // The cell refresh waits for the 400 ms timer and is posted to the list's queue so the
            // adapter change runs on the UI thread.
            new CountDownTimer(400L, 200L) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    bgRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            bgPickerAdapter.notifyItemChanged(bgPicked);
                        }
                    });

                }
            }.start();
        }
    }

}

package com.wellavio.butterfly.lwp.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;
import com.wellavio.butterfly.lwp.UIApplication;
import com.wellavio.butterfly.lwp.lwp.R;
import com.wellavio.butterfly.lwp.lwp.RandomWallpaperEngine;
import com.wellavio.butterfly.lwp.manager.WebelinxAdManager;

public class MainActivity extends Activity implements View.OnClickListener,
        WebelinxAdManager.InterstitialAdListener, WebelinxAdManager.BannerAdListener, WebelinxAdManager.NativeAdListener {

    public static String SHARED_PREFS_NAME;

    TextView rateLabelT, setT, shareLabelT, moreLabelT, privacyLabelT;
    int orientation;
    RelativeLayout BannerHolder, NativeHolder;
    public boolean isInActivity;
    double inches;
    private ReviewInfo reviewInfo;
    private ReviewManager reviewManager;
    RelativeLayout themeR;
    private boolean lwpPreview = false;
    boolean backActivated = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features must be set before setContentView or the framework throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        DisplayMetrics dm = this.getBaseContext().getResources().getDisplayMetrics();
        BannerHolder = findViewById(R.id.Baner);
        NativeHolder = findViewById(R.id.main_native_ad_holder);
        // Screen diagonal in inches from pixels and density. Example: 1080x1920 at 420 dpi gives
        // sqrt(4852800) ≈ 2203 px, about 5.2 in, so portrait is locked.
        inches = Math.sqrt((dm.widthPixels * dm.widthPixels) + (dm.heightPixels * dm.heightPixels)) / dm.densityDpi;
        if (inches < 6) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // 0 when taller than wide; a square screen counts as 1.
        if (screenWidth < screenHeight)
            orientation = 0;
        else
            orientation = 1;

        getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);

        themeR = findViewById(R.id.themeR);
        themeR.setOnClickListener(this);

        rateLabelT = findViewById(R.id.rateLabelT);
        rateLabelT.setOnClickListener(this);

        shareLabelT = findViewById(R.id.shareLabelT);
        shareLabelT.setOnClickListener(this);

        moreLabelT = findViewById(R.id.moreLabelT);
        moreLabelT.setOnClickListener(this);

        setT = findViewById(R.id.setT);
        setT.setOnClickListener(this);

        privacyLabelT = findViewById(R.id.privacyBtn);
        privacyLabelT.setOnClickListener(this);

        createReviewManager();
    }

    @Override
    public void onResume() {
        super.onResume();
        WebelinxAdManager.Companion.setInApp(true);
        isInActivity = true;
        WebelinxAdManager.Companion.getAdsInstance().loadUnityAd(this);
        WebelinxAdManager.Companion.getAdsInstance().setInterstitialAdListener(this);
        WebelinxAdManager.Companion.getAdsInstance().setNativeAdListener(this);
        WebelinxAdManager.Companion.getAdsInstance().setBannerAdListener(this);
        // backActivated is set when an interstitial closes, so the resume that follows keeps the
        // current native ad. Clearing it here limits the skip to that one resume.
        if (!backActivated)
            WebelinxAdManager.Companion.getAdsInstance().getNativeAd();
        else backActivated = false;
        WebelinxAdManager.Companion.getAdsInstance().getBanner(this, BannerHolder);
        checkIfToShowReview();
    }



    private void createReviewManager() {
        reviewManager = ReviewManagerFactory.create(MainActivity.this);
        requestReviewInfo();
    }

    private void requestReviewInfo() {
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        // Fetched once in onCreate; on failure reviewInfo stays null and the launch is skipped.
        request.addOnCompleteListener(task -> {
            reviewInfo = task.isSuccessful() ? task.getResult() : null;
        });
    }

    private void launchReviewFlow() {
        if (reviewInfo != null && reviewManager != null) {
            reviewManager.launchReviewFlow(MainActivity.this, reviewInfo)
                    .addOnCompleteListener(task -> {
                                // The counter moves only on a successful launch. If it fails or
                                // reviewInfo is null, the counter stays on the multiple and the
                                // launch is retried on the next resume.
                                if (task.isSuccessful()) {
                                    incCount();
                                }
                            }
                    );
        }
    }

    private void checkIfToShowReview() {
        SharedPreferences sp = getSharedPreferences(getPackageName() + getString(R.string.inAppReviewAPISpName), MODE_PRIVATE);
        int countLaunchDialog = sp.getInt(getString(R.string.inAppReviewAPICounterKey), 0);

        // Launches when the counter is a multiple of the threshold. With threshold 5, counter 0
        // launches and 1-4 just increment, then 5 launches. A threshold of 0 throws
        // ArithmeticException.
        if (countLaunchDialog % this.getResources().getInteger(R.integer.inAppReviewAPIThresholdValue) == 0) {
            launchReviewFlow();
        } else {
            incCount();
        }
    }

    private void incCount() {
        SharedPreferences sp = getSharedPreferences(getPackageName() + getString(R.string.inAppReviewAPISpName), MODE_PRIVATE);
        int countLaunchDialog = sp.getInt(getString(R.string.inAppReviewAPICounterKey), 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(getString(R.string.inAppReviewAPICounterKey), ++countLaunchDialog);
        editor.apply();
    }


    @Override
    protected void onPause() {
        super.onPause();
        WebelinxAdManager.Companion.setInApp(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        isInActivity = false;
    }


    @Override
    public void onBackPressed() {
        // Once the exit interstitial has closed, back finishes directly. Otherwise the ad is tried
        // and the activity finishes only if it could not be shown. Its close handler sets the flag
        // and calls back again, which then finishes.
        SharedPreferences sp = getSharedPreferences(getPackageName() + ".Exit", MODE_PRIVATE);
        boolean playedAlwaysBackAdverts = sp.getBoolean("ExitAd", false);
        if (playedAlwaysBackAdverts)
            finish();
        else if (!WebelinxAdManager.Companion.getAdsInstance().showUnityAd(this))
            finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rateLabelT:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(this, "Error occurred, please try again", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.setT:
                // If an interstitial is shown, lwpPreview makes its close open the preview.
                if (!WebelinxAdManager.Companion.getAdsInstance().showAd(this)) {
                    goToLWPPreview();
                } else lwpPreview = true;
                break;
            case R.id.shareLabelT:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(intent, null));
                break;
            case R.id.moreLabelT:
                UIApplication.handleMoreApps(getApplicationContext());
                break;

            case R.id.privacyBtn:
                startActivity(new Intent(MainActivity.this, PrivacyPolicyActivity.class));
                break;
            case R.id.themeR:
                startActivity(new Intent(MainActivity.this, WallpaperSettingsActivity.class));
                break;

            default:
                break;
        }
    }

    private void goToLWPPreview() {
        lwpPreview = false;
        try {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            // Opens the system live wallpaper preview with RandomWallpaperEngine selected; any
            // failure to start shows a toast instead.
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(getApplicationContext(), RandomWallpaperEngine.class));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "Preview not available at this moment, please try again later", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNativeClicked() {
        WebelinxAdManager.Companion.getAdsInstance().getNativeAd();
    }

    @Override
    public void onNativeLoaded(NativeAd nativeAd) {
        // A shown native ad hides the banner, and a failed one shows it, so only one is visible.
        if (WebelinxAdManager.Companion.getAdsInstance().showNativeAD((NativeAdView) getLayoutInflater().inflate(R.layout.native_ad_view, null), NativeHolder, nativeAd)) {
            if (BannerHolder != null) {
                BannerHolder.setVisibility(View.GONE);
            }
        } else {
            if (BannerHolder != null) {
                BannerHolder.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBannerClicked() {
        WebelinxAdManager.Companion.getAdsInstance().bannerClick(this, BannerHolder);
    }

    @Override
    public void onBannerLoaded() {
        if (BannerHolder != null && NativeHolder != null) {
            // Keeps the banner hidden while the native ad is showing.
            if (NativeHolder.getVisibility() != View.VISIBLE)
                BannerHolder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBannerFailedToLoad() {
        if (BannerHolder != null) {
            BannerHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInterstitialLoaded(String placementId) {

    }

    @Override
    public void onInterstitialShow(String placementId) {

    }

    @Override
    public void onInterstitialClose(String placementId) {
        backActivated = true;
        // The preview request wins over the exit handling for the same close.
        if (lwpPreview)
            goToLWPPreview();
        else if (placementId.equalsIgnoreCase(getString(R.string.ExitAd))) {
            SharedPreferences sp = getSharedPreferences(getPackageName() + ".Exit", MODE_PRIVATE);
            sp.edit().putBoolean("ExitAd", true).apply();
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharedPreferences sp = getSharedPreferences(getPackageName() + ".Exit", MODE_PRIVATE);
        // Reset so the next instance of this screen shows the exit ad again.
        sp.edit().putBoolean("ExitAd", false).apply();
        // The holder's first child is cast to AdView and destroyed to release the banner.
        if (BannerHolder != null && BannerHolder.getChildCount() > 0)
            ((AdView) BannerHolder.getChildAt(0)).destroy();
    }

}

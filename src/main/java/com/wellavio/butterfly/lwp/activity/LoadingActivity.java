package com.wellavio.butterfly.lwp.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.wellavio.butterfly.lwp.helpers.CountDownTimer;
import com.wellavio.butterfly.lwp.lwp.R;
import com.wellavio.butterfly.lwp.manager.WebelinxAdManager;

/**
 * Splash screen that runs a progress bar while waiting for the start interstitial, then opens
 * MainActivity.
 */
public class LoadingActivity extends Activity implements WebelinxAdManager.InterstitialAdListener {
    CountDownTimer mCountDownTimer;
    long loadingTime2;
    CountDownTimer mCountDownTimerSecond = null;
    ImageView bgApp;
    ProgressBar progressBar;
    boolean startAdLoaded;
    int progress;
    long loadingTime;
    boolean resumeCounter = false;
    boolean showAppStart = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        WebelinxAdManager.Companion.getAdsInstance().setInterstitialAdListener(this);
        startAdLoaded = false;
        initLoading();
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(bgApp, "alpha", 0f, 1f);
        fadeIn.setDuration(getResources().getInteger(R.integer.fade_in_time));
        fadeIn.start();
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            WebelinxAdManager.Companion.setInApp(true);
            // After a pause, the first timer is dropped and a new one runs for the remaining time
            // kept in loadingTime2.
            if (showAppStart && resumeCounter) {
                mCountDownTimer.cancel();
                startSecondTimer();
            } else {
                if (mCountDownTimer != null && resumeCounter) {
                    mCountDownTimer.resume();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startSecondTimer() {
        mCountDownTimerSecond = new CountDownTimer(loadingTime2, 200) {
            @Override
            public void onTick(long l) {
                // The condition reduces to l >= 3000, so the ad is shown only while at least 3 s
                // remain. With 8000 ms it can fire during the first 5 s.
                if (loadingTime - l <= loadingTime - 3000 && startAdLoaded) {
                    showStartAd();
                }

                // The bar's maximum is loadingTime, so each tick adds 250; under 500 ms left it
                // jumps to full.
                progress += 250;
                progressBar.setProgress(progress);
                if (l < 500) {
                    progressBar.setProgress((int) loadingTime);
                }

            }

            @Override
            public void onFinish() {
                // When the ad is shown, onInterstitialClose opens MainActivity instead.
                if (!WebelinxAdManager.Companion.getAdsInstance().showStartAd(LoadingActivity.this)) {
                    showAppStart = false;
                    mCountDownTimerSecond = null;
                    startMain();
                }
            }
        }.start();
    }

    private void initLoading() {
        showAppStart = true;
        loadingTime2 = loadingTime = getResources().getInteger(R.integer.loading_time_ms);
        bgApp = findViewById(R.id.bgApp);
        progressBar = findViewById(R.id.loadingProgress);
        progressBar.setMax((int) loadingTime);
        mCountDownTimer = new CountDownTimer(loadingTime, 250) {
            public void onTick(long l) {
                loadingTime2 = l;
                if (loadingTime - l <= loadingTime - 3000 && startAdLoaded) {
                    showStartAd();
                }

                // Remaining time is floored at 2000 ms, so a timer restarted after a pause always
                // runs at least 2 s.
                if (loadingTime2 < 2000) {
                    loadingTime2 = 2000;
                }

                progress += 250;
                progressBar.setProgress(progress);

                if (l < 500) {
                    progressBar.setProgress((int) loadingTime);
                }
            }

            public void onFinish() {
                if (!WebelinxAdManager.Companion.getAdsInstance().showStartAd(LoadingActivity.this)) {
                    showAppStart = false;
                    mCountDownTimer = null;
                    startMain();
                }
            }
        };
        mCountDownTimer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        WebelinxAdManager.Companion.setInApp(false);
        // resumeCounter tells onResume that loading was interrupted and must continue; a running
        // second timer is dropped, and onResume starts a new one.
        if (mCountDownTimer != null) {
            mCountDownTimer.pause();
            resumeCounter = true;
        }
        if (mCountDownTimerSecond != null) {
            mCountDownTimerSecond.cancel();
        }
    }

    private void startMain() {
        Intent main = new Intent(LoadingActivity.this, MainActivity.class);
        startActivity(main);
        finish();
    }

    @Override
    public void onInterstitialLoaded(String placementId) {
        // Only the start placement may end loading early.
        if (placementId.equalsIgnoreCase(getString(R.string.StartAd)))
            startAdLoaded = true;
    }

    @Override
    public void onInterstitialShow(String placementId) {
    }

    /**
     * Both timers are cancelled first so no later tick or onFinish can show the ad again or open
     * MainActivity twice.
     */
    private void showStartAd() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (mCountDownTimerSecond != null) {
            mCountDownTimerSecond.cancel();
            mCountDownTimerSecond = null;
        }
        progressBar.setProgress(getResources().getInteger(R.integer.loading_time_ms));
        // Cleared so returning from the ad does not restart a timer.
        resumeCounter = false;
        if (!WebelinxAdManager.Companion.getAdsInstance().showStartAd(this)) {
            showAppStart = false;
            mCountDownTimer = null;
            startMain();
        }
    }

    @Override
    public void onInterstitialClose(String placementId) {
        startMain();
    }

    @Override
    public void onBackPressed() {
    }
}

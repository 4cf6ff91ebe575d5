/*
 * Shows a timed loading overlay: a progress bar fills over 6 seconds in 200 ms steps, then the
 * container is hidden. The timer can be paused and resumed around interruptions. hideForAd hides
 * only the text and bar, while hideLoading hides the whole container after a short delay.
 */
package com.wellavio.butterfly.lwp.helpers;

import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LoadingHelper {

    TextView loadingText;
    CountDownTimer loadingTimer;
    RelativeLayout loadingContainerR;
    public ProgressBar progressBar;
    /**
     * Elapsed milliseconds added up from the ticks and used directly as the progress value, out of
     * a maximum of loadingDuration.
     */
    int pStatus = 0;
    int loadingDuration = 6000;
    int loadingTick = 200;

    boolean resumeCounter = false;

    public LoadingHelper(RelativeLayout loadingContainerRv, ProgressBar progressBar) {
        loadingText = (TextView) loadingContainerRv.getChildAt(0);
        loadingContainerR = loadingContainerRv;
        this.progressBar = progressBar;
        // Without a progress bar, no timer is started and taps are not blocked.
        if(this.progressBar == null){
            return;
        }
        if (loadingContainerRv != null) {
            progressBar.setMax(loadingDuration);
            // An empty listener makes the overlay clickable, so it takes taps that would reach
            // views beneath it.
            loadingContainerRv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            loadingTimer = new CountDownTimer(loadingDuration, loadingTick) {
                @Override
                public void onTick(long l) {
                    pStatus += loadingTick;
                    if (pStatus <= loadingDuration && LoadingHelper.this.progressBar != null) {
                        LoadingHelper.this.progressBar.setProgress(pStatus);
                        // When less than two ticks (400 ms) remain, the bar jumps to full so it
                        // never ends short of the maximum.
                        if (l < loadingTick * 2) {
                            LoadingHelper.this.progressBar.setProgress(loadingDuration);
                        }
                    }
                }
                @Override
                public void onFinish() {
                    hideLoading();
                    loadingTimer = null;
                    Log.e("LOADINGTIMER", "FINISH");
                }
            }.start();
        }
    }

    public void Pause() {
        if(loadingTimer != null){
            this.loadingTimer.pause();
            // This flag lets Resume act only after a Pause has happened.
            resumeCounter = true;
        }
    }

    public void Resume() {
        if(loadingTimer != null && resumeCounter) {
            loadingTimer.resume();
        }
    }

    public void hideForAd() {
            if(progressBar!=null) {
                progressBar.setProgress(100);
                if (loadingText != null) {
                    loadingText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }
    }

    public void hideLoading() {
        // Hides the container 100 ms later, and removes its click listener so taps are no longer
        // taken.
        new CountDownTimer(100, 10) {

            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                if (loadingContainerR != null) {
                    loadingContainerR.setOnClickListener(null);
                    loadingContainerR.setVisibility(View.GONE);
                }
            }
        }.start();
    }

}

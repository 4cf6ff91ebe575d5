/*
 * Shows the privacy policy text and link with tappable links, and on back shows an interstitial if
 * one is available before closing. The in-app flag is set on resume and cleared on pause, and the
 * interstitial listener is registered once at creation so onInterstitialClose can finish the
 * screen.
 */
package com.wellavio.butterfly.lwp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.wellavio.butterfly.lwp.lwp.R;
import com.wellavio.butterfly.lwp.manager.WebelinxAdManager;

public class PrivacyPolicyActivity extends Activity implements WebelinxAdManager.InterstitialAdListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        WebelinxAdManager.Companion.getAdsInstance().setInterstitialAdListener(this);

        TextView textViewBody = findViewById(R.id.txtPrivacyPolicyBody);
        TextView textViewLink = findViewById(R.id.txtPrivacyPolicyLink);

        // LinkMovementMethod makes links inside both text views respond to taps.
        textViewBody.setMovementMethod(LinkMovementMethod.getInstance());
        textViewLink.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onBackPressed() {

        // If showAd reports no interstitial was shown, finish now; otherwise finishing waits for
        // onInterstitialClose.
        if (!WebelinxAdManager.Companion.getAdsInstance().showAd(this)) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        WebelinxAdManager.Companion.setInApp(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        WebelinxAdManager.Companion.setInApp(true);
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
}

/*
 * Edits the wallpaper options: speed and density through three-choice radio groups, parallax and
 * particles through checkboxes, plus a link to the background picker. Checkbox changes are written
 * to preferences as they happen, while speed and density are read as words in onCreate, mapped to
 * radio indices, and written back from the selected indices only in onPause. Four helpers
 * translate between stored words and indices 0 to 2, falling back to the first choice. Ads follow
 * the other screens: register on resume, destroy the banner on destroy, finish after an
 * interstitial closes.
 */
package com.wellavio.butterfly.lwp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdView;
import com.wellavio.butterfly.lwp.controller.RadioBtnController;
import com.wellavio.butterfly.lwp.controller.SharedPreferenceController;
import com.wellavio.butterfly.lwp.lwp.R;
import com.wellavio.butterfly.lwp.manager.WebelinxAdManager;

public class WallpaperSettingsActivity extends Activity implements WebelinxAdManager.InterstitialAdListener,
        WebelinxAdManager.BannerAdListener {

    SharedPreferenceController spController;

    ConstraintLayout backgroundBtn;
    CheckBox parallaxCB, particlesCB;
    RadioBtnController radioBtnSpeed, radioBtnDensity;
    String speed, density;
    RelativeLayout BannerHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_theme);

        BannerHolder = findViewById(R.id.banner);

        parallaxCB = findViewById(R.id.parallaxBodyText);
        particlesCB = findViewById(R.id.particlesBodyText);
        backgroundBtn = findViewById(R.id.titleBodyHolder);
        // Buttons are passed in the order slow, normal, fast and low, normal, high, matching the
        // indices used by the mapping helpers below.
        radioBtnSpeed = new RadioBtnController(findViewById(R.id.slowRadioBtn), findViewById(R.id.normalRadioBtn), findViewById(R.id.fastRadioBtn));
        radioBtnDensity = new RadioBtnController(findViewById(R.id.lowRadioBtn), findViewById(R.id.normalDensityRadioBtn), findViewById(R.id.highRadioBtn));

        findViewById(R.id.titleBodyHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WallpaperSettingsActivity.this, PickerBackGroundActivity.class);
                startActivity(intent);
            }
        });
        spController = new SharedPreferenceController(this);


        //getting data from shared pref
        speed = spController.getStringValue("optionSnowSpeed");
        // The words are read before the radio groups are set, since getSpeedState and
        // getDensityState switch on these fields.
        density = spController.getStringValue("optionSnowDensity");


        radioBtnSpeed.selectRB(getSpeedState(), true);
        radioBtnDensity.selectRB(getDensityState(), true);

        parallaxCB.setChecked(spController.getBooleanValue("optionParallax"));
        particlesCB.setChecked(spController.getBooleanValue("optionEnableParticles"));


        // Listeners are attached after setChecked so restoring the saved values does not write
        // them straight back to preferences.
        parallaxCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                spController.putBooleanValue("optionParallax", b);
            }
        });

        particlesCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                spController.putBooleanValue("optionEnableParticles", b);

            }
        });
        // backgroundBtn is the same titleBodyHolder view, so this listener replaces the one set
        // above; both open the picker.
        backgroundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WallpaperSettingsActivity.this, PickerBackGroundActivity.class);
                startActivity(intent);
            }
        });


    }

    /**
     * Maps the stored speed word to a radio index, e.g. "fast" gives 2; any unknown word falls
     * back to 0, the same as "slow".
     */
    private int getSpeedState() {
        switch (speed) {
            case "slow":
                return 0;
            case "normal":
                return 1;
            case "fast":
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Same mapping for density: "high" gives 2, and an unknown word gives 0 like "low".
     */
    private int getDensityState() {
        switch (density) {
            case "low":
                return 0;
            case "normal":
                return 1;
            case "high":
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Inverse of getSpeedState, used when saving: index 1 gives "normal", and any index outside 0
     * to 2 gives "slow".
     */
    private String setSpeedState() {
        switch (radioBtnSpeed.getSelectedNum()) {
            case 0:
                return "slow";
            case 1:
                return "normal";
            case 2:
                return "fast";
            default:
                return "slow";
        }
    }

    /**
     * Inverse of getDensityState; an index outside 0 to 2 is saved as "low".
     */
    private String setDensityState() {
        switch (radioBtnDensity.getSelectedNum()) {
            case 0:
                return "low";
            case 1:
                return "normal";
            case 2:
                return "high";
            default:
                return "low";
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        WebelinxAdManager.Companion.setInApp(true);
        WebelinxAdManager.Companion.getAdsInstance().setInterstitialAdListener(this);
        WebelinxAdManager.Companion.getAdsInstance().setBannerAdListener(this);
        WebelinxAdManager.Companion.getAdsInstance().getBanner(this, BannerHolder);
    }

    @Override
    protected void onPause() {
        super.onPause();

        WebelinxAdManager.Companion.setInApp(false);
        // Speed and density are saved on each pause rather than on each radio change, so any exit
        // through pause, including opening the picker, stores the current selection.
        spController.putStringValue("optionSnowSpeed", setSpeedState());
        spController.putStringValue("optionSnowDensity", setDensityState());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The banner container's first child is treated as the ad view and destroyed along with
        // the screen.
        if (BannerHolder != null && BannerHolder.getChildCount() > 0) {
            AdView adView = (AdView) BannerHolder.getChildAt(0);
            adView.destroy();
        }
    }

    @Override
    public void onBackPressed() {

        if (!WebelinxAdManager.Companion.getAdsInstance().showAd(this)) {
            finish();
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

}

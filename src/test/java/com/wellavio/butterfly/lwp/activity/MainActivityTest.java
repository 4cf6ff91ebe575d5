/*
 * Drives MainActivity under Robolectric. Each test opens a new activity that has gone through its
 * full start-up, then clicks views and checks the next started intent, the latest toast, view
 * visibility or saved preferences. idle() runs the main looper, where ad callbacks and deferred
 * launches land. Checks made before and after it tell what happens at once from what waits for an
 * ad to close. The review tests reach the activity's private reviewManager field and
 * requestReviewInfo method by reflection.
 */
package com.wellavio.butterfly.lwp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.wellavio.butterfly.lwp.AppTest;
import com.wellavio.butterfly.lwp.lwp.R;
import com.wellavio.butterfly.lwp.lwp.RandomWallpaperEngine;
import com.wellavio.butterfly.lwp.manager.WebelinxAdManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics make views measure and lay out text for real, which the line-count checks in
 * nativeAdShowsAndHidesTheBanner rely on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends AppTest {
    /**
     * The application id that the rate and share tests expect in the store links.
     */
    static final String STORE_ID = "com.Pink.Butterfly.Live.Wallpaper";

    ActivityController<MainActivity> controller;
    MainActivity activity;
    Application app;

    @Before
    public void open() {
        // setup() takes the activity through its start-up lifecycle until it is visible; the idle
        // then lets posted ad loads and callbacks finish before a test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        activity = controller.get();
        app = activity.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the intent the click started, or null if nothing started at once;
     * getNextStartedActivity also removes that intent, so each call sees only newer starts.
     */
    Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The preview is the system's live-wallpaper changer, pointed at this app's engine.
     */
    static void assertPreview(Intent intent) {
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        ComponentName engine = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(RandomWallpaperEngine.class.getName(), engine.getClassName());
    }

    @Test
    public void setWallpaperShowsAnInterstitialAtTheFireRateThenThePreview() {
        // The first press reaches the fire rate: the preview waits for the ad to close.
        assertNull(click(R.id.setT));
        // The ad closes on the looper, and only then is the preview started.
        idle();
        assertPreview(shadowOf(activity).getNextStartedActivity());

        // The next press is below the rate and opens the preview at once.
        assertPreview(click(R.id.setT));
    }

    @Test
    public void interstitialIsRequestedAgainAfterTwoFailedReloads() {
        boolean[] failing = {true};
        Resources appResources = app.getResources();
        // An empty interstitial ad unit id makes the stand-in's load fail.
        Resources resources = new Resources(appResources.getAssets(), appResources.getDisplayMetrics(), appResources.getConfiguration()) {
            @Override
            public String getString(int id) {
                // The failing flag lets the test give the real unit id back partway through
                // without building a new manager.
                return failing[0] && id == R.string.interstitialAM ? "" : super.getString(id);
            }
        };
        WebelinxAdManager ads = WebelinxAdManager.Companion.getAdsInstance();
        // Sets up the shared manager again with a context that hands out the overridden resources.
        ads.setStartValues(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        });
        // Records each successful load, so the test can count how often an interstitial request
        // succeeded.
        List<String> loaded = new ArrayList<>();
        ads.setInterstitialAdListener(new WebelinxAdManager.InterstitialAdListener() {
            public void onInterstitialClose(String message) {}
            public void onInterstitialShow(String message) {}
            public void onInterstitialLoaded(String message) {
                loaded.add(message);
            }
        });
        // The first call shows the loaded ad and its reload fails; the fourth reaches the rate
        // again and its reload fails too.
        for (int i = 0; i < 4; i++) {
            ads.showAd(activity);
            idle();
        }
        failing[0] = false;
        // Loads now succeed; after three more presses and one idle, exactly one load callback is
        // expected.
        for (int i = 0; i < 3; i++) ads.showAd(activity);
        idle();
        assertEquals(1, loaded.size());
    }

    @Test
    public void previewThatCannotOpenShowsAToast() {
        // Makes startActivity throw for any intent that no activity resolves, so the preview
        // launch fails.
        shadowOf(app).checkActivities(true);
        click(R.id.setT);
        idle();
        assertEquals("Preview not available at this moment, please try again later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void themeOpensTheWallpaperSettings() {
        assertEquals(WallpaperSettingsActivity.class.getName(), click(R.id.themeR).getComponent().getClassName());
    }

    @Test
    public void rateOpensTheStoreOrToastsWhenItCannot() {
        // Without checkActivities, the store intent is recorded as started even though nothing
        // resolves it.
        assertEquals(Uri.parse("market://details?id=" + STORE_ID), click(R.id.rateLabelT).getData());

        shadowOf(app).checkActivities(true);
        click(R.id.rateLabelT);
        assertEquals("Error occurred, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheStoreLinkInAChooser() {
        Intent chooser = click(R.id.shareLabelT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent as its extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + STORE_ID, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreAppsOpensTheMoreWallpapersValue() {
        Intent intent = click(R.id.moreLabelT);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The string resource is used as the URI exactly as it is.
        assertEquals(activity.getString(R.string.moreWallpapers), intent.getDataString());
    }

    @Test
    public void moreAppsSearchesThePublisherWhenTheValueOpensNothing() {
        shadowOf(app).checkActivities(true);
        // A browser that handles only http view intents, so the resource value opens nothing but
        // the publisher search link can open.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);

        assertEquals("http://play.google.com/store/search?q=pub:" + activity.getString(R.string.moreWallpapers),
                click(R.id.moreLabelT).getDataString());
    }

    @Test
    public void privacyPolicyHasLiveLinksAndLeavesThroughTheInterstitial() {
        Intent intent = click(R.id.privacyBtn);
        // The recorded intent is fed into a separately built activity, since Robolectric records
        // started activities without creating them.
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        TextView link = privacy.findViewById(R.id.txtPrivacyPolicyLink);
        assertTrue(link.getMovementMethod() instanceof LinkMovementMethod);
        // The link text must hold exactly one URL span for the movement method to act on.
        assertEquals(1, ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class).length);

        // Back reaches the fire rate: the screen closes when the ad does.
        privacy.onBackPressed();
        assertFalse(privacy.isFinishing());
        idle();
        assertTrue(privacy.isFinishing());
    }

    /**
     * The activity keeps its review counter in a preferences file named from the package name plus
     * a string resource.
     */
    SharedPreferences reviewPrefs() {
        return activity.getSharedPreferences(activity.getPackageName() + activity.getString(R.string.inAppReviewAPISpName), Context.MODE_PRIVATE);
    }

    int reviewCounter() {
        // -1 marks a counter that was never written.
        return reviewPrefs().getInt(activity.getString(R.string.inAppReviewAPICounterKey), -1);
    }

    void setReviewCounter(int value) {
        reviewPrefs().edit().putInt(activity.getString(R.string.inAppReviewAPICounterKey), value).apply();
    }

    @Test
    public void reviewCounterMovesOnEachResumeBetweenMultiples() {
        // The first resume, at 0, asked for a review that Play could not give here: nothing moved.
        assertEquals(-1, reviewCounter());
        setReviewCounter(3);
        // At 3, a resume only moves the counter on, so it reads 4.
        controller.pause().resume();
        assertEquals(4, reviewCounter());
    }

    @Test
    public void reviewAtAMultipleMovesTheCounterOnlyOnceItLaunches() throws Exception {
        // At 5, the resume asks Play for a review, which cannot launch here, so the counter stays
        // where it is.
        setReviewCounter(5);
        controller.pause().resume();
        idle();
        assertEquals(5, reviewCounter());

        // With a review flow that answers, the next resume launches it and the counter moves on.
        Field manager = MainActivity.class.getDeclaredField("reviewManager");
        manager.setAccessible(true);
        // FakeReviewManager, from Play's review testing library, answers requests without a
        // device.
        manager.set(activity, new FakeReviewManager(activity));
        Method request = MainActivity.class.getDeclaredMethod("requestReviewInfo");
        request.setAccessible(true);
        // Fetches review info through the fake manager, so the next resume has a flow to launch.
        request.invoke(activity);
        idle();
        controller.pause().resume();
        idle();
        assertEquals(6, reviewCounter());
    }

    @Test
    public void backPlaysTheExitVideoOnceThenLeaves() {
        // The exit flag lives in its own preferences file, named from the package name plus
        // ".Exit".
        SharedPreferences exit = activity.getSharedPreferences(activity.getPackageName() + ".Exit", Context.MODE_PRIVATE);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // The video plays and closes on the looper; its close sets the flag and finishes the
        // activity.
        idle();
        assertTrue(exit.getBoolean("ExitAd", false));
        assertTrue(activity.isFinishing());

        // Default true, so the destroy must have stored false or removed the key.
        controller.pause().stop().destroy();
        assertFalse(exit.getBoolean("ExitAd", true));
    }

    @Test
    public void nativeAdShowsAndHidesTheBanner() {
        RelativeLayout banner = activity.findViewById(R.id.Baner);
        RelativeLayout nativeHolder = activity.findViewById(R.id.main_native_ad_holder);
        // The banner view is built but kept hidden while a native ad fills the holder.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.VISIBLE, nativeHolder.getVisibility());
        NativeAdView ad = (NativeAdView) nativeHolder.getChildAt(0);
        assertEquals("Stand-in ad", ((TextView) ad.getHeadlineView()).getText().toString());
        // Headline and body each keep to one line instead of wrapping into the button's width.
        assertEquals(1, ((TextView) ad.getHeadlineView()).getLineCount());
        assertEquals(1, ((TextView) ad.getBodyView()).getLineCount());
    }

    @Test
    public void failedNativeAdGivesWayToTheBanner() {
        // Called with null, as a failed load would report it.
        activity.onNativeLoaded(null);
        assertEquals(View.GONE, activity.findViewById(R.id.main_native_ad_holder).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Baner).getVisibility());
    }
}

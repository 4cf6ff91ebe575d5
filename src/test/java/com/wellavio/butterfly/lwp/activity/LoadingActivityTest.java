package com.wellavio.butterfly.lwp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wellavio.butterfly.lwp.AppTest;
import com.wellavio.butterfly.lwp.manager.WebelinxAdManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class LoadingActivityTest extends AppTest {
    @Test
    public void showsTheStartAdThenOpensMain() {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // No time has passed: the ad showed at the first tick, and its close opened main.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The start ad is used up: a later loading screen has none left to show.
        assertFalse(WebelinxAdManager.Companion.getAdsInstance().showStartAd(activity));
    }

    @Test
    public void pausedLoadingStandsStillAndGoesOnWhenResumed() {
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).create().start().resume();
        controller.pause();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        LoadingActivity activity = controller.get();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Paused again, the second timer that the resume started stands still too.
        controller.resume().pause();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());

        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

package com.wellavio.butterfly.lwp;

import com.bumptech.glide.Glide;
import com.unity3d.ads.UnityAds;
import com.wellavio.butterfly.lwp.manager.WebelinxAdManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Robolectric keeps one class loader for all tests, so statics outlive a test. Each test starts as
 * a new process would: the shared ad manager, the Unity stand-in and Glide are set back after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @After
    public void resetStatics() throws Exception {
        WebelinxAdManager ads = WebelinxAdManager.Companion.getAdsInstance();
        WebelinxAdManager fresh = new WebelinxAdManager();
        for (Field field : WebelinxAdManager.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            field.set(ads, field.get(fresh));
        }
        Field initialized = UnityAds.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        Field listeners = UnityAds.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).clear();
        Glide.tearDown();
    }
}

package com.wellavio.butterfly.lwp;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.wellavio.butterfly.lwp.activity.MainActivity;
import com.wellavio.butterfly.lwp.lwp.R;
import com.wellavio.butterfly.lwp.manager.WebelinxAdManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers ad startup, the image loader and the background count once per process, before any
 * activity runs.
 */
public class UIApplication extends Application {
    public static int TOTAL_NUM_OF_BGDS = 20;

    @Override
    public void onCreate() {
        super.onCreate();
        WebelinxAdManager.Companion.getAdsInstance().setStartValues(getApplicationContext());
        WebelinxAdManager.Companion.getAdsInstance().initAdsAndStartAd();
        initImageLoader(this);
        // Must run before lockImages, whose loop bound is this count; it replaces the default of
        // 20 with the number of matching drawables.
        TOTAL_NUM_OF_BGDS = getNumberOfBgFromDrawable("bg");
        lockImages();
    }

    private static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY);
        config.denyCacheImageMultipleSizesInMemory();
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoader.getInstance().init(config.build());
    }

    private void lockImages() {
        SharedPreferences sp = getSharedPreferences(MainActivity.SHARED_PREFS_NAME, MODE_PRIVATE);
        int bgCount = sp.getInt(getString(R.string.BgCountKey), 0);
        int numberOfLockedBg = getApplicationContext().getResources().getInteger(R.integer.number_of_locked_backgrounds);
        SharedPreferences.Editor editor = sp.edit();
        // Starts at the stored count, so only backgrounds added since the last launch get a flag
        // and existing flags are kept. Example: stored 0, total 20, locked 5 gives indices 0-4
        // false and 5-19 true. If the stored count is at or above the total, nothing is written.
        for (int i = bgCount; i < TOTAL_NUM_OF_BGDS; i++) {
            if (i < numberOfLockedBg) {
                editor.putBoolean("backgrounds_" + i, false).apply();
            } else {
                editor.putBoolean("backgrounds_" + i, true).apply();
            }
        }
        // Stored so the next launch starts the loop after the backgrounds already flagged.
        editor.putInt(getString(R.string.BgCountKey), TOTAL_NUM_OF_BGDS);
        editor.apply();
    }

    /**
     * Counts R.drawable fields whose name is the prefix followed directly by a digit; with "bg",
     * "bg1" and "bg12" count but "bg_a" does not.
     */
    public int getNumberOfBgFromDrawable(String picturePrefix) {
        List<String> drawableNames = new ArrayList<String>();
        Field[] drawablesFields = R.drawable.class.getFields();
        for (Field field : drawablesFields) {
            if (field.getName().startsWith(picturePrefix) && field.getName().length() > picturePrefix.length()
                    && Character.isDigit(field.getName().charAt(picturePrefix.length())))
                drawableNames.add(field.getName());
        }
        return drawableNames.size();
    }

    public static void handleMoreApps(Context ctx) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because callers may pass the application context rather than an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(ctx.getString(R.string.moreWallpapers)));
        try {
            ctx.startActivity(intent);
        } catch (Exception e) {
            // A value without "http" is treated as a publisher name for a Play Store search; a
            // failure of the second start is not caught.
            if (!ctx.getString(R.string.moreWallpapers).contains("http")) {
                intent.setData(Uri.parse("http://play.google.com/store/search?q=pub:" + ctx.getString(R.string.moreWallpapers)));
            }
            ctx.startActivity(intent);
        }

    }
}

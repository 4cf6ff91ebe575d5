/*
 * Tests the background picker grid. A fixed tall screen and native graphics let all eight cells be
 * laid out and their decoded pixels be read. Locks come from the backgrounds_ preference flags
 * seeded at start, where indices 4 to 7 are locked, and the tick comes from optionBackground. A
 * tap on a free cell saves the choice and leaves after the interstitial. A locked cell needs a
 * rewarded video: a finished video clears the lock flag and shows a toast, and when no video is
 * ready a no-ads toast shows instead.
 */
package com.wellavio.butterfly.lwp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.wellavio.butterfly.lwp.AppTest;
import com.wellavio.butterfly.lwp.lwp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

// Tall enough for all eight cells; native graphics so the cells' pixels are real.
@Config(qualifiers = "w360dp-h900dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerBackGroundActivityTest extends AppTest {
    // The colours of bg1 to bg8.
    static final int[] COLOURS = {0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5, 0xFF03A9F4, 0xFF4CAF50, 0xFFFFC107, 0xFFFF5722, 0xFF795548};

    /**
     * The same preferences file that MainActivity uses, read directly to see what taps saved.
     */
    final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE);

    /**
     * Works only for positions that are laid out, since findViewHolderForAdapterPosition gives
     * null for the rest; the tall screen keeps all eight on it.
     */
    static View cell(PickerBackGroundActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.bgRecycler);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    // Glide decodes on its own threads and hands the images to the main looper.
    static void waitForImages(PickerBackGroundActivity activity) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about five seconds; on timeout it returns quietly, and the
        // image checks that follow then fail.
        for (int tries = 0; tries < 100; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean all = true;
            for (int i = 0; i < COLOURS.length; i++) {
                // &= checks every cell, so one round tells whether all of them have an image.
                all &= ((ImageView) cell(activity, i).findViewById(R.id.image)).getDrawable() != null;
            }
            if (all) return;
            Thread.sleep(50);
        }
    }

    @Test
    public void gridShowsEachBackgroundWithLocksAndTheCurrentTick() throws InterruptedException {
        // Saved before the activity is built, so the third cell, index 2, carries the tick.
        prefs.edit().putString("optionBackground", "bg3").apply();
        PickerBackGroundActivity activity = Robolectric.buildActivity(PickerBackGroundActivity.class).setup().get();
        waitForImages(activity);

        RecyclerView grid = activity.findViewById(R.id.bgRecycler);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(8, grid.getAdapter().getItemCount());
        for (int i = 0; i < COLOURS.length; i++) {
            View cell = cell(activity, i);
            ImageView image = cell.findViewById(R.id.image);
            boolean locked = i >= 4;
            assertEquals("lock " + i, locked ? View.VISIBLE : View.INVISIBLE, cell.findViewById(R.id.lockedHolder).getVisibility());
            // Locked cells are dimmed to 0.6 alpha and show the lock holder; free cells are fully
            // opaque, with the holder invisible rather than gone.
            assertEquals("dim " + i, locked ? 0.6f : 1f, image.getAlpha(), 0.001f);
            assertEquals("tick " + i, i == 2 ? View.VISIBLE : View.GONE, cell.findViewById(R.id.image_selected).getVisibility());
            // Reads pixel (1,1) of each decoded bitmap, so a cell showing the wrong drawable fails
            // on colour.
            assertEquals("image " + i, COLOURS[i], ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1));
        }
        assertTrue(((RelativeLayout) activity.findViewById(R.id.banner)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void tappingAFreeBackgroundSavesItAndLeavesThroughTheInterstitial() {
        PickerBackGroundActivity activity = Robolectric.buildActivity(PickerBackGroundActivity.class).setup().get();
        // Index 1 is free and is saved under its drawable name, bg2.
        cell(activity, 1).performClick();
        assertEquals("bg2", prefs.getString("optionBackground", ""));
        // Leaving waits for the interstitial, which closes on the looper.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockedBackgroundUnlocksAfterAnAdMobRewardedVideo() {
        PickerBackGroundActivity activity = Robolectric.buildActivity(PickerBackGroundActivity.class).setup().get();
        // Index 5 is locked; half a second of looper time lets the rewarded flow run through to
        // its reward.
        cell(activity, 5).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        // Default true, so the test passes only if the reward wrote false.
        assertFalse(prefs.getBoolean("backgrounds_5", true));
        assertEquals(activity.getString(R.string.successfulUnlock), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, cell(activity, 5).findViewById(R.id.lockedHolder).getVisibility());
    }

    @Test
    public void lockedBackgroundUnlocksAfterAUnityVideoWhenAdMobHasNoneReady() {
        // The main screen's resume starts Unity; AdMob's rewarded ad is still loading after resume.
        Robolectric.buildActivity(MainActivity.class).setup();
        PickerBackGroundActivity activity = Robolectric.buildActivity(PickerBackGroundActivity.class).create().start().resume().get();
        // Asks for a video for locked index 6 without tapping a cell.
        activity.watchRV(6);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        assertFalse(prefs.getBoolean("backgrounds_6", true));
        assertEquals(activity.getString(R.string.successfulUnlock), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockedBackgroundWithNoVideoReadyToasts() {
        // No main screen was opened here, so neither video source has a video ready.
        ActivityController<PickerBackGroundActivity> controller = Robolectric.buildActivity(PickerBackGroundActivity.class).create().start().resume();
        controller.get().watchRV(6);

        assertEquals(controller.get().getString(R.string.no_ads_text), ShadowToast.getTextOfLatestToast());
        // Default false, so the flag must still read true: the background stays locked.
        assertTrue(prefs.getBoolean("backgrounds_6", false));
    }
}

/*
 * Checks the wallpaper engine under Robolectric: that the package manager finds its service, and
 * what its draw call paints for the saved settings. A Frame canvas records where the background
 * goes and the y of each particle circle, while still painting into a 100 x 200 bitmap, so tests
 * can check both positions and pixels. Settings are written to shared preferences, then the engine
 * is hidden and shown before drawing, the step the tests use to make new settings take effect. The
 * last test writes the settings through the settings and picker screens instead.
 */
package com.wellavio.butterfly.lwp.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;

import com.wellavio.butterfly.lwp.AppTest;
import com.wellavio.butterfly.lwp.activity.PickerBackGroundActivity;
import com.wellavio.butterfly.lwp.activity.WallpaperSettingsActivity;
import com.wellavio.butterfly.lwp.controller.SharedPreferenceController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Native graphics, so drawing fills real pixels that getPixel can read back.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RandomWallpaperEngineTest extends AppTest {
    /**
     * Opaque colours expected on screen when bg2 or bg4 is the picked background.
     */
    static final int BG2 = 0xFF9C27B0, BG4 = 0xFF03A9F4;

    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferenceController prefs = new SharedPreferenceController(app);
    final RandomWallpaperEngine.RandomEngine engine =
            (RandomWallpaperEngine.RandomEngine) Robolectric.setupService(RandomWallpaperEngine.class).onCreateEngine();

    /** A 100 x 200 screen that notes where the background and the particles go. */
    static class Frame extends Canvas {
        final Bitmap bitmap;
        final List<Rect> backgrounds = new ArrayList<>();
        final List<Float> particleYs = new ArrayList<>();

        Frame() {
            this(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888));
        }

        private Frame(Bitmap bitmap) {
            super(bitmap);
            this.bitmap = bitmap;
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
            // A copy is kept, so later changes to the caller's Rect don't alter what was recorded.
            backgrounds.add(new Rect(dst));
            super.drawBitmap(bitmap, src, dst, paint);
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            particleYs.add(cy);
            super.drawCircle(cx, cy, radius, paint);
        }
    }

    /**
     * Hiding and then showing the engine before drawing is how each test makes freshly saved
     * settings show.
     */
    Frame nextVisibleFrame() {
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        return frame();
    }

    Frame frame() {
        Frame frame = new Frame();
        engine.draw(frame);
        return frame;
    }

    /**
     * Empty speed or density strings stand for nothing chosen.
     */
    void set(boolean parallax, boolean particles, String speed, String density) {
        prefs.putBooleanValue("optionParallax", parallax);
        prefs.putBooleanValue("optionEnableParticles", particles);
        prefs.putStringValue("optionSnowSpeed", speed);
        prefs.putStringValue("optionSnowDensity", density);
    }

    @Test
    public void packageManagerFindsTheWallpaperServiceWithItsMetaData() {
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
        // Exactly one service answers the wallpaper intent; it must require BIND_WALLPAPER and
        // carry the wallpaper xml as its meta-data.
        assertEquals(1, found.size());
        ServiceInfo service = found.get(0).serviceInfo;
        assertEquals(RandomWallpaperEngine.class.getName(), service.name);
        assertEquals(Manifest.permission.BIND_WALLPAPER, service.permission);
        assertEquals(R.xml.wallpaper, service.metaData.getInt(WallpaperService.SERVICE_META_DATA));
    }

    @Test
    public void frameFillsTheScreenWithThePickedBackground() {
        prefs.setBgPicked("bg2");
        set(false, false, "", "");
        Frame frame = nextVisibleFrame();
        // The top-left, centre and bottom-right pixels of the 100 x 200 frame.
        for (int[] xy : new int[][]{{0, 0}, {50, 100}, {99, 199}}) {
            assertEquals(BG2, frame.bitmap.getPixel(xy[0], xy[1]));
        }
    }

    @Test
    public void backgroundFollowsTheOffsetOnlyWithParallax() {
        set(true, false, "", "");
        engine.onVisibilityChanged(true);
        // The background is drawn 150 wide, 50 more than the screen. At offset 0 it starts at 0;
        // at offset 1 it shifts left by those 50, so its right edge meets the screen's at 100.
        engine.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
        assertEquals(new Rect(0, 0, 150, 200), frame().backgrounds.get(0));
        engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
        assertEquals(new Rect(-50, 0, 100, 200), frame().backgrounds.get(0));

        set(false, false, "", "");
        // Without parallax it fills exactly the screen, even though the last offset was 1.
        assertEquals(new Rect(0, 0, 100, 200), nextVisibleFrame().backgrounds.get(0));
    }

    @Test
    public void particlesFollowTheirSwitchDensityAndSpeed() {
        set(false, false, "fast", "high");
        // With particles off, no circles are drawn, even at fast speed and high density.
        assertEquals(0, nextVisibleFrame().particleYs.size());

        // An empty density counts as low, as on the settings screen.
        set(false, true, "", "");
        int low = nextVisibleFrame().particleYs.size();
        set(false, true, "", "high");
        int high = nextVisibleFrame().particleYs.size();
        assertTrue(low > 0 && high > low);

        // The typical fall per frame must grow from slow to normal to fast.
        assertTrue(step("fast") > step("normal") && step("normal") > step("slow"));
    }

    // How far most particles fall from one frame to the next.
    float step(String speed) {
        set(false, true, speed, "low");
        // The second frame is drawn straight after the first at the same low density, so particles
        // are paired by index across two consecutive frames.
        List<Float> before = nextVisibleFrame().particleYs;
        List<Float> after = frame().particleYs;
        float[] steps = new float[before.size()];
        for (int i = 0; i < steps.length; i++) steps[i] = after.get(i) - before.get(i);
        // Taking the middle value after sorting keeps a few particles that move unlike the rest
        // from deciding the result.
        Arrays.sort(steps);
        return steps[steps.length / 2];
    }

    @Test
    public void settingsSavedOnTheScreensShowInTheNextVisibleFrame() {
        set(false, true, "", "");
        ActivityController<WallpaperSettingsActivity> settings = Robolectric.buildActivity(WallpaperSettingsActivity.class).setup();
        // Particles start on, so this click turns them off and the pause stores it; setNewBg(4)
        // then picks bg4, and the next visible frame must show both changes.
        settings.get().findViewById(R.id.particlesBodyText).performClick();
        settings.pause();
        Robolectric.buildActivity(PickerBackGroundActivity.class).setup().get().setNewBg(4);

        Frame frame = nextVisibleFrame();
        assertEquals(BG4, frame.bitmap.getPixel(50, 100));
        assertEquals(0, frame.particleYs.size());
    }
}

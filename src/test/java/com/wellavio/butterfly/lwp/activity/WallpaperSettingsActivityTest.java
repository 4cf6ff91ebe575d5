/*
 * Exercises the wallpaper settings screen under Robolectric. It checks that the screen opens with
 * the saved speed, density and checkbox values, or with defaults when nothing is saved, and shows
 * a banner. It checks that each radio row keeps one button checked and is saved on pause, that the
 * checkboxes save at each click, and that the background row opens the picker. The tests read and
 * write preferences through a controller on the same application as the activity, so values put
 * before setup are what the screen shows, and values it saves can be read right after.
 */
package com.wellavio.butterfly.lwp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.wellavio.butterfly.lwp.AppTest;
import com.wellavio.butterfly.lwp.controller.SharedPreferenceController;
import com.wellavio.butterfly.lwp.lwp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class WallpaperSettingsActivityTest extends AppTest {
    /**
     * Each row lists its buttons in order, so an index is a choice: 0 for slow or low, 1 for
     * normal, 2 for fast or high; the tests pass these indexes to assertRow.
     */
    static final int[] SPEED = {R.id.slowRadioBtn, R.id.normalRadioBtn, R.id.fastRadioBtn};
    static final int[] DENSITY = {R.id.lowRadioBtn, R.id.normalDensityRadioBtn, R.id.highRadioBtn};

    final SharedPreferenceController prefs = new SharedPreferenceController(RuntimeEnvironment.getApplication());

    /**
     * Requires the button at index checked to be on and every other button in the row to be off,
     * with the failing index in the message; for example, checked = 2 on SPEED needs slow and
     * normal off and fast on.
     */
    static void assertRow(WallpaperSettingsActivity activity, int[] row, int checked) {
        for (int i = 0; i < row.length; i++) {
            assertEquals("button " + i, i == checked, ((CompoundButton) activity.findViewById(row[i])).isChecked());
        }
    }

    @Test
    public void opensWithTheSavedSettingsAndABanner() {
        prefs.putStringValue("optionSnowSpeed", "fast");
        prefs.putStringValue("optionSnowDensity", "normal");
        prefs.putBooleanValue("optionParallax", false);
        prefs.putBooleanValue("optionEnableParticles", true);

        // setup() takes the activity through create, start and resume, so the views are filled
        // from preferences and the banner is added before the checks.
        WallpaperSettingsActivity activity = Robolectric.buildActivity(WallpaperSettingsActivity.class).setup().get();

        assertRow(activity, SPEED, 2);
        assertRow(activity, DENSITY, 1);
        assertFalse(((CheckBox) activity.findViewById(R.id.parallaxBodyText)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.particlesBodyText)).isChecked());
        assertTrue(((RelativeLayout) activity.findViewById(R.id.banner)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void nothingSavedShowsSlowLowAndBothBoxesOn() {
        WallpaperSettingsActivity activity = Robolectric.buildActivity(WallpaperSettingsActivity.class).setup().get();

        assertRow(activity, SPEED, 0);
        assertRow(activity, DENSITY, 0);
        assertTrue(((CheckBox) activity.findViewById(R.id.parallaxBodyText)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.particlesBodyText)).isChecked());
    }

    @Test
    public void radioRowsKeepOneCheckedAndSaveOnPause() {
        ActivityController<WallpaperSettingsActivity> controller = Robolectric.buildActivity(WallpaperSettingsActivity.class).setup();
        WallpaperSettingsActivity activity = controller.get();
        // Clicking normal then fast in the same row must leave only fast checked, which shows the
        // row clears its earlier choice.
        activity.findViewById(R.id.normalRadioBtn).performClick();
        activity.findViewById(R.id.fastRadioBtn).performClick();
        activity.findViewById(R.id.highRadioBtn).performClick();

        assertRow(activity, SPEED, 2);
        assertRow(activity, DENSITY, 2);
        // Clicks alone write nothing yet; a key that was never saved reads back as an empty
        // string.
        assertEquals("", prefs.getStringValue("optionSnowSpeed"));

        controller.pause();
        assertEquals("fast", prefs.getStringValue("optionSnowSpeed"));
        assertEquals("high", prefs.getStringValue("optionSnowDensity"));
    }

    @Test
    public void checkBoxesSaveOnChange() {
        WallpaperSettingsActivity activity = Robolectric.buildActivity(WallpaperSettingsActivity.class).setup().get();
        // Both boxes start on, so one click turns each off, and the value is stored at once
        // without a pause.
        activity.findViewById(R.id.parallaxBodyText).performClick();
        assertFalse(prefs.getBooleanValue("optionParallax"));
        activity.findViewById(R.id.particlesBodyText).performClick();
        assertFalse(prefs.getBooleanValue("optionEnableParticles"));
    }

    @Test
    public void backgroundRowOpensThePickerAndBackLeavesThroughTheInterstitial() {
        WallpaperSettingsActivity activity = Robolectric.buildActivity(WallpaperSettingsActivity.class).setup().get();
        activity.findViewById(R.id.titleBodyHolder).performClick();
        assertEquals(PickerBackGroundActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Back does not finish the activity at once; the finish comes from work posted to the main
        // looper, which idling then runs.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}

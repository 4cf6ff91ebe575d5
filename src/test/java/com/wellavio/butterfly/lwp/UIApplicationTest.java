/*
 * Checks how UIApplication counts its background drawables and seeds the lock flags in the shared
 * preferences, both at the start Robolectric runs and on a second onCreate over changed
 * preferences.
 */
package com.wellavio.butterfly.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellavio.butterfly.lwp.activity.MainActivity;
import com.wellavio.butterfly.lwp.lwp.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UIApplicationTest extends AppTest {
    final UIApplication app = (UIApplication) RuntimeEnvironment.getApplication();
    final SharedPreferences sp = app.getSharedPreferences(MainActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE);

    @Test
    public void startCountsBackgroundsAndLocksAllButTheFirstFour() {
        // Eight backgrounds are expected, and indices 4 to 7 are locked.
        assertEquals(8, UIApplication.TOTAL_NUM_OF_BGDS);
        assertEquals(8, sp.getInt(app.getString(R.string.BgCountKey), 0));
        for (int i = 0; i < 8; i++) {
            assertEquals("background " + i, i >= 4, sp.getBoolean("backgrounds_" + i, false));
        }
        // A drawable named just the prefix is not counted.
        assertEquals(0, app.getNumberOfBgFromDrawable("ic_lock"));
    }

    @Test
    public void restartFlagsOnlyNewBackgroundsAndKeepsUnlockedOnes() {
        // Sets up preferences that know only six backgrounds, with index 5 unlocked and no flags
        // for 6 and 7.
        sp.edit().putInt(app.getString(R.string.BgCountKey), 6).putBoolean("backgrounds_5", false)
                .remove("backgrounds_6").remove("backgrounds_7").apply();

        // Runs start-up again over these preferences, as a later launch would.
        app.onCreate();

        // Default true, so the test passes only if false was stored: an unlocked background stays
        // unlocked, and only indices past the stored count get locked.
        assertFalse(sp.getBoolean("backgrounds_5", true));
        assertTrue(sp.getBoolean("backgrounds_6", false));
        assertTrue(sp.getBoolean("backgrounds_7", false));
        assertEquals(8, sp.getInt(app.getString(R.string.BgCountKey), 0));
    }
}

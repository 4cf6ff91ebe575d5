/*
 * Tests three helpers on Robolectric's paused main looper, whose clock moves only when advance is
 * called. These are a count-down timer that can pause and resume, a loading helper that fills a
 * progress bar and then hides its container, and an image helper that decodes an asset down to a
 * target size.
 */
package com.wellavio.butterfly.lwp.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellavio.butterfly.lwp.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Native graphics make bitmap decoding return real pixel sizes.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest extends AppTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Moves the main looper's clock forward by ms and runs every task that is due by then.
     */
    static void advance(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void countDownTimerPausesAndResumesFromTheTimeLeft() {
        List<Long> ticks = new ArrayList<>();
        boolean[] finished = {false};
        CountDownTimer timer = new CountDownTimer(1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                ticks.add(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        }.start();
        // With a 100 ms interval, five ticks fall within the first 450 ms.
        advance(450);
        assertEquals(5, ticks.size());

        timer.pause();
        advance(5000);
        assertEquals(5, ticks.size());
        assertFalse(finished[0]);

        timer.resume();
        advance(0);
        // Resuming ticks at once with 550 ms left: 1000 − 450 ms run before the pause, with the
        // 5000 paused ms not counted.
        assertEquals(550L, (long) ticks.get(5));
        advance(540);
        assertFalse(finished[0]);
        // 540 ms after resuming, 10 ms remain, so the finish only comes within the next 20 ms.
        advance(20);
        assertTrue(finished[0]);
    }

    @Test
    public void loadingHelperFillsItsBarThenHidesItsContainer() {
        RelativeLayout container = new RelativeLayout(app);
        container.addView(new TextView(app));
        ProgressBar bar = new ProgressBar(app, null, android.R.attr.progressBarStyleHorizontal);
        // The helper starts on its own; the test keeps no reference to it and watches only the
        // views.
        new LoadingHelper(container, bar);

        // At 3000 ms the bar is only partly filled and the container still shows; by 7000 ms the
        // bar holds 6000 and the container is gone.
        advance(3000);
        assertTrue(bar.getProgress() > 0 && bar.getProgress() < 6000);
        assertEquals(View.VISIBLE, container.getVisibility());
        advance(4000);
        assertEquals(6000, bar.getProgress());
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void imageHelperDecodesAnAssetDownToTheAskedSize() {
        // 200 x 100 asked for 50 x 50: sampled by 4, keeping its shape.
        Bitmap bitmap = ImageHelper.getBitmapFromAssetToDimension(app, "wide.png", 50, 50);
        assertEquals(50, bitmap.getWidth());
        assertEquals(25, bitmap.getHeight());
        // Compared with zero tolerance, so calculate must give exactly 0.5 for a 1000 x 500 source
        // and a 500 x 500 target.
        assertEquals(0.5f, ImageHelper.calculate(1000, 500, 500, 500), 0f);
    }
}

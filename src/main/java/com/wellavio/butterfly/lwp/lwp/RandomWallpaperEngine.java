/*
 * Runs a live wallpaper whose engine redraws from a main-looper handler every FRAME_MS while it is
 * visible. Visibility, surface and offset callbacks each draw one frame at once, and drawFrame
 * schedules the next frame only while visible is true. Each time the engine becomes visible it
 * rereads the saved preferences through SharedPreferenceController. It decodes the background
 * bitmap again only when the saved name has changed. draw() paints black, then the background,
 * then the particle list, which it first grows or trims to the current count and then moves.
 */
package com.wellavio.butterfly.lwp.lwp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.wellavio.butterfly.lwp.controller.SharedPreferenceController;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The live wallpaper: draws the background picked in PickerBackGroundActivity and the particles
 * set on WallpaperSettingsActivity, reading both again each time it becomes visible.
 */
public class RandomWallpaperEngine extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new RandomEngine();
    }

    class RandomEngine extends Engine {
        static final long FRAME_MS = 40;
        // With parallax on, the background is this many screens wide and slides with the offset.
        static final float PARALLAX_WIDTH = 1.5f;

        /**
         * Drives the frame loop: drawFrame posts drawRunner to it and removes it again, and hiding
         * the wallpaper removes it.
         */
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable drawRunner = this::drawFrame;
        final Random random = new Random();
        final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        final Paint particlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Reused for each frame's background destination, so draw() creates no new Rect.
         */
        final Rect dst = new Rect();
        // Each particle is {x, y, radius}.
        final List<float[]> particles = new ArrayList<>();

        boolean visible;
        /**
         * Last horizontal offset reported to the engine, from 0 to 1; draw() uses it only when
         * parallax is on.
         */
        float xOffset;
        /**
         * Null before the first read, so the first comparison in readSettings fails and the bitmap
         * is decoded.
         */
        String backgroundName;
        Bitmap background;
        boolean parallax, particlesOn;
        int particleCount;
        float speed;

        RandomEngine() {
            // An alpha of 200 out of 255 keeps the particles slightly see-through over the
            // background.
            particlePaint.setColor(Color.argb(200, 255, 255, 255));
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Set before drawing: drawFrame schedules another frame only while this is true, so
            // hiding ends the loop once the pending frame is removed.
            this.visible = visible;
            if (visible) {
                readSettings();
                drawFrame();
            } else {
                handler.removeCallbacks(drawRunner);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            drawFrame();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Stops the frame loop so that no frame is scheduled for a surface that is gone.
            onVisibilityChanged(false);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            onVisibilityChanged(false);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                                     int xPixelOffset, int yPixelOffset) {
            this.xOffset = xOffset;
            drawFrame();
        }

        /**
         * Reads what the settings screen and the picker saved. Empty speed and density mean slow
         * and low, as on the settings screen.
         */
        void readSettings() {
            SharedPreferenceController sp = new SharedPreferenceController(RandomWallpaperEngine.this);
            String name = sp.getBgPicked();
            // Decoding only on a change means that becoming visible again with the same picture
            // does not decode it a second time.
            if (!name.equals(backgroundName)) {
                backgroundName = name;
                // Looked up by name, as BgPickerAdapter does.
                int id = getResources().getIdentifier(name, "drawable", getPackageName());
                // An id of zero means there is no drawable by that name; background is then null,
                // and draw() leaves the canvas black.
                background = id == 0 ? null : BitmapFactory.decodeResource(getResources(), id);
            }
            parallax = sp.getBooleanValue("optionParallax");
            particlesOn = sp.getBooleanValue("optionEnableParticles");
            // Speeds are scaled by screen density so particles fall the same physical distance per
            // frame; for example, density 2 and "fast" give 8 pixels per 40 ms frame.
            float density = getResources().getDisplayMetrics().density;
            switch (sp.getStringValue("optionSnowSpeed")) {
                case "normal":
                    speed = 2 * density;
                    break;
                case "fast":
                    speed = 4 * density;
                    break;
                default:
                    speed = density;
            }
            switch (sp.getStringValue("optionSnowDensity")) {
                case "normal":
                    particleCount = 40;
                    break;
                case "high":
                    particleCount = 80;
                    break;
                default:
                    particleCount = 20;
            }
        }

        void drawFrame() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                // lockCanvas may return null; that frame is then skipped, but the next one is
                // still scheduled while the wallpaper is visible.
                canvas = holder.lockCanvas();
                if (canvas != null) draw(canvas);
            } finally {
                if (canvas != null) holder.unlockCanvasAndPost(canvas);
            }
            // Removing first keeps at most one frame pending, since callbacks such as
            // onOffsetsChanged call drawFrame between scheduled frames.
            handler.removeCallbacks(drawRunner);
            if (visible) handler.postDelayed(drawRunner, FRAME_MS);
        }

        /**
         * One frame: the background fills the canvas, or is wider and slides with the offset when
         * parallax is on; then the particles, each moved down by one step.
         */
        void draw(Canvas canvas) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            canvas.drawColor(Color.BLACK);
            if (background != null) {
                if (parallax) {
                    int wide = (int) (width * PARALLAX_WIDTH);
                    // For width 1080, wide is 1620: offset 0 gives left 0, 0.5 gives -270 and
                    // shows the middle, and 1 gives -540, lining up the bitmap's right edge with
                    // the screen's.
                    int left = -Math.round(xOffset * (wide - width));
                    dst.set(left, 0, left + wide, height);
                } else {
                    dst.set(0, 0, width, height);
                }
                canvas.drawBitmap(background, null, dst, bitmapPaint);
            }
            if (!particlesOn) return;
            // Resizing here lets a changed density setting take effect on the next frame; new
            // particles start at random places on the screen with a radius of 2 to 6.
            while (particles.size() < particleCount) {
                particles.add(new float[]{random.nextFloat() * width, random.nextFloat() * height, 2 + random.nextFloat() * 4});
            }
            while (particles.size() > particleCount) {
                particles.remove(particles.size() - 1);
            }
            for (float[] p : particles) {
                canvas.drawCircle(p[0], p[1], p[2], particlePaint);
                // Moves by speed pixels each frame, so the fall rate is tied to FRAME_MS.
                p[1] += speed;
                // Past the bottom, a particle comes back in at the top.
                if (p[1] - p[2] > height) {
                    p[0] = random.nextFloat() * width;
                    p[1] = -p[2];
                }
            }
        }
    }
}

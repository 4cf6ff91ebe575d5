/*
 * Decodes an image from the app's assets, sized to fit a requested width and height. The first
 * path reads only the bounds, picks a power-of-two sample factor and then decodes the reduced
 * bitmap. If that throws, a second path decodes at full size and scales down with a matrix by the
 * factor from calculate.
 */
package com.wellavio.butterfly.lwp.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;

public class ImageHelper {

    /**
     * Returns the smaller of the two axis ratios, so the scaled image fits inside the target and
     * keeps its aspect ratio. For example, 1000x500 into 500x500 gives ratios 0.5 and 1.0, so the
     * result is 0.5.
     */
    public static float calculate(int origWidth, int origHeight, int newWidth, int newHeight) {
        float scaleWidth = ((float) newWidth) / origWidth;
        float scaleHeight = ((float) newHeight) / origHeight;

        return Math.min(scaleWidth, scaleHeight);
    }

    // получение уместного размера фото
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        // размер настоящего изображения
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images that already fit keep a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Doubles the factor while either halved side still reaches the request. For example,
            // 4000x3000 with a request of 1000x1000 halves to 2000x1500, goes 1→2→4, and stops at
            // 500/375, which decodes to 1000x750.
            while ((halfHeight / inSampleSize) >= reqHeight || (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static Bitmap getBitmapFromAssetToDimension(Context context, String fileName, int reqWidth, int reqHeight) {
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options); // получение данных файла без самого изображения

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // Rewinds the stream so the full decode reads the file from its start after the
            // bounds-only pass.
            if (is != null) is.reset();
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();
            return bitmap;
        } catch (Exception e) {
            // Any failure in the sampled decode falls through to the full-size path below.
            e.printStackTrace();
        }

        // resize method
        try {
            is = context.getAssets().open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        // A 16 KB scratch buffer for the decoder.
        opts.inTempStorage = new byte[16 * 1024];
        Bitmap b=null;
        try {
            is.reset();
            b = BitmapFactory.decodeStream(is, null, opts);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Matrix matrix = new Matrix();

        int origWidth = b.getWidth();
        int origHeight = b.getHeight();
        float scale = calculate(origWidth, origHeight, reqWidth, reqHeight);

        matrix.postScale(scale, scale);

        // The filter flag smooths the scaled pixels. A scale above 1 enlarges the image.
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
    }
}

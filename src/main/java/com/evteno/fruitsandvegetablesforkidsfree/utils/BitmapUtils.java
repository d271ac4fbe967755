/*
 * Decodes drawable resources at a reduced size and rescales bitmaps to exact pixel dimensions.
 * decodeSampledResource reads the image bounds first, passes them to calculateInSampleSize to pick
 * a power-of-two downsampling factor, then decodes the pixels with that factor. scaleBitmap
 * stretches an already decoded bitmap to the requested width and height.
 */
package com.evteno.fruitsandvegetablesforkidsfree.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public final class BitmapUtils {


    // Method to calculate sample size for downsampling
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Doubles the factor while both halved sides still reach the request. Example:
            // 2000x1000 with request 500x250 gives halves 1000x500, so the factor grows 1→2→4 and
            // stops at 4 (125 < 250), decoding at 500x250.
            while ((halfHeight / inSampleSize >= reqHeight) && (halfWidth / inSampleSize >= reqWidth)) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    // Method to decode bitmap with sampling
    public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth/outHeight, so the size can be read without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be cleared before the second pass, or that decode again reads bounds only and
        // returns no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    // Function to scale the Bitmap
    public static Bitmap scaleBitmap(Bitmap source, int newWidth, int newHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        Matrix matrix = new Matrix();
        // The X and Y factors are independent, so the aspect ratio is not kept.
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        return Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
    }
}

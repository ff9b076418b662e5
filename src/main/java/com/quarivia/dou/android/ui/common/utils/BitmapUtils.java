package com.quarivia.dou.android.ui.common.utils;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the timeline.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** The largest centred square of bitmap, scaled to edge x edge pixels. */
    public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edge) {
        if (bitmap == null || edge <= 0) {
            return bitmap;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        return Bitmap.createScaledBitmap(square, edge, edge, true);
    }
}

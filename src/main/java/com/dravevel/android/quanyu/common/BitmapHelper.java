/*
 * Turns a Drawable into a Bitmap, and scales bitmaps to a fixed size.
 */
package com.dravevel.android.quanyu.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapHelper {

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // Returns the drawable's own bitmap instead of drawing a new one.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Colour drawables report an intrinsic size of -1, so each side is raised to at least 1 to
        // keep createBitmap valid.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap scaleImageTo(Bitmap bitmap, int w, int h) {
        // Stretches to exactly w by h without keeping the aspect ratio; filtering smooths the
        // result.
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}

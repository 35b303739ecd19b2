/*
 * Recycles the bitmaps behind an ImageView's image and background when they are BitmapDrawables;
 * other drawables and a null view are left alone.
 */
package com.sina.ggt.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageRecycleUtils {

    public static void recycleImageView(ImageView iv) {
        if (iv != null) {
            rceycleDrawable(iv.getDrawable());
            rceycleDrawable(iv.getBackground());
        }
    }

    private static void rceycleBitmapDrawable(BitmapDrawable d) {
        if (d != null) {
            rceycleBitmap(d.getBitmap());
        }
    }

    private static void rceycleBitmap(Bitmap b) {
        // The isRecycled check makes repeat calls harmless; drawing a bitmap after it is recycled
        // throws, so the view must not show it again.
        if (b != null && !b.isRecycled()) {
            b.recycle();
        }
    }

    private static void rceycleDrawable(Drawable d) {
        if (d != null && d instanceof BitmapDrawable) {
            rceycleBitmapDrawable((BitmapDrawable) d);
        }
    }
}

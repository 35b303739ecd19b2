package com.sina.ggt.trade.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Image helpers of the FD trade screens.
 */
public class Utils {
    /** Longest side and byte size a voucher image is brought down to before upload. */
    private static final int MAX_SIDE = 1280;
    private static final int MAX_BYTES = 500 * 1024;

    /**
     * Shrinks and JPEG-compresses the image at path, turns it upright by its EXIF degree and saves it
     * to a new cache file. Returns that file's path, or the given path when the image cannot be read.
     */
    public static String compress(Context context, String path) {
        Bitmap bitmap = GalleryUtils.compressImage(path, MAX_SIDE, MAX_SIDE, MAX_BYTES);
        if (bitmap == null) {
            return path;
        }
        int degree = GalleryUtils.getBitmapDegree(path);
        if (degree != 0) {
            bitmap = GalleryUtils.rotateBitmapByDegree(bitmap, degree);
        }
        String saved = GalleryUtils.saveBitmapToFile(context, bitmap);
        return saved == null ? path : saved;
    }
}

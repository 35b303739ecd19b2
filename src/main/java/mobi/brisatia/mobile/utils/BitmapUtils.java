package mobi.brisatia.mobile.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap helpers of the mobile core.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** Decodes an encoded image (PNG, JPEG ...); null for no or undecodable bytes. */
    public static Bitmap bytes2Bitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}

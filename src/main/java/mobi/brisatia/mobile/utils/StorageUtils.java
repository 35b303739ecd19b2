package mobi.brisatia.mobile.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Storage folders of the mobile core: the app's external folders when external storage is mounted,
 * else its internal ones.
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    private static boolean mounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isExternalStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }

    /** The app's cache folder on external storage, or its internal cache folder. */
    public static File getExternalCacheDir(Context context) {
        File dir = mounted() ? context.getExternalCacheDir() : null;
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The app's files folder named name on external storage, or under its internal files folder. */
    public static File getExternalFileDir(Context context, String name) {
        File dir = mounted() ? context.getExternalFilesDir(name) : null;
        if (dir == null) {
            dir = new File(context.getFilesDir(), name);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}

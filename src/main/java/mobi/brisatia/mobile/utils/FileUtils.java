package mobi.brisatia.mobile.utils;

import java.io.File;

/**
 * File helpers of the mobile core.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** Creates the folder at path with its parents; true when it exists afterwards. */
    public static boolean newFolder(String path) {
        if (path == null) {
            return false;
        }
        File folder = new File(path);
        return folder.isDirectory() || folder.mkdirs();
    }

    /** Deletes the file at path; true when it is gone afterwards. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }
}

package mobi.brisatia.mobile.service.conf;

import android.content.Context;

import java.io.File;

/**
 * The app's storage folders: the cache folder (external cache when there is one, else the
 * internal cache) and the image cache folder inside it.
 */
public class ConfigService {
    private final Context context;

    public ConfigService(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public File getCacheDir() {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    public File getImageDir() {
        File dir = new File(getCacheDir(), "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}

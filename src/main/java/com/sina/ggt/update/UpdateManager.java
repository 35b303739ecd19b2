package com.sina.ggt.update;

import android.content.Context;

import java.io.File;

/**
 * Downloads a new app version into the cache folder, with the progress shown as a notification
 * that turns into the install entry when done.
 */
public class UpdateManager {
    private static final String APK_NAME = "ggt_update.apk";
    private static UpdateManager instance;
    private File saveFile;

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public File getSaveFile() {
        return saveFile;
    }

    public void download(Context context, String apkUrl) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        saveFile = new File(dir, APK_NAME);
        new DownLoadProcessor(apkUrl, saveFile, new UpdateNotificationHandler(context.getApplicationContext())).start();
    }
}

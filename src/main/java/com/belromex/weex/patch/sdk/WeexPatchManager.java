package com.belromex.weex.patch.sdk;

import com.sina.ggt.NBApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Weex bundle patch manager: getInstance() is the instance;
 * getBundleUrl(name, fallbackToAsset) gives the URL of the bundle "name" patched into the app's files
 * (files/weex_patch/name), else, when fallbackToAsset is true, the one shipped in assets; null when
 * neither exists.
 */
public class WeexPatchManager {
    private static final String PATCH_DIR = "weex_patch";
    private static final WeexPatchManager INSTANCE = new WeexPatchManager();

    public static WeexPatchManager getInstance() {
        return INSTANCE;
    }

    public String getBundleUrl(String bundleName, boolean fallbackToAsset) {
        File patched = new File(new File(NBApplication.from().getFilesDir(), PATCH_DIR), bundleName);
        if (patched.isFile()) {
            return "file://" + patched.getAbsolutePath();
        }
        if (fallbackToAsset) {
            try {
                InputStream in = NBApplication.from().getAssets().open(bundleName);
                in.close();
                return "file:///android_asset/" + bundleName;
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }
}

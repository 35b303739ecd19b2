/*
 * Supplies fixed settings to the BlockCanary main-thread block monitor, plus a qualifier built
 * from the installed package's version.
 */
package com.sina.ggt.support;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.github.moduth.blockcanary.BlockCanaryContext;
import com.nortevio.logutil.LogUtil;
import com.sina.ggt.NBApplication;

public class BlockContext extends BlockCanaryContext {

    private static final String TAG = "AppContext";

    @Override
    public String provideQualifier() {
        String qualifier = "";
        try {
            PackageInfo info = NBApplication.from().getPackageManager().getPackageInfo(NBApplication.from().getPackageName(), 0);
            // For example, versionCode 120 and versionName "3.1" give "120_3.1_YYB". If the
            // package lookup fails, the error is logged and the qualifier stays empty.
            qualifier += info.versionCode + "_" + info.versionName + "_YYB";
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.error(TAG, "provideQualifier exception", e);
        }
        return qualifier;
    }

    @Override
    public String provideNetworkType() {
        // Always reports wifi, whatever the real connection is.
        return "wifi";
    }

    @Override
    public int provideMonitorDuration() {
        return 9999;
    }

    @Override
    public int provideBlockThreshold() {
        // Main-thread stalls longer than this many milliseconds are treated as blocks.
        return 500;
    }

    @Override
    public boolean displayNotification() {
        return false;
    }

    @Override
    public boolean stopWhenDebugging() {
        return true;
    }

}

package com.sina.ggt;

import android.app.Application;

import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.skin.SkinManager;
import com.sina.utils.SPUtil;

/**
 * Sets up, once per process start, the app-wide helpers the screens read from: shared
 * preferences, the skin engine and analytics. Called by NBApplication.onCreate.
 */
public class InitHelper {
    private static final InitHelper INSTANCE = new InitHelper();
    private Application application;

    public static InitHelper getInstance() {
        return INSTANCE;
    }

    public void initSDKofApplication(Application application) {
        this.application = application;
        SPUtil.getInstance().init(application);
        SkinManager.getInstance().init(application);
        SensorsDataHelper.init(application, BuildConfig.FLAVOR, null);
        SensorsDataHelper.enableAutoTrack(application);
    }

    /**
     * Called before the feedback screen opens; the feedback SDK stand-in needs no set-up.
     */
    public void initFeedBack() {
    }

    public Application getApplication() {
        return application;
    }
}

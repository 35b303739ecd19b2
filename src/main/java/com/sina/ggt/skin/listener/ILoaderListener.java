package com.sina.ggt.skin.listener;

/**
 * Reports a skin switch started by SkinManager.loadSkin / restoreDefaultTheme.
 */
public interface ILoaderListener {
    void onStart();

    void onSuccess();

    void onFailed();
}

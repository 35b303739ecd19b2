/*
 * Web page settings that callers read; the H5 title flag is the only one they can change. Extends
 * Parcelable so an implementation such as WebViewData can travel in a Parcel.
 */
package com.sina.ggt.support.webview.data;

import android.os.Parcelable;

import java.util.Map;

public interface IWebData extends Parcelable {
    WebDataType getDataType();

    String getTitle();

    String getUrl();

    String getInjectData();

    boolean isCanShare();

    Share getShare();

    boolean canReload();

    boolean isShowH5Title();

    void setShowH5Title(boolean isShow);

    RightAction getRightAction();

    boolean canUsePageHistory();

    Map<String, Object> getSensorData();

    boolean isNeedWithToken();

    boolean hasTheme();
}

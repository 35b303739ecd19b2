/*
 * The two kinds an IWebData reports; WebViewData parcels them by ordinal.
 */
package com.sina.ggt.support.webview.data;

public enum WebDataType {
    FROM_WEB, LOAD_FROM_URL
}

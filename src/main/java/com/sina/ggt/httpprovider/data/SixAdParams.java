/*
 * Boolean switches read from online config; a key absent from the response stays false.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 在线配置中各广告位是否展示
 */
public class SixAdParams {
    public boolean showOptionalNewsAd;
    public boolean showRealTimeNewsAd;
    public boolean showSelectAd;
    public boolean showSecuritiesNewsAd;
}

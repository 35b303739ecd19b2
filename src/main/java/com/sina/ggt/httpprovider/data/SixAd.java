/*
 * Groups one advertisement per placement; a field stays null when the response carries no ad for
 * that slot.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 六个广告位的广告（optionalnews-ad, 7x24-ad, selectstock-ad, stockgold-ad, emptystock-ad,
 * securitynews-ad）
 */
public class SixAd {
    public Advertisement optionalNewsAd;
    public Advertisement realTimeNewsAd;
    public Advertisement selectStockAd;
    public Advertisement stockGoldAd;
    public Advertisement emptyStockAd;
    public Advertisement securityNewsAd;
}

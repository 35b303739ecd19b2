/*
 * An advertisement as an image address plus the link it points to.
 */
package com.sina.ggt.httpprovider.data;

public class StockAd {
    public String image;
    public String link;
}

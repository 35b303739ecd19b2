/*
 * Holds a parsed list of banners, each with an id, title, image, link and a popupFrequency kept as
 * text.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 活动Banner列表
 */
public class BannerResult {
    public List<BannerData> list;

    public static class BannerData {
        public int id;
        public String title;
        public String image;
        public String link;
        public String popupFrequency;
    }
}

package com.sina.ggt.domain.config;

/**
 * The route of an H5 page, appended to its PageType's address by PageUtil.getPageUrl; a route that
 * ends in '=' takes the id or url its caller appends.
 */
public enum PagePath {
    SECURITIES_NEWS("/securities-news?id="),
    INDIVIDUAL_NEWS("/individual-news?url="),
    INDIVIDUAL_ANNOUCEMENT("/individual-announcement?id="),
    MARKET_SALE("/market-sale"),
    EXAMINE_STOCK("/examine-stock"),
    SHOPPING("/shopping"),
    CERTIFICATION("/certification"),
    TOUZI_100_KE("/touzi-100-ke"),
    HOT_SELECT("/hot-select"),
    SERIES_OF_COURSES("/series-of-courses?id="),
    PROFESSOR_HOMEPAGE("/professor-homepage?id=");

    public final String value;

    PagePath(String value) {
        this.value = value;
    }
}

/*
 * Carries an integer refresh type for home news, chosen from thirteen constants numbered 0 to 12.
 */
package com.sina.ggt.eventbus;

public class HomeNewsNeedRefreshEvent {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_EXCLUSIVE = 1;
    public static final int TYPE_OPTIONAL = 2;
    public static final int TYPE_US = 3;
    public static final int TYPE_HK = 4;
    public static final int TYPE_DISCOVER = 5;
    public static final int TYPE_REAL_TIME = 6;
    /**
     * Values 7 to 12 pair with types 1 to 6 as their time-interval variants, each exactly six
     * above its plain counterpart; TYPE_ALL has no such variant.
     */
    public static final int TYPE_EXCLUSIVE_WITH_TIME_INTERVAL = 7;
    public static final int TYPE_OPTIONAL_WITH_TIME_INTERVAL = 8;
    public static final int TYPE_US_WITH_TIME_INTERVAL = 9;
    public static final int TYPE_HK_WITH_TIME_INTERVAL = 10;
    public static final int TYPE_DISCOVER_WITH_TIME_INTERVAL = 11;
    public static final int TYPE_REAL_TIME_WITH_TIME_INTERVAL = 12;

    /**
     * Final, but any int is accepted, including values outside the declared constants.
     */
    public final int refreshType;

    public HomeNewsNeedRefreshEvent(int refreshType) {
        this.refreshType = refreshType;
    }
}

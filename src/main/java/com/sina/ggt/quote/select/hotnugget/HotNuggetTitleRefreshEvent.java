/*
 * Immutable event holding one flag set at construction, marking a title refresh's start or end.
 */
package com.sina.ggt.quote.select.hotnugget;

public class HotNuggetTitleRefreshEvent {
    public final boolean startRefresh;//是否开始刷新，true为开始，否则false为结束

    public HotNuggetTitleRefreshEvent(boolean startRefresh) {
        this.startRefresh = startRefresh;
    }
}

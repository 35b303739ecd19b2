/*
 * Event payload naming which part to refresh: everything, only the stocks, or only the news.
 */
package com.sina.ggt.eventbus

class SubjectRefreshEvent(val subjectRefreshEvent: SubjectRefreshType) {

    enum class SubjectRefreshType {
        ALL, //刷新全部
        STOCK, //刷新股票部分
        NEWS//刷新新闻部分
    }

}

/*
 * Event carrying the change-percent sort state chosen on the title bar, set through the
 * constructor.
 */
package com.sina.ggt.quote.optional;

import com.sina.ggt.quote.QuoteSortType;

public class TitleBarRaiseAndDownClikEvent {
    public QuoteSortType quoteSortType;

    public TitleBarRaiseAndDownClikEvent(QuoteSortType quoteSortType) {
        this.quoteSortType = quoteSortType;
    }
}

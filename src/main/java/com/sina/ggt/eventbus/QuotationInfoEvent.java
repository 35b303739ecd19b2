/*
 * Wraps one QuotationInfo object in a public field set by the constructor.
 */
package com.sina.ggt.eventbus;

import com.nortevio.ngt.quotation.data.QuotationInfo;

public class QuotationInfoEvent {
    public QuotationInfo info;

    public QuotationInfoEvent(QuotationInfo info) {
        this.info = info;
    }
}

/*
 * Wraps one Quotation in a public mutable field, stored by reference through the constructor.
 */
package com.sina.ggt.eventbus;

import com.nortevio.ngt.quotation.data.Quotation;

/**
 * 用于把行情数据发送到各个页面
 * {@link com.nortevio.ngt.quotation.data.Quotation}
 */
public class QuotationEvent {
    public Quotation quotation;

    public QuotationEvent(Quotation quotation) {
        this.quotation = quotation;
    }

}

/*
 * Wraps one MinLine value, stored by reference through the constructor.
 */
package com.sina.ggt.eventbus;

import com.nortevio.ngt.quotation.data.MinLine;

public class MinLineEvent {
    public MinLine minLine;

    public MinLineEvent(MinLine minLine) {
        this.minLine = minLine;
    }
}

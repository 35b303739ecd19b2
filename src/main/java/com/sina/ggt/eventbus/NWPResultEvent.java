/*
 * Wraps one NWPResult, stored by reference in the public nwpResult field.
 */
package com.sina.ggt.eventbus;

import com.nortevio.ngt.quotation.data.NWPResult;

public class NWPResultEvent {
    public NWPResult nwpResult;

    public NWPResultEvent(NWPResult result) {
        this.nwpResult = result;
    }
}

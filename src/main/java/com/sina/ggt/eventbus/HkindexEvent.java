/*
 * Wraps one HKIndex value, stored by reference through the constructor.
 */
package com.sina.ggt.eventbus;

import com.nortevio.ngt.quotation.data.HKIndex;

public class HkindexEvent {
    public HKIndex hkIndex;

    public HkindexEvent(HKIndex hkIndex) {
        this.hkIndex = hkIndex;
    }
}

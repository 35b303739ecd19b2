/*
 * Wraps one IndexZdp value, stored by reference through the constructor.
 */
package com.sina.ggt.eventbus;

import com.nortevio.ngt.quotation.data.IndexZdp;

public class IndexZdpEvent {
    public IndexZdp indexZdp;

    public IndexZdpEvent(IndexZdp indexZdp) {
        this.indexZdp = indexZdp;
    }
}

/*
 * Wraps one USIndex value, stored by reference through the constructor.
 */
package com.sina.ggt.eventbus;

import com.nortevio.ngt.quotation.data.USIndex;

public class UsindexEvent {
    public USIndex usIndex;

    public UsindexEvent(USIndex usIndex) {
        this.usIndex = usIndex;
    }
}

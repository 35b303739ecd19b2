/*
 * Pairs a market code with an Mmp value in two final fields set once.
 */
package com.sina.ggt.eventbus;

import com.lorneza.data.Mmp;

public class MmpEvent {

    public final String marketCode;
    public final Mmp mmp;

    public MmpEvent(String marketCode, Mmp mmp) {
        this.marketCode = marketCode;
        this.mmp = mmp;
    }
}

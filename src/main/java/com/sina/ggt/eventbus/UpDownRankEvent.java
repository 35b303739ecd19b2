/*
 * Carries a list of UpDownRank entries plus an isUpRank flag; the constructor stores both exactly
 * as given.
 */
package com.sina.ggt.eventbus;

import com.nortevio.ngt.quotation.data.UpDownRank;

import java.util.List;

public class UpDownRankEvent {
    public List<UpDownRank> upDownRanks;
    public boolean isUpRank;

    public UpDownRankEvent(List<UpDownRank> upDownRanks, boolean isUpRank) {
        this.upDownRanks = upDownRanks;
        this.isUpRank = isUpRank;
    }
}

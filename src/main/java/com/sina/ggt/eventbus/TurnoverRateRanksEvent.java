/*
 * Wraps a list of TurnoverRateRank entries; the constructor keeps the given list reference without
 * copying it.
 */
package com.sina.ggt.eventbus;

import com.nortevio.ngt.quotation.data.TurnoverRateRank;

import java.util.List;

public class TurnoverRateRanksEvent {
    public List<TurnoverRateRank> turnoverRateRanks;

    public TurnoverRateRanksEvent(List<TurnoverRateRank> turnoverRateRanks) {
        this.turnoverRateRanks = turnoverRateRanks;
    }
}

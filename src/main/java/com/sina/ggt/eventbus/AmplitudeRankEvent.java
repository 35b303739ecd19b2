/*
 * Wraps a list of AmplitudeRank entries in one object; the constructor keeps the list reference as
 * given.
 */
package com.sina.ggt.eventbus;

import com.nortevio.ngt.quotation.data.AmplitudeRank;

import java.util.List;

public class AmplitudeRankEvent {
    public List<AmplitudeRank> amplitudeRanks;

    public AmplitudeRankEvent(List<AmplitudeRank> amplitudeRanks) {
        this.amplitudeRanks = amplitudeRanks;
    }
}

/*
 * Child row that pairs a RankResult with its group's title and a last-in-group flag; QuoteFragment
 * creates these rows and then updates them in place.
 */
package com.sina.ggt.quote.quote.item;

import com.nortevio.ngt.quotation.data.RankResult;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Level1 implements MultiItemEntity {

    public boolean isLastInGroup;
    public RankResult result;
    public String title;

    public Level1(String title, RankResult result) {
        this.title = title;
        this.result = result;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}

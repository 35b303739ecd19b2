package com.sina.ggt.quote.quote.item;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Group row of a ranking in the A-share quote list, item type 1; its Level1 rows are the ranking's
 * stocks.
 */
public class Level0 extends AbstractExpandableItem<Level1> implements MultiItemEntity {

    public String title;

    public Level0(String title) {
        this.title = title;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}

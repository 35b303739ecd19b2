/*
 * Top-level expandable group row with FHSLevel1 children; it keeps the Industry passed to its
 * constructor by reference and reports level 0 and item type 1.
 */
package com.sina.ggt.quote.quote.item;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorneza.data.Industry;

public class FHSLevel0 extends AbstractExpandableItem<FHSLevel1> implements MultiItemEntity {

    public Industry industry;

    public FHSLevel0(Industry industry) {
        this.industry = industry;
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

/*
 * Top-level expandable group row whose children are AhLevel1 items; it owns its own Industry named
 * "AH" and reports level 0 and item type 4.
 */
package com.sina.ggt.quote.quote.item;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorneza.data.Industry;

public class AhLevel0 extends AbstractExpandableItem<AhLevel1> implements MultiItemEntity {

    public Industry industry = new Industry();

    public AhLevel0() {
        industry.setName("AH");
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 4;
    }
}

/*
 * Child row that pairs one AhList.AhInfo with a last-in-group flag and reports item type 5.
 */
package com.sina.ggt.quote.quote.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorneza.data.AhList;

public class AhLevel1 implements MultiItemEntity {

    public boolean isLastInGroup;
    public AhList.AhInfo ahInfo;

    @Override
    public int getItemType() {
        return 5;
    }
}

/*
 * Single row of item type 3 that holds a mutable list of FhsIndexData, which starts empty rather
 * than null.
 */
package com.sina.ggt.quote.quote.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sina.ggt.quote.quote.quotelist.feihushen.data.FhsIndexData;

import java.util.ArrayList;
import java.util.List;

public class FHSTopLevel1 implements MultiItemEntity {

    public List<FhsIndexData> indexList = new ArrayList<>();

    @Override
    public int getItemType() {
        return 3;
    }
}

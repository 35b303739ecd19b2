/*
 * Row of item type 3 that carries no data; QuoteFragment places it first in its list.
 */
package com.sina.ggt.quote.quote.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TopLevel1 implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 3;
    }
}

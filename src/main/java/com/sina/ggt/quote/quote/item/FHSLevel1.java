/*
 * Child row that carries a title and a Stock plus a last-in-group flag; it uses item type 2, the
 * same value as Level1.
 */
package com.sina.ggt.quote.quote.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorneza.data.Stock;

public class FHSLevel1 implements MultiItemEntity {

    public boolean isLastInGroup;
    public Stock result;
    public String title;

    public FHSLevel1(String title, Stock result) {
        this.title = title;
        this.result = result;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}

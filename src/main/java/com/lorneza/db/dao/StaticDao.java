package com.lorneza.db.dao;

import com.lorneza.data.Stock;
import com.lorneza.db.model.MStatic;
import com.lorneza.db.model.MStock;

/**
 * The static-data row of a stored stock (one per stock).
 */
public class StaticDao {

    public MStatic save(MStock mStock, Stock.Static aStatic) {
        MStatic row = mStock.getStatic();
        if (row == null) {
            row = new MStatic();
            row.stock = mStock;
        }
        row.copyFrom(aStatic);
        row.save();
        return row;
    }
}

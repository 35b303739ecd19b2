package com.lorneza.db.dao;

import com.lorneza.data.Stock;
import com.lorneza.db.model.MStatistics;
import com.lorneza.db.model.MStock;

/**
 * The statistics row of a stored stock (one per stock).
 */
public class StatisticsDao {

    public MStatistics save(MStock mStock, Stock.Statistics statistics) {
        MStatistics row = mStock.getStatistics();
        if (row == null) {
            row = new MStatistics();
            row.stock = mStock;
        }
        row.copyFrom(statistics);
        row.save();
        return row;
    }
}

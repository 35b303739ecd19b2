/*
 * Saves a stock's last quote into its single MDynaQuotation row, reusing the stock's existing row
 * or making one linked to it, then overwriting and saving it.
 */
package com.lorneza.db.dao;

import com.lorneza.data.DynaQuotation;
import com.lorneza.db.model.MDynaQuotation;
import com.lorneza.db.model.MStock;

/**
 * The last-quote row of a stored stock (one per stock).
 */
public class QuotationDao {

    public MDynaQuotation save(MStock mStock, DynaQuotation dynaQuotation) {
        MDynaQuotation row = mStock.getDynaQuotation();
        if (row == null) {
            row = new MDynaQuotation();
            row.stock = mStock;
        }
        row.copyFrom(dynaQuotation);
        row.save();
        return row;
    }
}

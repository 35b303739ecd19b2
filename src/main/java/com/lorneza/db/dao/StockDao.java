package com.lorneza.db.dao;

import com.activeandroid.query.Select;
import com.lorneza.data.Stock;
import com.lorneza.db.model.MStock;

/**
 * Rows of tab_fd_stock, one per market and symbol.
 */
public class StockDao {

    public MStock find(String market, String symbol) {
        if (market == null || symbol == null) {
            return null;
        }
        return new Select().from(MStock.class).where("_market = ? AND _symbol = ?", market, symbol).executeSingle();
    }

    /**
     * Writes the stock's basic fields into its row, creating the row if needed.
     */
    public MStock save(Stock stock) {
        MStock mStock = find(stock.market, stock.symbol);
        if (mStock == null) {
            mStock = MStock.fromStock(stock);
        } else {
            mStock.copyFrom(stock);
        }
        mStock.save();
        return mStock;
    }
}

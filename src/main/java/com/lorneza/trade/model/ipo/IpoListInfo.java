package com.lorneza.trade.model.ipo;

import com.lorneza.data.Stock;

/**
 * 新股列表项 (one new issue, upcoming or listed): names and codes, the final price range or issue
 * price and listing date as text, and the stock its quote is fetched for.
 */
public class IpoListInfo {
    private String name;
    private String product_code;
    private String exchange_code;
    private String true_price_range;
    private String true_issue_price;
    private String true_listing_date;
    private Stock stock;

    public String getName() {
        return name;
    }

    public String getProduct_code() {
        return product_code;
    }

    public String getExchange_code() {
        return exchange_code;
    }

    public String getTrue_price_range() {
        return true_price_range;
    }

    public String getTrue_issue_price() {
        return true_issue_price;
    }

    public String getTrue_listing_date() {
        return true_listing_date;
    }

    public Stock getStock() {
        return stock;
    }
}

/*
 * Exposes the user's followed-stock list to Weex scripts through OptionalStockDataManager.
 * WeexUtils turns the script maps into Stock objects. Insert and modify both act as upserts: an
 * existing stock is updated and a missing one is stored.
 */
package com.sina.ggt.support.weex;

import com.lorneza.data.Stock;
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserOptionalModule extends WXModule {
    @JSMethod
    public void insertQuotationToFollowed(Map map) {
        Stock stock = WeexUtils.mapChange2StockCheckForHSGT(map);
        if (OptionalStockDataManager.isExist(stock)) {
            OptionalStockDataManager.updateOptionalStock(stock);
        } else {
            OptionalStockDataManager.storeOptionalStock(stock);
        }
    }

    /**
     * A missing stock goes to insertQuotationToFollowed with the original map. There it is
     * converted again with mapChange2StockCheckForHSGT, not the plain conversion used for this
     * existence check.
     */
    @JSMethod
    public void modifyQuotationInFollowed(Map map) {
        Stock mapChange2Stock = WeexUtils.mapChange2Stock(map);
        if (OptionalStockDataManager.isExist(mapChange2Stock)) {
            OptionalStockDataManager.updateOptionalStock(mapChange2Stock);
        } else {
            insertQuotationToFollowed(map);
        }
    }

    @JSMethod
    public void deleteQuotationFromFollowed(Map map) {
        OptionalStockDataManager.removeOptionalStock(WeexUtils.mapChange2Stock(map));
    }

    /**
     * Returns one map per stock with the keys ei, code, name, exchange, market and isTop. For
     * stocks marked isFromSina, exchange is the market upper-cased, so market must be non-null
     * there. For other stocks, the stored exchange is used.
     */
    @JSMethod(uiThread = false)
    public List<Map> optionalQuotations() {
        List optionalStockDataList = OptionalStockDataManager.getOptionalStockDataList(OptionalStockDataManager.StockDataType.ALL);
        List<Map> arrayList = new ArrayList();
        for (int i = 0; i < optionalStockDataList.size(); i++) {
            Stock stock = (Stock) optionalStockDataList.get(i);
            Map hashMap = new HashMap();
            hashMap.put("ei", stock.ei);
            hashMap.put("code", stock.symbol);
            hashMap.put("name", stock.name);
            if (stock.isFromSina) {
                hashMap.put("exchange", stock.market.toUpperCase());
            } else {
                hashMap.put("exchange", stock.exchange);
            }
            hashMap.put("market", stock.market);
            hashMap.put("isTop", stock.isTop);
            arrayList.add(hashMap);
        }
        return arrayList;
    }

    @JSMethod(uiThread = false)
    public Boolean checkQuotationFollowed(Map map) {
        return Boolean.valueOf(OptionalStockDataManager.isExist(WeexUtils.mapChange2Stock(map)));
    }
}

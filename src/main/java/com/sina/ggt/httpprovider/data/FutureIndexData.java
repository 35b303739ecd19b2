/*
 * Describes a stock that enters or leaves an index, including prices, times, reasons and removal
 * status. The stock's quote data arrives as a JSON string in extra, and getStock turns it into a
 * Stock object on demand.
 */
package com.sina.ggt.httpprovider.data;

import android.text.TextUtils;

import com.lorneza.data.Stock;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.ggt.common.GsonFactory;

@NBSInstrumented
public class FutureIndexData {

    public String market; //所属证券市场
    public String exchange; //交易所标识
    public String code; //股票代码
    public String name; //股票名称
    public int id; //股票id
    /**
     * The Object-typed fields take whatever Gson builds for the JSON value, such as a Double for a
     * number or a String for text, so callers must check the type before casting.
     */
    public Object inPrise; //入选指数时价格
    public long inTime; //入选指数时间
    public Object sort; //排序
    public Object outTime; //出选指数时间
    public Object outPrise; //出选指数价格
    public String extra;//行情部分内容
    public String selectWay; //入选标准
    public String inReason; //入选理由
    public String outReason; //出选理由
    public String removeStatus; //出选状态 0:待出选；1:已出选

    private Stock stock;

    //由extra转换为stock
    public Stock getStock() {
        // Parses only while nothing is cached. Once a Stock is stored, later changes to extra are
        // not reflected. If extra is null or empty the method returns null and tries again on the
        // next call.
        if (stock == null) {
            if (!TextUtils.isEmpty(extra)) {
                Gson gson = GsonFactory.get();
                // Parses extra into a Stock with the shared Gson instance, going through the
                // instrumentation wrapper.
                stock = NBSGsonInstrumentation.fromJson(gson, extra, Stock.class);
            }
        }
        return stock;
    }
}

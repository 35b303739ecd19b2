/*
 * The queried stock's own candles plus four lists of similar stocks; any list stays null when the
 * response omits it.
 */
package com.sina.ggt.httpprovider.data.simk;

import java.util.List;

/**
 * 相似K线查询结果：原股票K线及同行业(hy)、同概念(gn)、同地区(dy)和其他(data)相似股票
 */
public class SimKlineResult {
    public String securityCode;
    public String securityName;
    public List<SimKline> oriKline;
    public List<SimQuote> hySimInst;
    public List<SimQuote> gnSimInst;
    public List<SimQuote> dySimInst;
    public List<SimQuote> data;
}

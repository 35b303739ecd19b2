/*
 * Parsed reply of YwaSinaProxyApi.getF10Result, with a public field for each part and small nested
 * types for the company and holder parts. The maps are LinkedHashMap, so entries keep the order in
 * which they are parsed.
 */
package com.sina.ggt.httpprovider.data;

import com.sina.ggt.httpprovider.DbAnalysis;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 个股F10资料，只含F10Param所请求的部分
 */
public class F10Result {
    public ProindicData proindicData;
    public ProBalsheet proBalsheet;
    public DbAnalysis dbAnalysis;
    public CompanyInfo companyInfo;
    public IpoInfo ipoInfo;
    public CompBizscope compBizscope;
    /**
     * Has the same type as F10CompanyIntro.corebizIncrtoMap: each key maps to one CorebizIncrto.
     */
    public LinkedHashMap<String, CorebizIncrto> corebizIncrtos;
    public List<CompShareStruct> compShareStructs;
    public List<StockHolderNum> stockHolderNumList;
    /**
     * stockHolders and flowStockHolders map each key to a list of holders, with the keys kept in
     * parsed order.
     */
    public LinkedHashMap<String, List<StockHolder>> stockHolders;
    public LinkedHashMap<String, List<StockHolder>> flowStockHolders;
    public List<ComDivident> comDividents;

    public static class CompanyInfo {
        public String compname;
        public String industry;
        public String listdate;
        public String officeaddr;
        public String compintro;
    }

    public static class IpoInfo {
        public String issprice;
    }

    public static class CompBizscope {
        public String majorbiz;
    }

    /**
     * 股本（万股）
     */
    public static class CompShareStruct {
        public String totalshare;
        public String circskamt;
    }

    /**
     * 股东户数、户数变动、户均持股
     */
    public static class StockHolderNum {
        public String totalshamt;
        public String totalshrto;
        public String kavgsh;
    }
}

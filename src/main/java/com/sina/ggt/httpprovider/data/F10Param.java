/*
 * Describes one F10 request: a symbol and the list of part names to fetch. Only the Builder can
 * create it. Each with method adds part names, and build hands the collected list to a new
 * F10Param, which YwaSinaProxyApi posts.
 */
package com.sina.ggt.httpprovider.data;

import java.util.ArrayList;
import java.util.List;

/**
 * F10请求：股票代码及要取的部分，由Builder组装
 */
public class F10Param {
    public final String symbol;
    public final List<String> types;

    private F10Param(Builder builder) {
        this.symbol = builder.symbol;
        this.types = builder.types;
    }

    public static class Builder {
        private final String symbol;
        private final List<String> types = new ArrayList<>();

        public Builder(String symbol) {
            this.symbol = symbol;
        }

        /**
         * Adds a name only once and keeps the order of first addition. For example, withDebtData
         * followed by withFinanceTabData gives [probal, proinc, procf].
         */
        private Builder with(String type) {
            if (!types.contains(type)) {
                types.add(type);
            }
            return this;
        }

        public Builder withMainIndex() {
            return with("proindicData");
        }

        /**
         * Adds four parts and returns the same builder through the last with call.
         */
        public Builder withCompanyIntro() {
            with("companyInfo");
            with("ipoInfo");
            with("compBizscope");
            return with("corebizIncrtos");
        }

        public Builder withStockHolder() {
            with("compShareStructs");
            with("stockHolderNumList");
            with("stockHolders");
            return with("flowStockHolders");
        }

        public Builder withComDividents() {
            return with("comDividents");
        }

        public Builder withDbAnalysis() {
            return with("dbAnalysis");
        }

        public Builder withDebtData() {
            return with("probal");
        }

        public Builder withProfitData() {
            return with("proinc");
        }

        public Builder withProcfData() {
            return with("procf");
        }

        /**
         * Chains the three statement parts, so one call equals calling withDebtData,
         * withProfitData and withProcfData.
         */
        public Builder withFinanceTabData() {
            withDebtData();
            withProfitData();
            return withProcfData();
        }

        /**
         * The built F10Param refers to this builder's own types list, so names added afterwards
         * show up in it.
         */
        public F10Param build() {
            return new F10Param(this);
        }
    }
}

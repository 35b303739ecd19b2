/*
 * Holds a stock pick: an int position, an update time as text, and for each stock a code with a
 * double open price.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 量化选股：仓位（-1为计算异常）、更新时间和成分股及其开仓价
 */
public class Quantificate {
    public int position;
    public String dt;
    public List<DataBean> data;

    public static class DataBean {
        public String marketCode;
        public double open;
    }
}

package com.lorneza.data;

import java.util.List;

/**
 * Order book: buy and sell levels, named "1", "2", ... from the best price
 * (ResponseConverter.toMmp/toMmpFromLevel2).
 */
public class Mmp {
    public long time;
    public List<Data> buyDatas;
    public List<Data> sellDatas;

    public static class Data {
        public boolean isBuy;
        public String name;
        public double price;
        public long volume;
        /** number of brokers at this level (0 when not sent) */
        public int broker;
    }
}

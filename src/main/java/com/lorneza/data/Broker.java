package com.lorneza.data;

import java.util.List;

/**
 * Broker queue of an HK stock (ResponseConverter.toBroker): bid rows in buyDatas, ask rows in
 * sellDatas.
 */
public class Broker {
    public long id;
    public long time;
    public long tradingDay;
    public List<Data> buyDatas;
    public List<Data> sellDatas;

    public static class Data {
        public boolean isBuy;
        public String rowID;
        public String rowName;
    }
}

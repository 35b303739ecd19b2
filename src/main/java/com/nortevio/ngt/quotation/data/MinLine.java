package com.nortevio.ngt.quotation.data;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;

import java.util.ArrayList;
import java.util.List;

/**
 * The intraday line of a stock (the socket's ml_CODE message): one point a minute.
 */
public class MinLine {
    public String marketCode;
    public double totalVolume;
    public List<Data> datas = new ArrayList<>();

    public static class Data {
        /** HH:mm */
        public String time;
        public double price;
        public double avgPrice;
        public double volume;

        /**
         * Today at the point's time of day.
         */
        public DateTime getDateTime() {
            try {
                return LocalTime.parse(time).toDateTimeToday();
            } catch (RuntimeException e) {
                return DateTime.now();
            }
        }
    }
}

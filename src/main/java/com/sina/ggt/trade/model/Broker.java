/*
 * Mutable record of one broker entry: a buy flag, an id, time and tradingDay as longs, and a row
 * id and name as strings. The no-arg constructor leaves the numbers at 0, the flag false and the
 * strings null. The six-argument constructor sets every field, taking its parameters in
 * declaration order.
 */
package com.sina.ggt.trade.model;

public class Broker {
    private boolean buy;
    private long id;
    private long time;
    private long tradingDay;
    private String rowID;
    private String rowName;


    public Broker() {
    }

    public Broker(boolean buy, long id, long time, long tradingDay, String rowID,String rowName) {

        this.buy = buy;
        this.id = id;
        this.time = time;
        this.tradingDay = tradingDay;
        this.rowID = rowID;
        this.rowName = rowName;
    }



    public long getId() {
        return id;
    }

    public String getRowID() {
        return rowID;
    }

    public String getRowName() {
        return rowName;
    }

    public long getTime() {
        return time;
    }

    public long getTradingDay() {
        return tradingDay;
    }

    public boolean isBuy() {
        return buy;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public void setId(long id) {
        this.id = id;
    }


    public void setRowID(String rowID) {
        this.rowID = rowID;
    }

    public void setRowName(String rowName) {
        this.rowName = rowName;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTradingDay(long tradingDay) {
        this.tradingDay = tradingDay;
    }


    @Override
    public String toString() {
        // The text starts with "Broker{, buy=" because the first appended piece opens with a
        // comma. For example, buy=true and id=7 give Broker{, buy=true, id=7, ...}, and a null
        // rowName prints as 'null'.
        return "Broker{" +
                ", buy=" + buy +
                ", id=" + id +
                ", time=" + time +
                ", tradingDay=" + tradingDay +
                ", rowID='" + rowID + '\'' +
                ", rowName='" + rowName + '\'' +
                '}';
    }
}

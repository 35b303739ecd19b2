package com.lorneza.data;

/**
 * One trade of the tick list (ResponseConverter.toTicks).
 */
public class Tick {
    public long id;
    public long time;
    public double price;
    public long volume;
    public int property;
}

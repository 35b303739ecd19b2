/*
 * Pairs a stock's market code with its display name.
 */
package com.sina.ggt.httpprovider.data;

public class HotExamineStock {
    public String marketCode;
    public String name;
}

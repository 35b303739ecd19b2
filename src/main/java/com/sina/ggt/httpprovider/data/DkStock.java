/*
 * Holds one recommended stock as three parsed Strings.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 自选股推荐：je资金流入，jzb流入占比
 */
public class DkStock {
    public String marketCode;
    public String je;
    public String jzb;
}

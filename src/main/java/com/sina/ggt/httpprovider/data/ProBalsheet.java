/*
 * Groups the three financial statements for one stock.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 财务报表：资产负债(probal)、利润(proinc)、现金流(procf)
 */
public class ProBalsheet {
    public Probal probal;
    public Proinc proinc;
    public Procf procf;

    public boolean isEmpty() {
        // True only when all three are null, so a section that is present but holds empty lists
        // still counts as content.
        return probal == null && proinc == null && procf == null;
    }
}

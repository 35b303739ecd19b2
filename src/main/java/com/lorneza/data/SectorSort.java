package com.lorneza.data;

import java.io.Serializable;

/**
 * The biggest riser and faller of a plate (ResponseConverter.toDynaQuotation); values in percent.
 */
public class SectorSort implements Serializable {
    public String plateMaxDownInstru;
    public double plateMaxDownValue;
    public String plateMaxDownInstruName;
    public String plateMaxDownExchang;
    public double plateMaxDown;
    public double plateMaxDownLastPrice;
    public String plateMaxUpInstru;
    public double plateMaxUpValue;
    public String plateMaxUpInstruName;
    public String plateMaxUpExchang;
    public double plateMaxUp;
    public double plateMaxUpLastPrice;
}

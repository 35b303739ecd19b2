package com.sina.ggt.quote.detail.funddetail;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Slice labels of the fund pie: the percentage with two decimals and "%" (e.g. "62.50%").
 */
public class FundPercentFormatter implements IValueFormatter {

    private final DecimalFormat format = new DecimalFormat("0.00");

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return format.format(value) + "%";
    }
}

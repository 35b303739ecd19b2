/*
 * Empty event; the presenter passes its non-empty stock list to OptionalStockDataManager on
 * receipt.
 */
package com.sina.ggt.quote.optional;

public class SettingEvent {
    public SettingEvent(){}
}

/*
 * Empty event; the watchlist presenter reloads its list on receipt.
 */
package com.sina.ggt.quote.optional;

public class ReloadDataFromSharepSharedPreferenceEvent {
    public ReloadDataFromSharepSharedPreferenceEvent(){
    }
}

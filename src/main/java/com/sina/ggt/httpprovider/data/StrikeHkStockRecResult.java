/*
 * Wraps a single scored stock together with the server's integer code.
 */
package com.sina.ggt.httpprovider.data;

public class StrikeHkStockRecResult {
    public int code;
    public StrikeHkStock result;
}

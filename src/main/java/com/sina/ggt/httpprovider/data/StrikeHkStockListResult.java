/*
 * Wraps a list of scored stocks together with the server's integer code.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

public class StrikeHkStockListResult {
    public int code;
    public List<StrikeHkStock> result;
}

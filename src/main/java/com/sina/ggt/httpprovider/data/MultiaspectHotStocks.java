/*
 * Wraps the list of DkStock results from multi-dimension stock picking.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 多维选股结果
 */
public class MultiaspectHotStocks {
    public List<DkStock> data;
}

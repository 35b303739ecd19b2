package com.lorneza.data.result;

import com.lorneza.data.Stock;

import java.util.List;

/**
 * The futures similar to a COMEX contract.
 */
public class ComexListResult {
    public List<Stock> comexList;
}

package com.nortevio.ngt.quotation.data;

/**
 * How many members of an index rose, fell and stayed flat (the socket's CODE_zdp message).
 */
public class IndexZdp {
    public String marketCode;
    public int zhangCount;
    public int dieCount;
    public int pingCount;
}

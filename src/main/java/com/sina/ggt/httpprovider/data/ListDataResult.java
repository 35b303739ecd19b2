/*
 * Generic paged result pairing a total count with a list of items of any type T.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 分页列表
 */
public class ListDataResult<T> {
    public int total;
    public List<T> list;
}

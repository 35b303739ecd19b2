/*
 * Wraps a list of any element type T under the single field list.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 交易接口的列表数据
 */
public class DataBean<T> {
    public List<T> list;
}

/*
 * Wraps a list of MainIndex periods under a single type_1 field.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 主要指标，type_1的第一项为最新一期
 */
public class ProindicData {
    public List<MainIndex> type_1;
}

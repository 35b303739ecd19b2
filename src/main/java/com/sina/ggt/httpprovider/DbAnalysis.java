package com.sina.ggt.httpprovider;

/**
 * 杜邦分析，随财务数据一起返回；界面未展示其字段
 */
public class DbAnalysis {
}

/*
 * One integer counter; a response lacking it leaves count at zero.
 */
package com.sina.ggt.httpprovider.data.type;

/**
 * 诊股剩余使用次数
 */
public class ExamineCount {
    public int count;
}

/*
 * A dated position suggestion; position is an integer level from the server.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 今日仓位建议
 */
public class TodayPosition {
    public String date;
    public int position;
}

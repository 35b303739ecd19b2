package com.nortevio.stock.chart.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

/**
 * One stored K-line: the symbol, period and adjustment its bars belong to, and when it was saved.
 */
@Table(name = "tab_kline_info")
public class KLineInfo extends Model {
    @Column(name = "_category_id")
    public String categoryId;

    @Column(name = "_line_type")
    public String lineType;

    @Column(name = "_fq_type")
    public String fqType;

    @Column(name = "_update_time")
    public Date updateTime;
}

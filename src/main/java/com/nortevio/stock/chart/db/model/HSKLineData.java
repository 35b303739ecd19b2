package com.nortevio.stock.chart.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

/**
 * A stored K-line bar of a Shanghai and Shenzhen symbol; info is the line it belongs to.
 */
@Table(name = "tab_kline_hs")
public class HSKLineData extends Model {
    @Column(name = "_info")
    public KLineInfo info;

    @Column(name = "_trade_date")
    public Date tradeDate;

    @Column(name = "_open")
    public float open;

    @Column(name = "_high")
    public float high;

    @Column(name = "_low")
    public float low;

    @Column(name = "_close")
    public float close;

    @Column(name = "_pre_close")
    public float preClose;

    @Column(name = "_volume")
    public double volume;
}

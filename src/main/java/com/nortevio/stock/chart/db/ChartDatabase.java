/*
 * Reads and clears the stored K-line bars. A symbol id chooses one of three bar tables by its
 * prefix. A period and adjustment choose the matching KLineInfo row, and that row's id selects its
 * bars. The newest bar is turned into a QuoteData for the caller.
 */
package com.nortevio.stock.chart.db;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.query.Select;
import com.nortevio.stock.chart.db.model.HKKLineData;
import com.nortevio.stock.chart.db.model.HSKLineData;
import com.nortevio.stock.chart.db.model.KLineInfo;
import com.nortevio.stock.chart.db.model.USKLineData;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;

import org.joda.time.DateTime;

/**
 * The stored K-lines: a KLineInfo row per symbol, period and adjustment, its bars in the table of
 * the symbol's market (Hong Kong, US, or Shanghai and Shenzhen).
 */
public class ChartDatabase {
    /**
     * The instance is created eagerly and holds no state, so every caller shares it.
     */
    private static final ChartDatabase INSTANCE = new ChartDatabase();

    public static ChartDatabase getInstance() {
        return INSTANCE;
    }

    private static Class<? extends Model> barTable(String categoryId) {
        // The match is case-insensitive, so "HK…" and "hk…" both pick the Hong Kong table. A null
        // id, or any prefix other than hk or us, falls through to the Shanghai and Shenzhen table.
        String id = categoryId == null ? "" : categoryId.toLowerCase();
        if (id.startsWith("hk")) return HKKLineData.class;
        if (id.startsWith("us")) return USKLineData.class;
        return HSKLineData.class;
    }

    /**
     * The line type is matched on its value field and the adjustment on its enum name, so stored
     * rows must hold those forms. executeSingle returns null when no row matches.
     */
    private KLineInfo queryInfo(String categoryId, LineType lineType, FQType fqType) {
        return new Select().from(KLineInfo.class)
                .where("_category_id = ? AND _line_type = ? AND _fq_type = ?", categoryId, lineType.value, fqType.name())
                .executeSingle();
    }

    /** the newest stored bar of the line, null when none is stored */
    public QuoteData queryLastQuote(String categoryId, LineType lineType, FQType fqType) {
        // With no info row there is no line to read. The method also returns null further down
        // when the line exists but has no bars.
        KLineInfo info = queryInfo(categoryId, lineType, fqType);
        if (info == null) {
            return null;
        }
        // Sorting newest-first and taking a single row gives the latest bar without loading the
        // rest of the line.
        Model bar = new Select().from(barTable(categoryId))
                .where("_info = ?", info.getId())
                .orderBy("_trade_date DESC")
                .executeSingle();
        // The three table classes share no typed bar fields, so each one is unpacked on its own
        // branch into the same conversion.
        if (bar instanceof HSKLineData) {
            HSKLineData d = (HSKLineData) bar;
            return toQuote(d.tradeDate, d.open, d.high, d.low, d.close, d.preClose, d.volume);
        } else if (bar instanceof HKKLineData) {
            HKKLineData d = (HKKLineData) bar;
            return toQuote(d.tradeDate, d.open, d.high, d.low, d.close, d.preClose, d.volume);
        } else if (bar instanceof USKLineData) {
            USKLineData d = (USKLineData) bar;
            return toQuote(d.tradeDate, d.open, d.high, d.low, d.close, d.preClose, d.volume);
        }
        return null;
    }

    private static QuoteData toQuote(java.util.Date tradeDate, float open, float high, float low, float close,
                                     float preClose, double volume) {
        QuoteData q = new QuoteData();
        // A missing trade date stays null instead of becoming a DateTime.
        q.tradeDate = tradeDate == null ? null : new DateTime(tradeDate);
        q.open = open;
        q.high = high;
        q.low = low;
        q.close = close;
        q.preClose = preClose;
        q.volume = volume;
        return q;
    }

    /** drops every stored line */
    public void clear() {
        // The bar tables are emptied before the info table their rows point to.
        ActiveAndroid.execSQL("DELETE FROM tab_kline_hs", new Object[0]);
        ActiveAndroid.execSQL("DELETE FROM tab_kline_hk", new Object[0]);
        ActiveAndroid.execSQL("DELETE FROM tab_kline_us", new Object[0]);
        ActiveAndroid.execSQL("DELETE FROM tab_kline_info", new Object[0]);
    }
}

package com.nortevio.stock.chart.util;

import android.content.Context;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.nortevio.stock.chart.model.Amount;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.theme.ThemeColors;

import java.util.ArrayList;
import java.util.List;

/**
 * Quote list helpers: line-type tests, and the chart data built from bars and indicator lines for
 * the bars from index from (inclusive) to to (exclusive). Entry x is the bar's place in that range,
 * its data the bar. Indicator lines labelled MACD or VOL become bars, the others lines.
 */
public class QuoteDataUtils {
    private static final String[] BAR_LINES = {"MACD", "VOL"};

    public static boolean isAvgType(LineType lineType) {
        return lineType == LineType.avg || lineType == LineType.avg5d;
    }

    public static boolean isMinuteType(LineType lineType) {
        return lineType == LineType.k5m || lineType == LineType.k15m || lineType == LineType.k30m
                || lineType == LineType.k60m;
    }

    /** day, week and month K-lines */
    public static boolean isDayLineType(LineType lineType) {
        return lineType == LineType.k1d || lineType == LineType.k1w || lineType == LineType.k1M;
    }

    public static boolean isDailyType(LineType lineType) {
        return isDayLineType(lineType);
    }

    /** lines whose bars fall inside one trading day: intraday and minute K-lines */
    public static boolean isIntradayType(LineType lineType) {
        return isAvgType(lineType) || isMinuteType(lineType);
    }

    public static String formatTime(QuoteData quoteData, String format) {
        return quoteData == null || quoteData.tradeDate == null ? "" : quoteData.tradeDate.toString(format);
    }

    /** the traded amount of the bar's day, 0 when the list has none */
    public static double getAmountValue(List<Amount> amounts, QuoteData quoteData) {
        if (amounts == null || quoteData == null || quoteData.tradeDate == null) {
            return 0;
        }
        String day = quoteData.tradeDate.toString("yyyy-MM-dd");
        for (Amount amount : amounts) {
            if (amount != null && day.equals(amount.date)) {
                return amount.amount;
            }
        }
        return 0;
    }

    private static int[] clamp(List<?> list, int from, int to) {
        int size = list == null ? 0 : list.size();
        int start = Math.max(0, Math.min(from, size));
        int end = Math.max(start, Math.min(to, size));
        return new int[]{start, end};
    }

    private static boolean isBarLine(IndexLineData line) {
        for (String label : BAR_LINES) {
            if (label.equals(line.label)) return true;
        }
        return false;
    }

    public static CandleData buildCandleData(List<QuoteData> quotes, LineType lineType, int from, int to) {
        int[] range = clamp(quotes, from, to);
        List<CandleEntry> entries = new ArrayList<>();
        for (int i = range[0]; i < range[1]; i++) {
            QuoteData q = quotes.get(i);
            entries.add(new CandleEntry(i - range[0], q.high, q.low, q.open, q.close, q));
        }
        ThemeColors.ColorScheme colors = ThemeColors.ColorPalette.candleColors;
        CandleDataSet set = new CandleDataSet(entries, "K");
        set.setIncreasingColor(colors.increasingColor);
        set.setDecreasingColor(colors.decreasingColor);
        set.setNeutralColor(colors.neutralColor);
        set.setIncreasingPaintStyle(android.graphics.Paint.Style.FILL);
        set.setDecreasingPaintStyle(android.graphics.Paint.Style.FILL);
        set.setShadowColorSameAsCandle(true);
        set.setShadowWidth(1f);
        set.setDrawValues(false);
        set.setDrawHighAndLowValue(true);
        set.setHighAndLowColor(colors.textColor);
        set.setHighLightColor(colors.labelColor);
        set.setHighLightLabelBgColor(colors.labelColor);
        set.setHighLightLabelColor(colors.background);
        return new CandleData(set);
    }

    public static LineData buildLineData(Context context, List<QuoteData> quotes, List<IndexLineData> lines, int from, int to) {
        // one snapshot of the bars: the live feed may refill the list on another thread meanwhile
        quotes = quotes == null ? null : new ArrayList<>(quotes);
        List<ILineDataSet> sets = new ArrayList<>();
        if (lines != null) {
            for (IndexLineData line : lines) {
                if (line == null || line.data == null || isBarLine(line)) continue;
                int[] range = clamp(quotes, from, Math.min(to, line.data.length));
                List<Entry> entries = new ArrayList<>();
                for (int i = range[0]; i < range[1]; i++) {
                    if (Float.isNaN(line.data[i])) continue;
                    entries.add(new Entry(i - range[0], line.data[i], quotes.get(i)));
                }
                LineDataSet set = new LineDataSet(entries, line.label);
                set.setColor(line.color);
                set.setLineWidth(1f);
                set.setDrawCircles(false);
                set.setDrawValues(false);
                set.setHighLightColor(ThemeColors.ColorPalette.DEFAULT.labelColor);
                sets.add(set);
            }
        }
        return new LineData(sets);
    }

    /** the five-day intraday lines: one set per line and day, so a line breaks between days */
    public static LineData buildMultiDayLineData(Context context, List<QuoteData> quotes, List<IndexLineData> lines, int from, int to) {
        LineData all = buildLineData(context, quotes, lines, from, to);
        List<ILineDataSet> sets = new ArrayList<>();
        for (ILineDataSet set : all.getDataSets()) {
            List<Entry> day = new ArrayList<>();
            String dayKey = null;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                QuoteData q = (QuoteData) e.getData();
                String key = q == null || q.tradeDate == null ? "" : beijingDay(q.tradeDate).toString();
                if (dayKey != null && !dayKey.equals(key)) {
                    sets.add(copyStyle((LineDataSet) set, day));
                    day = new ArrayList<>();
                }
                dayKey = key;
                day.add(e);
            }
            if (!day.isEmpty() || set.getEntryCount() == 0) {
                sets.add(copyStyle((LineDataSet) set, day));
            }
        }
        return new LineData(sets);
    }

    private static LineDataSet copyStyle(LineDataSet source, List<Entry> entries) {
        LineDataSet set = new LineDataSet(entries, source.getLabel());
        set.setColor(source.getColor());
        set.setLineWidth(1f);
        set.setDrawCircles(false);
        set.setDrawValues(false);
        set.setHighLightColor(source.getHighLightColor());
        return set;
    }

    /** MACD bars in the rise colour above zero, fall colour below; volume bars by the bar's direction */
    public static BarData buildBarData(List<QuoteData> quotes, List<IndexLineData> lines, int from, int to) {
        // one snapshot of the bars, as buildLineData reads them
        quotes = quotes == null ? null : new ArrayList<>(quotes);
        List<IBarDataSet> sets = new ArrayList<>();
        ThemeColors.ColorScheme colors = ThemeColors.ColorPalette.DEFAULT;
        if (lines != null) {
            for (IndexLineData line : lines) {
                if (line == null || line.data == null || !isBarLine(line)) continue;
                int[] range = clamp(quotes, from, Math.min(to, line.data.length));
                List<BarEntry> entries = new ArrayList<>();
                List<Integer> barColors = new ArrayList<>();
                for (int i = range[0]; i < range[1]; i++) {
                    if (Float.isNaN(line.data[i])) continue;
                    QuoteData q = quotes.get(i);
                    entries.add(new BarEntry(i - range[0], line.data[i], q));
                    boolean rise = "MACD".equals(line.label) ? line.data[i] >= 0 : q.close >= q.open;
                    barColors.add(rise ? colors.riseColor : colors.fallColor);
                }
                BarDataSet set = new BarDataSet(entries, line.label);
                if (!barColors.isEmpty()) set.setColors(barColors);
                set.setDrawValues(false);
                set.setHighLightColor(colors.labelColor);
                sets.add(set);
            }
        }
        BarData data = new BarData(sets);
        data.setBarWidth(0.6f);
        return data;
    }

    /**
     * Intraday volume bars (volume times volumeScale). With colorByPrice a bar takes the rise colour
     * when its close is not below the previous bar's, else the fall colour; otherwise the flat colour.
     */
    public static BarData buildVolumeBarData(List<QuoteData> quotes, List<IndexLineData> lines, boolean colorByPrice,
                                             float volumeScale, int from, int to) {
        // one snapshot of the bars, as buildLineData reads them
        quotes = quotes == null ? null : new ArrayList<>(quotes);
        int[] range = clamp(quotes, from, to);
        float scale = volumeScale == 0 ? 1f : volumeScale;
        ThemeColors.ColorScheme colors = ThemeColors.ColorPalette.DEFAULT;
        List<BarEntry> entries = new ArrayList<>();
        List<Integer> barColors = new ArrayList<>();
        for (int i = range[0]; i < range[1]; i++) {
            QuoteData q = quotes.get(i);
            entries.add(new BarEntry(i - range[0], (float) (q.volume * scale), q));
            float previous = i > 0 ? quotes.get(i - 1).close : q.preClose;
            barColors.add(!colorByPrice ? colors.flatColor : q.close >= previous ? colors.riseColor : colors.fallColor);
        }
        BarDataSet set = new BarDataSet(entries, "VOL");
        if (!barColors.isEmpty()) set.setColors(barColors);
        set.setDrawValues(false);
        set.setHighLightColor(colors.labelColor);
        BarData data = new BarData(set);
        data.setBarWidth(0.6f);
        return data;
    }

    // ---- bar lists: ordering, joining, periods and adjustment ----

    /** Sorts the bars by trade date and drops empty bars and repeated dates (the later one stays). */
    public static void normalize(List<QuoteData> quotes) {
        if (quotes == null) return;
        List<QuoteData> sorted = new ArrayList<>();
        for (QuoteData q : quotes) {
            if (q != null && q.tradeDate != null) sorted.add(q);
        }
        java.util.Collections.sort(sorted, new java.util.Comparator<QuoteData>() {
            @Override
            public int compare(QuoteData a, QuoteData b) {
                return a.tradeDate.compareTo(b.tradeDate);
            }
        });
        List<QuoteData> unique = new ArrayList<>();
        for (QuoteData q : sorted) {
            if (!unique.isEmpty() && unique.get(unique.size() - 1).tradeDate.isEqual(q.tradeDate)) {
                unique.set(unique.size() - 1, q);
            } else {
                unique.add(q);
            }
        }
        quotes.clear();
        quotes.addAll(unique);
    }

    /**
     * Readies fetched bars in place: normalized, each missing previous close taken from the bar
     * before. For FUTURE bars, the held line gives the previous close of the first one and bars
     * older than its last bar are dropped.
     */
    public static void prepareQuotes(List<QuoteData> quotes, List<QuoteData> held, QueryType queryType) {
        if (quotes == null) return;
        normalize(quotes);
        QuoteData previous = null;
        if (queryType == QueryType.FUTURE && held != null && !held.isEmpty()) {
            QuoteData lastHeld = held.get(held.size() - 1);
            java.util.Iterator<QuoteData> it = quotes.iterator();
            while (it.hasNext()) {
                if (it.next().tradeDate.isBefore(lastHeld.tradeDate)) it.remove();
            }
            previous = held.size() > 1 && !quotes.isEmpty() && quotes.get(0).tradeDate.isEqual(lastHeld.tradeDate)
                    ? held.get(held.size() - 2) : lastHeld;
        }
        for (QuoteData q : quotes) {
            if (q.preClose == 0 && previous != null) q.preClose = previous.close;
            previous = q;
        }
    }

    /** Prepares weekly bars, then folds the newer days of the daily line into the last week. */
    public static void fillWeekly(List<QuoteData> weeks, List<QuoteData> daily, QueryType queryType) {
        prepareQuotes(weeks, null, queryType);
        foldDays(weeks, daily, false);
    }

    /** Prepares monthly bars, then folds the newer days of the daily line into the last month. */
    public static void fillMonthly(List<QuoteData> months, List<QuoteData> daily, QueryType queryType) {
        prepareQuotes(months, null, queryType);
        foldDays(months, daily, true);
    }

    private static void foldDays(List<QuoteData> periods, List<QuoteData> daily, boolean monthly) {
        if (periods == null || daily == null || daily.isEmpty()) return;
        QuoteData last = periods.isEmpty() ? null : periods.get(periods.size() - 1);
        for (QuoteData day : daily) {
            if (last == null || day.tradeDate.isAfter(last.tradeDate)) {
                List<QuoteData> merged = monthly ? mergeMonthlyLines(periods, day) : mergeWeeklyLines(periods, day);
                periods.clear();
                periods.addAll(merged);
                last = periods.get(periods.size() - 1);
            }
        }
    }

    /** Daily bars joined into weeks (Monday to Sunday). */
    public static List<QuoteData> weeklyList(List<QuoteData> daily) {
        List<QuoteData> weeks = new ArrayList<>();
        if (daily == null) return weeks;
        for (QuoteData day : daily) {
            weeks = mergeWeeklyLines(weeks, day);
        }
        return weeks;
    }

    /** Daily bars joined into calendar months. */
    public static List<QuoteData> monthlyList(List<QuoteData> daily) {
        List<QuoteData> months = new ArrayList<>();
        if (daily == null) return months;
        for (QuoteData day : daily) {
            months = mergeMonthlyLines(months, day);
        }
        return months;
    }

    /** The line with the live bar: it replaces the bar of its day or is added after the last one. */
    public static List<QuoteData> mergeDailyLines(List<QuoteData> quotes, QuoteData now) {
        List<QuoteData> result = quotes == null ? new ArrayList<QuoteData>() : new ArrayList<>(quotes);
        if (now == null || now.tradeDate == null) return result;
        QuoteData last = result.isEmpty() ? null : result.get(result.size() - 1);
        if (last != null && sameDay(last.tradeDate, now.tradeDate)) {
            result.set(result.size() - 1, now);
        } else if (last == null || now.tradeDate.isAfter(last.tradeDate)) {
            result.add(now);
        }
        return result;
    }

    public static List<QuoteData> mergeWeeklyLines(List<QuoteData> quotes, QuoteData now) {
        return mergePeriod(quotes, now, false);
    }

    public static List<QuoteData> mergeMonthlyLines(List<QuoteData> quotes, QuoteData now) {
        return mergePeriod(quotes, now, true);
    }

    /** A day joins the last period bar when it falls in it (high, low, close and volume follow); else it starts one. */
    private static List<QuoteData> mergePeriod(List<QuoteData> quotes, QuoteData day, boolean monthly) {
        List<QuoteData> result = quotes == null ? new ArrayList<QuoteData>() : new ArrayList<>(quotes);
        if (day == null || day.tradeDate == null) return result;
        QuoteData last = result.isEmpty() ? null : result.get(result.size() - 1);
        boolean samePeriod = last != null && (monthly
                ? beijingDay(last.tradeDate).withDayOfMonth(1).equals(beijingDay(day.tradeDate).withDayOfMonth(1))
                : beijingDay(last.tradeDate).withDayOfWeek(1).equals(beijingDay(day.tradeDate).withDayOfWeek(1)));
        if (!samePeriod) {
            if (last != null && !day.tradeDate.isAfter(last.tradeDate)) return result;
            QuoteData bar = day.copy();
            bar.xochl = null;
            result.add(bar);
            return result;
        }
        if (!day.tradeDate.isAfter(last.tradeDate) && !sameDay(day.tradeDate, last.tradeDate)) return result;
        QuoteData bar = last.copy();
        if (sameDay(day.tradeDate, last.tradeDate) && last.quotePrice) {
            // the live day was already folded in: only the newest price moves
            bar.high = Math.max(bar.high, day.high);
            bar.low = Math.min(bar.low, day.low);
        } else {
            bar.high = Math.max(bar.high, day.high);
            bar.low = bar.low == 0 ? day.low : Math.min(bar.low, day.low);
            bar.volume = last.volume + day.volume;
        }
        bar.close = day.close;
        bar.tradeDate = day.tradeDate;
        bar.quotePrice = day.quotePrice;
        result.set(result.size() - 1, bar);
        return result;
    }

    private static boolean sameDay(org.joda.time.DateTime a, org.joda.time.DateTime b) {
        return beijingDay(a).equals(beijingDay(b));
    }

    /** the bar's date in Beijing time (UTC+8), whatever the device's zone: day bars carry Beijing midnight */
    private static org.joda.time.LocalDate beijingDay(org.joda.time.DateTime time) {
        return time.withZone(org.joda.time.DateTimeZone.forOffsetHours(8)).toLocalDate();
    }

    /**
     * Minute bars with the live quote: it moves the last bar while that bar's period holds it,
     * else it starts the next bar.
     */
    public static List<QuoteData> buildMinuteLines(List<QuoteData> raw, QuoteData current, LineType lineType) {
        List<QuoteData> result = raw == null ? new ArrayList<QuoteData>() : new ArrayList<>(raw);
        if (current == null || current.tradeDate == null || result.isEmpty()) return result;
        QuoteData last = result.get(result.size() - 1);
        int minutes = lineType.minutesOfAdjacentData;
        if (!current.tradeDate.isAfter(last.tradeDate)) return result;
        if (current.tradeDate.isAfter(last.tradeDate.plusMinutes(minutes))) {
            QuoteData bar = current.copy();
            bar.open = last.close;
            bar.high = Math.max(last.close, current.close);
            bar.low = Math.min(last.close, current.close);
            bar.preClose = last.close;
            bar.volume = 0;
            bar.tradeDate = last.tradeDate.plusMinutes(minutes);
            bar.quotePrice = true;
            result.add(bar);
        } else {
            QuoteData bar = last.copy();
            bar.close = current.close;
            bar.high = Math.max(bar.high, current.close);
            bar.low = Math.min(bar.low, current.close);
            result.set(result.size() - 1, bar);
        }
        return result;
    }

    /** lines that have adjusted (HFQ/QFQ) variants: the day, week and month lines */
    public static boolean needsAdjust(LineType lineType) {
        return isDayLineType(lineType);
    }

    /**
     * The newest day held both unadjusted and backward-adjusted (preferring lastQuote's day): that
     * unadjusted bar with the adjusted close in hfqClose. Null when the lines share no day.
     */
    public static QuoteData findQfqBaseQuote(List<QuoteData> bfq, List<QuoteData> hfq, QuoteData lastQuote) {
        if (bfq == null || hfq == null) return null;
        for (int i = bfq.size() - 1; i >= 0; i--) {
            QuoteData b = bfq.get(i);
            if (lastQuote != null && b.tradeDate.isAfter(lastQuote.tradeDate)) continue;
            for (int j = hfq.size() - 1; j >= 0; j--) {
                QuoteData h = hfq.get(j);
                if (sameDay(h.tradeDate, b.tradeDate)) {
                    QuoteData base = b.copy();
                    base.hfqClose = h.close;
                    return base;
                }
                if (h.tradeDate.isBefore(b.tradeDate)) break;
            }
        }
        return null;
    }

    /**
     * Forward-adjusted (QFQ) bars: each backward-adjusted bar times the base day's unadjusted close
     * over its adjusted close, so the base day keeps its real prices. A base without its adjusted
     * close (a plain day bar) is matched by day in the two lines; without a base the newest common
     * day is used.
     */
    public static List<QuoteData> calculateQfq(List<QuoteData> bfq, List<QuoteData> hfq, QuoteData base) {
        List<QuoteData> qfq = new ArrayList<>();
        if (hfq == null || hfq.isEmpty()) return qfq;
        if (base == null || base.hfqClose == 0) base = findQfqBaseQuote(bfq, hfq, base);
        if (base == null || base.hfqClose == 0) return qfq;
        float factor = base.close / base.hfqClose;
        for (QuoteData h : hfq) {
            QuoteData q = h.copy();
            q.hfqClose = h.close;
            q.open = h.open * factor;
            q.high = h.high * factor;
            q.low = h.low * factor;
            q.close = h.close * factor;
            q.preClose = h.preClose * factor;
            q.fqType = com.nortevio.stock.chart.model.FQType.QFQ.getValue();
            qfq.add(q);
        }
        return qfq;
    }

    /**
     * The live quote in the given adjustment: unadjusted and forward-adjusted lines take it as is;
     * the backward-adjusted one scales it by the last adjusted close over the previous close.
     */
    public static QuoteData toFqQuote(QuoteData hfqLast, QuoteData current, com.nortevio.stock.chart.model.FQType fqType) {
        if (current == null) return null;
        QuoteData q = current.copy();
        q.fqType = fqType.getValue();
        if (fqType == com.nortevio.stock.chart.model.FQType.HFQ && hfqLast != null && current.preClose != 0) {
            float factor = hfqLast.close / current.preClose;
            q.hfqClose = current.close * factor;
            q.open *= factor;
            q.high *= factor;
            q.low *= factor;
            q.close *= factor;
            q.preClose *= factor;
        }
        return q;
    }

    /**
     * Joins fetched bars into a held line in place: FUTURE bars replace the held bars of their dates
     * and are added after them; HISTORY bars older than the first held bar go in front.
     */
    public static void mergeQuoteData(List<QuoteData> fetched, List<QuoteData> held, QueryType queryType) {
        if (fetched == null || held == null || fetched.isEmpty()) return;
        if (queryType == QueryType.HISTORY) {
            List<QuoteData> older = new ArrayList<>();
            for (QuoteData q : fetched) {
                if (held.isEmpty() || q.tradeDate.isBefore(held.get(0).tradeDate)) older.add(q);
            }
            held.addAll(0, older);
            return;
        }
        for (QuoteData q : fetched) {
            int i = held.size() - 1;
            while (i >= 0 && held.get(i).tradeDate.isAfter(q.tradeDate)) i--;
            if (i >= 0 && held.get(i).tradeDate.isEqual(q.tradeDate)) {
                held.set(i, q);
            } else {
                held.add(i + 1, q);
            }
        }
    }

    /** Socket K-line or minute bars as chart bars. */
    public static List<QuoteData> convertToQuoteData(List<com.lorneza.data.FdzqQuotation> quotations) {
        List<QuoteData> quotes = new ArrayList<>();
        if (quotations == null) return quotes;
        for (com.lorneza.data.FdzqQuotation f : quotations) {
            QuoteData q = new QuoteData();
            q.tradeDate = new org.joda.time.DateTime(f.time * (f.time < 100000000000L ? 1000 : 1));
            q.open = (float) f.open;
            q.close = (float) f.close;
            q.high = (float) f.high;
            q.low = (float) f.low;
            q.preClose = (float) f.preClose;
            q.volume = f.volumn;
            q.avg = (float) f.avg;
            quotes.add(q);
        }
        return quotes;
    }
}

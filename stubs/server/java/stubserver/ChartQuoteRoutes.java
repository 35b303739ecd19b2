/*
 * Stand-in answers of the chart quote server (quote.example) that the stock chart library asks for bars:
 * day and adjusted bars, minute bars, quote info and trade flags. Bars end at the requested date (or
 * today), one per trading day (minute bars: one per period; the typed ones, the 月K's: one per month), priced from the symbol's base price in
 * stubs/server/data/chart_quotes.json (else its previous close in quotes.json) with a gentle wave, today's the day's quote of quotes.json; the adjusted (HFQ)
 * bars are the same bars times 1.5. /fetch/sina/fiance gives minute bars for a scale under 240 minutes, else day bars. Answers use the library's Result shape {code, message, data}; times are epoch millis.
 * /quote/kline (apistock.lorneza.com, HqApi.getKline) answers the same bars as a protobuf ResponseKline (times in
 * seconds): market + code name the symbol, period is Day, Week, Month (day bars folded per week or month; today's day
 * bar is the day's quote of quotes.json) or Min5..Min60; a negative count asks for the last bars up to endTime, a
 * positive one for the first bars from startTime; bars before startTime are left out. The quote socket's ReqKline
 * answers the same bars (bars()).
 * /quote/min (apistock.lorneza.com, HqApi.getMin: the chart's five-day line) answers a protobuf ResponseMin: market + code
 * name the stock in quotes.json (none: ErrServiceNoInstrument); the minutes of endTime's day (the day of the quote, which
 * the quote socket dates on any weekday) and the four trading days (Monday to Friday) before it, Beijing time, each day
 * as the quote socket's minute line (Quotes.addMinutes): the newest day is the quote of quotes.json, each day before it its Quote.dayBefore; volume and amount run on over the five days,
 * as ResponseConverter.toMinQuotations takes each minute's share from the one before; minutes before startTime are left out.
 * curhq/QueryFiveDayMin (the caixun API, CaixunApi.fiveDayQuotes: an A share's or index's five-day line) answers the same
 * minutes of the stock whose ei in stock_search.json is the posted Ei, DayNum days up to today, as FdzqQuotation fields
 * in the {code, msg, data} envelope.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorneza.app.stock.protobuf.quote.KlineOuterClass;
import com.lorneza.app.stock.protobuf.quote.MinOuterClass;
import com.lorneza.app.stock.protobuf.quote.Service;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public final class ChartQuoteRoutes {
    private ChartQuoteRoutes() {
    }

    public static void register() {
        StubServer.route("/kline/quotes", r -> result(days(symbolOf(r, "type"), dateOf(r, "symbol"), count(r), 1.0)));
        StubServer.route("/kline/quotes/raw", r -> result(days(symbolOf(r, "type"), dateOf(r, "symbol"), count(r), 1.0)));
        StubServer.route("/kline/quotes/typed", r -> result(months(symbolOf(r, "type"), dateOf(r, "symbol"), count(r), 1.0)));
        StubServer.route("/kline/hfq", r -> result(days(symbolOf(r, "symbol"), dateOf(r, "date"), count(r), 1.5)));
        StubServer.route("/kline/hfq/raw", r -> result(days(symbolOf(r, "type"), dateOf(r, "symbol"), count(r), 1.5)));
        StubServer.route("/kline/hfq/typed", r -> result(months(symbolOf(r, "type"), dateOf(r, "symbol"), count(r), 1.5)));
        StubServer.route("/kline/category", r -> result(minutes(r.param("symbol", ""), Integer.parseInt(r.param("minutes", "5")), count(r))));
        StubServer.route("/fetch/sina/fiance", r -> {
            int scale = Integer.parseInt(r.param("scale", "240"));
            int count = Math.max(1, Math.min(1000, Integer.parseInt(r.param("datalen", "250"))));
            String symbol = r.param("symbol", "").toLowerCase();
            return result(scale < 240 ? minutes(symbol, scale, count) : days(symbol, null, count, 1.0));
        });
        StubServer.route("/quote/kline", ChartQuoteRoutes::kline);
        StubServer.route("/quote/min", ChartQuoteRoutes::min);
        StubServer.route("/rjhy-gmg-quote/api/1/stock/quote/caixun/curhq/QueryFiveDayMin", ChartQuoteRoutes::fiveDayMin);
        StubServer.route("/kline/info", r -> {
            Map<String, String> info = new HashMap<>();
            info.put("symbol", r.param("symbol", ""));
            info.put("bs", "1");
            List<Map<String, String>> list = new ArrayList<>();
            list.add(info);
            return result(list);
        });
        StubServer.route("/trade/trans", r -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (int i = 0; i < count(r); i++) {
                Map<String, String> flag = new HashMap<>();
                flag.put("bs", (i / 10) % 2 == 0 ? "1" : "0");
                list.add(flag);
            }
            return result(list);
        });
    }

    private static Map<String, Object> result(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("message", "");
        answer.put("data", data);
        return answer;
    }

    private static int count(StubServer.Request r) {
        return Math.max(1, Math.min(1000, Integer.parseInt(r.param("count", "250"))));
    }

    /** the parameter that holds a market code (letters then digits), else the other one */
    private static String symbolOf(StubServer.Request r, String name) {
        String value = r.param(name, "");
        return value.matches("[a-zA-Z]+\\w*") ? value.toLowerCase() : r.param("symbol", value).toLowerCase();
    }

    /** the date (yyyy-MM-dd...) a parameter holds, or null for today */
    private static Calendar dateOf(StubServer.Request r, String name) {
        String value = r.param(name, "");
        if (!value.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            return null;
        }
        Calendar day = today();
        day.set(Integer.parseInt(value.substring(0, 4)), Integer.parseInt(value.substring(5, 7)) - 1,
                Integer.parseInt(value.substring(8, 10)));
        return day;
    }

    private static Calendar today() {
        return dayOf(System.currentTimeMillis());
    }

    /** the start of the day (Beijing time) the time falls on */
    private static Calendar dayOf(long millis) {
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        day.setTimeInMillis(millis);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /** the symbol's base price in chart_quotes.json, else the previous close of its quote in quotes.json, else the default */
    private static double basePrice(String symbol) throws Exception {
        JsonObject data = StubServer.data("chart_quotes.json").getAsJsonObject();
        JsonObject symbols = data.getAsJsonObject("symbols");
        Quotes.Quote quote = Quotes.find(symbol);
        return symbols.has(symbol) ? symbols.get(symbol).getAsDouble() : quote != null ? quote.preClose : data.get("default").getAsDouble();
    }

    private static Map<String, Object> bar(long time, double open, double close, double preClose, double volume) {
        Map<String, Object> bar = new LinkedHashMap<>();
        bar.put("tradeDate", time);
        bar.put("open", round(open));
        bar.put("close", round(close));
        bar.put("high", round(Math.max(open, close) * 1.01));
        bar.put("low", round(Math.min(open, close) * 0.99));
        bar.put("preClose", round(preClose));
        bar.put("volume", volume);
        bar.put("avg", round((open + close) / 2));
        return bar;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** count trading-day bars (Monday to Friday) ending at the given day (today's, on a trading day, the quote of quotes.json) */
    private static List<Map<String, Object>> days(String symbol, Calendar end, int count, double factor) throws Exception {
        return withTodaysQuote(days(basePrice(symbol) * factor, end, count), symbol, factor);
    }

    /** the bars with today's, if they end today, as the day's quote of quotes.json (times the factor), as the live quote moves it */
    private static List<Map<String, Object>> withTodaysQuote(List<Map<String, Object>> bars, String symbol, double factor) throws Exception {
        Quotes.Quote quote = Quotes.find(symbol);
        Map<String, Object> last = bars.get(bars.size() - 1);
        if (quote != null && (Long) last.get("tradeDate") == today().getTimeInMillis()) {
            bars.set(bars.size() - 1, bar(today().getTimeInMillis(), quote.open() * factor, quote.last * factor, quote.preClose * factor, quote.volume));
        }
        return bars;
    }

    /** count month bars ending at the given day (MonthlyQuoteLoader's typed series): the day bars of days() folded per month, the first (a part of a month) left out, as bars() folds them */
    private static List<Map<String, Object>> months(String symbol, Calendar end, int count, double factor) throws Exception {
        List<Map<String, Object>> months = fold(days(symbol, end, Math.min(5000, (count + 1) * 23), factor), Calendar.MONTH);
        return months.subList(Math.max(1, months.size() - count), months.size());
    }

    private static List<Map<String, Object>> days(double base, Calendar end, int count) {
        Calendar day = end == null ? today() : end;
        List<Calendar> dates = new ArrayList<>();
        while (dates.size() < count) {
            int weekday = day.get(Calendar.DAY_OF_WEEK);
            if (weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY) {
                dates.add(0, (Calendar) day.clone());
            }
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        // the wave is anchored at the trading day before today, which closes at the base (the quote's previous close)
        Calendar before = today();
        do {
            before.add(Calendar.DAY_OF_MONTH, -1);
        } while (before.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || before.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
        List<Map<String, Object>> bars = new ArrayList<>();
        double previous = base;
        for (Calendar date : dates) {
            long n = (date.getTimeInMillis() - before.getTimeInMillis()) / 86400000L;
            double close = base * (1 + 0.08 * Math.sin(n / 9.0) + 0.02 * Math.sin(n / 2.0));
            double open = (previous + close) / 2;
            bars.add(bar(date.getTimeInMillis(), open, close, previous, 100000 + (n % 17) * 5000));
            previous = close;
        }
        return bars;
    }

    /** count bars of the given minutes, ending at the last full period of today's 9:30-15:00 session */
    private static List<Map<String, Object>> minutes(String symbol, int period, int count) throws Exception {
        return minutes(basePrice(symbol.toLowerCase()), period, count);
    }

    private static List<Map<String, Object>> minutes(double base, int period, int count) {
        Calendar time = today();
        time.set(Calendar.HOUR_OF_DAY, 15);
        List<Map<String, Object>> bars = new ArrayList<>();
        double previous = base;
        for (int i = count - 1; i >= 0; i--) {
            long t = time.getTimeInMillis() - (long) i * period * 60000L;
            double close = base * (1 + 0.01 * Math.sin(t / 3600000.0));
            bars.add(bar(t, previous, close, previous, 1000));
            previous = close;
        }
        return bars;
    }

    /** HqApi.getKline: the bars of market + code for the period, between startTime and endTime (seconds), as protobuf */
    private static byte[] kline(StubServer.Request r) throws Exception {
        String symbol = (r.param("market", "") + r.param("code", "")).toLowerCase();
        long start = Long.parseLong(r.param("startTime", "0")) * 1000L;
        long end = r.params.containsKey("endTime") ? Long.parseLong(r.param("endTime", "0")) * 1000L : System.currentTimeMillis();
        int count = Integer.parseInt(r.param("count", "-250"));
        int n = Math.max(1, Math.min(1000, Math.abs(count)));
        List<Map<String, Object>> kept = bars(symbol, r.param("period", "Day"), start, end, count > 0 ? 1000 : n);
        kept = count > 0 ? kept.subList(0, Math.min(n, kept.size())) : kept.subList(Math.max(0, kept.size() - n), kept.size());
        Service.ResponseKline.Builder answer = Service.ResponseKline.newBuilder().setResult(Service.ServiceError.ErrServiceOK);
        addBars(answer, kept);
        return answer.build().toByteArray();
    }

    /**
     * The symbol's bars of the period (Day, Week, Month, Min5..Min60) between start and end (millis), from the last
     * wanted ones up to end: the day bars of days() (today's, on a trading day, the quote of quotes.json), folded per
     * week or month. The quote socket's ReqKline answers the same bars.
     */
    static List<Map<String, Object>> bars(String symbol, String period, long start, long end, int wanted) throws Exception {
        double base = basePrice(symbol);
        Calendar endDay = dayOf(end);
        List<Map<String, Object>> bars;
        if (period.startsWith("Min")) {
            bars = minutes(base, Integer.parseInt(period.substring(3)), wanted);
        } else {
            boolean week = "Week".equals(period);
            // one period more than wanted, whose first bar (opened from the base, or a part of a week or month) is left out
            bars = withTodaysQuote(days(base, endDay, Math.min(5000, (wanted + 1) * (week ? 5 : "Month".equals(period) ? 23 : 1))), symbol, 1.0);
            if (week || "Month".equals(period)) {
                bars = fold(bars, week ? Calendar.WEEK_OF_YEAR : Calendar.MONTH);
            }
            bars = bars.subList(1, bars.size());
        }
        List<Map<String, Object>> kept = new ArrayList<>();
        for (Map<String, Object> bar : bars) {
            long time = (Long) bar.get("tradeDate");
            if (time >= start && time <= end) {
                kept.add(bar);
            }
        }
        return kept;
    }

    /** the bars as protobuf Klines (times in seconds) */
    static void addBars(Service.ResponseKline.Builder answer, List<Map<String, Object>> bars) {
        for (Map<String, Object> bar : bars) {
            double volume = (Double) bar.get("volume");
            answer.addKlineData(KlineOuterClass.Kline.newBuilder().setTime((Long) bar.get("tradeDate") / 1000)
                    .setOpen((Double) bar.get("open")).setClose((Double) bar.get("close"))
                    .setHigh((Double) bar.get("high")).setLow((Double) bar.get("low"))
                    .setVolume((long) volume).setAmount(round(volume * (Double) bar.get("avg"))));
        }
    }

    /** HqApi.getMin: the minutes of market + code over the last five trading days up to endTime's day, from startTime (seconds), as protobuf */
    private static byte[] min(StubServer.Request r) throws Exception {
        Quotes.Quote quote = Quotes.find(r.param("market", "") + r.param("code", ""));
        if (quote == null) {
            return Service.ResponseMin.newBuilder().setResult(Service.ServiceError.ErrServiceNoInstrument).build().toByteArray();
        }
        long start = Long.parseLong(r.param("startTime", "0"));
        long end = r.params.containsKey("endTime") ? Long.parseLong(r.param("endTime", "0")) * 1000L : System.currentTimeMillis();
        Service.ResponseMin.Builder answer = Service.ResponseMin.newBuilder().setResult(Service.ServiceError.ErrServiceOK);
        for (MinOuterClass.Min minute : dayMinutes(quote, end, 5).getMinDataList()) {
            if (minute.getTime() >= start) {
                answer.addMinData(minute);
            }
        }
        return answer.build().toByteArray();
    }

    /** the minutes of the quote over the count trading days up to the end's day (that day on any weekday, the days before it Monday to Friday), oldest first */
    private static Service.ResponseMin.Builder dayMinutes(Quotes.Quote quote, long end, int count) {
        Calendar day = dayOf(end);
        // the trading days, newest first (end's day), each with its quote
        List<Long> days = new ArrayList<>();
        List<Quotes.Quote> quotes = new ArrayList<>();
        while (days.size() < count) {
            int weekday = day.get(Calendar.DAY_OF_WEEK);
            if (days.isEmpty() || weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY) {
                days.add(day.getTimeInMillis() / 1000);
                quotes.add(quotes.isEmpty() ? quote : quotes.get(quotes.size() - 1).dayBefore());
            }
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        Service.ResponseMin.Builder all = Service.ResponseMin.newBuilder();
        for (int i = days.size() - 1; i >= 0; i--) {
            Quotes.addMinutes(all, quotes.get(i), days.get(i));
        }
        return all;
    }

    /**
     * CaixunApi.fiveDayQuotes: the minutes of the stock whose ei in stock_search.json is the posted Ei, over DayNum
     * trading days up to today, as /quote/min gives them, each with the fields ResponseConverter.toMinQuotations gives
     * a minute (its volume and amount its own, their totals and the average running on; its previous close the minute's
     * before, none for the first) and its price as its open, high, low and close; an unknown Ei is an error.
     */
    private static Map<String, Object> fiveDayMin(StubServer.Request r) throws Exception {
        JsonObject body = new JsonParser().parse(r.body).getAsJsonObject();
        Quotes.Quote quote = null;
        for (JsonElement e : StubServer.data("stock_search.json").getAsJsonObject().getAsJsonArray("stocks")) {
            JsonObject stock = e.getAsJsonObject();
            if (stock.has("ei") && stock.get("ei").getAsInt() == body.get("Ei").getAsInt()) {
                quote = Quotes.find(stock.get("market").getAsString() + stock.get("symbol").getAsString());
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        if (quote == null) {
            answer.put("code", 1);
            answer.put("msg", "unknown Ei");
            return answer;
        }
        List<Map<String, Object>> minutes = new ArrayList<>();
        MinOuterClass.Min before = null;
        for (MinOuterClass.Min m : dayMinutes(quote, System.currentTimeMillis(), body.get("DayNum").getAsInt()).getMinDataList()) {
            Map<String, Object> minute = new LinkedHashMap<>();
            minute.put("time", m.getTime());
            minute.put("open", m.getPrice());
            minute.put("close", m.getPrice());
            minute.put("high", m.getPrice());
            minute.put("low", m.getPrice());
            minute.put("preClose", before == null ? 0 : before.getPrice());
            minute.put("volumn", m.getVolume() - (before == null ? 0 : before.getVolume()));
            minute.put("amount", m.getAmount() - (before == null ? 0 : before.getAmount()));
            minute.put("totalVolumn", m.getVolume());
            minute.put("totalAmount", m.getAmount());
            minute.put("avg", m.getAmount() / m.getVolume());
            minutes.add(minute);
            before = m;
        }
        answer.put("code", 0);
        answer.put("msg", "");
        answer.put("data", minutes);
        return answer;
    }

    /** day bars folded into one bar per week or month (the calendar field): first open, last close, extremes, summed volume, dated on its last day */
    private static List<Map<String, Object>> fold(List<Map<String, Object>> days, int field) {
        List<Map<String, Object>> folded = new ArrayList<>();
        Calendar date = today();
        long key = -1;
        for (Map<String, Object> day : days) {
            date.setTimeInMillis((Long) day.get("tradeDate"));
            // a week runs Monday to Sunday: local day number since Thursday 1970-01-01, shifted to Mondays
            long localDay = (date.getTimeInMillis() + date.get(Calendar.ZONE_OFFSET) + date.get(Calendar.DST_OFFSET)) / 86400000L;
            long dayKey = field == Calendar.WEEK_OF_YEAR ? (localDay + 3) / 7 : date.get(Calendar.YEAR) * 100L + date.get(Calendar.MONTH);
            Map<String, Object> bar = folded.isEmpty() ? null : folded.get(folded.size() - 1);
            if (bar == null || dayKey != key) {
                folded.add(new LinkedHashMap<>(day));
                key = dayKey;
                continue;
            }
            bar.put("tradeDate", day.get("tradeDate"));
            bar.put("close", day.get("close"));
            bar.put("high", Math.max((Double) bar.get("high"), (Double) day.get("high")));
            bar.put("low", Math.min((Double) bar.get("low"), (Double) day.get("low")));
            bar.put("volume", (Double) bar.get("volume") + (Double) day.get("volume"));
            bar.put("avg", round(((Double) bar.get("open") + (Double) day.get("close")) / 2));
        }
        return folded;
    }
}

/*
 * Stand-in answers of the chart quote server (quote.example) that the stock chart library asks for bars:
 * day and adjusted bars, minute bars, quote info and trade flags. Bars end at the requested date (or
 * today), one per trading day (minute bars: one per period), priced from the symbol's base price in
 * stubs/server/data/chart_quotes.json with a gentle wave; the adjusted (HFQ) bars are the same bars
 * times 1.5. /fetch/sina/fiance gives minute bars for a scale under 240 minutes, else day bars. Answers use the library's Result shape {code, message, data}; times are epoch millis.
 */
package stubserver;

import com.google.gson.JsonObject;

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
        StubServer.route("/kline/quotes/typed", r -> result(days(symbolOf(r, "type"), dateOf(r, "symbol"), count(r), 1.0)));
        StubServer.route("/kline/hfq", r -> result(days(symbolOf(r, "symbol"), dateOf(r, "date"), count(r), 1.5)));
        StubServer.route("/kline/hfq/raw", r -> result(days(symbolOf(r, "type"), dateOf(r, "symbol"), count(r), 1.5)));
        StubServer.route("/kline/hfq/typed", r -> result(days(symbolOf(r, "type"), dateOf(r, "symbol"), count(r), 1.5)));
        StubServer.route("/kline/category", r -> result(minutes(r.param("symbol", ""), Integer.parseInt(r.param("minutes", "5")), count(r))));
        StubServer.route("/fetch/sina/fiance", r -> {
            int scale = Integer.parseInt(r.param("scale", "240"));
            int count = Math.max(1, Math.min(1000, Integer.parseInt(r.param("datalen", "250"))));
            String symbol = r.param("symbol", "").toLowerCase();
            return result(scale < 240 ? minutes(symbol, scale, count) : days(symbol, null, count, 1.0));
        });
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
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private static double basePrice(String symbol) throws Exception {
        JsonObject data = StubServer.data("chart_quotes.json").getAsJsonObject();
        JsonObject symbols = data.getAsJsonObject("symbols");
        return symbols.has(symbol) ? symbols.get(symbol).getAsDouble() : data.get("default").getAsDouble();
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

    /** count trading-day bars (Monday to Friday) ending at the given day */
    private static List<Map<String, Object>> days(String symbol, Calendar end, int count, double factor) throws Exception {
        double base = basePrice(symbol) * factor;
        Calendar day = end == null ? today() : end;
        List<Calendar> dates = new ArrayList<>();
        while (dates.size() < count) {
            int weekday = day.get(Calendar.DAY_OF_WEEK);
            if (weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY) {
                dates.add(0, (Calendar) day.clone());
            }
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        List<Map<String, Object>> bars = new ArrayList<>();
        double previous = base;
        for (Calendar date : dates) {
            long n = date.getTimeInMillis() / 86400000L;
            double close = base * (1 + 0.08 * Math.sin(n / 9.0) + 0.02 * Math.sin(n / 2.0));
            double open = (previous + close) / 2;
            bars.add(bar(date.getTimeInMillis(), open, close, previous, 100000 + (n % 17) * 5000));
            previous = close;
        }
        return bars;
    }

    /** count bars of the given minutes, ending at the last full period of today's 9:30-15:00 session */
    private static List<Map<String, Object>> minutes(String symbol, int period, int count) throws Exception {
        double base = basePrice(symbol.toLowerCase());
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
}

/*
 * The day's quote of a stock as the stand-in quote servers (QuoteSocketServer, QuotationWebSocketServer) compute it
 * from stubs/server/data/quotes.json: name, previous close, last price, shares traded and lot come from the file; open,
 * high, low, average price, amount, change, order book and turnover follow from them. The day's minute line
 * (addMinutes) is shared by the quote socket's ReqMin and the HTTP five-day minutes (ChartQuoteRoutes /quote/min); the
 * days before are the quote's dayBefore. The quotation websocket's quotes are of now during the session (its minutes
 * so far), of the close outside it.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorneza.app.stock.protobuf.quote.MinOuterClass;
import com.lorneza.app.stock.protobuf.quote.Service;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class Quotes {

    static final class Quote {
        String marketCode;
        String name;
        String exchange;
        boolean index;
        double preClose;
        double last;
        long volume;
        double floatShares;
        /** shares per lot */
        int lot;

        double open() {
            return round(preClose + (last - preClose) / 3);
        }

        double high() {
            return round(Math.max(open(), last) * 1.01);
        }

        double low() {
            return round(Math.min(open(), last) * 0.99);
        }

        double average() {
            return round((open() + high() + low() + last) / 4);
        }

        double amount() {
            return volume * average();
        }

        double change() {
            return round(last - preClose);
        }

        double changePercent() {
            return round(change() * 100 / preClose);
        }

        /** level 1..5 of the order book: bids one cent apart below the last price, asks above */
        double bid(int level) {
            return round(last - 0.01 * level);
        }

        double ask(int level) {
            return round(last + 0.01 * level);
        }

        long levelVolume(int level) {
            return 100L * (level * 7 % 10 + 1);
        }

        double turnover() {
            return floatShares == 0 ? 0 : round(volume * 100.0 / (floatShares * 10000));
        }

        double amplitude() {
            return round((high() - low()) * 100 / preClose);
        }

        /** the quote of the trading day before: it went the other way, from this day's last price to its previous close */
        Quote dayBefore() {
            Quote q = new Quote();
            q.marketCode = marketCode;
            q.name = name;
            q.exchange = exchange;
            q.index = index;
            q.preClose = last;
            q.last = preClose;
            q.volume = volume;
            q.floatShares = floatShares;
            q.lot = lot;
            return q;
        }
    }

    /**
     * Adds the 241 minutes of a day's quote to the answer: 09:30-11:30 and 13:00-15:00 of the day that starts at
     * daySeconds (epoch seconds of its midnight, Beijing time); price from the open to the last price; volume (each minute its volumeShare) and
     * amount summed up to each minute, running on from the answer's last minute (from 0 in an empty answer).
     */
    static void addMinutes(Service.ResponseMin.Builder b, Quote q, long daySeconds) {
        int count = b.getMinDataCount();
        long volume = count == 0 ? 0 : b.getMinData(count - 1).getVolume();
        double amount = count == 0 ? 0 : b.getMinData(count - 1).getAmount();
        for (int i = 0; i <= 240; i++) {
            int minute = minuteOfDay(i);
            double price = round(q.open() + (q.last - q.open()) * i / 240);
            long traded = Math.round(q.volume * volumeShare(i));
            volume += traded;
            amount += traded * price;
            b.addMinData(MinOuterClass.Min.newBuilder().setTime(daySeconds + minute * 60L).setPrice(price).setVolume(volume).setAmount(amount));
        }
    }

    /** minute i's (0..240) share of the day's volume, the 241 shares summing to 1: each minute trades its own amount, from a fifth to 1.2 times a plain weight */
    static double volumeShare(int i) {
        double sum = 0;
        for (int m = 0; m <= 240; m++) {
            sum += 0.2 + m * 37 % 11 / 10.0;
        }
        return (0.2 + i * 37 % 11 / 10.0) / sum;
    }

    /** minute i (0..240) of the trading day as minutes since midnight: 09:30-11:30, 13:00-15:00 */
    static int minuteOfDay(int i) {
        return i <= 120 ? 9 * 60 + 30 + i : 13 * 60 + i - 120;
    }

    /** how many of the day's 241 minutes have begun by now, Beijing time; all of them outside the session */
    static int minutesSoFar() {
        int now = beijing().get(Calendar.HOUR_OF_DAY) * 60 + beijing().get(Calendar.MINUTE);
        int count = 0;
        while (count <= 240 && minuteOfDay(count) <= now) {
            count++;
        }
        return count == 0 || now >= 15 * 60 ? 241 : count;
    }

    /** the date of the day's quote, Beijing time */
    static String quoteDate() {
        Calendar c = beijing();
        return String.format(Locale.ROOT, "%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** the time of the day's quote: now during the session, the last minute's (11:30:00) in the midday break, the close (15:00:00) outside it */
    static String quoteTime() {
        Calendar c = beijing();
        int paused = pausedAt();
        return paused >= 0 ? String.format(Locale.ROOT, "%02d:%02d:00", paused / 60, paused % 60)
                : String.format(Locale.ROOT, "%02d:%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }

    /** while no minute of the session runs (the midday break; outside the session), the minute of the day's last trade, else -1 */
    private static int pausedAt() {
        int now = beijing().get(Calendar.HOUR_OF_DAY) * 60 + beijing().get(Calendar.MINUTE);
        int last = minuteOfDay(minutesSoFar() - 1);
        return minutesSoFar() == 241 || last < now ? last : -1;
    }

    /** the date and time of a US quote, US Eastern time: now during the 09:30-16:00 session, else the last session's close */
    static String usQuoteDateTime() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("America/New_York"));
        int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        boolean weekday = c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY;
        if (weekday && now >= 9 * 60 + 30 && now < 16 * 60) {
            return String.format(Locale.ROOT, "%tF %<tT", c);
        }
        c.add(Calendar.DAY_OF_MONTH, now < 9 * 60 + 30 ? -1 : 0);
        while (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        return String.format(Locale.ROOT, "%tF 16:00:00", c);
    }

    /** the time of the day's quote (quoteDate, quoteTime) in epoch seconds */
    static long quoteSeconds() {
        Calendar c = beijing();
        int paused = pausedAt();
        if (paused >= 0) {
            c.set(Calendar.HOUR_OF_DAY, paused / 60);
            c.set(Calendar.MINUTE, paused % 60);
            c.set(Calendar.SECOND, 0);
        }
        return c.getTimeInMillis() / 1000;
    }

    private static Calendar beijing() {
        return Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    private Quotes() {
    }

    static String status() throws Exception {
        return StubServer.data("quotes.json").getAsJsonObject().get("status").getAsString();
    }

    /** the stock with this market code (e.g. sh600000; delayed, DELAY_HK00700, the same), or null when the file has none */
    static Quote find(String marketCode) throws Exception {
        String code = marketCode.toLowerCase().replaceFirst("^delay_", "");
        JsonElement stock = StubServer.data("quotes.json").getAsJsonObject().getAsJsonObject("stocks").get(code);
        return stock == null ? null : quote(code, stock.getAsJsonObject());
    }

    static List<Quote> all() throws Exception {
        List<Quote> quotes = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : StubServer.data("quotes.json").getAsJsonObject().getAsJsonObject("stocks").entrySet()) {
            quotes.add(quote(e.getKey(), e.getValue().getAsJsonObject()));
        }
        return quotes;
    }

    private static Quote quote(String marketCode, JsonObject o) {
        Quote q = new Quote();
        q.marketCode = marketCode;
        q.name = o.get("name").getAsString();
        q.exchange = o.get("exchange").getAsString();
        q.index = o.has("index") && o.get("index").getAsBoolean();
        q.preClose = o.get("preClose").getAsDouble();
        q.last = o.get("last").getAsDouble();
        q.volume = o.get("volume").getAsLong();
        q.floatShares = o.get("floatShares").getAsDouble();
        // a US share trades singly, any other in lots of 100, where the file gives no lot
        q.lot = o.has("lot") ? o.get("lot").getAsInt() : q.exchange.matches("NASDAQ|NYSE|AMEX") ? 1 : 100;
        return q;
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}

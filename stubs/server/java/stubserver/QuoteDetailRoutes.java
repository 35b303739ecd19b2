/*
 * Stand-in answers for the stock detail pages (price warnings, main-fund flow, news and announcements, themes, word
 * cloud and emotion, F10 data, stock detail, the stock's events, today's position advice). Each answer is computed from
 * the request and stubs/server/data/quote_detail.json: the warnings the stand-in holds per user (the file's at first;
 * add, update and delete change them, each rule under its ruleId), each user's movement-push switch per stock (off
 * until the user turns it on), the events per market +
 * symbol (newest first), the position advice of the latest day up to today, the rest per symbol or code.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class QuoteDetailRoutes {

    private QuoteDetailRoutes() {
    }

    public static void register() throws Exception {
        JsonObject data = StubServer.data("quote_detail.json").getAsJsonObject();
        StubServer.Route allWarnings = r -> StubServer.ok(warnings(data, r));
        for (String base : new String[]{"/gmg-app/", "/gmg-message/"}) {
            StubServer.route(base + "api/warning/all", allWarnings);
            StubServer.route(base + "api/warning/single", r -> {
                JsonArray found = new JsonArray();
                for (JsonElement w : warnings(data, r)) {
                    JsonObject warning = w.getAsJsonObject();
                    if (warning.get("market").getAsString().equalsIgnoreCase(r.param("market", ""))
                            && instrument(warning.get("market").getAsString(), warning.get("instrument").getAsString())
                            .equalsIgnoreCase(instrument(r.param("market", ""), r.param("code", "")))) {
                        found.add(warning);
                    }
                }
                return StubServer.ok(found);
            });
            StubServer.route(base + "api/warning/add", r -> saveWarning(data, r));
            StubServer.route(base + "api/warning/update", r -> saveWarning(data, r));
            StubServer.route(base + "api/warning/delete", r -> {
                JsonArray held = warnings(data, r);
                synchronized (held) {
                    int i = indexOf(held, r.param("ruleId", ""));
                    if (i >= 0) {
                        held.remove(i);
                    }
                }
                return StubServer.ok(null);
            });
            StubServer.route(base + "api/push/manipulate/status", r -> pushStatus(r, null));
            StubServer.route(base + "api/push/manipulate/edit", r -> pushStatus(r, Boolean.valueOf(r.param("status", "false"))));
        }
        registerFund(data);
        registerSina(data);
        registerF10(data);
        StubServer.route("/rjhy-gmg-quote/api/1/stock/detail", r -> detail(data, r));
        StubServer.route("/rjhy-gmg-quote/api/1/stock/quotes/quoteStockEvents", r -> {
            JsonElement found = data.getAsJsonObject("events").get((r.param("market", "") + r.param("symbol", "")).toLowerCase());
            java.util.List<JsonElement> events = new java.util.ArrayList<>();
            (found == null ? new JsonArray() : found.getAsJsonArray()).forEach(events::add);
            events.sort((a, b) -> b.getAsJsonObject().get("date").getAsString().compareTo(a.getAsJsonObject().get("date").getAsString()));
            JsonArray newestFirst = new JsonArray();
            events.forEach(newestFirst::add);
            JsonObject answer = new JsonObject();
            answer.add("events", newestFirst);
            return StubServer.ok(answer);
        });
    }

    /** The warnings the stand-in holds for the request's user: the data file's at first, then as the user saves them. */
    private static final java.util.Map<String, JsonArray> WARNINGS = new java.util.concurrent.ConcurrentHashMap<>();

    private static JsonArray warnings(JsonObject data, StubServer.Request r) {
        return WARNINGS.computeIfAbsent(r.param("userId", ""), user -> data.getAsJsonArray("warnings").deepCopy());
    }

    /** The movement-push switch per user and stock (off until the user turns it on). */
    private static final java.util.Map<String, Boolean> PUSH = new java.util.concurrent.ConcurrentHashMap<>();

    /** The switch of the request's user and stock, first set to status when one is given: {status}. */
    private static Object pushStatus(StubServer.Request r, Boolean status) {
        String key = r.param("userId", "") + "/" + r.param("market", "").toUpperCase() + "/" + r.param("symbol", "").toUpperCase();
        if (status != null) {
            PUSH.put(key, status);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", PUSH.getOrDefault(key, false));
        return StubServer.ok(answer);
    }

    /** An HK code as the warnings hold it: without its leading zeros (00700 is 700). */
    private static String instrument(String market, String code) {
        return "HK".equalsIgnoreCase(market) ? code.replaceFirst("^0+", "") : code;
    }

    private static int indexOf(JsonArray held, String ruleId) {
        for (int i = 0; i < held.size(); i++) {
            if (held.get(i).getAsJsonObject().get("ruleId").getAsString().equals(ruleId)) {
                return i;
            }
        }
        return -1;
    }

    /** Adds the posted rule, or replaces the one held under its ruleId. */
    private static Object saveWarning(JsonObject data, StubServer.Request r) {
        JsonObject warning = new JsonObject();
        warning.addProperty("ruleId", r.param("ruleId", ""));
        warning.addProperty("rule", r.param("rule", ""));
        warning.addProperty("market", r.param("market", ""));
        warning.addProperty("exchange", r.param("exchange", ""));
        warning.addProperty("instrument", instrument(r.param("market", ""), r.param("code", "")));
        warning.addProperty("stockName", r.param("name", ""));
        JsonArray held = warnings(data, r);
        synchronized (held) {
            int i = indexOf(held, r.param("ruleId", ""));
            if (i >= 0) {
                held.set(i, warning);
            } else {
                held.add(warning);
            }
        }
        return StubServer.ok(null);
    }

    /** Today's position advice: the latest dated entry not after today (Beijing time). */
    private static Object todayPosition(JsonObject data) {
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        day.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        String today = day.format(new java.util.Date());
        JsonObject latest = null;
        for (JsonElement e : data.getAsJsonArray("todayPositions")) {
            String date = e.getAsJsonObject().get("date").getAsString();
            if (date.compareTo(today) <= 0 && (latest == null || date.compareTo(latest.get("date").getAsString()) > 0)) {
                latest = e.getAsJsonObject();
            }
        }
        if (latest != null) {
            return StubServer.sina(latest);
        }
        JsonObject status = new JsonObject();
        status.addProperty("code", 1);
        status.addProperty("msg", "no position advice yet");
        JsonObject result = new JsonObject();
        result.add("status", status);
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return answer;
    }

    /**
     * The detail of the posted symbol in the {code, msg, data} envelope, an A share's or index's under its market (sh,
     * sz: the posted exchange's SHA, SZA) + symbol, as sh000001 and sz000001 differ; an unknown symbol is an error.
     */
    private static Object detail(JsonObject data, StubServer.Request r) {
        String exchange = r.param("exchange", "").toLowerCase();
        String market = exchange.equals("sha") || exchange.equals("sza") ? exchange.substring(0, 2) : "";
        JsonElement found = data.getAsJsonObject("details").get(market + r.param("symbol", "").toLowerCase());
        if (found != null) {
            return StubServer.ok(found);
        }
        java.util.Map<String, Object> error = new java.util.LinkedHashMap<>();
        error.put("code", 1);
        error.put("msg", "unknown symbol");
        return error;
    }

    private static final String SINA = "/api/openapi.php/";
    private static final String[] BALSHEET = {"probal", "proinc", "procf"};

    private static void registerSina(JsonObject data) {
        StubServer.route(SINA + "TouziNewsService.getSymbolsNews", r -> StubServer.sina(page(data, "news", r)));
        StubServer.route(SINA + "TouziF10Service.getSymbolsAnno", r -> StubServer.sina(page(data, "announcements", r)));
        StubServer.route(SINA + "TzyFreeService.getStockThemes", r -> StubServer.sina(bySymbol(data, "themes", r, new JsonArray())));
        StubServer.route(SINA + "TouziFreeService.getCloud", r -> {
            JsonObject cloud = new JsonObject();
            cloud.add("clouds", bySymbol(data, "clouds", r, new JsonArray()));
            return StubServer.sina(cloud);
        });
        StubServer.route(SINA + "TzyFreeService.getStockEmotion", r -> StubServer.sina(bySymbol(data, "emotion", r, new JsonObject())));
        StubServer.route(SINA + "TzyFreeService.getAData", r -> StubServer.sina(bySymbol(data, "stockType", r, new JsonObject())));
        StubServer.route(SINA + "TouziFreeService.getTodayPosition", r -> todayPosition(data));
    }

    /** Main-fund flow of a code: the latest day, its order-size inflows, and the last five days. */
    private static void registerFund(JsonObject data) {
        for (String base : new String[]{"/gmg-app/", "/gmg-message/"}) {
            StubServer.route(base + "api/fund/recent", r -> StubServer.ok(fund(data, r).get("recent")));
            StubServer.route(base + "api/fund/recentGather", r -> StubServer.ok(fund(data, r).get("recent")));
            StubServer.route(base + "api/fund/fiveDays", r -> StubServer.ok(fund(data, r).get("fiveDays")));
        }
    }

    private static JsonObject fund(JsonObject data, StubServer.Request r) {
        JsonElement found = data.getAsJsonObject("fund").get(r.param("code", "").toLowerCase());
        return found == null ? new JsonObject() : found.getAsJsonObject();
    }

    /** The F10 service answers only the parts the request names; the statements come inside proBalsheet. */
    private static void registerF10(JsonObject data) {
        StubServer.Route f10 = r -> {
            JsonObject param = new com.google.gson.JsonParser().parse(r.body).getAsJsonObject();
            JsonObject all = data.getAsJsonObject("f10").getAsJsonObject(param.get("symbol").getAsString().toLowerCase());
            JsonObject result = new JsonObject();
            JsonObject balsheet = new JsonObject();
            for (JsonElement type : param.getAsJsonArray("types")) {
                String name = type.getAsString();
                if (all == null || !all.has(name)) {
                    continue;
                }
                if (java.util.Arrays.asList(BALSHEET).contains(name)) {
                    balsheet.add(name, all.get(name));
                } else {
                    result.add(name, all.get(name));
                }
            }
            result.add("proBalsheet", balsheet);
            return result;
        };
        StubServer.route("/sina-proxy/f10/result", f10);
    }

    private static JsonElement bySymbol(JsonObject data, String section, StubServer.Request r, JsonElement none) {
        JsonElement found = data.getAsJsonObject(section).get(r.param("symbol", "").toLowerCase());
        return found == null ? none : found;
    }

    /** One page of a dated list, newest first: up to num items older than date ("yyyy-MM-dd HH:mm:ss"). */
    private static JsonArray page(JsonObject data, String section, StubServer.Request r) {
        JsonArray page = new JsonArray();
        String before = r.param("date", null);
        int num = Integer.parseInt(r.param("num", "20"));
        for (JsonElement e : bySymbol(data, section, r, new JsonArray()).getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            String at = item.get("createDate").getAsString() + " " + item.get("createTime").getAsString();
            if ((before == null || at.compareTo(before) < 0) && page.size() < num) {
                page.add(item);
            }
        }
        return page;
    }
}

/*
 * Stand-in answers of the user's own services: the SMS login (rjhy-sms freesend hands out an SMS token for a phone,
 * whose code is user.json's smsCode; rjhy-user sms/login checks both and opens a session, registering a phone it
 * doesn't know; token/login/out ends the session of the request's token header), the user centre's info by login
 * token (rjhy-user, GGTUserInfoApi),
 * the trade gateway's messages of the user's FD login (rjhy-gmg-trade message/lists, TradeInfoApi) and marking them
 * read (message/read: the read flags are kept in memory, so later lists report them), the gold-stock
 * advert the user is shown (gmg-app, XltgStockApi), the notices of the message centre (rjhy-push-dispatch,
 * PushApi: a notice a user has been sent in a list page is read for that user from then on, kept in memory) and
 * the stocks whose charts need a permission (api/1/user/stock/config, GGTUserApi: each entry names a permission
 * type and the stock as market + code), the user's watchlist (rjhy-user option/get, save, sync/list and
 * delete, NewStockApi: kept in memory per user of the login token, seeded from user.json's optionStocks, newest
 * first) and the actions the app records for the user (api/1/user/behavior, GGTUserApi: kept in memory). Each answer is
 * computed from the request and stubs/server/data/user.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Function;

public final class UserRoutes {
    /** Login token of each open session -> the user's username; SMS token handed out -> its phone. */
    private static final Map<String, String> sessions = new ConcurrentHashMap<>();
    private static final Map<String, String> smsTokens = new ConcurrentHashMap<>();
    /** Username -> the user's watchlist, each stock {id, market, exchange, inst, secNm}. */
    private static final Map<String, List<JsonObject>> watchlists = new ConcurrentHashMap<>();
    /** UserId -> the actions recorded for the user (api/1/user/behavior), oldest first. */
    private static final Map<String, List<String>> behaviors = new ConcurrentHashMap<>();
    /** Username -> the ids of the notices the user has been sent in a list page. */
    private static final Map<String, Set<String>> readNotices = new ConcurrentHashMap<>();
    private static final String[] STOCK_FIELDS = {"market", "exchange", "inst", "secNm"};
    private static JsonObject known;

    private UserRoutes() {
    }

    public static void register() throws Exception {
        JsonObject data = StubServer.data("user.json").getAsJsonObject();
        known = data;
        // Result's {code, msg, token}: code 1 is sent; the token goes back with the code the user types
        StubServer.route("/rjhy-sms/api/1/android/captcha/sms/freesend", r -> {
            JsonObject result = new JsonObject();
            String phone = r.param("phone", "");
            if (!phone.matches("1\\d{10}")) {
                result.addProperty("code", 0);
                result.addProperty("msg", "手机号码有误");
                return result;
            }
            String token = UUID.randomUUID().toString();
            smsTokens.put(token, phone);
            result.addProperty("code", 1);
            result.addProperty("token", token);
            return result;
        });
        // GGTLoginResult: code 1 and the user with a new login token
        StubServer.route("/rjhy-user/api/1/user/android/sms/login", r -> {
            JsonObject result = new JsonObject();
            String phone = r.param("phone", "");
            if (!phone.equals(smsTokens.get(r.param("smsToken", ""))) || !data.get("smsCode").getAsString().equals(r.param("captcha", ""))) {
                result.addProperty("code", 0);
                result.addProperty("msg", "验证码错误");
                return result;
            }
            smsTokens.remove(r.param("smsToken", ""));
            JsonObject user = null;
            synchronized (data) {
                for (JsonElement e : data.getAsJsonArray("users")) {
                    if (e.getAsJsonObject().get("username").getAsString().equals(phone)) {
                        user = e.getAsJsonObject();
                    }
                }
                if (user == null) {
                    user = new JsonObject();
                    user.addProperty("token", UUID.randomUUID().toString());
                    user.addProperty("username", phone);
                    user.addProperty("phone", phone);
                    user.addProperty("nickname", phone.substring(0, 3) + "****" + phone.substring(7));
                    user.addProperty("status", "1");
                    user.addProperty("permission", 0);
                    data.getAsJsonArray("users").add(user);
                }
            }
            String token = UUID.randomUUID().toString();
            sessions.put(token, phone);
            JsonObject answer = user.deepCopy();
            answer.addProperty("token", token);
            answer.remove("fdToken");
            result.addProperty("code", 1);
            result.add("data", answer);
            return result;
        });
        // Result<HashMap>: the session of the token header ends
        StubServer.route("/rjhy-user/api/1/user/android/token/login/out", r -> {
            JsonObject result = new JsonObject();
            result.addProperty("code", sessions.remove(String.valueOf(r.headers.getFirst("token"))) == null ? 0 : 1);
            result.add("data", new JsonObject());
            return result;
        });
        // the user centre answers code 1 for success; the answer carries no token, the app keeps its own
        StubServer.route("/rjhy-user/api/1/user/android/info", r -> {
            JsonObject result = new JsonObject();
            JsonObject user = user(data, r.param("token", ""));
            if (!data.get("serverId").getAsString().equals(r.param("serverId", "")) || user == null) {
                result.addProperty("code", 0);
                result.addProperty("message", "token invalid");
                return result;
            }
            user.remove("token");
            user.remove("fdToken");
            result.addProperty("code", 1);
            result.add("data", user);
            return result;
        });
        // Result's {code, data}, 0 for success: the FD login token of the user's trade account (FdTradeRoutes takes it)
        StubServer.route("/rjhy-user/api/1/android/user/trade/fd/login/token", r -> {
            JsonObject user = user(data, r.param("token", ""));
            if (user == null || !user.has("tradeAccount")) {
                JsonObject result = new JsonObject();
                result.addProperty("code", -1);
                result.addProperty("message", "no trade account");
                return result;
            }
            JsonObject account = user.getAsJsonArray("tradeAccount").get(0).getAsJsonObject();
            JsonObject token = new JsonObject();
            token.add("loginToken", user.get("fdToken"));
            token.add("trade_account", account.get("tradeAccount"));
            token.add("broker", account.get("openMarket"));
            return StubServer.ok(token);
        });
        // TradeResult's shape {status, info, data}; 1001 asks for a login
        StubServer.route("/rjhy-gmg-trade/api/v1/message/lists", r -> {
            JsonArray messages = data.getAsJsonObject("tradeMessages").getAsJsonArray(r.param("fdToken", ""));
            if (messages == null) {
                return TradeRoutes.fail(1001, "登录已过期，请重新登录");
            }
            JsonObject list = new JsonObject();
            synchronized (messages) {
                list.add("list", messages.deepCopy());
            }
            return TradeRoutes.ok(list);
        });
        // TradeResult<String>: the comma-separated message_ids of this login's messages are now read; unknown or empty ids are skipped
        StubServer.route("/rjhy-gmg-trade/api/v1/message/read", r -> {
            JsonArray messages = data.getAsJsonObject("tradeMessages").getAsJsonArray(r.param("fdToken", ""));
            if (messages == null) {
                return TradeRoutes.fail(1001, "登录已过期，请重新登录");
            }
            List<String> ids = Arrays.asList(r.param("message_ids", "").split(","));
            synchronized (messages) {
                for (JsonElement e : messages) {
                    if (ids.contains(e.getAsJsonObject().get("id").getAsString())) {
                        e.getAsJsonObject().addProperty("read", true);
                    }
                }
            }
            return TradeRoutes.ok("");
        });
        // StockConfig {stockConfig: [{type, marketCode}]} in Result's {code, data}: the same for every user
        StubServer.route("/api/1/user/stock/config", r -> {
            JsonObject config = new JsonObject();
            config.add("stockConfig", data.get("stockConfig"));
            return StubServer.ok(config);
        });
        // Result's {code, data}: the notices of the asked msgType, newest first, page pageNo of pageSize; readStatus 1
        // for one the token's user was sent before in a list page (the message centre's look at the newest, pageSize 1,
        // marks none)
        StubServer.route("/rjhy-push-dispatch/api/1/android/notice/ipo/defined/list", r -> {
            JsonArray page = new JsonArray();
            int size = Integer.parseInt(r.param("pageSize", "20"));
            int skip = (Integer.parseInt(r.param("pageNo", "1")) - 1) * size;
            int index = 0;
            JsonObject user = user(data, r.param("token", ""));
            Set<String> read = user == null ? new HashSet<>() : readNotices.computeIfAbsent(user.get("username").getAsString(), name -> ConcurrentHashMap.newKeySet());
            for (JsonElement e : data.getAsJsonArray("notices")) {
                if (e.getAsJsonObject().get("msgType").getAsString().equals(r.param("msgType", "")) && index++ >= skip && page.size() < size) {
                    JsonObject notice = e.getAsJsonObject().deepCopy();
                    if (size > 1 ? !read.add(notice.get("id").getAsString()) : read.contains(notice.get("id").getAsString())) {
                        notice.addProperty("readStatus", 1);
                    }
                    page.add(notice);
                }
            }
            return StubServer.ok(page);
        });
        // Result<List<NewOptionalStock>> {code 1, datas}: the token user's watchlist
        StubServer.route("/rjhy-user/api/1/user/android/option/get", r -> watchlist(data, r, list -> { }));
        // the stock goes first (one in the list keeps its id)
        StubServer.route("/rjhy-user/api/1/user/android/option/save", r -> watchlist(data, r, list -> add(list, 0, field -> r.param(field, ""))));
        // listJson (the app's stocks, name as secNm, symbol as inst) goes first in its order, the rest after it
        StubServer.route("/rjhy-user/api/1/user/android/option/sync/list", r -> watchlist(data, r, list -> {
            JsonArray stocks = new JsonParser().parse(r.param("listJson", "[]")).getAsJsonArray();
            for (int i = 0; i < stocks.size(); i++) {
                JsonObject stock = stocks.get(i).getAsJsonObject();
                add(list, i, field -> stock.has(field) ? stock.get(field).getAsString() : "");
            }
        }));
        // the comma-separated ids leave the list
        StubServer.route("/rjhy-user/api/1/user/android/option/delete", r -> watchlist(data, r, list -> {
            List<String> ids = Arrays.asList(r.param("id", "").split(","));
            list.removeIf(stock -> ids.contains(stock.get("id").getAsString()));
        }));
        // Result<HashMap> {code 0}: the user's action (type, description) is recorded
        StubServer.route("/api/1/user/behavior", r -> {
            behaviors.computeIfAbsent(r.param("userId", ""), id -> new CopyOnWriteArrayList<>()).add(r.param("type", "") + " " + r.param("description", ""));
            return StubServer.ok(new JsonObject());
        });
        StubServer.route("/gmg-app/api/ad/goldStock", r -> {
            JsonObject result = new JsonObject();
            result.addProperty("code", 0);
            result.add("data", data.get("goldStockAd"));
            return result;
        });
    }

    /** The watchlist of the token's user after the change, or code 0 for an unknown token. */
    private static Map<String, Object> watchlist(JsonObject data, StubServer.Request r, Consumer<List<JsonObject>> change) {
        Map<String, Object> result = new LinkedHashMap<>();
        JsonObject user = user(data, r.param("token", ""));
        if (user == null) {
            result.put("code", 0);
            result.put("message", "token invalid");
            return result;
        }
        List<JsonObject> list = watchlists.computeIfAbsent(user.get("username").getAsString(), name -> {
            List<JsonObject> seed = new ArrayList<>();
            JsonArray stocks = data.getAsJsonObject("optionStocks").getAsJsonArray(name);
            (stocks == null ? new JsonArray() : stocks).forEach(e -> seed.add(e.getAsJsonObject().deepCopy()));
            return seed;
        });
        synchronized (list) {
            change.accept(list);
            result.put("code", 1);
            result.put("datas", new ArrayList<>(list));
        }
        return result;
    }

    /** Puts the stock of these fields at index at: one of the same market and inst moves there and keeps its id. */
    private static void add(List<JsonObject> list, int at, Function<String, String> fields) {
        JsonObject stock = new JsonObject();
        stock.addProperty("id", UUID.randomUUID().toString());
        for (String field : STOCK_FIELDS) {
            stock.addProperty(field, fields.apply(field));
        }
        for (Iterator<JsonObject> i = list.iterator(); i.hasNext(); ) {
            JsonObject old = i.next();
            if (old.get("market").getAsString().equalsIgnoreCase(stock.get("market").getAsString())
                    && old.get("inst").getAsString().equals(stock.get("inst").getAsString())) {
                stock.add("id", old.get("id"));
                i.remove();
            }
        }
        list.add(Math.min(at, list.size()), stock);
    }

    /** The user of a login token (user.json's own or an open session's), for the other stand-ins. */
    static JsonObject user(String token) {
        return user(known, token);
    }

    private static JsonObject user(JsonObject data, String token) {
        synchronized (data) {
            for (JsonElement e : data.getAsJsonArray("users")) {
                if (e.getAsJsonObject().get("token").getAsString().equals(token)
                        || e.getAsJsonObject().get("username").getAsString().equals(sessions.get(token))) {
                    return e.getAsJsonObject().deepCopy();
                }
            }
        }
        return null;
    }
}

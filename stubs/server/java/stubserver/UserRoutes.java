/*
 * Stand-in answers of the user's own services: the SMS login (rjhy-sms freesend hands out an SMS token for a phone,
 * whose code is user.json's smsCode; rjhy-user sms/login checks both and opens a session, registering a phone it
 * doesn't know; token/login/out ends the session of the request's token header), the user centre's info by login
 * token (rjhy-user, GGTUserInfoApi),
 * the trade gateway's messages of the user's FD login (rjhy-gmg-trade message/lists, TradeInfoApi) and marking them
 * read (message/read: the read flags are kept in memory, so later lists report them), the gold-stock
 * advert the user is shown (gmg-app, XltgStockApi), the notices of the message centre (rjhy-push-dispatch,
 * PushApi) and the stocks whose charts need a permission (api/1/user/stock/config, GGTUserApi: each entry names a
 * permission type and the stock as market + code). Each answer is computed from the request and
 * stubs/server/data/user.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class UserRoutes {
    /** Login token of each open session -> the user's username; SMS token handed out -> its phone. */
    private static final Map<String, String> sessions = new ConcurrentHashMap<>();
    private static final Map<String, String> smsTokens = new ConcurrentHashMap<>();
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
                return TradeRoutes.fail(1001, "login required");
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
                return TradeRoutes.fail(1001, "login required");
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
        // Result's {code, data}: the notices of the asked msgType, newest first, page pageNo of pageSize
        StubServer.route("/rjhy-push-dispatch/api/1/android/notice/ipo/defined/list", r -> {
            JsonArray page = new JsonArray();
            int size = Integer.parseInt(r.param("pageSize", "20"));
            int skip = (Integer.parseInt(r.param("pageNo", "1")) - 1) * size;
            int index = 0;
            for (JsonElement e : data.getAsJsonArray("notices")) {
                if (e.getAsJsonObject().get("msgType").getAsString().equals(r.param("msgType", "")) && index++ >= skip && page.size() < size) {
                    page.add(e);
                }
            }
            return StubServer.ok(page);
        });
        StubServer.route("/gmg-app/api/ad/goldStock", r -> {
            JsonObject result = new JsonObject();
            result.addProperty("code", 0);
            result.add("data", data.get("goldStockAd"));
            return result;
        });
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

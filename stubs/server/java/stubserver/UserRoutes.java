/*
 * Stand-in answers of the user's own services: the user centre's info by login token (rjhy-user, GGTUserInfoApi),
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

public final class UserRoutes {

    private UserRoutes() {
    }

    public static void register() throws Exception {
        JsonObject data = StubServer.data("user.json").getAsJsonObject();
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

    private static JsonObject user(JsonObject data, String token) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("token").getAsString().equals(token)) {
                return e.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }
}

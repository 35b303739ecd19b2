/*
 * Stand-in answers of the home tab's own services: the master lists (rjhy-gmg-master, MasterListApi: the profit ranking
 * and the recommended masters) and the stock diagnosis pool behind the home grid's hot-stock entry
 * (rjhy-stock-diagnosis: the recommended stock and the hot list of the last N days). Each answer is computed from
 * the request and stubs/server/data/home.json: the pool is picked by quoteCode, the recommendation is its best
 * scored stock, the hot list holds the stocks that were hot within the requested days, best scored first.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HomeRoutes {
    private static final String DIAGNOSIS = "/rjhy-stock-diagnosis/api/1/stocks";

    private HomeRoutes() {
    }

    public static void register() throws Exception {
        JsonObject data = StubServer.data("home.json").getAsJsonObject();
        JsonObject masters = data.getAsJsonObject("masters");
        StubServer.route("/rjhy-gmg-master/app/gmg/profit/list", r -> answer("data", masters.get("ranking")));
        StubServer.route("/rjhy-gmg-master/app/gmg/rec/list", r -> answer("data", masters.get("recommended")));
        StubServer.route(DIAGNOSIS + "/newRecommended", r -> {
            List<JsonObject> pool = pool(data, r);
            return answer("result", pool.isEmpty() ? null : pool.get(0));
        });
        StubServer.route(DIAGNOSIS, r -> {
            JsonPrimitive day = new JsonPrimitive(Integer.parseInt(r.param("day", "5")));
            JsonArray hot = new JsonArray();
            for (JsonObject stock : pool(data, r)) {
                if (stock.getAsJsonArray("hotDays").contains(day)) {
                    hot.add(stock);
                }
            }
            return answer("result", hot);
        });
    }

    /** The stocks of the requested pool, best scored first. */
    private static List<JsonObject> pool(JsonObject data, StubServer.Request r) {
        List<JsonObject> stocks = new ArrayList<>();
        JsonElement pool = data.getAsJsonObject("diagnosis").get(r.param("quoteCode", ""));
        if (pool != null) {
            for (JsonElement e : pool.getAsJsonArray()) {
                stocks.add(e.getAsJsonObject());
            }
        }
        stocks.sort((a, b) -> b.get("score").getAsInt() - a.get("score").getAsInt());
        return stocks;
    }

    /** The master lists answer {code, data}, the diagnosis service {code, result}. */
    private static Map<String, Object> answer(String field, Object value) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", 0);
        result.put(field, value);
        return result;
    }
}

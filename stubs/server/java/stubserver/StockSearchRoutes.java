/*
 * Stand-in answers of the stock search (the search and examine screens) and of the examine page's hot stocks.
 * Computed from stubs/server/data/stock_search.json: the search lists the stocks whose code, name, English name or
 * name initials contain the keyword; today's hot stocks are the listed market codes with their names.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StockSearchRoutes {

    private StockSearchRoutes() {
    }

    public static void register() throws Exception {
        JsonObject data = StubServer.data("stock_search.json").getAsJsonObject();
        StubServer.route("/rjhy-gmg-quote/api/1/stock/quote/search", r -> {
            String keyword = r.param("keyword", "").toLowerCase();
            JsonArray found = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("stocks")) {
                JsonObject stock = e.getAsJsonObject().deepCopy();
                String py = stock.remove("py").getAsString();
                String en = stock.has("enName") ? stock.get("enName").getAsString() : "";
                String text = (stock.get("symbol").getAsString() + " " + stock.get("name").getAsString() + " " + py + " " + en).toLowerCase();
                if (!keyword.isEmpty() && text.contains(keyword)) {
                    found.add(stock);
                }
            }
            JsonObject list = new JsonObject();
            list.add("list", found);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("status", 1);
            answer.put("data", list);
            return answer;
        });
        StubServer.route("/api/openapi.php/PerspectiveService.getTodayHot", r -> {
            JsonArray hot = new JsonArray();
            for (JsonElement code : data.getAsJsonArray("todayHot")) {
                for (JsonElement e : data.getAsJsonArray("stocks")) {
                    JsonObject stock = e.getAsJsonObject();
                    if ((stock.get("market").getAsString() + stock.get("symbol").getAsString()).equals(code.getAsString())) {
                        JsonObject item = new JsonObject();
                        item.add("marketCode", code);
                        item.add("name", stock.get("name"));
                        hot.add(item);
                    }
                }
            }
            return StubServer.sina(hot);
        });
    }
}

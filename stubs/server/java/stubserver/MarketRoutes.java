/*
 * Stand-in answers of the quote tab's market lists: the stock groups of the quote manager (index futures), the day's
 * picks per market, the choice subjects' stocks per type and the stock cloud's plate ranks. Each answer is computed
 * from the request and stubs/server/data/market.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MarketRoutes {

    private static final String CLOUD = "/rjhy-gmg-quote/api/1/stock/quote/caixun/curhq/";

    private MarketRoutes() {
    }

    public static void register() throws Exception {
        JsonObject data = StubServer.data("market.json").getAsJsonObject();
        StubServer.route("/rjhy-quote-manage/api/v1/h5/stocks", r -> QuoteDetailRoutes.ok(group(data, r)));
        StubServer.route("/gmg-app/api/choice/dayStock", r -> {
            JsonElement stocks = data.getAsJsonObject("dayStocks").get(r.param("market", ""));
            return QuoteDetailRoutes.ok(stocks == null ? new JsonArray() : stocks);
        });
        StubServer.route("/rjhy-gmg-quote/api/1/symbol/choiceness", r -> {
            JsonObject byType = new JsonObject();
            for (String type : r.param("type", "").split(",")) {
                JsonElement stocks = data.getAsJsonObject("choiceness").get(type.trim());
                if (stocks != null) {
                    byType.add(type.trim(), stocks);
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("code", 1);
            answer.put("data", byType);
            return answer;
        });
        StubServer.route(CLOUD + "QueryStockCloudPlateRank", r -> {
            JsonObject body = new JsonParser().parse(r.body).getAsJsonObject();
            JsonArray plates = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("cloudPlates")) {
                JsonObject plate = e.getAsJsonObject().deepCopy();
                if (plate.get("plateType").getAsInt() == body.get("plateType").getAsInt()) {
                    plate.remove("stocks");
                    plates.add(plate);
                }
            }
            return datas(limit(plates, body.get("Lmt").getAsInt()));
        });
        StubServer.route(CLOUD + "QueryStockCloudInPlateRank", r -> {
            JsonObject body = new JsonParser().parse(r.body).getAsJsonObject();
            JsonArray stocks = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("cloudPlates")) {
                if (e.getAsJsonObject().get("plateEi").getAsInt() == body.get("PlateEi").getAsInt()) {
                    stocks = e.getAsJsonObject().getAsJsonArray("stocks");
                }
            }
            return datas(limit(stocks, body.get("Lmt").getAsInt()));
        });
    }

    /** One page of a quote group, ordered by its sort field; each stock's quote fields travel as the JSON text "extra". */
    private static JsonObject group(JsonObject data, StubServer.Request r) {
        List<JsonObject> items = new ArrayList<>();
        JsonArray found = data.getAsJsonObject("quoteGroups").getAsJsonArray(r.param("quoteCode", ""));
        for (JsonElement e : found == null ? new JsonArray() : found) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            JsonObject stock = new JsonObject();
            stock.add("name", item.get("name"));
            stock.add("symbol", item.get("code"));
            stock.add("market", item.get("market"));
            stock.add("exchange", item.get("exchange"));
            item.addProperty("extra", stock.toString());
            items.add(item);
        }
        Comparator<JsonObject> bySort = Comparator.comparingInt(o -> o.get("sort").getAsInt());
        items.sort("DESC".equals(r.param("direction", "ASC")) ? bySort.reversed() : bySort);
        int size = Integer.parseInt(r.param("pageSize", String.valueOf(Math.max(items.size(), 1))));
        int from = Math.min(items.size(), Integer.parseInt(r.param("pageNo", "0")) * size);
        JsonArray page = new JsonArray();
        items.subList(from, Math.min(items.size(), from + size)).forEach(page::add);
        JsonObject list = new JsonObject();
        list.addProperty("total", items.size());
        list.add("list", page);
        return list;
    }

    /** The first lmt items; 0 asks for all. */
    private static JsonArray limit(JsonArray items, int lmt) {
        JsonArray first = new JsonArray();
        for (JsonElement e : items) {
            if (lmt <= 0 || first.size() < lmt) {
                first.add(e);
            }
        }
        return first;
    }

    private static Map<String, Object> datas(JsonArray items) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("datas", items);
        return answer;
    }
}

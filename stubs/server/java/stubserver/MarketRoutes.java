/*
 * Stand-in answers of the quote tab's market lists: the stock groups of the quote manager (index futures), the day's
 * picks per market, the choice subjects' stocks per type, the stock cloud's plate ranks (plates and their stocks by
 * change, highest first: a stock's from its quote, a plate's the mean of its stocks'), the industries of a market's
 * home (lorneza quote API; their stocks go out over the quote socket, QuoteSocketServer asks industryStocks), the names
 * of stocks by exchange symbol, the A/H pairs and the futures of the same kind as a contract (comexList: the contracts of
 * the exchange whose product is the requested symbol's). Each answer is computed from the request,
 * stubs/server/data/market.json and the quotes of stubs/server/data/quotes.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorneza.app.stock.protobuf.quote.Service;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MarketRoutes {

    private static final String CLOUD = "/rjhy-gmg-quote/api/1/stock/quote/caixun/curhq/";

    private MarketRoutes() {
    }

    public static void register() throws Exception {
        JsonObject data = StubServer.data("market.json").getAsJsonObject();
        StubServer.route("/rjhy-quote-manage/api/v1/h5/stocks", r -> StubServer.ok(group(data, r)));
        StubServer.route("/gmg-app/api/choice/dayStock", r -> {
            JsonElement stocks = data.getAsJsonObject("dayStocks").get(r.param("market", ""));
            return StubServer.ok(stocks == null ? new JsonArray() : stocks);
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
        StubServer.route("/quotes/market/home", r -> {
            JsonElement home = data.getAsJsonObject("marketHome").get(r.param("exchange", ""));
            if (home == null) {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("code", 1);
                answer.put("msg", "no market home for " + r.param("exchange", ""));
                return answer;
            }
            JsonArray industries = new JsonArray();
            for (JsonElement e : home.getAsJsonArray()) {
                JsonObject industry = e.getAsJsonObject().deepCopy();
                industry.remove("stocks");
                industries.add(industry);
            }
            JsonObject result = new JsonObject();
            result.add("marketList", industries);
            result.add("indexList", new JsonArray());
            return StubServer.ok(result);
        });
        StubServer.route("/quotes/stock/get_info", r -> {
            JsonObject stocks = new JsonObject();
            for (String exchangeSymbol : r.param("symbol", "").split(",")) {
                for (Quotes.Quote q : Quotes.all()) {
                    if (exchangeSymbol.equalsIgnoreCase(q.marketCode.substring(2) + "." + q.exchange)) {
                        stocks.add(exchangeSymbol, stock("", q));
                    }
                }
            }
            JsonObject info = new JsonObject();
            info.add("stockMap", stocks);
            return StubServer.ok(info);
        });
        StubServer.route("/rjhy-gmg-quote/api/1/stock/quotes/getAhlist", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonObject("ahList").getAsJsonArray("pairs")) {
                JsonObject info = stock("", Quotes.find(e.getAsJsonObject().get("h").getAsString()));
                stock("a_", Quotes.find(e.getAsJsonObject().get("a").getAsString())).entrySet().forEach(f -> info.add(f.getKey(), f.getValue()));
                list.add(info);
            }
            JsonObject ah = new JsonObject();
            ah.add("rate", data.getAsJsonObject("ahList").get("rate"));
            ah.add("list", list);
            return StubServer.ok(ah);
        });
        StubServer.route("/rjhy-gmg-quote/api/1/stock/quote/comexList", r -> {
            String symbol = r.param("symbol", "");
            String exchange = r.param("exchange", "");
            String product = null;
            for (JsonElement e : data.getAsJsonArray("comex")) {
                if (e.getAsJsonObject().get("symbol").getAsString().equalsIgnoreCase(symbol)) {
                    product = e.getAsJsonObject().get("product").getAsString();
                }
            }
            JsonArray similar = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("comex")) {
                JsonObject future = e.getAsJsonObject();
                if (future.get("product").getAsString().equals(product)
                        && (exchange.isEmpty() || future.get("exchange").getAsString().equalsIgnoreCase(exchange))) {
                    JsonObject stock = future.deepCopy();
                    stock.remove("product");
                    similar.add(stock);
                }
            }
            JsonObject result = new JsonObject();
            result.add("comexList", similar);
            return StubServer.ok(result);
        });
        StubServer.route(CLOUD + "QueryStockCloudPlateRank", r -> {
            JsonObject body = new JsonParser().parse(r.body).getAsJsonObject();
            List<JsonObject> plates = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("cloudPlates")) {
                JsonObject plate = e.getAsJsonObject().deepCopy();
                if (plate.get("plateType").getAsInt() == body.get("plateType").getAsInt()) {
                    double sum = 0;
                    for (JsonObject stock : cloudStocks(plate)) {
                        sum += stock.get("upDownPercent").getAsDouble();
                    }
                    plate.addProperty("upDownPercent", Quotes.round(sum / Math.max(1, plate.getAsJsonArray("stocks").size())));
                    plate.remove("stocks");
                    plates.add(plate);
                }
            }
            return datas(limit(ranked(plates), body.get("Lmt").getAsInt()));
        });
        StubServer.route(CLOUD + "QueryStockCloudInPlateRank", r -> {
            JsonObject body = new JsonParser().parse(r.body).getAsJsonObject();
            List<JsonObject> stocks = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("cloudPlates")) {
                if (e.getAsJsonObject().get("plateEi").getAsInt() == body.get("PlateEi").getAsInt()) {
                    stocks = cloudStocks(e.getAsJsonObject());
                }
            }
            return datas(limit(ranked(stocks), body.get("Lmt").getAsInt()));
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

    /** A quote's stock as the lorneza APIs name it, each field under prefix + its name. */
    private static JsonObject stock(String prefix, Quotes.Quote q) {
        JsonObject stock = new JsonObject();
        stock.addProperty(prefix + "name", q.name);
        stock.addProperty(prefix + "market", q.marketCode.substring(0, 2).toUpperCase());
        stock.addProperty(prefix + "exchange", q.exchange);
        stock.addProperty(prefix + "symbol", q.marketCode.substring(2).toUpperCase());
        return stock;
    }

    /**
     * The quote socket's instrument list: the codes of the market's industry (any of the market's, each once, when the
     * request names none, as for a US group), by change from the highest (OrderBy 1) or the lowest (0) when sorted by
     * UPDOWN, from StartID up to EndID.
     */
    static List<String> industryStocks(Service.RequestInstrumentList r) throws Exception {
        List<String> codes = new ArrayList<>();
        for (Map.Entry<String, JsonElement> home : StubServer.data("market.json").getAsJsonObject().getAsJsonObject("marketHome").entrySet()) {
            for (JsonElement e : home.getValue().getAsJsonArray()) {
                JsonObject industry = e.getAsJsonObject();
                if (industry.get("market").getAsString().equals(r.getMarket())
                        && (r.getIndustry().isEmpty() || industry.get("symbol").getAsString().equals(r.getIndustry()))) {
                    industry.getAsJsonArray("stocks").forEach(code -> {
                        if (!codes.contains(code.getAsString())) {
                            codes.add(code.getAsString());
                        }
                    });
                }
            }
        }
        if ("UPDOWN".equals(r.getSortField())) {
            Map<String, Double> change = new HashMap<>();
            for (Quotes.Quote q : Quotes.all()) {
                change.put(q.marketCode, q.changePercent());
            }
            // a sector's members come as CODE.MARKET (02318.HK), a market's stocks as its codes
            Comparator<String> byChange = Comparator.comparingDouble(code -> change.getOrDefault((code.contains(".")
                    ? code.substring(code.indexOf('.') + 1) + code.substring(0, code.indexOf('.')) : r.getMarket() + code).toLowerCase(), 0.0));
            codes.sort(r.getOrderBy() == 1 ? byChange.reversed() : byChange);
        }
        return codes.subList((int) Math.min(r.getStartID(), codes.size()), (int) Math.min(r.getEndID(), codes.size()));
    }

    /** A stock cloud plate's stocks with the last price and change (in %) of their A-share quotes; a stock without one counts 0. */
    private static List<JsonObject> cloudStocks(JsonObject plate) throws Exception {
        List<JsonObject> stocks = new ArrayList<>();
        for (JsonElement e : plate.getAsJsonArray("stocks")) {
            JsonObject stock = e.getAsJsonObject().deepCopy();
            for (Quotes.Quote q : Quotes.all()) {
                if (!q.index && q.marketCode.matches("s[hz]" + stock.get("symbol").getAsString())) {
                    stock.addProperty("lastPrice", q.last);
                    stock.addProperty("upDownPercent", q.changePercent());
                }
            }
            if (!stock.has("upDownPercent")) {
                stock.addProperty("upDownPercent", 0);
            }
            stocks.add(stock);
        }
        return stocks;
    }

    /** The rank list: the highest change first. */
    private static JsonArray ranked(List<JsonObject> items) {
        items.sort(Comparator.comparingDouble((JsonObject o) -> o.get("upDownPercent").getAsDouble()).reversed());
        JsonArray ranked = new JsonArray();
        items.forEach(ranked::add);
        return ranked;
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

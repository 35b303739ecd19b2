/*
 * Stand-in answers of the news services the home feed, news lists, topics and research reports read: the news
 * columns and their news (rjhy-news), US/HK stock news, the 7x24 flash news, the watchlist news, the topic's
 * stocks, the research reports (api/report/list), the securities news feed (api/1/news/list), the hot-search
 * stocks and Sina's securities and per-stock group news. Each answer is computed from the request and
 * stubs/server/data/news.json: lists are filtered by the requested column, type or symbols, newest first, and
 * paged by the request's time cursor, page index and size. down() lets a test take one service down.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class NewsRoutes {
    private static final String NEWS = "/rjhy-news/api/1/android/";
    private static final String SINA = "/api/openapi.php/";
    /** The news service marks success with code 1 (Result.isNewSuccess), the others with 0. */
    private static final int NEWS_OK = 1;
    /** Paths whose service is down: they answer HTTP 500 until brought back. */
    private static final Set<String> DOWN = ConcurrentHashMap.newKeySet();

    private NewsRoutes() {
    }

    /** Takes the service behind path down (it then answers errors) or brings it back. */
    public static void down(String path, boolean down) {
        if (down) {
            DOWN.add(path);
        } else {
            DOWN.remove(path);
        }
    }

    public static void register() throws Exception {
        JsonObject data = StubServer.data("news.json").getAsJsonObject();
        route(NEWS + "column/query/category", r -> ok(NEWS_OK, orEmpty(data.getAsJsonObject("columns").get(r.param("category", "")))));
        route(NEWS + "column/query/attribute", r -> {
            JsonElement subject = data.getAsJsonObject("subjects").get(r.param("columnCode", ""));
            return subject == null ? fail(404, "no such column") : ok(NEWS_OK, subject);
        });
        route(NEWS + "news/list", r -> {
            List<String> codes = Arrays.asList(r.param("columnCodes", "").split(","));
            JsonArray found = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("news")) {
                for (JsonElement code : e.getAsJsonObject().getAsJsonArray("columnCodes")) {
                    if (codes.contains(code.getAsString())) {
                        found.add(e);
                        break;
                    }
                }
            }
            return ok(NEWS_OK, older(found, "sortTimestamp", r.param("sortTimestamp", null), r.param("limit", "20")));
        });
        route(NEWS + "xl/stock/news/list", r -> ok(NEWS_OK, older(orEmpty(data.getAsJsonObject("hkUsNews").get(r.param("type", ""))),
                "order", r.param("order", null), r.param("num", "20"))));
        route(NEWS + "thirdPart/7/24/gelonghui/get", r -> {
            JsonArray all = data.getAsJsonArray("realTime");
            String at = r.param("createTime", null);
            return ok(NEWS_OK, "UP".equals(r.param("direction", "DOWN")) ? newer(all, "createTime", at) : older(all, "createTime", at, "20"));
        });
        route(NEWS + "xl/optional/news/list", r -> ok(NEWS_OK, older(data.getAsJsonArray("optionalNews"), "sortTimestamp",
                r.param("sortTimestamp", null), r.param("limit", "20"))));
        route("/api/report/list", r -> {
            JsonArray all = orEmpty(data.getAsJsonObject("reports").get(r.param("type", "")));
            int size = Integer.parseInt(r.param("pageSize", "20"));
            JsonArray page = new JsonArray();
            for (int i = Integer.parseInt(r.param("pageIndex", "0")) * size; i < all.size() && page.size() < size; i++) {
                page.add(all.get(i));
            }
            return ok(0, page);
        });
        route("/api/1/stock/hot/search", r -> ok(0, data.getAsJsonArray("hotSearch")));
        route("/api/1/news/list", r -> {
            JsonObject info = new JsonObject();
            info.add("news", older(data.getAsJsonArray("ggtNews"), "publishTime", r.param("endPublishTime", null), r.param("pageSize", "20")));
            info.addProperty("totalNumber", data.getAsJsonArray("ggtNews").size());
            return ok(0, info);
        });
        route(SINA + "TzyFreeService.stockNewsLists", r -> StubServer.sina(data.getAsJsonArray("stockNews")));
        route(SINA + "TouziNewsService.getGroupNews", r -> {
            List<String> symbols = Arrays.asList(r.param("symbols", "").toLowerCase().split(","));
            JsonArray found = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("groupNews")) {
                if (symbols.contains(e.getAsJsonObject().get("marketCode").getAsString())) {
                    found.add(e);
                }
            }
            return StubServer.sina(found);
        });
    }

    private static void route(String path, StubServer.Route route) {
        StubServer.route(path, r -> {
            if (DOWN.contains(path)) {
                throw new IOException("stand-in service down: " + path);
            }
            return route.answer(r);
        });
    }

    private static JsonArray orEmpty(JsonElement list) {
        return list == null ? new JsonArray() : list.getAsJsonArray();
    }

    /** Up to limit items older than the cursor (all when there is none), newest first. */
    private static JsonArray older(JsonArray items, String time, String cursor, String limit) {
        List<JsonObject> sorted = sorted(items, time);
        JsonArray page = new JsonArray();
        for (JsonObject item : sorted) {
            if ((cursor == null || item.get(time).getAsLong() < Long.parseLong(cursor)) && page.size() < Integer.parseInt(limit)) {
                page.add(item);
            }
        }
        return page;
    }

    /** The items newer than the cursor, newest first. */
    private static JsonArray newer(JsonArray items, String time, String cursor) {
        JsonArray page = new JsonArray();
        for (JsonObject item : sorted(items, time)) {
            if (cursor == null || item.get(time).getAsLong() > Long.parseLong(cursor)) {
                page.add(item);
            }
        }
        return page;
    }

    private static List<JsonObject> sorted(JsonArray items, String time) {
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement e : items) {
            sorted.add(e.getAsJsonObject());
        }
        sorted.sort((a, b) -> Long.compare(b.get(time).getAsLong(), a.get(time).getAsLong()));
        return sorted;
    }

    private static Map<String, Object> ok(int code, Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("data", data);
        return result;
    }

    private static Map<String, Object> fail(int code, String message) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("message", message);
        return result;
    }
}

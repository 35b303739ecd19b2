/*
 * Stand-in answers of the home tab's own services: the master lists (rjhy-gmg-master, MasterListApi: the profit ranking
 * and the recommended masters, each marked isSubStatus for the user of the request's token header; that user's
 * subscriptions, kept per token while the server runs, queried, created and deleted by teachId) and the stock
 * diagnosis pool behind the home grid's hot-stock entry (rjhy-stock-diagnosis: the recommended stock and the hot list
 * of the last N days). Each answer is computed from the request and stubs/server/data/home.json: the pool is picked by
 * quoteCode, the recommendation is its best scored stock, the hot list holds the stocks that were hot within the
 * requested days, best scored first.
 * Also the activity manager's list (rjhy-activity-manage, BannerApi: the home banner, the launch MARKETING advert and
 * the POPUP advert): the activities of home.json that match the request's activityType, position, applicationCode,
 * channel, hiddenStatus (SHOWN/HIDDEN), activityStatus (NOW/FUTURE/PAST against startTime and endTime) and
 * showPermission (the user's type; an activity with no userTypes is for everyone), ordered by the orderBy field in
 * direction ASC/DESC, one page of pageSize (all when not given), and each activity's picture (a plain PNG of one
 * colour, told apart by the activity's id); and the adviser WeChat account that the filter
 * pages offer (gmg-app, XltgStockApi.getAdviserWechat): the first adviser on duty, an error when none is.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class HomeRoutes {
    private static final String DIAGNOSIS = "/rjhy-stock-diagnosis/api/1/stocks";
    private static final String ACTIVITIES = "/rjhy-activity-manage/api/v1/activities/pages";
    private static final String MASTER = "/rjhy-gmg-master/";
    /** per user token, the masters subscribed to */
    private static final Map<String, Set<String>> SUBSCRIPTIONS = new ConcurrentHashMap<>();

    private HomeRoutes() {
    }

    public static void register() throws Exception {
        JsonObject data = StubServer.data("home.json").getAsJsonObject();
        JsonObject masters = data.getAsJsonObject("masters");
        StubServer.route(MASTER + "app/gmg/profit/list", r -> answer("data", subscribed(masters.getAsJsonArray("ranking"), r)));
        StubServer.route(MASTER + "app/gmg/rec/list", r -> answer("data", subscribed(masters.getAsJsonArray("recommended"), r)));
        StubServer.route(MASTER + "api/master/sub/query", r -> {
            JsonArray list = new JsonArray();
            for (String teachId : subscriptions(r)) {
                JsonObject master = master(masters, teachId);
                JsonObject info = new JsonObject();
                info.add("teacherId", master.get("teachId"));
                info.add("teachName", master.get("nickName"));
                info.add("companyId", master.get("companyId"));
                info.add("roomId", master.get("roomId"));
                list.add(info);
            }
            return answer("data", list);
        });
        StubServer.route(MASTER + "api/master/sub/create", r -> subscribe(masters, r, true));
        StubServer.route(MASTER + "api/master/sub/del", r -> subscribe(masters, r, false));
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
        StubServer.route(ACTIVITIES, r -> StubServer.ok(activities(data.getAsJsonArray("activities"), r)));
        for (JsonElement e : data.getAsJsonArray("activities")) {
            int id = e.getAsJsonObject().get("id").getAsInt();
            StubServer.route(URI.create(e.getAsJsonObject().get("image").getAsString()).getPath(), r -> picture(id));
        }
        StubServer.route("/gmg-app/api/ad/adviserWechat", r -> {
            for (JsonElement e : data.getAsJsonArray("advisers")) {
                JsonObject adviser = e.getAsJsonObject();
                if (adviser.get("onDuty").getAsBoolean()) {
                    JsonObject wechat = new JsonObject();
                    wechat.add("wechat", adviser.get("wechat"));
                    return StubServer.ok(wechat);
                }
            }
            Map<String, Object> none = new LinkedHashMap<>();
            none.put("code", 1);
            none.put("message", "暂无在线投顾");
            return none;
        });
    }

    /** One page of the activities that match the request, in the requested order: {list, total, page, pageSize}. */
    private static Map<String, Object> activities(JsonArray all, StubServer.Request r) {
        String type = r.param("activityType", null);
        String position = r.param("position", null);
        String application = r.param("applicationCode", null);
        String channel = r.param("channel", null);
        String hidden = r.param("hiddenStatus", null);
        String status = r.param("activityStatus", null);
        String permission = r.param("showPermission", null);
        OffsetDateTime now = OffsetDateTime.now();
        List<JsonObject> matching = new ArrayList<>();
        for (JsonElement e : all) {
            JsonObject a = e.getAsJsonObject();
            boolean shown = !a.get("hidden").getAsBoolean();
            OffsetDateTime start = OffsetDateTime.parse(a.get("startTime").getAsString());
            OffsetDateTime end = OffsetDateTime.parse(a.get("endTime").getAsString());
            String when = now.isBefore(start) ? "FUTURE" : now.isBefore(end) ? "NOW" : "PAST";
            JsonArray channels = a.getAsJsonArray("channels");
            JsonArray userTypes = a.getAsJsonArray("userTypes");
            if ((type == null || type.equals(a.get("activityType").getAsString()))
                    && (position == null || position.equals(a.get("position").getAsString()))
                    && (application == null || application.equals(a.get("applicationCode").getAsString()))
                    && (channel == null || channels.size() == 0 || channels.contains(new JsonPrimitive(channel)))
                    && (hidden == null || hidden.equals(shown ? "SHOWN" : "HIDDEN"))
                    && (status == null || status.equals(when))
                    && (permission == null || userTypes.size() == 0 || userTypes.contains(new JsonPrimitive(Integer.parseInt(permission))))) {
                matching.add(a);
            }
        }
        String field = r.param("orderBy", "id");
        Comparator<JsonObject> order = (a, b) -> {
            JsonElement x = a.get(field);
            JsonElement y = b.get(field);
            if (x == null || y == null) {
                return x == null ? (y == null ? 0 : 1) : -1;
            }
            return x.getAsJsonPrimitive().isNumber() ? Double.compare(x.getAsDouble(), y.getAsDouble()) : x.getAsString().compareTo(y.getAsString());
        };
        matching.sort("DESC".equalsIgnoreCase(r.param("direction", "ASC")) ? order.reversed() : order);
        int size = Integer.parseInt(r.param("pageSize", String.valueOf(Math.max(1, matching.size()))));
        int page = Integer.parseInt(r.param("page", "1"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(matching.size(), page * size); i++) {
            list.add(matching.get(i));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", list);
        result.put("total", matching.size());
        result.put("page", page);
        result.put("pageSize", size);
        return result;
    }

    /** A plain picture in a phone screen's proportions, of one colour that the id picks. */
    private static byte[] picture(int id) throws IOException {
        BufferedImage image = new BufferedImage(180, 320, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), Color.HSBtoRGB(id % 12 / 12f, 0.6f, 0.85f));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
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

    /** The teachIds the request's user (its token header) subscribed to, in the order subscribed. */
    private static Set<String> subscriptions(StubServer.Request r) {
        return SUBSCRIPTIONS.computeIfAbsent(String.valueOf(r.headers.getFirst("token")), token -> new LinkedHashSet<>());
    }

    /** A master list with each master's isSubStatus for the request's user. */
    private static JsonArray subscribed(JsonArray list, StubServer.Request r) {
        JsonArray marked = new JsonArray();
        for (JsonElement e : list) {
            JsonObject master = e.getAsJsonObject().deepCopy();
            master.addProperty("isSubStatus", subscriptions(r).contains(master.get("teachId").getAsString()));
            marked.add(master);
        }
        return marked;
    }

    /** The master of the ranking or the recommended list with this teachId, or null. */
    private static JsonObject master(JsonObject masters, String teachId) {
        for (String list : new String[]{"ranking", "recommended"}) {
            for (JsonElement e : masters.getAsJsonArray(list)) {
                if (e.getAsJsonObject().get("teachId").getAsString().equals(teachId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Subscribes the request's user to the master teachId, or ends the subscription; a guest or an unknown master is refused. */
    private static Map<String, Object> subscribe(JsonObject masters, StubServer.Request r, boolean on) {
        String teachId = r.param("teachId", "");
        Map<String, Object> result = new LinkedHashMap<>();
        String token = r.headers.getFirst("token");
        if (token == null || token.isEmpty() || master(masters, teachId) == null) {
            result.put("code", 1);
            result.put("errorMessage", token == null || token.isEmpty() ? "请先登录" : "无此高手");
            return result;
        }
        Set<String> subscribed = subscriptions(r);
        synchronized (subscribed) {
            if (on) {
                subscribed.add(teachId);
            } else {
                subscribed.remove(teachId);
            }
        }
        return answer("data", teachId);
    }

    /** The master lists answer {code, data}, the diagnosis service {code, result}. */
    private static Map<String, Object> answer(String field, Object value) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", 0);
        result.put(field, value);
        return result;
    }
}

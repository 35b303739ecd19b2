/*
 * Stand-in answers of the live services: the mini-live gateway (gateway.example/rjhy-minilive/, NewLiveApi: the hall's
 * rooms, a room by its number and period, its message history, the user's questions, its previous periods, sending a
 * comment: it joins the room's history and goes out on the room's MQTT topic live/room/{roomNo} at the stand-in
 * broker, as the app shows comments only as they arrive there) and the live part of the app API (GGTApi: the big-V
 * rooms, their online counts, the newest previous videos, the user's live permissions, professors, following and
 * subscribing to (binding) them). Each answer is computed from the request and stubs/server/data/live.json; who
 * follows or has bound which professor is kept in memory.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class LiveRoutes {
    private static final String MINI = "/rjhy-minilive/api/v1/";
    private static final Set<String> follows = ConcurrentHashMap.newKeySet();
    private static final Set<String> binds = ConcurrentHashMap.newKeySet();

    private LiveRoutes() {
    }

    public static void register() throws Exception {
        JsonObject data = StubServer.data("live.json").getAsJsonObject();
        StubServer.route(MINI + "room/android/300/getRoomDetailsByRoomToken.json", r -> {
            JsonArray rooms = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("rooms")) {
                JsonArray tokens = e.getAsJsonObject().getAsJsonArray("tokens");
                if (tokens.size() == 0 || tokens.contains(new com.google.gson.JsonPrimitive(r.param("roomToken", "")))) {
                    rooms.add(room(data, e.getAsJsonObject(), null));
                }
            }
            return ok(rooms);
        });
        for (JsonElement e : data.getAsJsonArray("rooms")) {
            JsonObject room = e.getAsJsonObject();
            String no = room.get("roomNo").getAsString();
            StubServer.route(MINI + "room/android/300/getRoomByRoomNo/" + no + ".json", r -> {
                String periodNo = r.param("periodNo", null);
                if (periodNo != null && period(data, no, periodNo) == null) {
                    return fail(1, "no period " + periodNo + " in room " + no);
                }
                return ok(room(data, room, periodNo));
            });
            StubServer.route(MINI + "message/room/all/list/android/" + no + "/down.json", r -> {
                JsonObject result = new JsonObject();
                result.addProperty("code", 0);
                synchronized (data) {
                    result.add("list", olderThan(data.getAsJsonObject("messages").getAsJsonArray(no), "sequenceNo",
                            Long.parseLong(r.param("sequenceNo", String.valueOf(Long.MAX_VALUE))), no));
                }
                return result;
            });
            // Result<String>: the comment of the token's user, as NewLiveComment reads it
            StubServer.route(MINI + "message/android/" + no + "/send.json", r -> {
                JsonObject user = UserRoutes.user(r.param("token", ""));
                if (user == null) {
                    return fail(1, "请先登录");
                }
                JsonObject comment = new JsonObject();
                synchronized (data) {
                    JsonObject messages = data.getAsJsonObject("messages");
                    if (!messages.has(no)) {
                        messages.add(no, new JsonArray());
                    }
                    long last = 0;
                    for (JsonElement m : messages.getAsJsonArray(no)) {
                        last = Math.max(last, m.getAsJsonObject().get("sequenceNo").getAsLong());
                    }
                    comment.addProperty("sequenceNo", last + 1);
                    comment.addProperty("messageNo", no + "-" + (last + 1));
                    comment.addProperty("message", r.param("message", ""));
                    comment.addProperty("messageType", "text");
                    comment.add("nickName", user.get("nickname"));
                    comment.add("createUser", user.get("username"));
                    comment.addProperty("createDate", System.currentTimeMillis());
                    messages.getAsJsonArray(no).add(comment);
                }
                JsonObject push = new JsonObject();
                push.addProperty("cmd", "message");
                push.addProperty("event", "message");
                JsonObject sent = comment.deepCopy();
                sent.addProperty("roomNo", no);
                push.add("data", sent);
                MqttClient client = new MqttClient(MqttBroker.url(), MqttClient.generateClientId(), new MemoryPersistence());
                client.connect();
                client.publish("live/room/" + no, push.toString().getBytes(StandardCharsets.UTF_8), 1, false);
                client.disconnect();
                client.close();
                return ok(comment.get("messageNo"));
            });
        }
        StubServer.route(MINI + "script/android/userscript.json", r -> {
            String no = r.param("roomNo", "");
            JsonObject result = new JsonObject();
            result.addProperty("code", 0);
            result.add("scriptList", olderThan(data.getAsJsonObject("scripts").getAsJsonArray(no), "id",
                    Long.parseLong(r.param("scriptid", String.valueOf(Long.MAX_VALUE))), no));
            return result;
        });
        StubServer.route(MINI + "period/android/getPeriodPage.json", r -> {
            String no = r.param("roomNo", "");
            int page = Integer.parseInt(r.param("pageNo", "1"));
            int size = Integer.parseInt(r.param("pageSize", "20"));
            List<JsonObject> periods = new ArrayList<>();
            JsonArray all = data.getAsJsonObject("periods").getAsJsonArray(no);
            if (all != null) {
                for (JsonElement p : all) {
                    JsonObject period = p.getAsJsonObject().deepCopy();
                    period.addProperty("roomNo", no);
                    periods.add(period);
                }
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(periods.size(), page * size); i++) {
                list.add(periods.get(i));
            }
            return ok(list);
        });
        registerApp(data);
    }

    /** The app API's live rooms, previous videos and professors. */
    private static void registerApp(JsonObject data) {
        JsonObject base = data.getAsJsonObject("baseRooms");
        StubServer.route("/api/1/live/room/base", r -> {
            String id = r.param("roomId", null);
            for (String type : base.keySet()) {
                JsonObject room = base.getAsJsonObject(type);
                if (id == null ? type.equals(r.param("type", "")) : id.equals(room.get("id").getAsString())) {
                    JsonObject answer = new JsonObject();
                    answer.add("id", room.get("id"));
                    answer.add("name", room.get("name"));
                    return ok(answer);
                }
            }
            return fail(1, "no such room");
        });
        StubServer.route("/api/1/live/room/online", r -> {
            for (String type : base.keySet()) {
                JsonObject room = base.getAsJsonObject(type);
                if (room.get("id").getAsString().equals(r.param("roomId", ""))) {
                    JsonObject num = new JsonObject();
                    num.add("onlineNumBase", room.get("onlineNum"));
                    num.add("onlineNumReality", room.get("online"));
                    return ok(num);
                }
            }
            return fail(1, "no such room");
        });
        StubServer.route("/api/1/live/video/previous/newest", r -> {
            List<JsonObject> videos = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("previousVideos")) {
                videos.add(e.getAsJsonObject());
            }
            videos.sort((a, b) -> b.get("createdAt").getAsString().compareTo(a.get("createdAt").getAsString()));
            JsonArray newest = new JsonArray();
            for (int i = 0; i < Math.min(3, videos.size()); i++) {
                newest.add(videos.get(i));
            }
            return ok(newest);
        });
        // LivePermission: the A- and H-share points the user may see; users without an entry see neither
        StubServer.route("/api/1/live/permission", r -> {
            JsonObject permission = data.getAsJsonObject("livePermissions").getAsJsonObject(r.param("userId", ""));
            if (permission == null) {
                permission = new JsonObject();
                permission.addProperty("point_AStock", false);
                permission.addProperty("point_HStock", false);
            }
            return ok(permission);
        });
        StubServer.route("/api/1/professor/list", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("professors")) {
                list.add(professor(e.getAsJsonObject(), r.param("userId", "0")));
            }
            return ok(list);
        });
        StubServer.route("/api/1/professor/detail", r -> {
            for (JsonElement e : data.getAsJsonArray("professors")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(r.param("professorId", ""))) {
                    return ok(professor(e.getAsJsonObject(), r.param("userId", "0")));
                }
            }
            return fail(1, "no such professor");
        });
        StubServer.route("/api/1/professor/follow", r -> {
            String key = r.param("userId", "0") + "/" + r.param("professorId", "");
            if ("1".equals(r.param("hasFollow", "0"))) {
                follows.add(key);
            } else {
                follows.remove(key);
            }
            JsonObject status = new JsonObject();
            status.addProperty("hasFollow", follows.contains(key));
            return ok(status);
        });
        // a logged-in user subscribes to a professor who takes subscriptions (canBind)
        StubServer.route("/api/1/professor/bind", r -> {
            for (JsonElement e : data.getAsJsonArray("professors")) {
                JsonObject professor = e.getAsJsonObject();
                if (professor.get("id").getAsString().equals(r.param("professorId", ""))) {
                    if (r.param("userId", "").isEmpty() || !professor.get("canBind").getAsBoolean()) {
                        return fail(1, "无订阅权限");
                    }
                    binds.add(r.param("userId", "") + "/" + r.param("professorId", ""));
                    return ok(new JsonObject());
                }
            }
            return fail(1, "no such professor");
        });
    }

    private static JsonObject professor(JsonObject professor, String userId) {
        JsonObject answer = professor.deepCopy();
        int followers = 0;
        for (String key : follows) {
            if (key.endsWith("/" + professor.get("id").getAsString())) {
                followers++;
            }
        }
        answer.addProperty("followerNum", professor.get("followerNum").getAsInt() + followers);
        answer.addProperty("hasFollow", follows.contains(userId + "/" + professor.get("id").getAsString()));
        answer.addProperty("bind", binds.contains(userId + "/" + professor.get("id").getAsString()));
        return answer;
    }

    /** A room as NewLiveRoom reads it; with a period, its video is that period's. */
    private static JsonObject room(JsonObject data, JsonObject room, String periodNo) {
        String no = room.get("roomNo").getAsString();
        JsonObject answer = new JsonObject();
        answer.addProperty("roomNo", no);
        answer.add("roomName", room.get("roomName"));
        answer.add("introduction", room.get("introduction"));
        JsonObject video = new JsonObject();
        video.addProperty("roomNo", no);
        video.add("status", room.get("status"));
        video.add("videoActive", room.get("videoActive"));
        // the player's stream addresses: the room's own live stream, when it has one
        JsonObject config = new JsonObject();
        for (String source : new String[]{"zhanshi", "aliyun", "baijiayun"}) {
            boolean own = "zhanshi".equals(source) && room.has("stream");
            config.addProperty(source + "Zhibo", own ? room.get("stream").getAsString() : "");
            config.addProperty(source + "Lubo", "");
            config.addProperty(source + "Enable", own ? 1 : 0);
        }
        video.add("config", config);
        JsonObject period = periodNo == null ? null : period(data, no, periodNo);
        video.addProperty("periodNo", periodNo == null ? "" : periodNo);
        video.add("introduction", period == null ? room.get("introduction") : period.get("introduction"));
        answer.add("roomVideoBean", video);
        return answer;
    }

    private static JsonObject period(JsonObject data, String roomNo, String periodNo) {
        JsonArray periods = data.getAsJsonObject("periods").getAsJsonArray(roomNo);
        if (periods != null) {
            for (JsonElement p : periods) {
                if (periodNo.equals(p.getAsJsonObject().get("periodNo").getAsString())) {
                    return p.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Paging downwards: the items before the cursor, newest first. */
    private static JsonArray olderThan(JsonArray items, String key, long cursor, String roomNo) {
        List<JsonObject> found = new ArrayList<>();
        if (items != null) {
            for (JsonElement e : items) {
                if (e.getAsJsonObject().get(key).getAsLong() < cursor) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    item.addProperty("roomNo", roomNo);
                    found.add(item);
                }
            }
        }
        found.sort((a, b) -> Long.compare(b.get(key).getAsLong(), a.get(key).getAsLong()));
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(20, found.size()); i++) {
            list.add(found.get(i));
        }
        return list;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 0);
        result.add("data", data);
        return result;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("message", message);
        return result;
    }
}

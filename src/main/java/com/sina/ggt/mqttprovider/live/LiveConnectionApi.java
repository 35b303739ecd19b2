package com.sina.ggt.mqttprovider.live;

import com.sina.ggt.mqttprovider.listener.LiveRoomMessageListener;

import java.util.List;

/**
 * Live-room subscriptions over the one MQTT connection of LiveConnectionManager. Each room has
 * one topic, "live/room/{roomId}"; a message on it is JSON {"cmd", "event", "data"} and reaches a
 * listener only when its "cmd" is one of the events the listener was registered for.
 */
public class LiveConnectionApi {
    private static final String TOPIC_LIVE_ROOM = "live/room/";

    static String roomTopic(String roomId) {
        return TOPIC_LIVE_ROOM + roomId;
    }

    /**
     * Comments, deleted comments and room info of one room.
     */
    public static LiveSubscription subscribeLiveRoom(String roomId, LiveRoomMessageListener listener) {
        return subscribe(listener, new String[]{roomTopic(roomId)},
                Event.MESSAGE, Event.DELETE, Event.DELINTERACT, Event.ROOMINFO);
    }

    /**
     * Only the room info (and so the live state) of one room.
     */
    public static LiveSubscription subscribeLiveStatus(String roomId, LiveRoomMessageListener listener) {
        return subscribeLiveRoomInfo(roomId, listener);
    }

    public static LiveSubscription subscribeLiveRoomInfo(String roomId, LiveRoomMessageListener listener) {
        return subscribe(listener, new String[]{roomTopic(roomId)}, Event.ROOMINFO);
    }

    /**
     * Room info of every room in the list, through one listener.
     */
    public static LiveSubscription subscribeLiveRoomInfo(List<String> roomIds, LiveRoomMessageListener listener) {
        String[] topics = new String[roomIds.size()];
        for (int i = 0; i < topics.length; i++) {
            topics[i] = roomTopic(roomIds.get(i));
        }
        return subscribe(listener, topics, Event.ROOMINFO);
    }

    private static LiveSubscription subscribe(LiveMessageListener listener, String[] topics, String... events) {
        listener.addTopics(topics);
        listener.addEvents(events);
        LiveConnectionManager.getInstance().subscribe(listener, topics);
        return new LiveSubscription(listener, topics);
    }
}

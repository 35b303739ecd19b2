/*
 * Base for typed live-room listeners that filter raw JSON messages by topic and command before
 * delivering them. A subclass sets the accepted topics and commands with addTopics and addEvents.
 * It then receives onMessage with the whole JSON text when its type argument is String, and
 * otherwise with the "data" field parsed by Gson into that type. The type argument is read by
 * reflection from the subclass's generic superclass.
 */
package com.sina.ggt.mqttprovider.live;

import com.sina.ggt.common.GsonFactory;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

public abstract class LiveMessageListener<T>{

    private String[] topics;
    private String[] events;

    /**
     * Replaces any earlier topics rather than adding to them; addEvents behaves the same way for
     * events.
     */
    public final void addTopics(String... t) {
        topics = t;
    }

    public final void addEvents(String... e) {
        events = e;
    }

    /**
     * Requires the direct superclass to be parameterized, as in a class declared to extend
     * LiveMessageListener<NewLiveComment>. For a raw subclass the cast throws ClassCastException,
     * which onMessageReceived catches.
     */
    protected Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /**
     * Returns true only when topics is non-empty, contains topic, and events contains the
     * message's "cmd". For example, with topics {"room1"} and events {"message"}, topic "room1"
     * with cmd "message" passes and topic "room2" does not. With no topics set, every message is
     * rejected, and any exception, such as a missing cmd or null events, also yields false.
     */
    protected boolean shouldProcess(String topic, JSONObject o) {
        try {
            if (topics != null && topics.length > 0) {
                boolean topicCondition = false;
                for (String t : topics) {
                    if (t.equals(topic)) {
                        topicCondition = true;
                        break;
                    }
                }
                if (!topicCondition) {
                    return false;
                }

                String cmd = o.getString("cmd");
                boolean eventCondtion = false;
                for (String ev : events) {
                    if (ev.equals(cmd)) {
                        eventCondtion = true;
                        break;
                    }
                }

                return eventCondtion;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    protected void onMessageReceived(String topic, JSONObject o) {
        boolean shouldProcess = shouldProcess(topic, o);
        try {
            if (shouldProcess) {
                Type type = getType();
                T msgObject;
                if (type == String.class) {
                    onMessage((T) o.toString());
                } else {
                    msgObject = (T) GsonFactory.get().fromJson(o.get("data").toString(), type);
                    onMessage(msgObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public abstract void onMessage(T message);
}

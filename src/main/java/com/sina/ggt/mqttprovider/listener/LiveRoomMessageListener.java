/*
 * Turns live-room JSON messages that pass the base class's topic and command filter into typed
 * callbacks that subclasses override. onMessageReceived reads the "event" field, parses the "data"
 * field with Gson into a comment or room object, and calls the matching hook. A room-info event
 * also produces a LiveStatus built from the room's living state. The generic onMessage(Object) is
 * final and empty, so subclasses work through the specific hooks.
 */
package com.sina.ggt.mqttprovider.listener;

import com.sina.ggt.common.GsonFactory;
import com.sina.ggt.httpprovider.data.NewLiveComment;
import com.sina.ggt.httpprovider.data.LiveStatus;
import com.sina.ggt.httpprovider.data.NewLiveRoom;
import com.sina.ggt.mqttprovider.live.Event;
import com.sina.ggt.mqttprovider.live.LiveMessageListener;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoomMessageListener extends LiveMessageListener {

    /**
     * This class overrides onMessageReceived and that override never calls this method, so the
     * base class's generic delivery ends here.
     */
    @Override
    public final void onMessage(Object message) {
    }

    protected void onMessage(NewLiveComment comments) {

    }

    protected void onDelMessage(NewLiveComment comments) {

    }

    protected void onLiveRoomInfo(NewLiveRoom info) {

    }

    /**
     * Whether the room is live, as its room info tells it.
     */
    protected void onLiveStatus(LiveStatus liveStatus) {

    }

    @Override
    protected void onMessageReceived(String topic, JSONObject object) {
        boolean shouldProcess = shouldProcess(topic, object);
        try {
            if (shouldProcess) {
                String event = object.getString("event");
                // A missing "event" key throws JSONException, which is caught below. An event that
                // matches no branch is dropped. DELETE and DELINTERACT both go to onDelMessage.
                if (event.equals(Event.MESSAGE)) {
                    //留言消息
                    onMessage(GsonFactory.get().fromJson(object.get("data").toString(), NewLiveComment.class));

                } else if (event.equals(Event.DELETE) || event.equals(Event.DELINTERACT)) {
                    //留言删除消息
                    onDelMessage(GsonFactory.get().fromJson(object.get("data").toString(), NewLiveComment.class));

                } else if (event.equals(Event.ROOMINFO)) {
                    //房间信息改变
                    NewLiveRoom info = GsonFactory.get().fromJson(object.get("data").toString(), NewLiveRoom.class);
                    onLiveRoomInfo(info);
                    // The status comes from the same parsed room after onLiveRoomInfo has run, so
                    // the two hooks are called in that order with one room object.
                    LiveStatus liveStatus = new LiveStatus();
                    liveStatus.isLive = info.isLivingState();
                    onLiveStatus(liveStatus);
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught here; a Gson parse error propagates to
            // LiveConnectionManager.onMessageReceived, which catches it for each listener.
            e.printStackTrace();
        }
    }
}

/*
 * Exercises the live-room push layer against a local MQTT broker. setUp starts the stub server and
 * binds a real MqttService into the Robolectric application. connect() sets up the
 * LiveConnectionManager singleton with a bridger that records rooms and waits for a CONNECTED
 * status. Each test then subscribes through LiveConnectionApi, publishes retained messages with a
 * separate client, and polls the main looper until its listener has seen a message.
 */
package com.sina.ggt.mqttprovider.live;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.nortevio.domain.DomainConfig;
import com.sina.ggt.domain.config.ServerType;
import com.sina.ggt.httpprovider.data.NewLiveRoom;
import com.sina.ggt.mqttprovider.listener.LiveRoomMessageListener;
import com.sina.ggt.mqttprovider.mqtt.ConnectionListener;
import com.sina.ggt.mqttprovider.mqtt.ConnectionStatus;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.MqttBroker;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live-room push job: LiveConnectionManager connects through Paho's MqttService to the app's MQTT
 * host (wss, port 8084), which the stand-in carries to a local mosquitto, and LiveConnectionApi hands a room's "roominfo" message to the hall listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class LiveConnectionApiTest {
    /**
     * The MQTT host that the app's domain config gives once the stub server is running.
     */
    private String url;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        url = DomainConfig.getDomain(ServerType.MQTT);
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not start services for bindService, so a real MqttService is created
        // and its binder registered for that component, and the library's bind then reaches it.
        MqttService service = Robolectric.buildService(MqttService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MqttService.class), service.onBind(new Intent()));
    }

    @Test
    public void roomInfoReachesHallListenerOfThatRoomOnly() throws Exception {
        // Synchronized because MQTT callbacks may add to the list off the test thread.
        final List<NewLiveRoom> rooms = Collections.synchronizedList(new ArrayList<NewLiveRoom>());
        final List<NewLiveRoom> bridged = connect();
        LiveSubscription subscription = LiveConnectionApi.subscribeLiveRoomInfo(Collections.singletonList("42"),
                new LiveRoomMessageListener() {
                    @Override
                    protected void onLiveRoomInfo(NewLiveRoom info) {
                        rooms.add(info);
                    }
                });
        // Room 7 is not subscribed, so its message must not reach the listener.
        publishRetained("live/room/7", "{\"cmd\":\"message\",\"event\":\"roominfo\",\"data\":{\"roomNo\":\"7\"}}");
        // Room 42 is subscribed, but this event is not roominfo, so it must be skipped.
        publishRetained("live/room/42", "{\"cmd\":\"message\",\"event\":\"message\",\"data\":{}}");
        // Retained, so the subscriber gets this message even if its subscription reaches the
        // broker after the publish.
        publishRetained("live/room/42", "{\"cmd\":\"roominfo\",\"event\":\"roominfo\",\"data\":{\"roomNo\":\"42\",\"roomName\":\"Open\"}}");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !rooms.isEmpty();
            }
        });
        assertEquals("42", rooms.get(0).getRoomId());
        assertEquals("Open", rooms.get(0).getTitle());
        // Only the room-42 roominfo message arrives, and the bridger also records exactly that one
        // message.
        assertEquals(1, rooms.size());
        assertEquals(1, bridged.size());
        // Unsubscribing marks the subscription as ended.
        subscription.unSubscribe();
        assertTrue(subscription.isUnSubscribed());
    }

    /**
     * Connects the manager with user id u1 and returns the list of rooms the bridger receives. It
     * waits until a CONNECTED status has been seen, so subscriptions made afterwards go to a live
     * connection.
     */
    private List<NewLiveRoom> connect() throws Exception {
        final List<NewLiveRoom> bridged = Collections.synchronizedList(new ArrayList<NewLiveRoom>());
        LiveConnectionManager manager = LiveConnectionManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication(), url, new LiveConnectionManager.AppBridger() {
            public String getUId() {
                return "u1";
            }

            public void onLiveRoomInfo(NewLiveRoom room) {
                bridged.add(room);
            }
        });
        final List<ConnectionStatus> statuses = Collections.synchronizedList(new ArrayList<ConnectionStatus>());
        // Added before connect so that the CONNECTED change is not missed.
        manager.addConnectionListener(new ConnectionListener() {
            public void onConnectChanged(ConnectionStatus status) {
                statuses.add(status);
            }
        });
        manager.connect();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return statuses.contains(ConnectionStatus.CONNECTED);
            }
        });
        return bridged;
    }

    /** Two screens on one room: the topic stays subscribed until the last of them lets go. */
    @Test
    public void roomStaysSubscribedUntilLastSubscriptionEnds() throws Exception {
        final List<NewLiveRoom> second = Collections.synchronizedList(new ArrayList<NewLiveRoom>());
        connect();
        // Two subscriptions to room 9, one for status and one for the room, share the same topic.
        LiveSubscription first = LiveConnectionApi.subscribeLiveStatus("9", new LiveRoomMessageListener());
        LiveConnectionApi.subscribeLiveRoom("9", new LiveRoomMessageListener() {
            @Override
            protected void onLiveRoomInfo(NewLiveRoom info) {
                second.add(info);
            }
        });
        // Ending the first subscription while the second is still open must leave the topic
        // subscribed.
        first.unSubscribe();
        // Gives the unsubscribe time to reach the broker before publishing, so a topic that was
        // wrongly dropped would miss the message.
        Thread.sleep(300);
        publishRetained("live/room/9", "{\"cmd\":\"roominfo\",\"event\":\"roominfo\",\"data\":{\"roomNo\":\"9\"}}");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !second.isEmpty();
            }
        });
        assertEquals("9", second.get(0).getRoomId());
    }

    /**
     * Publishes at QoS 1 with the retained flag on a fresh client, and disconnects and closes that
     * client after each message.
     */
    private void publishRetained(String topic, String json) throws Exception {
        MqttClient client = new MqttClient(MqttBroker.url(), MqttClient.generateClientId(), new MemoryPersistence());
        client.connect();
        client.publish(topic, json.getBytes("UTF-8"), 1, true);
        client.disconnect();
        client.close();
    }

    /**
     * Polls up to 200 times, 50 ms apart (about ten seconds), and idles the main looper between
     * polls so callbacks posted there run. The final assertTrue fails if the condition never
     * holds.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }
}

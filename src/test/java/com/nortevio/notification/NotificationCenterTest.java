/*
 * Tests NotificationCenter, the shared instance that passes a dispatched NotificationMessage to
 * its registered handlers. The first test follows a message through NotificationSender into the
 * system NotificationManager, then out through the notification's content PendingIntent to
 * NotificationReceiver, and finally into the ReceiveCallback set on the center, where the message
 * returns as a parcelable extra. The second test checks that handlers whose canHandle returns
 * false are skipped and that a handler registered twice shows the message once. Each test calls
 * clearHandlers first, because handlers stay on the shared center.
 */
package com.nortevio.notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationCenterTest {

    /**
     * Parcelable message with the fixed id 7, by which the posted notification is looked up.
     */
    static class TextMessage extends NotificationMessage {
        TextMessage(String title, String text) {
            super(title, text);
        }

        @Override
        public int getNotificationId() {
            return 7;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Title and text are written in the order CREATOR reads them, so changing one side
            // alone would swap the fields.
            dest.writeString(title);
            dest.writeString(text);
        }

        public static final Creator<TextMessage> CREATOR = new Creator<TextMessage>() {
            @Override
            public TextMessage createFromParcel(Parcel in) {
                return new TextMessage(in.readString(), in.readString());
            }

            @Override
            public TextMessage[] newArray(int size) {
                return new TextMessage[size];
            }
        };
    }

    @Test
    public void postedNotificationClickReachesTheReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationCenter center = NotificationCenter.getInstance();
        center.clearHandlers();
        center.registerHandler(new NotificationSender<TextMessage>(app));
        List<Intent> clicks = new ArrayList<>();
        // The cast gives the lambda its target type.
        center.setReceiver((ReceiveCallback) (context, intent) -> clicks.add(intent));

        center.dispatch(new TextMessage("预警通知", "600000 涨幅超过 5%"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("预警通知", notification.extras.getString(Notification.EXTRA_TITLE));
        PendingIntent click = notification.contentIntent;
        // getSavedIntent recovers the broadcast intent wrapped in the click PendingIntent.
        Intent broadcast = shadowOf(click).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), broadcast.getComponent().getClassName());

        // onReceive is called directly, as the system would call it when the notification is
        // tapped.
        new NotificationReceiver().onReceive(app, broadcast);
        assertEquals(1, clicks.size());
        // The message comes back under the key of its simple class name.
        TextMessage message = clicks.get(0).getParcelableExtra(TextMessage.class.getSimpleName());
        assertEquals("600000 涨幅超过 5%", message.text);
    }

    @Test
    public void onlyHandlersThatAcceptTheMessageShowIt() {
        NotificationCenter center = NotificationCenter.getInstance();
        center.clearHandlers();
        List<String> shown = new ArrayList<>();
        MessageHandler<TextMessage> refusing = new MessageHandler<TextMessage>() {
            public boolean canHandle(TextMessage m) { return false; }
            public void handle(TextMessage m) { shown.add("refusing"); }
        };
        MessageHandler<TextMessage> accepting = new MessageHandler<TextMessage>() {
            public boolean canHandle(TextMessage m) { return true; }
            public void handle(TextMessage m) { shown.add("accepting"); }
        };
        center.registerHandler(refusing);
        center.registerHandler(accepting);
        // Registered twice, yet the assertions expect a single handle call.
        center.registerHandler(accepting);
        center.dispatch(new TextMessage("t", "x"));
        assertEquals(1, shown.size());
        assertTrue(shown.contains("accepting"));
    }
}

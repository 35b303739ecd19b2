/*
 * Simulates a push tap with the app process at a given importance. clickPush registers a
 * CommonHandler and a receiver on the shared NotificationCenter and dispatches a MINE message. It
 * reads the posted notification by the MINE id, delivers its content intent to
 * NotificationReceiver as a tap would, and returns the activity that starts. Foreground importance
 * must lead straight to MainActivity on tab 4. Background importance must start SplashActivity
 * with the navigation carried in its extras, and after the protocol agreement and the splash delay
 * the splash must go on to the Me tab.
 */
package com.sina.ggt.notification;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.nortevio.notification.NotificationCenter;
import com.nortevio.notification.NotificationReceiver;
import com.sina.ggt.MainActivity;
import com.sina.ggt.SplashActivity;
import com.sina.ggt.navigation.NuggetNavigationMessage;
import com.sina.ggt.navigation.NuggetNavigationType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

import static com.sina.ggt.TestHost.agreeToProtocol;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushClickTest {

    /** Posts a push for the Me tab and clicks it; the app runs with the given importance. */
    private static Intent clickPush(int importance) {
        // One running process with the app's package name is installed in the ActivityManager
        // shadow; only its importance differs between the tests.
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

        NotificationCenter center = NotificationCenter.getInstance();
        // NotificationCenter.getInstance() returns one shared center, so handlers from an earlier
        // call are cleared before this call registers its single handler.
        center.clearHandlers();
        center.registerHandler(new CommonHandler(app));
        center.setReceiver(new NuggetNotificationReceiver());
        NuggetNavigationMessage navigation = new NuggetNavigationMessage();
        navigation.navigationType = NuggetNavigationType.MINE;
        center.dispatch(new NuggetNotificationMessage(navigation, "消息", "您有一条新消息", "ytx://com.nortevio.newbee/me"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under the navigation type's id, MINE.getId().
        Notification notification = shadowOf(manager).getNotification(NuggetNavigationType.MINE.getId());
        assertEquals("您有一条新消息", notification.extras.getString(Notification.EXTRA_TEXT));
        // The content intent is handed straight to a new NotificationReceiver; this stands for the
        // user's tap.
        new NotificationReceiver().onReceive(app, shadowOf(notification.contentIntent).getSavedIntent());
        // The receiver starts its activity through the application, so the intent is read from the
        // application's shadow.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void clickInForegroundOpensTheTarget() {
        Intent main = clickPush(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The foreground path selects tab index 4, the same tab the background path's
        // MainActivity.TAB_ME check expects.
        assertEquals(4, main.getIntExtra(MainActivity.KEY_SELECTED_TAB, -1));
    }

    /** The launcher it starts goes on to the push's page (the Me tab), not to Home. */
    @Test
    public void clickInBackgroundStartsTheAppWithTheJump() throws Exception {
        Intent start = clickPush(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("is_notification_navigation", false));
        // The carried navigation message is keyed by the simple class name of
        // NuggetNavigationMessage.
        NuggetNavigationMessage carried = start.getParcelableExtra(NuggetNavigationMessage.class.getSimpleName());
        assertEquals(NuggetNavigationType.MINE, carried.navigationType);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
        // The protocol is agreed before the clock is advanced, so the splash's delayed step runs
        // after the agreement.
        agreeToProtocol();
        // idleFor advances the main looper's clock by SPLASH_DELAY and runs the tasks due by then,
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DELAY));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(MainActivity.TAB_ME, main.getIntExtra(MainActivity.KEY_SELECTED_TAB, -1));
    }
}

/*
 * Feeds UpdateNotificationHandler a progress report and then a failure, and after each one reads
 * the posted notification back from the shadow NotificationManager. Both reads use the same id, so
 * the test expects the failure to replace the progress notice rather than post a second one.
 */
package com.sina.ggt.update;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateNotificationHandlerTest {

    /**
     * Idles the main looper first so that any work the handler posted there has run, then fetches
     * notification 102 from the shadow manager.
     */
    private static Notification shown(Application app) {
        ShadowLooper.idleMainLooper();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(102);
    }

    @Test
    public void progressThenFailureUpdateOneNotification() {
        Application app = RuntimeEnvironment.getApplication();
        UpdateNotificationHandler handler = new UpdateNotificationHandler(app);

        handler.onProgress(30, 120);
        Notification progress = shown(app);
        assertEquals("正在下载", progress.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(30, progress.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(120, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));

        handler.onFailure();
        Notification failed = shown(app);
        assertEquals("下载失败", failed.extras.getString(Notification.EXTRA_TITLE));
        // The maximum reads 0 here, so the failure notice no longer carries the download's 120
        // maximum.
        assertEquals(0, failed.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
    }
}

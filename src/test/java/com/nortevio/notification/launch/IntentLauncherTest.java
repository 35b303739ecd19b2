/*
 * Tests IntentLauncher.launch with a LaunchIntentBuilder whose NavigationAction is fixed in
 * advance. A NavigationAction holds either a stack of class names with matching extras and flags
 * lists, or a single target with its data bundle. Extras flagged INTENT_IS_SERVICE start a
 * service, and INTENT_IS_ACTION makes the target an intent action. The results are read from the
 * ShadowApplication queues of started activities and services.
 */
package com.nortevio.notification.launch;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntentLauncherTest {

    /**
     * Ignores the context and component intent and always hands back the given action.
     */
    private static LaunchIntentBuilder builderOf(final NavigationAction action) {
        return new LaunchIntentBuilder() {
            @Override
            public NavigationAction createNavigationAction(Context context, Intent componentIntent) {
                return action;
            }
        };
    }

    @Test
    public void stackStartsInOrderWithItsExtrasAndServicesAfter() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle detail = new Bundle();
        detail.putString("code", "600000");
        Bundle service = new Bundle();
        service.putBoolean(LaunchIntentBuilder.INTENT_IS_SERVICE, true);
        // Three parallel lists indexed alike: entry 0 has no extras or flags, entry 1 carries
        // "code" and CLEAR_TOP, and entry 2 is marked as a service.
        NavigationAction action = new NavigationAction(
                new ArrayList<>(Arrays.asList("a.Main", "a.Detail", "a.SyncService")),
                Arrays.asList(null, detail, service),
                Arrays.asList(null, Intent.FLAG_ACTIVITY_CLEAR_TOP, null));

        IntentLauncher.launch(app, new Intent(), builderOf(action));

        ShadowApplication shadow = shadowOf(app);
        // the most recent start (the top of the stack) comes first
        Intent detailIntent = shadow.getNextStartedActivity();
        Intent main = shadow.getNextStartedActivity();
        assertEquals("a.Main", main.getComponent().getClassName());
        // The first activity has NEW_TASK, since it is started from the application context.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("a.Detail", detailIntent.getComponent().getClassName());
        assertEquals("600000", detailIntent.getStringExtra("code"));
        assertTrue((detailIntent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Only two activities were started; the service entry did not become one.
        assertNull(shadow.getNextStartedActivity());
        assertEquals("a.SyncService", shadow.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void singleTargetWinsAndActionTargetsBecomeActions() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle data = new Bundle();
        data.putBoolean(LaunchIntentBuilder.INTENT_IS_ACTION, true);
        IntentLauncher.launch(app, new Intent(), builderOf(new NavigationAction("com.example.OPEN", data)));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.OPEN", started.getAction());
        // An action target is started by action alone, with no component.
        assertNull(started.getComponent());
    }

    @Test
    public void emptyTargetStartsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty target with null data starts nothing.
        IntentLauncher.launch(app, new Intent(), builderOf(new NavigationAction("", null)));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

/*
 * Robolectric tests of how Foreground decides between foreground and background. Each test gets
 * the instance for the application, clears it and adds a listener that records "fg" and "bg". It
 * then drives activities through ActivityController and advances the main looper's clock with
 * idleFor around Foreground.CHECK_DELAY.
 */
package com.sina.ggt;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForegroundTest {

    @Test
    public void backgroundOnlyWhenNoActivityResumesWithinTheDelay() {
        Foreground foreground = Foreground.get(RuntimeEnvironment.getApplication());
        foreground.clear();
        final List<String> events = new ArrayList<>();
        foreground.addListener(new Foreground.Listener() {
            public void onBecameForeground() { events.add("fg"); }
            public void onBecameBackground() { events.add("bg"); }
        });
        // setup runs the activity through create, start and resume, and that first resume alone
        // records fg.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertEquals("[fg]", events.toString());

        // moving to another activity is no trip to the background
        first.pause();
        // A second activity resumes after the first pauses; even after twice CHECK_DELAY no bg
        // follows, because a resume came within the delay.
        Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Foreground.CHECK_DELAY * 2));
        assertEquals("[fg]", events.toString());
    }

    @Test
    public void pausedLongerThanTheDelayIsBackground() {
        Foreground foreground = Foreground.get(RuntimeEnvironment.getApplication());
        foreground.clear();
        final List<String> events = new ArrayList<>();
        foreground.addListener(new Foreground.Listener() {
            public void onBecameForeground() { events.add("fg"); }
            public void onBecameBackground() { events.add("bg"); }
        });
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        activity.pause();
        // 100 ms short of CHECK_DELAY nothing is reported; 200 ms more reaches 100 ms past it, and
        // bg is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Foreground.CHECK_DELAY - 100));
        assertEquals("[fg]", events.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("[fg, bg]", events.toString());
        // Resuming reports fg at once, with no looper idle needed.
        activity.resume();
        assertEquals("[fg, bg, fg]", events.toString());
    }
}

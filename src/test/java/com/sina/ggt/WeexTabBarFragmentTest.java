/*
 * Adds a WeexTabBarFragment, built from a page URL and a name, to a bare FragmentActivity. The
 * test then checks that the page was rendered as exactly one child of its container and that the
 * host window's status bar became transparent.
 */
package com.sina.ggt;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/** A Weex page as a tab item: rendered into its container under a see-through status bar. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class WeexTabBarFragmentTest {

    @Test
    public void tabPageRendersUnderASeeThroughStatusBar() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WeexTabBarFragment tab = WeexTabBarFragment.build("http://weex.example/tab.js", "tab");
        // commitNow attaches the fragment synchronously, so its view exists before the looper is
        // idled and the container is read.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((FrameLayout) tab.getView().findViewById(R.id.wx_container)).getChildCount());
        assertEquals(Color.TRANSPARENT, host.getWindow().getStatusBarColor());
    }
}

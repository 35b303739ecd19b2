/*
 * Launches ChatVideoActivity through its own buildIntent. One test checks the fragment placed in
 * the container, the player's controller wiring and the close button. The other runs a full
 * lifecycle with an empty address and only checks that teardown completes.
 */
package com.sina.ggt.live.video;

import android.support.v4.app.Fragment;

import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A comment's video (as LiveFragment/TextLiveFragment open it) plays full screen and closes with its button. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class ChatVideoActivityTest {

    @Test
    public void showsTheCommentVideoAndClosesOnItsButton() {
        ChatVideoActivity activity = Robolectric.buildActivity(ChatVideoActivity.class,
                ChatVideoActivity.buildIntent(RuntimeEnvironment.getApplication(), "http://127.0.0.1/v/1.mp4", "cover"))
                .setup().get();
        // Drains posted work so the fragment transaction and view setup have run before the
        // lookups below.
        ShadowLooper.idleMainLooper();

        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(fragment instanceof ChatVideoFragment);
        // The address given to buildIntent is forwarded to the fragment under the argument key
        // video_address.
        assertEquals("http://127.0.0.1/v/1.mp4", fragment.getArguments().getString("video_address"));
        // This is a reference comparison: the player view must use the fragment's own control view
        // as its controller.
        assertTrue(((ChatVideoFragment) fragment).ytxPlayerView.getController() == ((ChatVideoFragment) fragment).ytxControlView);

        activity.findViewById(R.id.close).performClick();
        // The close click may post its finish; idling lets that run before isFinishing is read.
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
    }

    /** An empty address makes no player, and leaving the screen pauses and releases none. */
    @Test
    public void anEmptyAddressLeavesWithoutAPlayer() {
        // There is no assertion here; the test passes if pause, stop and destroy throw nothing.
        Robolectric.buildActivity(ChatVideoActivity.class,
                ChatVideoActivity.buildIntent(RuntimeEnvironment.getApplication(), "", "cover"))
                .setup().pause().stop().destroy();
    }
}

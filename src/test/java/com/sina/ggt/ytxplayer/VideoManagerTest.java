/*
 * Each test builds a VideoManager on a PLVideoTextureView inside a Robolectric activity whose
 * active network is faked as connected mobile data. It gives the manager a live-stream VideoParam
 * and records every listener callback as a word. A test calls start(true), finds the prompt
 * through ShadowDialog.getLatestDialog, clicks one of its buttons, and drains the main looper. It
 * then checks isPlaying and the exact order of the recorded events.
 */
package com.sina.ggt.ytxplayer;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.sina.ggt.ytxplayer.data.VideoParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On mobile data the player first asks (NetworkHintDialog); only a confirm lets the video play. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class VideoManagerTest {
    /**
     * Filled by the listener in callback order. JUnit makes a new test instance for each test, so
     * every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private VideoManager videoManager;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile data that is connected and available is the case that must make the manager ask
        // before playing.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        videoManager = new VideoManager();
        videoManager.setPLVideoTextureView(new PLVideoTextureView(activity));
        VideoParam param = new VideoParam();
        param.path = "http://127.0.0.1/live/1.m3u8";
        param.isLiveStreaming = true;
        videoManager.setParam(param);
        videoManager.setVideoManagerListener(new VideoManager.VideoManagerListener() {
            // With this returning false, the tests expect VideoManager to show its own
            // NetworkHintDialog.
            public boolean onNetworkMobileHint() {
                return false;
            }

            public void onError(String errorMsg) {
                events.add("error");
            }

            public void onLoading() {
                events.add("loading");
            }

            public void onComplete() {
                events.add("complete");
            }

            public void onVideoStart() {
                events.add("start");
            }

            public void onVideoPause() {
                events.add("pause");
            }

            public void onPrepared() {
                events.add("prepared");
            }
        });
    }

    @Test
    public void confirmingTheDataHintPlaysTheVideo() {
        // start(true) must return false while the prompt is open, and the prompt must be the
        // latest dialog shown.
        assertFalse(videoManager.start(true));
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof NetworkHintDialog && hint.isShowing());

        hint.findViewById(R.id.confirm).performClick();
        // Runs whatever the click queued on the main looper, so the listener events arrive before
        // the asserts.
        ShadowLooper.idleMainLooper();

        assertTrue(videoManager.isPlaying());
        // The order must match exactly (loading, prepared, start); a missing or extra callback
        // fails the test.
        assertEquals("[loading, prepared, start]", events.toString());
    }

    @Test
    public void cancellingTheDataHintReportsAnError() {
        videoManager.start(true);

        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(videoManager.isPlaying());
        // Cancel must report pause and then error, in that order and nothing else, and must leave
        // the video not playing.
        assertEquals("[pause, error]", events.toString());
    }
}

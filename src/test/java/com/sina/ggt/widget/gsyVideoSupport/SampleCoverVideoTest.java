/*
 * Each test starts a Robolectric activity and fakes its active network through the
 * ConnectivityManager shadow. It then builds a SampleCoverVideo, gives it a URL and listener
 * through GSYVideoOptionBuilder, and calls startPlayLogic. The checks read the error overlay, its
 * message text and getCurrentState. The network must be faked before the player is built, so every
 * player comes from the helper. The second test also turns on a VideoConfig flag that nothing here
 * turns off again.
 */
package com.sina.ggt.widget.gsyVideoSupport;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.sina.ggt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The cover player's start checks: no network shows the retry overlay, mobile data asks once. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class SampleCoverVideoTest {

    /**
     * type is a ConnectivityManager TYPE_ constant. connected sets both the detailed state and the
     * coarse state, so the two always agree. The network is reported as available (the fourth
     * argument) whether or not it is connected.
     */
    private SampleCoverVideo player(Activity activity, int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        SampleCoverVideo video = new SampleCoverVideo(activity);
        // build(video) applies the URL and the listener to the view, so it has to run before
        // startPlayLogic.
        new GSYVideoOptionBuilder().setUrl("http://localhost/v.mp4").setStandardVideoAllCallBack(new SampleListener()).build(video);
        return video;
    }

    @Test
    public void startWithoutNetworkShowsLoadFailedOverlay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SampleCoverVideo video = player(activity, ConnectivityManager.TYPE_WIFI, false);
        video.startPlayLogic();
        assertEquals(View.VISIBLE, video.findViewById(R.id.rl_error_layout).getVisibility());
        assertEquals(activity.getString(R.string.live_load_failed), ((TextView) video.findViewById(R.id.tv_message)).getText().toString());
        // The player must still be in its normal state: a failed network check keeps it from
        // starting.
        assertEquals(SampleCoverVideo.CURRENT_STATE_NORMAL, video.getCurrentState());
    }

    @Test
    public void mobileDataAsksOnceThenOverlayTapPlays() {
        // The check is turned on before the player is built, so the connected mobile network leads
        // to the without-Wi-Fi message instead of playback.
        VideoConfig.setNeedCheckWifi(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SampleCoverVideo video = player(activity, ConnectivityManager.TYPE_MOBILE, true);
        video.startPlayLogic();
        assertEquals(activity.getString(R.string.live_without_wifi), ((TextView) video.findViewById(R.id.tv_message)).getText().toString());
        // Tapping the overlay accepts mobile data; the player must hide the overlay and reach
        // PLAYING.
        video.findViewById(R.id.rl_error_layout).performClick();
        assertEquals(View.GONE, video.findViewById(R.id.rl_error_layout).getVisibility());
        assertEquals(SampleCoverVideo.CURRENT_STATE_PLAYING, video.getCurrentState());
        // The acceptance has to outlast release(): the second startPlayLogic must reach PLAYING
        // with no overlay tap.
        video.release();
        video.startPlayLogic();
        assertEquals(SampleCoverVideo.CURRENT_STATE_PLAYING, video.getCurrentState());
    }
}

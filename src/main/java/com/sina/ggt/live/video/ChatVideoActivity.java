/*
 * Starts from an intent carrying a video address and a cover image, and on first creation hands
 * both to a fragment that fills the activity's layout.
 */
package com.sina.ggt.live.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;
import com.sina.ggt.utils.FragmentUtils;

/**
 * Plays the video a live-room comment carries, full screen, in ChatVideoFragment.
 */
public class ChatVideoActivity extends NBBaseActivity {
    private static final String KEY_VIDEO_URL = "key_video_url";
    private static final String KEY_COVER = "key_cover";

    /**
     * Either value may be null; the fragment receives whatever was put here.
     */
    public static Intent buildIntent(Context context, String videoUrl, String cover) {
        Intent intent = new Intent(context, ChatVideoActivity.class);
        intent.putExtra(KEY_VIDEO_URL, videoUrl);
        intent.putExtra(KEY_COVER, cover);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Skipped after recreation because the fragment manager restores the pushed fragment
        // itself; pushing again would stack a second player.
        if (savedInstanceState == null) {
            FragmentUtils.pushFragment(getSupportFragmentManager(),
                    ChatVideoFragment.buildLiveFragment(getIntent().getStringExtra(KEY_VIDEO_URL),
                            getIntent().getStringExtra(KEY_COVER)), false);
        }
    }
}

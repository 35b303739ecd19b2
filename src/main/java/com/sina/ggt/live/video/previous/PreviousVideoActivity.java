package com.sina.ggt.live.video.previous;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;
import com.sina.ggt.utils.FragmentUtils;

/**
 * Previous videos of one live room: hosts PreviousVideoFragment for the room id it is opened with.
 */
public class PreviousVideoActivity extends NBBaseActivity {
    private static final String KEY_ROOM_ID = "key_room_id";

    public static Intent buildIntent(Context context, String roomId) {
        Intent intent = new Intent(context, PreviousVideoActivity.class);
        intent.putExtra(KEY_ROOM_ID, roomId);
        return intent;
    }

    /**
     * The previous videos of every room (the live hall's "more"): no room id.
     */
    public static Intent buidlIntent(Context context) {
        return new Intent(context, PreviousVideoActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_video);
        if (savedInstanceState == null) {
            String roomId = getIntent().getStringExtra(KEY_ROOM_ID);
            FragmentUtils.pushFragment(getSupportFragmentManager(),
                    PreviousVideoFragment.Companion.buildFragment(roomId == null ? "" : roomId), false);
        }
    }
}

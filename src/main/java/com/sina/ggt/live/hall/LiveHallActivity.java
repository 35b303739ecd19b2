/*
 * Screen that hosts the live hall fragment inside its own layout.
 */
package com.sina.ggt.live.hall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;
import com.sina.ggt.live.hall.fragment.LiveHallFragment;
import com.sina.ggt.utils.FragmentUtils;

public class LiveHallActivity extends NBBaseActivity {

    /**
     * Callers start this screen with the returned intent; it carries no extras.
     */
    public static Intent build(Context context) {
        return new Intent(context, LiveHallActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_hall);

        // Only on first creation; after a recreation Android restores the existing fragment, which
        // is reused rather than adding another.
        if (savedInstanceState == null) {
            FragmentUtils.pushFragment(getSupportFragmentManager(), new LiveHallFragment(), false);
        }
    }

}

package com.sina.ggt.live.hall;

import android.os.Bundle;

import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;

public class LiveHallActivity extends NBBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_hall);

        // After recreation the fragment manager restores the earlier fragment. Pushing another one
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            pushFragment(new LiveHallFragment());
        }
    }

}

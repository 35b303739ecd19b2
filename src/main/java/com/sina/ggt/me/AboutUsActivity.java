package com.sina.ggt.me;

import android.os.Bundle;
import android.widget.TextView;

import com.sina.ggt.BuildConfig;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;

/**
 * About us, opened from the Me tab: the app name and its version.
 */
public class AboutUsActivity extends NBBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.about_us_version, BuildConfig.VERSION_NAME));
    }
}

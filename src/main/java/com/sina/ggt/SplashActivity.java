package com.sina.ggt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * The launcher: shows the splash screen for SPLASH_DELAY ms, then opens MainActivity (handing on
 * the extras it was started with, e.g. the tab to open) and closes.
 */
public class SplashActivity extends NBBaseActivity {
    public static final long SPLASH_DELAY = 1500;

    private final Handler handler = new Handler();
    private final Runnable openMain = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        handler.postDelayed(openMain, SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(openMain);
        super.onDestroy();
    }
}

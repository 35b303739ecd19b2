package com.sina.ggt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sina.ggt.dialog.UserProtocolDialog;
import com.sina.ggt.httpprovider.data.Advertisement;
import com.sina.ggt.navigation.NuggetNavigation;
import com.sina.ggt.navigation.NuggetNavigationUtil;
import com.sina.ggt.utils.AdvertiseUtil;

/**
 * The launcher: on the first start the user protocol (UserProtocolDialog) until it is agreed to;
 * then the splash screen, with the launch ad the last start cached (AdvertiseUtil), for
 * SPLASH_DELAY ms, then MainActivity (handing on the extras it was started with, e.g. the tab to
 * open), or the pages of the tapped push that started it (is_notification_navigation), and
 * closes. A tap on the ad opens its jump instead.
 */
public class SplashActivity extends NBBaseActivity {
    public static final long SPLASH_DELAY = 1500;
    private static final String PREFS = "splash";
    private static final String KEY_PROTOCOL_AGREED = "protocol_agreed";

    private final Handler handler = new Handler();
    private final Runnable openMain = new Runnable() {
        @Override
        public void run() {
            if (getIntent().getBooleanExtra("is_notification_navigation", false)) {
                NuggetNavigationUtil.launch(SplashActivity.this, NuggetNavigation.getInstance().createIntents(SplashActivity.this, getIntent()));
                finish();
                return;
            }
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
        showLaunchAd();
        AdvertiseUtil.getLaunchAdvertise(this, getResources().getDisplayMetrics().widthPixels);
        if (getSharedPreferences(PREFS, MODE_PRIVATE).getBoolean(KEY_PROTOCOL_AGREED, false)) {
            handler.postDelayed(openMain, SPLASH_DELAY);
        } else {
            showProtocol();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(openMain);
        super.onDestroy();
    }

    private void showLaunchAd() {
        final Advertisement ad = AdvertiseUtil.checkLaunchAdvertise(this);
        if (ad == null) {
            return;
        }
        ImageView image = findViewById(R.id.iv_launch_ad);
        image.setVisibility(View.VISIBLE);
        Glide.with(this).load(ad.link).into(image);
        image.setOnClickListener(v -> {
            if (NuggetNavigationUtil.hasValidJump(ad.jump)) {
                handler.removeCallbacks(openMain);
                NuggetNavigationUtil.navigate(this, ad.jump);
                finish();
            }
        });
    }

    /**
     * Not agreeing closes the app; agreeing goes on with the start and is not asked again.
     */
    private void showProtocol() {
        final UserProtocolDialog dialog = new UserProtocolDialog(this);
        dialog.setUserProtocolDialogClickListener(new UserProtocolDialog.UserProtocolDialogClickListener() {
            @Override
            public void leftClick() {
                dialog.dismiss();
                finish();
            }

            @Override
            public void rightClick() {
                getSharedPreferences(PREFS, MODE_PRIVATE).edit().putBoolean(KEY_PROTOCOL_AGREED, true).apply();
                handler.postDelayed(openMain, SPLASH_DELAY);
            }
        });
        dialog.show();
    }
}

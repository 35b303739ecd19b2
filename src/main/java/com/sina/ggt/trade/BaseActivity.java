package com.sina.ggt.trade;

import android.support.v7.app.AppCompatActivity;

import com.sina.ggt.trade.account.AccountVerify;

import java.lang.ref.WeakReference;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so a forced re-login only starts from a resumed screen.
        AccountVerify.getInstance(getApplicationContext()).activityRef = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Weak, so the singleton does not keep the activity alive.
        AccountVerify.getInstance(getApplicationContext()).activityRef = new WeakReference<>(this);
    }

    /** The action bar's up arrow (the trade screens' ActionBarTheme) goes back, as the back key does. */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}

/*
 * Login host screen. The buildIntent overloads put the entry type into the intent, optionally with
 * a market code string or a Stock. onCreate reads them into fields and pushes the WeChat login
 * fragment only on a fresh start. Fragments call gotoIntent after a successful login. Key presses
 * go to at most one registered listener before normal handling.
 */
package com.sina.ggt.me.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorneza.data.Stock;
import com.sina.ggt.MainActivity;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;
import com.sina.ggt.me.message.MessageCenterActivity;
import com.sina.ggt.quote.detail.warning.WarningActivity;
import com.sina.ggt.support.webview.WebViewActivityUtil;
import com.sina.ggt.utils.FragmentUtils;

/**
 * App login (route /ggt/login). It hosts WXLoginFragment, which can push PhoneLoginFragment. The
 * intent type tells where the login came from and where gotoIntent() goes once it succeeds:
 * 2 message centre, 3 stock examine (from = market code), 4 the Me tab, 6 the stock's warnings,
 * 11 bind WeChat to the signed-in account, 12 no bind-phone step; others just close.
 */
@Route(path = "/ggt/login")
public class LoginActivity extends NBBaseActivity {
    /**
     * Keys of the extras that buildIntent writes and onCreate reads.
     */
    public static final String KEY_INTENT_TYPE = "intent_type";
    public static final String KEY_FROM = "from";
    public static final String KEY_STOCK = "stock";

    /**
     * Lets a fragment see this activity's key presses; it is called for every key and cannot
     * consume the event.
     */
    public interface OnKeyDownClickListener {
        void onKeyDown(int keyCode, KeyEvent event);
    }

    private int intentType;
    private String from;
    private Stock stock;
    /**
     * Holds one listener at most; a new setter call replaces the previous one.
     */
    private OnKeyDownClickListener onKeyDownClickListener;

    public static Intent buildIntent(Context context) {
        // Type 0 falls into the default branch of gotoIntent, so after login the activity just
        // closes.
        return buildIntent(context, 0);
    }

    public static Intent buildIntent(Context context, int intentType) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(KEY_INTENT_TYPE, intentType);
        return intent;
    }

    public static Intent buildIntent(Context context, int intentType, String from) {
        return buildIntent(context, intentType).putExtra(KEY_FROM, from);
    }

    public static Intent buildIntent(Context context, int intentType, Stock stock) {
        return buildIntent(context, intentType).putExtra(KEY_STOCK, stock);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Missing extras leave type 0, from null and stock null; the fields are read on every
        // onCreate because the intent survives recreation.
        intentType = getIntent().getIntExtra(KEY_INTENT_TYPE, 0);
        from = getIntent().getStringExtra(KEY_FROM);
        stock = getIntent().getParcelableExtra(KEY_STOCK);
        // After recreation the fragment manager restores the fragments itself, so pushing again
        // would add a second copy.
        if (savedInstanceState == null) {
            FragmentUtils.pushFragment(getSupportFragmentManager(), new WXLoginFragment(), false);
        }
    }

    public int getIntentType() {
        return intentType;
    }

    public void setOnKeyDownClickListner(OnKeyDownClickListener listener) {
        this.onKeyDownClickListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The listener sees the key first; the return value always comes from super, so handling
        // is not changed.
        if (onKeyDownClickListener != null) {
            onKeyDownClickListener.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called once the login succeeded: opens what the caller wanted and closes the login.
     */
    public void gotoIntent() {
        // Types 3 and 6 need their extra, and without it nothing opens. Type 4, for example, opens
        // MainActivity with tab 4 selected.
        switch (intentType) {
            case 2:
                MessageCenterActivity.start(this);
                break;
            case 3:
                if (from != null) {
                    startActivity(WebViewActivityUtil.buildIntentOfExamine(this, from));
                }
                break;
            case 4:
                startActivity(new Intent(this, MainActivity.class).putExtra(MainActivity.KEY_SELECTED_TAB, 4));
                break;
            case 6:
                if (stock != null) {
                    startActivity(WarningActivity.buildIntent(this, stock));
                }
                break;
            default:
                break;
        }
        // Runs in every branch, unknown types included, so the login screen always closes here.
        finish();
    }
}

/*
 * Single-screen host for the password form. onCreate sets the layout, gives the container a touch
 * listener built with this activity, and adds ModifyTradePsFragment on first creation.
 * hideSoftKeyboard is public so it can be called from outside the activity.
 */
package com.sina.ggt.me.modify;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;

/**
 * Change the trade password of the current trade account (TradeHelper.goToChangeWordUi). Hosts
 * ModifyTradePsFragment; a touch outside the fields hides the keyboard.
 */
public class ModifyTradePsActivity extends NBBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_trade_ps);
        findViewById(R.id.fragment_container).setOnTouchListener(new HideKeyboardOnTouchListener(this));
        // On recreation the fragment manager restores the form, so it is added only once.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new ModifyTradePsFragment())
                    .commit();
        }
    }

    public void hideSoftKeyboard() {
        // The keyboard is closed through the focused view's window token; with no focus there is
        // no token, and the call is skipped.
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}

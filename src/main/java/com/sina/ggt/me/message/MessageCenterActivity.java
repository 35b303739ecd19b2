/*
 * Hosts the message centre as a stack of fragments in one activity. onCreate places
 * MsgCenterFragment at the root with the flag false. The three package-private show methods are
 * called by that fragment's row clicks, and each pushes a fresh list fragment with the flag true.
 */
package com.sina.ggt.me.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lorneza.trade.fragment.TradeMessageListFragment;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;
import com.sina.ggt.utils.FragmentUtils;

/**
 * Message centre: MsgCenterFragment lists the message kinds; a click opens the notification list
 * (MessageCenterFragment), the Saxo messages (SaxoMessageListFragment) or the trade reminders
 * (TradeMessageListFragment).
 */
public class MessageCenterActivity extends NBBaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageCenterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        // The root is added only on first creation: after recreation the fragment manager restores
        // the existing stack, and pushing again would add a second root.
        if (savedInstanceState == null) {
            FragmentUtils.pushFragment(getSupportFragmentManager(), new MsgCenterFragment(), false);
        }
    }

    void showNotifications() {
        push(new MessageCenterFragment());
    }

    /**
     * Despite its name, this opens the Saxo message list; the broker's trade reminders come from
     * showTradeReminders.
     */
    void showTradeMessages() {
        push(new SaxoMessageListFragment());
    }

    void showTradeReminders() {
        push(new TradeMessageListFragment());
    }

    private void push(Fragment fragment) {
        FragmentUtils.pushFragment(getSupportFragmentManager(), fragment, true);
    }
}

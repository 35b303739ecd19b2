package com.sina.ggt.me.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorneza.trade.fragment.TradeMessageListFragment;
import com.lorneza.trade.model.message.TradeMessage;

import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.httpprovider.data.User;
import com.sina.ggt.me.UserHelper;

import org.junit.After;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static com.sina.ggt.TestHost.tappable;
import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The message centre's notices come from user.json's notices of msgType 1 (the newest is a msgType 2 one), the Saxo
 * messages from its tradeMessages of the FD login, the trade reminders from the broker's orders (trade_account.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class MessageCenterActivityTest {
    @After
    public void logout() {
        UserHelper.getInstance().clearUserData();
    }

    @Test
    public void saxoAndTradeRowsShowTheirNewestMessageAndTradeRemindersOpenTheirList() throws Exception {
        // after an earlier logout, which stores the logged-out user (no token): the trade library's requests still go out
        UserHelper.getInstance().clearUserData();
        UserHelper.getInstance().setFdToken("fd-1");
        MessageCenterActivity activity = Robolectric.setupActivity(MessageCenterActivity.class);
        TextView saxo = activity.findViewById(R.id.text_notice_saxo_content);
        TextView trade = activity.findViewById(R.id.text_trade_remind_content);
        waitFor(() -> "成交通知".equals(saxo.getText().toString()) && trade.getText().toString().startsWith("委托"));
        // each row's own answer, so that a failure names the one that did not come
        assertEquals("成交通知", saxo.getText().toString());
        assertTrue(trade.getText().toString(), trade.getText().toString().startsWith("委托"));
        // never opened: both are new
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_notice_saxo_redpot).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_trade_remind_redpot).getVisibility());

        View reminderRow = activity.findViewById(R.id.layout_trade_remind);
        assertTrue(tappable(reminderRow));
        reminderRow.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof TradeMessageListFragment);
        ListView reminders = activity.findViewById(com.lorneza.trade.R.id.listView);
        assertTrue(waitFor(() -> reminders.getCount() > 0 && reminders.getItemAtPosition(0) instanceof TradeMessage));
        // back on the centre (loaded again), the newest reminder has been seen
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        TextView reloaded = activity.findViewById(R.id.text_trade_remind_content);
        assertTrue(waitFor(() -> reloaded.getText().toString().startsWith("委托")));
        assertEquals(View.GONE, activity.findViewById(R.id.view_trade_remind_redpot).getVisibility());
    }

    /**
     * The newest notice is unread until the user (user.json's t3, whom no other test shows notices) has seen the notice
     * list: the centre's own look at it, a second visit too, leaves it unread.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void systemRowOpensTheNotificationList() throws Exception {
        User user = new User();
        user.token = "t3";
        UserHelper.getInstance().saveUser(user);
        MessageCenterActivity activity = Robolectric.setupActivity(MessageCenterActivity.class);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MsgCenterFragment);
        TextView latest = activity.findViewById(R.id.text_notice_sys_content);
        assertTrue(waitFor(() -> "系统维护通知".equals(latest.getText().toString())));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_notice_sys_redpot).getVisibility());
        MessageCenterActivity again = Robolectric.setupActivity(MessageCenterActivity.class);
        TextView second = again.findViewById(R.id.text_notice_sys_content);
        assertTrue(waitFor(() -> "系统维护通知".equals(second.getText().toString())));
        assertEquals(View.VISIBLE, again.findViewById(R.id.view_notice_sys_redpot).getVisibility());
        View noticeRow = activity.findViewById(R.id.layout_notice_sys);
        assertTrue(tappable(noticeRow));
        noticeRow.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MessageCenterFragment);
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(R.id.recy)).getAdapter();
        assertTrue(waitFor(() -> adapter.getItemCount() > 0));
        RecyclerView.ViewHolder row = adapter.createViewHolder(activity.findViewById(R.id.recy), adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        assertEquals("港股休市安排", ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString());
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        TextView reloaded = activity.findViewById(R.id.text_notice_sys_content);
        assertTrue(waitFor(() -> "系统维护通知".equals(reloaded.getText().toString())));
        assertEquals(View.GONE, activity.findViewById(R.id.view_notice_sys_redpot).getVisibility());
    }
}

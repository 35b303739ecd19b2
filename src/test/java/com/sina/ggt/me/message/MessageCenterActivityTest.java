package com.sina.ggt.me.message;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message centre's notices come from user.json's notices of msgType 1 (the newest is a msgType 2 one). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class MessageCenterActivityTest {
    @Test
    @SuppressWarnings("unchecked")
    public void systemRowOpensTheNotificationList() throws Exception {
        MessageCenterActivity activity = Robolectric.setupActivity(MessageCenterActivity.class);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MsgCenterFragment);
        TextView latest = activity.findViewById(R.id.text_notice_sys_content);
        assertTrue(waitFor(() -> "系统维护通知".equals(latest.getText().toString())));
        activity.findViewById(R.id.layout_notice_sys).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MessageCenterFragment);
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(R.id.recy)).getAdapter();
        assertTrue(waitFor(() -> adapter.getItemCount() > 0));
        RecyclerView.ViewHolder row = adapter.createViewHolder(activity.findViewById(R.id.recy), adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        assertEquals("港股休市安排", ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString());
    }
}

package com.sina.ggt.me.message;

import android.widget.ListView;

import com.sina.ggt.R;
import com.sina.ggt.TestHost;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.httpprovider.data.SaxoMessage;
import com.sina.ggt.me.UserHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The trade messages, opened from the message centre's trade row. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class SaxoMessageListFragmentTest {

    @After
    public void logout() {
        UserHelper.getInstance().setFdToken("");
    }

    @Test
    public void tradeRowListsTheServersMessages() throws Exception {
        StubServer.start();
        // the FD login whose messages user.json holds
        UserHelper.getInstance().setFdToken("fd-1");
        MessageCenterActivity activity = Robolectric.setupActivity(MessageCenterActivity.class);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.layout_notice_saxo).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SaxoMessageListFragment);
        ListView list = activity.findViewById(R.id.listView);
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("成交通知", ((SaxoMessage) list.getAdapter().getItem(0)).getTitle());
        // the shown messages are then reported read (message/read); once the server accepts, the list marks them read
        SaxoMessage first = (SaxoMessage) list.getAdapter().getItem(0);
        assertTrue(TestHost.waitFor(first::isRead));

        // opened again: the list shows the kept messages, loads afresh (hidden meanwhile) and keeps each message once
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.layout_notice_saxo).performClick();
        ShadowLooper.idleMainLooper();
        ListView again = activity.findViewById(R.id.listView);
        assertTrue(TestHost.waitFor(again::isShown));
        assertEquals(2, again.getAdapter().getCount());
    }
}

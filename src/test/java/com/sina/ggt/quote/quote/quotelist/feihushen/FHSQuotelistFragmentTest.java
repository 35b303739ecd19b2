package com.sina.ggt.quote.quote.quotelist.feihushen;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.lorneza.data.type.MarketType;
import com.sina.ggt.R;
import com.sina.ggt.widget.ProgressContent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 港股 of the market lists: when the list can't be had, the page offers a retry. */
@RunWith(RobolectricTestRunner.class)
public class FHSQuotelistFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    static boolean showsError(ProgressContent content) {
        String error = RuntimeEnvironment.getApplication().getString(R.string.progress_content_error);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE && error.contentEquals(((TextView) child).getText())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aFailedListShowsTheRetryView() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FHSQuotelistFragmentKt.buildFragment(MarketType.HK)).commitNow();
        ProgressContent content = host.findViewById(R.id.progress_widget);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && !showsError(content)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(showsError(content));
    }
}

/*
 * Adds HotSelectFragment to a bare FragmentActivity and uses Robolectric's WebView shadow to check
 * that the last URL its web view loaded contains the hot-select path. commitNow attaches the
 * fragment synchronously, and the looper is then drained so any posted load has run before the URL
 * is read.
 */
package com.sina.ggt.quote.select.hotselect;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.sina.ggt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 概念选股, the first page of the select pager, loads the hot-select web page when shown. */
@RunWith(RobolectricTestRunner.class)
public class HotSelectFragmentTest {

    @Test
    public void loadsTheHotSelectPageWhenShown() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HotSelectFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = host.findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL doubles as the failure message, so a wrong page reports the URL that was
        // actually loaded.
        assertTrue(url, url.contains("/hot-select"));
    }
}

/*
 * Tests WeexActivityNavBarSetter against real Weex instances. push takes a JSON page description
 * and starts WeexActivity, or MainActivity for an app link. A started WeexActivity shows the title
 * given in navTitle and holds one view in its container. The right-hand nav item and the title can
 * be set and cleared through an instance on the page. Each setter call returns true, and every
 * test asserts it.
 */
package com.sina.ggt.support.weex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sina.ggt.MainActivity;
import com.sina.ggt.R;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeexActivityTest {

    @Test
    public void pushedWeexPageShowsItsTitleAndTakesNavBarItems() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The setter is given an instance whose context is the host activity, and the intent it
        // starts is read from the host's queue.
        WeexActivityNavBarSetter setter = new WeexActivityNavBarSetter();
        assertTrue(setter.push(new WXSDKInstance(host),
                "{\"url\":\"http://weex.example/list.js\",\"pageName\":\"list\",\"navTitle\":{\"title\":\"行情\"}}"));
        Intent intent = shadowOf(host).getNextStartedActivity();

        // The page is built from the very intent push started, so it receives the page description
        // as the system would pass it.
        WeexActivity page = Robolectric.buildActivity(WeexActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("行情", ((TextView) page.findViewById(R.id.tv_weex_title)).getText().toString());
        // The container holds exactly one child once the page has been set up.
        assertEquals(1, ((FrameLayout) page.findViewById(R.id.wx_container)).getChildCount());

        // A new instance on the page itself is used, because the change shows up on the activity
        // that instance belongs to.
        assertTrue(setter.setNavBarRightItem(new WXSDKInstance(page), "{\"title\":\"编辑\",\"color\":\"#FF0000\"}"));
        TextView right = page.findViewById(R.id.tv_weex_right);
        assertEquals("编辑", right.getText().toString());
        assertEquals(View.VISIBLE, right.getVisibility());
        // The hex colour #FF0000 is expected as Color.RED.
        assertEquals(Color.RED, right.getCurrentTextColor());
        // Clearing accepts null data and hides the item rather than emptying its text.
        assertTrue(setter.clearNavBarRightItem(new WXSDKInstance(page), null));
        assertEquals(View.GONE, right.getVisibility());
    }

    @Test
    public void httpsPushOpensTheWeexPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An https URL with no page name or title is enough to start WeexActivity.
        assertTrue(new WeexActivityNavBarSetter().push(new WXSDKInstance(host), "{\"url\":\"https://weex.example/list.js\"}"));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(WeexActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void appLinkPushGoesThroughTheDeepLinks() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An app-link URL is not loaded as a Weex page but resolved like any app link, here to tab
        // 4 of MainActivity.
        assertTrue(new WeexActivityNavBarSetter().push(new WXSDKInstance(host), "{\"url\":\"ytx://com.nortevio.newbee/me\"}"));
        Intent main = shadowOf(host).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(4, main.getIntExtra(MainActivity.KEY_SELECTED_TAB, -1));
    }

    @Test
    public void titleWithAnRgbColorStillShows() {
        WeexData data = new WeexData();
        data.url = "http://weex.example/list.js";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // WeexActivity.build supplies the intent directly, without going through push.
        WeexActivity page = Robolectric.buildActivity(WeexActivity.class, WeexActivity.build(host, data)).setup().get();
        // Only the text is checked, so the test holds whether or not the rgb() colour itself is
        // applied.
        assertTrue(new WeexActivityNavBarSetter().setNavBarTitle(new WXSDKInstance(page),
                "{\"title\":\"自选\",\"color\":\"rgb(255,0,0)\"}"));
        assertEquals("自选", ((TextView) page.findViewById(R.id.tv_weex_title)).getText().toString());
    }
}

/*
 * Robolectric tests of the teacher-area page opened for area index 1. One test saves a user, waits
 * for the live-room title to load, taps it, and checks that the web page it starts carries that
 * user's room token. The other test starts the page from a bare host the way the home grid does.
 * Logged out, it checks the area name, the same live title, the club page the tap opens instead,
 * and the one news row its news fragment lays out. After every test the saved user is cleared and
 * TestHost.restartUserHelper is called, so a user saved in one test is gone in the next.
 */
package com.sina.ggt.newhome.activity.teacharea;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sina.ggt.R;
import com.sina.ggt.TestHost;
import com.sina.ggt.httpprovider.data.User;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.support.webview.WebViewActivity;
import com.sina.ggt.support.webview.data.IWebData;
import com.sina.ggt.utils.TeacherArea;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeacherAreaActivityTest {

    @After
    public void logout() throws Exception {
        // Clearing comes before the restart, so the helper is restarted over stored data that no
        // longer holds the test's user.
        UserHelper.getInstance().clearUserData();
        TestHost.restartUserHelper();
    }

    /** A member of the area's teacher (user.json's active user of T0005) enters its club room: its live page with the user's room token. */
    @Test
    public void memberEntersTheClubRoom() throws Exception {
        User user = new User();
        user.token = "t3";
        user.username = "13800000003";
        user.userType = 4;
        user.attachment = new User.Attachment();
        user.attachment.authorCode = "T0005";
        user.roomToken = "club-token";
        UserHelper.getInstance().saveUser(user);
        // Area index 1 is the same entry the second test reads as TeacherArea.values()[1].
        TeacherAreaActivity activity = Robolectric.buildActivity(TeacherAreaActivity.class,
                new Intent().putExtra("key_area_index", 1)).setup().get();
        TextView liveTitle = activity.findViewById(R.id.tv_live_title);
        // The title fills in asynchronously, so waitFor polls until the text matches and returns
        // whether it did; assertTrue turns a timeout into a failure.
        assertTrue(waitFor(() -> "股海方舟俱乐部".equals(liveTitle.getText().toString())));

        liveTitle.performClick();
        // The shadow only records the intent the click started; WebViewActivity is not actually
        // launched, so its extras are read from the intent.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        String url = ((IWebData) web.getParcelableExtra("web_data")).getUrl();
        assertTrue(url, url.contains("r=R10000001&roomToken=club-token"));
    }

    @Test
    public void homeGridEntryOpensTheAreaWithItsTitleAndNews() throws Exception {
        // A bare host activity lets the production start method build the intent, instead of the
        // test building it by hand.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TeacherAreaActivity.start(1, host);
        Intent intent = shadowOf(host).getNextStartedActivity();

        TeacherAreaActivity activity = Robolectric.buildActivity(TeacherAreaActivity.class, intent).setup().get();

        assertEquals(TeacherArea.values()[1].getAreaName(),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // LiveRoutes: the area's club room (LiveRoomConfig.GHFZJLB, R10000001) by its number, named in live.json
        TextView liveTitle = activity.findViewById(R.id.tv_live_title);
        // This waitFor result is not asserted; the assertEquals on the next line fails with the
        // actual text if the wait timed out.
        waitFor(() -> "股海方舟俱乐部".equals(liveTitle.getText().toString()));
        assertEquals("股海方舟俱乐部", liveTitle.getText().toString());
        // without the right to the club room (logged out), its tap opens the club's activity page
        liveTitle.performClick();
        // This checks the page's URL ending in "coord=jlb", not the room-token form the logged-in
        // test expects.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(((IWebData) page.getParcelableExtra("web_data")).getUrl().endsWith("coord=jlb"));
        // The news fragment is looked up by its container id fl_news.
        TeachAreaNewsFragment news = (TeachAreaNewsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_news);
        assertNotNull(news);

        // NewsRoutes: news.json files one news under dingshizhou, the 盯市 column an inactive user gets
        waitFor(() -> news.getListAdapter().getData().size() == 1);
        RecyclerView list = news.getView().findViewById(R.id.rv);
        // A RecyclerView has no child rows until it is measured and laid out; exact 1080x1920
        // specs give it a screen to fill, so getChildAt(0) exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("Zhou watching the market", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }
}

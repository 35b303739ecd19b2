/*
 * Runs the master list at a fixed phone size against the stub server, with layouts measured as
 * they are drawn. The tests wait for asynchronous loads with TestHost.waitFor and find views by
 * their text through the recursive viewWithText. They check the recommended card, the ranking rows
 * and what subscribing changes. Two of the tests store a user in UserHelper first and clear it in
 * a finally block, so the next test starts as a guest.
 */
package com.sina.ggt.newhome.activity.MasterList;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.ggt.MainActivity;
import com.sina.ggt.R;
import com.sina.ggt.TestHost;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.httpprovider.data.User;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.support.webview.WebViewActivity;
import com.sina.ggt.support.webview.data.WebViewData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.sina.ggt.TestHost.row;
import static com.sina.ggt.TestHost.shownRow;
import static com.sina.ggt.TestHost.tappable;
import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** With native graphics at a phone's size (a JVM of its own, see the pom): the recommended card's 订阅 is measured as drawn. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MasterListActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // HomeRoutes: home.json ranks two masters and recommends one; subscriptions are kept per user token.
        StubServer.start();
    }

    @Test
    public void homeEntryShowsTheRankingAndTheRecommendedMaster() throws Exception {
        // as NewHomeFragment builds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MasterListActivity.class);
        // Built from the same intent the home screen creates, with no extras.
        MasterListActivity activity = Robolectric.buildActivity(MasterListActivity.class, intent).setup().get();

        RecyclerView ranks = activity.findViewById(R.id.rv_master_rank);
        ViewPager recommended = activity.findViewById(R.id.vp_master_info);
        assertEquals("高手计划", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // home.json's recommended master in the pager
        String nickname = StubServer.data("home.json").getAsJsonObject().getAsJsonObject("masters").getAsJsonArray("recommended").get(0).getAsJsonObject().get("nickName").getAsString();
        // Both conditions must hold at once: two ranked rows and the nickname shown in the pager.
        assertTrue(waitFor(() -> ranks.getAdapter().getItemCount() == 2 && viewWithText(recommended, nickname) != null));
        // the card fits its pager (its nickname, introduction and reason longer than a line): its 订阅 whole, its word not cut
        TextView subscribe = ((View) viewWithText(recommended, nickname).getParent()).findViewById(R.id.btn_text);
        assertTrue(tappable(subscribe));
        // The view must be at least as tall as its laid-out text, so no line of the label is
        // clipped.
        assertTrue(subscribe.getHeight() >= subscribe.getLayout().getHeight());
        assertEquals(View.VISIBLE, ranks.getVisibility());
        assertEquals("m1", ((TextView) row(ranks, 0).findViewById(R.id.master_nickname)).getText().toString());
        // No toast was shown while the page loaded.
        assertNull(ShadowToast.getLatestToast());
    }

    /** A user's 订阅 on the recommended card turns the card to 进入直播间. */
    @Test
    public void subscribingOnTheRecommendedCardTurnsItToTheRoom() throws Exception {
        // Logs in with token t1, so the subscription is kept under that user's token on the stub
        // server.
        TestHost.logIn("t1", "13800000001");
        try {
            MasterListActivity activity = Robolectric.buildActivity(MasterListActivity.class).setup().get();
            ViewPager recommended = activity.findViewById(R.id.vp_master_info);
            assertTrue(waitFor(() -> viewWithText(recommended, "订阅") != null));
            ((View) viewWithText(recommended, "订阅").getParent()).performClick();
            // After the subscription the card must show the room label and no 订阅 anywhere in the
            // pager.
            assertTrue(waitFor(() -> viewWithText(recommended, "进入直播间") != null && viewWithText(recommended, "订阅") == null));
        } finally {
            // Clearing the user in finally keeps a failed assertion from leaving a logged-in user
            // behind.
            UserHelper.getInstance().clearUserData();
        }
    }

    /**
     * Depth-first search: returns the view itself if it is a TextView whose text equals the given
     * string, otherwise the first match among its children in order, otherwise null; contentEquals
     * compares the CharSequence as it is, spans included.
     */
    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * 高手计划 on the home grid of a user with a phone (user.json's t3): without a subscription it opens the ranking,
     * where 订阅 subscribes; then it opens the subscribed master's room.
     */
    @Test
    public void homeEntryLeadsToTheRankingThenToTheSubscribedMastersRoom() throws Exception {
        User user = new User();
        user.token = "t3";
        user.phone = "13800000003";
        user.userType = 4;
        // The user must be saved before MainActivity is built so that the home grid sees them.
        UserHelper.getInstance().saveUser(user);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
            // The grid entry is found by its label and clicked through its parent.
            View entry = (View) viewWithText(main.getWindow().getDecorView(), "高手计划").getParent();
            entry.performClick();
            assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
            MasterListActivity masters = Robolectric.buildActivity(MasterListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            RecyclerView ranks = masters.findViewById(R.id.rv_master_rank);
            assertTrue(waitFor(() -> ranks.getAdapter().getItemCount() == 2));
            // Row 0's subscribe button must be tappable before it is clicked.
            View subscribe = shownRow(ranks, 0).findViewById(R.id.subcri_btn);
            assertTrue(tappable(subscribe));
            subscribe.performClick();
            // Row 0's button text must turn to 已订阅.
            assertTrue(waitFor(() -> "已订阅".contentEquals(((TextView) row(ranks, 0).findViewById(R.id.subcri_btn)).getText())));

            // Clicking the same entry again, now with a subscription, must start the web view for
            // the master's room, titled m1, instead of the ranking.
            entry.performClick();
            assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
            Intent room = shadowOf(main).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), room.getComponent().getClassName());
            assertEquals("m1", ((WebViewData) room.getParcelableExtra("web_data")).getTitle());
        } finally {
            UserHelper.getInstance().clearUserData();
        }
    }
}

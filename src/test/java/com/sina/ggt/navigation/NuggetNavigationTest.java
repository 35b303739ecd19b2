/*
 * Exercises the deep-link router for the app's custom scheme under Robolectric. Each test passes a
 * link string to NuggetNavigationUtil, either to navigate or to its parsing helpers, and then
 * checks the intents that were started or the query that was parsed. Navigation runs from the
 * application context, and the started activities are read back in start order from the
 * application's shadow, so the order of the getNextStartedActivity calls matters. The query tests
 * check which values are percent-decoded and that a wrapped web address keeps its own query and
 * fragment.
 */
package com.sina.ggt.navigation;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.sina.ggt.MainActivity;
import com.sina.ggt.TestHost;
import com.sina.ggt.httpprovider.data.StockNews;
import com.sina.ggt.me.login.LoginActivity;
import com.sina.ggt.support.webview.WebViewActivity;
import com.sina.ggt.support.webview.data.IWebData;
import com.sina.ggt.support.webview.data.RightAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NuggetNavigationTest {
    /**
     * Scheme and host shared by every link under test; paths such as /web, /me or /master are
     * appended to it.
     */
    private static final String PREFIX = "ytx://com.nortevio.newbee";

    @Test
    public void webDeepLinkOpensTheWebPageOverMain() {
        Application app = RuntimeEnvironment.getApplication();
        NuggetNavigationUtil.navigate(app, PREFIX + "/web?title=%E8%B5%84%E8%AE%AF&rightAction=share"
                + "&url=https%3A%2F%2Fh5.example%2Fnews%3Fid%3D1");

        // The web page must be started before MainActivity, so the first queued intent is the web
        // view and the second is the main screen; reading them in the other order would fail both
        // class checks.
        Intent web = shadowOf(app).getNextStartedActivity();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The parsed link travels as a parcelable under the web_data key: the title and url must
        // come back percent-decoded, and rightAction=share must map to SHARE.
        IWebData data = web.getParcelableExtra("web_data");
        assertEquals("资讯", data.getTitle());
        assertEquals("https://h5.example/news?id=1", data.getUrl());
        assertEquals(RightAction.SHARE, data.getRightAction());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    /** /master from the application context (a push, a receiver): Main opens, and its home asks a guest to log in for the masters. */
    @Test
    public void masterLinkOpensMainAndTheMasters() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NuggetNavigationUtil.navigate(app, PREFIX + "/master");
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Builds MainActivity from the intent the router queued, so its home runs with whatever
        // extras the /master link set; the login screen is only started after setup, hence the
        // wait.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertTrue(TestHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void meDeepLinkOpensTheMeTab() {
        Application app = RuntimeEnvironment.getApplication();
        NuggetNavigationUtil.navigate(app, PREFIX + "/me");
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The /me link must put tab index 4 into the selected-tab extra; the -1 default makes a
        // missing extra fail the check.
        assertEquals(4, main.getIntExtra(MainActivity.KEY_SELECTED_TAB, -1));
        // A null here shows that /me starts exactly one activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void unknownAndWakeUpPathsAreNoValidJumps() {
        // A bare prefix, an unknown path and null input all count as no valid jump, while a known
        // path and a plain web address do.
        assertFalse(NuggetNavigationUtil.hasValidJump(PREFIX + "/"));
        assertFalse(NuggetNavigationUtil.hasValidJump(PREFIX + "/no_such_page"));
        assertFalse(NuggetNavigationUtil.hasValidJump(null));
        assertTrue(NuggetNavigationUtil.hasValidJump(PREFIX + "/stock_search"));
        // a plain web link becomes a /web jump
        assertTrue(NuggetNavigationUtil.hasValidJump("https://h5.example/a"));
    }

    @Test
    public void queryValuesAreDecodedExceptWebLinks() {
        // The query is separated by an HTML-escaped &amp; and its url has only its ? and =
        // encoded; both the title and the url must still be split out and decoded.
        Uri uri = NuggetNavigationUtil.convertUrlToUri(PREFIX + "/web?title=%E8%B5%84%E8%AE%AF&amp;url=https://h5.example/x%3Fy%3D1");
        HashMap<String, String> query = NuggetNavigationUtil.resolveQuery(uri);
        assertEquals("资讯", query.get("title"));
        assertEquals("https://h5.example/x?y=1", query.get("url"));
        // A link with no query at all yields null rather than an empty map.
        assertNull(NuggetNavigationUtil.resolveQuery(Uri.parse(PREFIX + "/me")));
    }

    @Test
    public void webLinkKeepsItsOwnQueryAndHashThroughTheJump() {
        // getNavWebUrl wraps a web address into a /web jump; the round trip through
        // convertUrlToUri and resolveQuery must return the address unchanged, including the second
        // ? that follows the # fragment.
        String jump = NavUrlConfig.getNavWebUrl("https://h5.example/a?x=1&y=2#/page?id=3");
        HashMap<String, String> query = NuggetNavigationUtil.resolveQuery(NuggetNavigationUtil.convertUrlToUri(jump));
        assertEquals("https://h5.example/a?x=1&y=2#/page?id=3", query.get("url"));
    }

    /** A news whose headline holds the letters url: its jump still opens that news's page. */
    @Test
    public void newsJumpKeepsItsPageWhenTheHeadlineHoldsUrl() {
        StockNews news = new StockNews();
        news.newsId = "n1";
        news.title = "Burlington 季度业绩超预期";
        // The title contains the letters url; the url value must still be the news page built from
        // the id n1, with nothing taken from the title.
        HashMap<String, String> query = NuggetNavigationUtil.resolveQuery(NuggetNavigationUtil.convertUrlToUri(NavUrlConfig.getNewsUrl(news, "要闻")));
        assertEquals("https://portal.example/gmg/gmg-app-h5/index.html#/securities-news?id=n1", query.get("url"));
    }

    @Test
    public void pathsMapToTheirTypes() {
        assertEquals(NuggetNavigationType.QUOTE_DETAIL_INDIVIDUAL, NuggetNavigationType.fromValue("/stock_detail"));
        // Path matching is exact: a trailing slash turns the same path into UNKNOW.
        assertEquals(NuggetNavigationType.UNKNOW, NuggetNavigationType.fromValue("/stock_detail/"));
    }
}

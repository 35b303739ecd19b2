package com.sina.ggt;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorneza.trade.activity.DynamicActivity;
import com.lorneza.trade.fragment.trade.OrderDetailsFragment;
import com.sina.ggt.dialog.AdvertisementDialog;
import com.sina.ggt.httpprovider.data.User;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.navigation.NuggetNavigationUtil;
import com.sina.ggt.newhome.adapter.HomePagerAdapter;
import com.sina.ggt.support.webview.WebViewActivity;
import com.sina.ggt.utils.AdvertiseUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String LINK = "ytx://com.nortevio.newbee";

    @After
    public void logout() {
        UserHelper.getInstance().clearUserData();
    }

    /** The MainActivity the deep link's intents start. */
    private static ActivityController<MainActivity> openLink(String link) {
        Application app = RuntimeEnvironment.getApplication();
        NuggetNavigationUtil.navigate(app, LINK + link);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /** The user of the token as the user centre has it (as the app fetches it in the foreground). */
    private static void login(String token) throws Exception {
        User user = new User();
        user.token = token;
        UserHelper.getInstance().saveUser(user);
        UserHelper.syncUserInfo(null);
        assertTrue(waitFor(() -> UserHelper.getInstance().getUser().nickname != null));
    }

    @Test
    public void opensTheTabItIsAskedForAndIgnoresUnknownTabs() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.KEY_SELECTED_TAB, MainActivity.TAB_ME);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = controller.get();
        assertEquals(MainActivity.TAB_ME, main.getSelectedTab());
        assertTrue(main.me.isSelected());
        assertFalse(main.home.isSelected());

        controller.newIntent(new Intent().putExtra(MainActivity.KEY_SELECTED_TAB, MainActivity.TAB_TRADE));
        assertEquals(MainActivity.TAB_TRADE, main.getSelectedTab());
        assertTrue(main.getTabFragment(MainActivity.TAB_ME).isHidden());

        main.switchToTab(5);
        assertEquals(MainActivity.TAB_TRADE, main.getSelectedTab());

        main.ishowTradeIcon(false);
        assertEquals(View.GONE, main.trade.getVisibility());
    }

    /** A home news link opens Home on the news page of its alias (news.json's 7x24 column) once the topics have loaded. */
    @Test
    public void homeNewsLinkOpensItsNewsPage() throws Exception {
        ViewPager pages = openLink("/home_7x24_list").get().findViewById(R.id.new_home_view_page);
        assertTrue(waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0));
        assertEquals("7x24", ((HomePagerAdapter) pages.getAdapter()).getTopic().get(pages.getCurrentItem()).name);
    }

    /**
     * /order_detail: the Trade tab opens the order in the order page of the user's trade account (user.json, t2), once
     * (not again when the screen is restored); a user without a trade account (t1) gets no open-account page (the app
     * has no address for it) and goes on to the FD login token, which the user centre refuses.
     */
    @Test
    public void orderLinkOpensTheOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the online configuration turns trading on
        app.getSharedPreferences("online_config", Context.MODE_PRIVATE).edit()
                .putString("video_trade_config", "{\"trade_show\":[\"6.9.8\"]}").commit();
        login("t1");
        openLink("/order_detail?id=900001&openMarket=FDHongKong");
        assertTrue(waitFor(() -> "网络错误，请稍候再试".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(app).getNextStartedActivity());

        login("t2");
        // the trade (fd) token of an earlier trade login
        UserHelper.getInstance().setFdToken("fd-2");
        ActivityController<MainActivity> controller = openLink("/order_detail?id=900001&openMarket=FDHongKong");
        MainActivity main = controller.get();
        assertEquals(MainActivity.TAB_TRADE, main.getSelectedTab());
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(DynamicActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(OrderDetailsFragment.class.getName(), order.getStringExtra(DynamicActivity.EXTRA_CLASS));
        assertEquals("900001", order.getBundleExtra(DynamicActivity.EXTRA_ARGS).getString("orderNo"));

        controller.recreate();
        assertEquals(MainActivity.TAB_TRADE, controller.get().getSelectedTab());
        // the order's answer would be back by now
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The home pop-up ad (home.json's POPUP activity, once a day): a tap opens its page; the next start does not show it. */
    @Test
    public void homeAdShowsOnceADayAndOpensItsPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AdvertisementDialog));
        AdvertisementDialog ad = (AdvertisementDialog) ShadowDialog.getLatestDialog();
        ad.findViewById(R.id.iv_image).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(ad.isShowing());
        assertEquals(WebViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        String shown = AdvertiseUtil.getAdFromSp().createdAt;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(waitFor(() -> !shown.equals(AdvertiseUtil.getAdFromSp().createdAt)));
        // the answer is stored just before it reaches the main thread
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertSame(ad, ShadowDialog.getLatestDialog());
    }
}

package com.sina.ggt;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.sina.ggt.httpprovider.ParameterGetter;
import com.lorneza.trade.account.TradeAccountManager;
import com.sina.ggt.httpprovider.RetrofitFactory;
import com.sina.ggt.httpprovider.data.User;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.support.fdzq.TradeHelper;
import com.sina.ggt.trade.account.AccountVerify;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import stubserver.FdTradeRoutes;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share around the screens they open: a host activity for a fragment, finding a page among the
 * fragments, waiting for its data, and the stand-in servers for tests that run without the app.
 */
public final class TestHost {
    private TestHost() {
    }

    /**
     * The platform's TabHost, as a device runs it (robolectric.properties names it and PlatformTabSpec): Robolectric's
     * own puts every tab's label into the TabHost's frame, over the page, instead of into the tab bar.
     */
    @Implements(TabHost.class)
    public static class PlatformTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class PlatformTabSpec {
    }

    /** For tests without the app (which starts them): the HTTP layer's parameters before a login, and the servers. */
    public static void startServersWithoutTheApp() throws Exception {
        RetrofitFactory.setParameterGetter(new ParameterGetter() {
            public String getToken() { return null; }
            public String getMarketType() { return "HK"; }
            public String getAppVersion() { return "1.0"; }
            public String getDeviceToken() { return ""; }
        });
        StubServer.start();
    }

    /** A fresh UserHelper reads the session and the stock permissions back from its preferences, as after a restart. */
    public static void restartUserHelper() throws Exception {
        Field f = UserHelper.class.getDeclaredField("userHelper");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * For each test: the FD account as fd_trade.json seeds it (the stand-ins outlive a test), the user of that trade
     * account (user.json's t2) logged in, its FD login token fetched from the user centre as the trade entries fetch
     * it (TradeAccountManager.updateToken), no FD user or trade login yet; logged out after it (the user and the FD
     * module's account outlive a test's app).
     */
    public static TestRule fdUser() {
        return fdUser("t2", "13800000002", "6600321");
    }

    /** As fdUser(), for the user.json user of the token and phone, whose trade account it is. */
    public static TestRule fdUser(String token, String username, String account) {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                FdTradeRoutes.register();
                AccountVerify.getInstance(RuntimeEnvironment.getApplication()).logout();
                User user = logIn(token, username);
                User.TradeAccount tradeAccount = new User.TradeAccount();
                tradeAccount.tradeAccount = account;
                user.tradeAccount = Collections.singletonList(tradeAccount);
                UserHelper.getInstance().saveUser(user);
                UserHelper.getInstance().setFdToken("");
                TradeAccountManager.getInstance().updateToken(new TradeAccountManager.TradeCallback<Object>() {
                    public void onStart() { }
                    public void onSuccess(Object token) { }
                    public void onError() { }
                    public void onNeedLogin() { }
                });
                if (!waitFor(() -> !TradeHelper.getInstance().getFdToken().isEmpty())) {
                    throw new AssertionError("no FD login token from the user centre");
                }
            }

            @Override
            protected void after() {
                AccountVerify.getInstance(RuntimeEnvironment.getApplication()).logout();
                UserHelper.getInstance().clearUserData();
                UserHelper.getInstance().setFdToken("");
            }
        };
    }

    /**
     * The FD home (the trade module's MainActivity) once its account's details have come: it shows its asset panel
     * before them, as for no account, and builds it again for the account when they come.
     */
    public static com.sina.ggt.trade.MainActivity fdHome() throws InterruptedException {
        com.sina.ggt.trade.MainActivity home = Robolectric.setupActivity(com.sina.ggt.trade.MainActivity.class);
        if (!waitFor(() -> AccountVerify.getInstance(home).getUser().getTrade_account() != null)) {
            throw new AssertionError("no account details on the FD home");
        }
        return home;
    }

    /** The user of the token (a user of user.json) logged in, as a login saves the user. */
    public static User logIn(String token, String username) {
        User user = new User();
        user.token = token;
        user.username = username;
        UserHelper.getInstance().saveUser(user);
        return user;
    }

    /** Adds the fragment to a plain activity's content, as its callers add it to theirs. */
    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** The first fragment of the type, the manager's own before those its fragments hold. */
    public static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            if (f.isAdded()) {
                T child = find(f.getChildFragmentManager(), type);
                if (child != null) return child;
            }
        }
        return null;
    }

    /** The view the list's adapter binds for the row at position, as the list shows it. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The list's row at this position as laid out on screen by the next frame: the row a finger taps. */
    public static View shownRow(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Whether a finger can tap the view once the next frame has laid it out: all of it inside its window (a dialog's
     * too), the window within the screen.
     */
    public static boolean tappable(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Rect shown = new Rect();
        return view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight()
                && view.getRootView().getHeight() <= view.getResources().getDisplayMetrics().heightPixels;
    }

    /** A finger's drag on the view from fromY to toY, in two moves. */
    public static void drag(View view, float fromY, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    /** Whether a tap on the title bar's back icon, whole on screen, closes the page, as the device's back does. */
    public static boolean backIconCloses(Activity page) {
        View back = page.findViewById(R.id.iv_title_left);
        if (!tappable(back)) return false;
        back.performClick();
        return page.isFinishing();
    }

    /**
     * The label a value shows beside: the words of the view before it in its row, if on the value's line (the same
     * baseline: drawn, a label's CJK line is taller than a value's digits), else null.
     */
    public static String label(View value) {
        ViewGroup row = (ViewGroup) value.getParent();
        View before = row.getChildAt(row.indexOfChild(value) - 1);
        return before instanceof TextView && before.getTop() + before.getBaseline() == value.getTop() + value.getBaseline()
                ? ((TextView) before).getText().toString() : null;
    }

    /** On the first start the launcher's user protocol: agreed to, as a user can once its countdown (real seconds) has run. */
    public static void agreeToProtocol() throws InterruptedException {
        Dialog protocol = ShadowDialog.getLatestDialog();
        View agree = protocol.findViewById(R.id.user_protocol_right);
        waitFor(agree::isEnabled);
        agree.performClick();
    }

    /** The first start's guide over the main screen, left as a user leaves it: swiped to its last page, its 开始 tapped. */
    public static void leaveGuide(MainActivity main) {
        ViewPager pages = main.findViewById(R.id.vpContent);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < pages.getChildCount(); i++) {
            View start = pages.getChildAt(i).findViewById(R.id.tv_guide_start);
            if (start.getVisibility() == View.VISIBLE) {
                if (!tappable(start)) throw new AssertionError("the guide's 开始 out of reach");
                start.performClick();
            }
        }
        if (main.findViewById(R.id.fl_guide_container).getVisibility() != View.GONE) throw new AssertionError("the guide stays");
    }

    /** A list that loads twice replaces the first load's rows, dropping a selection: waits (2 s at most) till the item has changed. */
    public static void awaitSecondLoad(Supplier<Object> item) throws InterruptedException {
        Object first = item.get();
        for (long end = System.currentTimeMillis() + 2000; item.get() == first && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /**
     * Runs the main looper until done holds (answers of the stand-in servers and database loads come from other
     * threads), 15 s at most; returns whether it holds.
     */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }
}

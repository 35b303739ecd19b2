package com.sina.ggt;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sina.ggt.httpprovider.ParameterGetter;
import com.sina.ggt.httpprovider.RetrofitFactory;
import com.sina.ggt.me.UserHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * What the tests share around the screens they open: a host activity for a fragment, finding a page among the
 * fragments, waiting for its data, and the stand-in servers for tests that run without the app.
 */
public final class TestHost {
    private TestHost() {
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

    /** On the first start the launcher's user protocol: agreed to, as a user can once its countdown (real seconds) has run. */
    public static void agreeToProtocol() throws InterruptedException {
        Dialog protocol = ShadowDialog.getLatestDialog();
        View agree = protocol.findViewById(R.id.user_protocol_right);
        waitFor(agree::isEnabled);
        agree.performClick();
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

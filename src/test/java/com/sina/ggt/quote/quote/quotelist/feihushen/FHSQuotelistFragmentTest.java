package com.sina.ggt.quote.quote.quotelist.feihushen;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.data.type.MarketType;
import com.lorneza.socketprovider.MessageFactory;
import com.lorneza.socketprovider.SocketManager;
import com.lorneza.socketprovider.handler.MessageListener2;
import com.nortevio.ngt.quotation.socket.QuotationWebSocket;
import com.sina.ggt.NBApplication;
import com.sina.ggt.R;
import com.sina.ggt.quote.detail.HKUSIndexFragment;
import com.sina.ggt.quote.detail.QotationDetailActivity;
import com.sina.ggt.widget.QuoteRectangleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

import static com.sina.ggt.TestHost.host;
import static com.sina.ggt.TestHost.tappable;
import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 港股 of the market lists: the market home's industries (market.json), each with the first four stocks the quote
 * socket lists for it, named by the stock info API and priced over the socket from quotes.json.
 */
@RunWith(RobolectricTestRunner.class)
public class FHSQuotelistFragmentTest {

    /** The text of the first row on screen that shows this view. */
    public static String shown(RecyclerView rows, int id) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(id);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return null;
    }

    @Test
    public void listsTheIndustriesWithTheirStocksAndQuotes() throws Exception {
        SocketManager.getInstance().openConnection(); // as the app's screens open the quote socket on resume (NBBaseActivity)
        RecyclerView rows = host(FHSQuotelistFragmentKt.buildFragment(MarketType.HK)).findViewById(R.id.rc);
        // 热门港股 comes sorted by rise: 中国平安, 50.00 -> 51.70, leads it
        // the list redraws a second after the socket's pushes reach it
        assertTrue(waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return "51.700".equals(shown(rows, R.id.tv_price));
        }));
        assertEquals("热门港股", shown(rows, R.id.tv_group_title));
        assertEquals("中国平安", shown(rows, R.id.tv_code));
        // the row's code right under its name (the layout's name lines of other lists take no room of their own)
        View name = rows.findViewById(R.id.tv_code);
        int[] at = new int[2];
        int[] code = new int[2];
        name.getLocationInWindow(at);
        ((View) rows.findViewById(R.id.tv_name).getParent()).getLocationInWindow(code);
        assertEquals(at[1] + name.getHeight(), code[1]);
        // under the name's left edge the HK label, the code right after it (the other lists' places take no room)
        rows.findViewById(R.id.tv_name).getLocationInWindow(code);
        assertEquals(at[0] + rows.findViewById(R.id.iv_icon).getWidth(), code[0]);
    }

    /** The caption lies over the columns first to last of the laid-out row (to a pixel: the weights round apart). */
    private static void assertOver(View caption, View first, View last) {
        int[] at = new int[2];
        int[] from = new int[2];
        int[] to = new int[2];
        caption.getLocationInWindow(at);
        first.getLocationInWindow(from);
        last.getLocationInWindow(to);
        assertEquals(from[0], at[0], 1);
        assertEquals(to[0] + last.getWidth(), at[0] + caption.getWidth(), 1);
    }

    /**
     * 沪深港通 leads with the AH溢价榜 (market.json's pairs): its captions H, A and AH stand over their columns of a row;
     * its header, the group's title and state, folds the group on a tap.
     */
    @Test
    public void ahGroupHasItsCaptionsOverItsColumnsAndItsHeaderFoldsIt() throws Exception {
        SocketManager.getInstance().openConnection();
        RecyclerView rows = host(FHSQuotelistFragmentKt.buildFragment(MarketType.CN)).findViewById(R.id.rc);
        assertTrue(waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shown(rows, R.id.tv_ah_price) != null && !shown(rows, R.id.tv_ah_price).isEmpty();
        }));
        ViewGroup captions = rows.findViewById(R.id.ll_sort);
        View row = (View) rows.findViewById(R.id.tv_ah_price).getParent();
        assertOver(captions.getChildAt(1), row.findViewById(R.id.tv_h_price), row.findViewById(R.id.tv_h_percent));
        assertOver(captions.getChildAt(2), row.findViewById(R.id.tv_a_price), row.findViewById(R.id.tv_a_percent));
        assertOver(captions.getChildAt(3), row.findViewById(R.id.tv_ah_price), row.findViewById(R.id.tv_ah_price));
        View fold = ((View) captions.getParent()).findViewById(R.id.view_right_click);
        assertEquals("AH溢价榜", ((TextView) fold.findViewById(R.id.tv_group_title)).getText().toString());
        assertTrue(fold.findViewById(R.id.iv_state).isShown());
        assertTrue(tappable(fold));
        fold.performClick();
        assertTrue(waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return rows.findViewById(R.id.tv_ah_price) == null;
        }));
    }

    /** A user without Level2 gets the HK list's stocks (no more than 20 here) on the live market, none delayed. */
    @Test
    public void withoutLevel2TheFirstTwentyStocksAreNotDelayed() throws Exception {
        Set<String> markets = ConcurrentHashMap.newKeySet();
        SocketManager.getInstance().addMessageListener(new MessageListener2() {
            @Override
            public void onReceiveMessage(MessageFactory request, BaseProto.BaseMsg answer) {
                if (request != null && request.getRequest() instanceof Service.RequestDyna) {
                    markets.add(((Service.RequestDyna) request.getRequest()).getMarket());
                }
            }

            @Override
            public void onErrorMessage(MessageFactory request, BaseProto.BaseMsg answer) {
            }
        });
        SocketManager.getInstance().openConnection();
        RecyclerView rows = host(FHSQuotelistFragmentKt.buildFragment(MarketType.HK)).findViewById(R.id.rc);
        assertTrue(waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return "51.700".equals(shown(rows, R.id.tv_price)) && !markets.isEmpty();
        }));
        assertTrue(markets.contains("HK"));
        assertFalse(markets.contains("DELAY_HK"));
    }

    /**
     * Hidden and at once shown again (a quick switch of the market tabs), while the subscribe thread is still busy so the
     * hiding's unsubscribe has not run yet, the US list subscribes its stocks' quotes anew and the quote socket answers.
     */
    @Test
    public void shownRightAfterHidingTheListSubscribesItsQuotesAgain() throws Exception {
        AtomicInteger lastAnswered = new AtomicInteger();
        SocketManager.getInstance().addMessageListener(new MessageListener2() {
            @Override
            public void onReceiveMessage(MessageFactory request, BaseProto.BaseMsg answer) {
                if (request != null && request.getRequest() instanceof Service.RequestDyna) {
                    lastAnswered.accumulateAndGet(request.getReqId(), Math::max);
                }
            }

            @Override
            public void onErrorMessage(MessageFactory request, BaseProto.BaseMsg answer) {
            }
        });
        SocketManager.getInstance().openConnection();
        Fragment list = FHSQuotelistFragmentKt.buildFragment(MarketType.US);
        host(list);
        assertTrue(waitFor(() -> lastAnswered.get() > 0));
        int hidden = SocketManager.getInstance().nextRequestId();
        CompletableFuture<Void> busy = new CompletableFuture<>();
        NBApplication.from().subscribeThreadWrapper.post(() -> {
            busy.join();
            return Unit.INSTANCE;
        });
        list.setUserVisibleHint(false);
        list.setUserVisibleHint(true);
        busy.complete(null);
        assertTrue(waitFor(() -> lastAnswered.get() > hidden));
    }

    /** The header shows the HK indexes, priced by the quotation websocket's pushes; a tap opens the index's page. */
    @Test
    public void headerShowsTheHkIndexesAndATapOpensTheIndexPage() throws Exception {
        // as the app's screens open both sockets on resume (NBBaseActivity)
        SocketManager.getInstance().openConnection();
        QuotationWebSocket.getInstance().connect();
        FragmentActivity activity = host(FHSQuotelistFragmentKt.buildFragment(MarketType.HK));
        RecyclerView rows = activity.findViewById(R.id.rc);
        // the header redraws half a second after the pushes reach it; 恒生指数 last 17170 in quotes.json
        assertTrue(waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return "17170.000".equals(shown(rows, R.id.tv_current_price));
        }));
        QuoteRectangleLayout hsi = (QuoteRectangleLayout) ((ViewGroup) rows.findViewById(R.id.fhs_top_index)).getChildAt(0);
        assertEquals("恒生指数", hsi.getStockNameText().getText().toString());
        hsi.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        QotationDetailActivity detail = Robolectric.buildActivity(QotationDetailActivity.class, page).setup().get();
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HKUSIndexFragment);
    }
}

/*
 * buildThemeIntent packs a theme's name and its comma-separated stock codes into the intent.
 * onCreate turns each code into a bare Quotation holding only market and code, and lists them.
 * While the screen is resumed, it subscribes to live quotes for those codes and receives them as
 * EventBus events that update single rows. The change and price headers each sort the list and
 * reset the other header's state.
 */
package com.sina.ggt.quote.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.socket.QuotationSubscriptions;
import com.nortevio.ngt.quotation.socket.Subscription;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;
import com.sina.ggt.eventbus.QuotationEvent;
import com.sina.ggt.httpprovider.data.StockTheme;
import com.sina.ggt.quote.QuoteSortType;
import com.sina.ggt.quote.detail.QotationDetailActivity;
import com.sina.ggt.quote.optional.interfaces.OptionalStockHeadCallBack;
import com.sina.ggt.quote.optional.view.OpticalStockListHeadWrap;
import com.sina.ggt.widget.ProgressContent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The stocks of a concept theme, with their live quotes, sortable by change or price.
 */
public class QuoteListActivity extends NBBaseActivity implements QuoteListAdapter.QuoteListItemClickListener,
        OptionalStockHeadCallBack {
    /**
     * The keys link buildThemeIntent to onCreate and initTitleBar.
     */
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_MARKET_CODES = "key_market_codes";

    TitleBar titleBar;
    RecyclerView recyclerView;
    OpticalStockListHeadWrap listHeadWrapView;
    ProgressContent progressContent;

    /**
     * Created in onCreate and unbound in onDestroy.
     */
    private QuoteListActivity_ViewBinding binding;
    private QuoteListAdapter adapter;
    private String[] marketCodes;
    private Subscription subscription;

    /**
     * The theme's stocks come as its comma-separated market codes, e.g. "sh600000,sz000001".
     */
    public static Intent buildThemeIntent(Context context, StockTheme stockTheme) {
        Intent intent = new Intent(context, QuoteListActivity.class);
        intent.putExtra(KEY_TITLE, stockTheme.name);
        intent.putExtra(KEY_MARKET_CODES, stockTheme.stocks);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_list);
        // The binding is made before any view field is used below.
        binding = new QuoteListActivity_ViewBinding(this);
        initTitleBar();

        adapter = new QuoteListAdapter(this);
        adapter.setQuoteListItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        listHeadWrapView.setTabClickListener(this);

        // marketCodes is kept for the live subscription made in onResume.
        marketCodes = parseMarketCodes(getIntent().getStringExtra(KEY_MARKET_CODES));
        List<Quotation> quotations = new ArrayList<>();
        // The first two characters are the market and the rest is the code: "sh600000" gives
        // market "sh" and code "600000". parseMarketCodes keeps only codes longer than 2, so the
        // code part is never empty.
        for (String marketCode : marketCodes) {
            Quotation quotation = new Quotation();
            quotation.market = marketCode.substring(0, 2);
            quotation.code = marketCode.substring(2);
            quotations.add(quotation);
        }
        adapter.setQuotations(quotations);
        // With no usable codes the empty view is shown in place of the list.
        if (quotations.isEmpty()) {
            progressContent.showEmpty();
        } else {
            progressContent.showContent();
        }
    }

    /**
     * Splits on commas, trims and lower-cases each part, and drops parts of 2 characters or fewer.
     * " SH600000 ,,sz" gives ["sh600000"]. A null or empty string gives an empty array, never
     * null.
     */
    private static String[] parseMarketCodes(String codes) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(codes)) {
            for (String code : codes.split(",")) {
                code = code.trim().toLowerCase();
                if (code.length() > 2) {
                    list.add(code);
                }
            }
        }
        return list.toArray(new String[0]);
    }

    private void initTitleBar() {
        titleBar.setTitle(getIntent().getStringExtra(KEY_TITLE));
        titleBar.setLeftIconAction(new QuoteListActivityBackClickListener(this));
    }

    /**
     * The back icon's listener ends up here and closes the screen.
     */
    final void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means quote events reach the list only
        // while the screen is visible.
        EventBus.getDefault().register(this);
        // With no codes nothing is subscribed; subscription stays null, so onPause skips it.
        if (marketCodes.length > 0) {
            subscription = QuotationSubscriptions.stockSubscription(marketCodes);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        if (subscription != null) {
            subscription.unsubscribe();
            // Nulled so that the next pause does not unsubscribe the same subscription again.
            subscription = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.unbind();
    }

    /**
     * MAIN delivers the event on the UI thread, where the adapter may be changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuotationEvent(QuotationEvent event) {
        // Events without a quotation are dropped.
        if (event.quotation != null) {
            adapter.updateQuotation(event.quotation);
        }
    }

    @Override
    public void onHeadClick(QuoteSortType quoteSortType) {
        // Tapping the change header resets the price header to Normal, and tapping the price
        // header does the reverse, so only one header shows a sort state at a time.
        listHeadWrapView.setCurrentTitleBarPriceState(QuoteSortType.Normal);
        adapter.sort(quoteSortType, QuoteListAdapter.riseType);
    }

    @Override
    public void onPriceHeadClick(QuoteSortType quoteSortType) {
        listHeadWrapView.setCurrentTitleBarRaiseAndDownState(QuoteSortType.Normal);
        adapter.sort(quoteSortType, QuoteListAdapter.priceType);
    }

    @Override
    public void onQuoteListItemClick(Quotation quotation) {
        // Opens the quote detail of the tapped stock.
        startActivity(QotationDetailActivity.buildIntent(this, quotation));
    }
}

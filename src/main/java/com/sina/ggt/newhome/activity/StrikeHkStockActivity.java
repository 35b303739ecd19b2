/*
 * Shows a recommended HK stock in a header above a tab strip and a pager of popularity lists, and
 * fades the title bar in as the page scrolls. onCreate wires the views and hands this activity to
 * helper classes for the header click, scrolling and global layout, which can reach the title bar,
 * the adapter, scrollY and updateTitleAlpha through it. The presenter is built with a
 * StrikeHsStockListModel and answers through updateRecStock and updateRecStockPrice. Each tab
 * change reports the selected tab's title to the presenter.
 */
package com.sina.ggt.newhome.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lorneza.trade.view.ViewPagerFixed;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.StrikeHkStock;
import com.sina.ggt.newhome.adapter.StrikeHsStockPageAdapter;
import com.sina.ggt.newhome.adapter.StrikeHsStockPageAdapterKt;
import com.sina.ggt.newhome.model.StrikeHsStockListModel;
import com.sina.ggt.newhome.presenter.StrikeHsStockPresenter;
import com.sina.ggt.support.widget.FixedNestedScrollView;
import com.sina.ggt.widget.tablayout.StripPagerTabLayout;

/**
 * 智极港股 (quick entry STRIKE_HKSTOCK): the recommended stock with its score on top, then the
 * five-day and monthly popularity lists (StrikeHsStockPageAdapter) under a tab strip. The title
 * bar fades in as the header scrolls away; a tap on the header opens the stock's detail.
 */
public class StrikeHkStockActivity extends NBBaseActivity<StrikeHsStockPresenter> implements StrikeHkStockView {

    /**
     * Vertical scroll offset that updateTitleAlpha reads; public so code handed this activity,
     * such as its helper classes, can set it.
     */
    public int scrollY;
    private View titleBar;
    private View header;
    private StrikeHsStockPageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strike_hk_stock);
        titleBar = findViewById(R.id.title_bar);
        header = findViewById(R.id.ll_rec_stock);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        header.setOnClickListener(new StrikeHkStockClickListener(this));

        adapter = new StrikeHsStockPageAdapter(getSupportFragmentManager());
        ViewPagerFixed viewPager = (ViewPagerFixed) findViewById(R.id.vp);
        viewPager.setAdapter(adapter);
        StripPagerTabLayout tabLayout = (StripPagerTabLayout) findViewById(R.id.tab_layout);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangedListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position indexes STRIKE_TITLES, so that array needs at least as many entries
                // as the adapter has pages.
                getPresenter().Sensors(StrikeHsStockPageAdapterKt.getSTRIKE_TITLES()[position]);
            }
        });

        FixedNestedScrollView scrollView = (FixedNestedScrollView) findViewById(R.id.fns);
        scrollView.scrollHandler = new StrikeHkStockScrollHandler(this);
        scrollView.setOnScrollChangeListener(new StrikeHkStockScrollListener(this));
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new StrikeHkStockGlobalLayoutListener(this));
    }

    @Override
    protected StrikeHsStockPresenter createPresenter() {
        return new StrikeHsStockPresenter(new StrikeHsStockListModel(), this);
    }

    public View getTitleBar() {
        return titleBar;
    }

    public StrikeHsStockPageAdapter getAdapter() {
        return adapter;
    }

    /**
     * Title background goes from clear at the top to opaque once the header has scrolled under
     * the title bar.
     */
    public void updateTitleAlpha() {
        // Worked example: a 600px header and a 120px title bar give a range of 480, and scrollY
        // 240 gives alpha 0.5, so the background alpha is 127. scrollY 0 or below gives 0, and
        // anything past 480 is clamped to 1. A header no taller than the title bar leaves nothing
        // to scroll, so the bar shows fully opaque.
        int range = header.getHeight() - titleBar.getHeight();
        float alpha = range <= 0 ? 1f : Math.min(1f, Math.max(0f, scrollY * 1f / range));
        Drawable background = titleBar.getBackground();
        if (background != null) {
            // mutate() keeps this alpha on the bar's own drawable instead of on state it may share
            // with other drawables loaded from the same resource.
            background.mutate().setAlpha((int) (alpha * 255));
        }
        findViewById(R.id.tv_title).setAlpha(alpha);
    }

    @Override
    public void updateRecStock(StrikeHkStock stock) {
        // A null stock leaves the header as it was.
        if (stock == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_stock_name)).setText(stock.name);
        ((TextView) findViewById(R.id.tv_stock_code)).setText(stock.code);
        // Posted to the header's message queue, so the runnable runs later on the main thread
        // rather than inside this call.
        header.post(new StrikeHkStockUpdateRecStockRunnable(stock, this, stock));
    }

    @Override
    public void updateRecStockPrice(String symbol, String lastPrice) {
        ((TextView) findViewById(R.id.tv_price)).setText(symbol);
        ((TextView) findViewById(R.id.tv_percent)).setText(lastPrice);
    }
}

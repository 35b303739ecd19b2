/*
 * Shows one tab of a stock list whose data type (for example HK or ALL) comes from build's
 * arguments or saved state. onCreateView binds the views and reads that type, and onViewCreated
 * sets up the list, footer and refresh layout before handing the type to the presenter. The
 * presenter then calls back through the view interface (showOptinalStocks, updateStockDatas,
 * checkFootView and the sort-state updates) to fill an adapter. That adapter is wrapped in a
 * HeaderAndFooterWrapper that carries a footer. Scrolling switches between a top shadow and the
 * header's cut line, and the two sort columns in the header reset each other before asking the
 * presenter to sort.
 */
package com.sina.ggt.quote.optional;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.logutil.LogUtil;
import com.nortevio.ngt.quotation.data.LongQuotation;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.refreshlayout.RefreshHeader;
import com.lorneza.data.Stock;
import com.google.common.base.Strings;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.NBLazyFragment;
import com.sina.ggt.R;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.me.login.LoginActivity;
import com.sina.ggt.quote.QuoteSortType;
import com.sina.ggt.quote.detail.QotationDetailActivity;
import com.sina.ggt.quote.optional.adapter.OpticalStockListAdapter;
import com.sina.ggt.quote.optional.interfaces.OptionalStockHeadCallBack;
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager;
import com.sina.ggt.quote.optional.view.OpticalStockListHeadWrap;
import com.sina.ggt.quote.search.SearchActivity;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.sensorsdata.SensorsDataHelperUtils;
import com.sina.ggt.skin.SkinTheme;
import com.sina.ggt.support.fdzq.TradeHelper;
import com.sina.ggt.utils.StockUtils;
import com.sina.ggt.widget.HeaderAndFooterWrapper;

import java.util.List;

public class OptionalTabStocksFragment extends NBLazyFragment<OptionalTabStocksPresenter> implements OptionalTabStocksView, OptionalStockHeadCallBack {

    @BindView(R.id.rv_optional_stock_list)
    RecyclerView recyclerView;
    @BindView(R.id.no_stocks_container)
    FrameLayout noStocksContainer;
    @BindView(R.id.cl_data_container)
    ConstraintLayout dataContainer;
    @BindView(R.id.optionalStockHeadWrap)
    OpticalStockListHeadWrap opticalStockListHeadWrap;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.top_shadow)
    ImageView topShadow;
    @BindView(R.id.optional_tips)
    TextView optionalTips;

    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private View footView;
    private OpticalStockListAdapter opticalStockListAdapter;
    private LinearLayout tvFootAddStock;
    private TextView tvFootView;
    private String optionalStockDataType;
    /**
     * Set from the presenter on every showOptinalStocks call; it only decides whether the footer
     * tip is shown.
     */
    private Boolean haveHKStock = false;

    /**
     * The key written here must match the one parse reads back; only the enum's dataType string is
     * stored.
     */
    public static OptionalTabStocksFragment build(OptionalStockDataManager.StockDataType stockDataType) {
        OptionalTabStocksFragment arg = new OptionalTabStocksFragment();
        Bundle bundle = new Bundle();
        bundle.putString("optional_stock_data_type", stockDataType.dataType);
        arg.setArguments(bundle);
        return arg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_optional_stocks, container, false);
        ButterKnife.bind(this, view);
        // Runs here rather than in onViewCreated so optionalStockDataType is already set when
        // initData hands it to the presenter.
        parse(savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView creates the adapter and footer that later presenter callbacks such as
        // showOptinalStocks and checkFootView use.
        initView();
        initData();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // The empty-list tip is picked again each time the fragment becomes visible to the user,
        // so it follows login changes.
        if (UserHelper.getInstance().isLogin()) {
            optionalTips.setText(getResources().getString(R.string.text_optional_stock_no_data_tip));
        } else {
            optionalTips.setText(getResources().getString(R.string.text_optional_stock_no_data_new_tip));
        }
    }

    /**
     * 显示自选数据
     */
    private void initData() {
        presenter.setLoadDataType(optionalStockDataType);
    }

    private void parse(Bundle savedInstanceState) {
        // A value from saved state wins; arguments are read only when that value is null or empty,
        // which assumes the fragment was created through build.
        if (savedInstanceState != null) {
            optionalStockDataType = savedInstanceState.getString("optional_stock_data_type");
        }

        if (Strings.isNullOrEmpty(optionalStockDataType)) {
            optionalStockDataType = getArguments().getString("optional_stock_data_type");
        }
    }

    /**
     * init view
     */
    private void initView() {
        // With no activity nothing is set up, which leaves the adapter and footer null.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            opticalStockListHeadWrap.setTabClickListener(this);
            // recyclerView is bound as an optional view and can be null; the refresh layout is set
            // up only when the list exists.
            if (recyclerView != null) {
                initRecyclerView(activity);
                initRefreshLayout();
            }
        }
    }

    private void initRecyclerView(FragmentActivity activity) {
        if (recyclerView != null)
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        opticalStockListAdapter = new OpticalStockListAdapter(this);
        // Turns the tapped position into a Stock; US and HK index codes are converted into index
        // objects before the detail page opens, and other stocks are passed unchanged.
        opticalStockListAdapter.setContainerClickListener(position -> {
            Stock stock = opticalStockListAdapter.getItem(position);
            if (StockUtils.isUSIndex(stock.getMarketCode())) {
                getActivity().startActivity(QotationDetailActivity.buildIntent(getActivity(), StockUtils.createUSIndexFromUSStock(stock)));
            } else if (StockUtils.isHKIndex(stock.getMarketCode())) {
                getActivity().startActivity(QotationDetailActivity.buildIntent(getActivity(), StockUtils.createHKIndexFromHKStock(stock)));
            } else {
                getActivity().startActivity(QotationDetailActivity.buildIntent(getActivity(), stock));
            }
        });
        // Must run after the adapter exists, because the wrapper built there wraps it; the
        // wrapper, not the raw adapter, is set on the list so the footer is shown.
        addFootView();
        recyclerView.setAdapter(headerAndFooterWrapper);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only vertical movement matters here; the scroll state callback does nothing
                // beyond the default.
                recyclerViewGenerateYOffset(dy);
            }
        });
    }

    /**
     * 当没有港股自选并且Tab为沪深讨论是时  隐此tips
     */
    private void checkAddFootView() {
        // The footer tip shows only for the HK or ALL type, for a user who is not level 2, and
        // when the list holds an HK stock. Example: ALL type, non-level-2 user and haveHKStock
        // true gives VISIBLE; the same case with haveHKStock false gives GONE. The footer views
        // must already exist.
        LogUtil.log("tvFootAddStock", tvFootAddStock.getWidth() + "");
        if ((optionalStockDataType.equals(OptionalStockDataManager.StockDataType.HK.dataType)
                || optionalStockDataType.equals(OptionalStockDataManager.StockDataType.ALL.dataType))
                && !UserHelper.getInstance().isLevel2() && haveHKStock) {
            tvFootView.setVisibility(View.VISIBLE);
        } else {
            tvFootView.setVisibility(View.GONE);
        }
        LogUtil.log("tvFootAddStock", tvFootAddStock.getWidth() + "");
    }

    private void addFootView() {
        // Inflated with no parent so the wrapper can attach it as a footer row.
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.op_item_foot_view, null);
        tvFootView = (TextView) footView.findViewById(R.id.item_gg_foot_tv);
        tvFootAddStock = (LinearLayout) footView.findViewById(R.id.foot_add_stock_ll);
        tvFootAddStock.setOnClickListener(view -> {
            SensorsDataHelperUtils.SensorsDataWithTitleContent("自选列表页", "添加自选");
            startActivity(SearchActivity.buildIntent(getActivity()));
        });
        // Lets link spans in the tip text react to taps.
        tvFootView.setMovementMethod(LinkMovementMethod.getInstance());
        headerAndFooterWrapper = new HeaderAndFooterWrapper(opticalStockListAdapter);
        headerAndFooterWrapper.addFootView(footView);
        // The wrapper is what the list displays, so adapter changes have to be relayed to it
        // through this observer.
        opticalStockListAdapter.registerAdapterDataObserver(observer);
    }

    /**
     * Forwards only whole-data changes to the wrapper; item-range notifications from the adapter
     * are not relayed.
     */
    final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            headerAndFooterWrapper.notifyDataSetChanged();
        }
    };

    private void recyclerViewGenerateYOffset(int dy) {
        // A zero dy, such as a layout pass with no movement, leaves the shadow and cut line as
        // they are.
        if (dy == 0 || recyclerView == null) {
            return;
        }

        boolean downEnable = recyclerView.canScrollVertically(1);
        boolean upEnable = recyclerView.canScrollVertically(-1);

        // The shadow shows whenever the list can scroll up (it is not at the top), or when it can
        // scroll down and moved down. Example: back at the top after dy = -20, upEnable is false
        // and dy is not positive, so the cut line shows instead of the shadow.
        if ((downEnable && upEnable) || (!downEnable && upEnable) || (downEnable && dy > 0)) {
            showTabShadow();
            hideTabCutLine();
        } else if (!downEnable || dy <= 0) {
            hideTabShadow();
            showTabCutLine();
        }
    }

    private void showTabCutLine() {
        opticalStockListHeadWrap.showCutLine();
    }

    private void hideTabShadow() {
        // INVISIBLE keeps the shadow's space in the layout, so hiding it does not shift the list.
        topShadow.setVisibility(View.INVISIBLE);
    }

    private void hideTabCutLine() {
        opticalStockListHeadWrap.hideCutLine();
    }

    private void showTabShadow() {
        topShadow.setVisibility(View.VISIBLE);
    }

    /**
     * 根据股票信息，打开详情页
     */
    public void gotoQuoteDetailUI(Quotation quotation) {
        // Only code, market and name are copied into the LongQuotation passed to the detail page.
        LongQuotation longQuotation = new LongQuotation();
        longQuotation.code = quotation.code;
        longQuotation.market = quotation.market;
        longQuotation.name = quotation.name;

        Intent intentDetail = new Intent();
        FragmentActivity fragmentActivity = getActivity();
        // Without an activity the method returns before tracking or navigating.
        if (fragmentActivity == null) {
            return;
        }

        // The click is tracked only when the stock has a non-empty name.
        if (!com.google.common.base.Strings.isNullOrEmpty(longQuotation.name)) {
            new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withTitle("自选列表页")
                    .withElementContent("个股名称")
                    .withParam("symbol", longQuotation.getMarketCode())
                    .track();
        }

        intentDetail.setClass(fragmentActivity, QotationDetailActivity.class);
        // The detail page is started in a new task.
        intentDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentDetail.putExtra("quotation_key", longQuotation);
        startActivity(intentDetail);
    }

    //create refresh header
    private void initRefreshLayout() {
        refreshLayout.setHeaderView(new RefreshHeader(getActivity()));
        // Only pull-down refresh is used; loading more at the bottom is turned off.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                presenter.loadData();
                // The refresh indicator is closed after a fixed 1000 ms, whether or not loadData
                // has finished.
                refreshLayout.postDelayed(() -> refreshLayout.finishRefreshing(), 1000);
            }
        });
    }

    //创建presenter
    @Override
    public OptionalTabStocksPresenter createPresenter() {
        // The presenter gets a new model and this fragment as its view.
        return new OptionalTabStocksPresenter(new OptionalTabStocksModel(), this);
    }

    //head title bar click callback
    @Override
    public void onHeadClick(QuoteSortType sortType) {
        SensorsDataHelper.SensorsDataBuilder builder = new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle("自选列表页")
                .withElementContent("涨跌幅排序");
        builder.track();
        // Picking the change sort resets the price column to Normal, so only one column shows a
        // sort state; onPriceHeadClick does the reverse.
        opticalStockListHeadWrap.setCurrentTitleBarPriceState(QuoteSortType.Normal);
        presenter.checkRaiseAndDownPriceLabel(sortType);
    }

    /**
     * show optional stocks
     */
    @Override
    public void showOptinalStocks(List<Stock> stocks, Boolean isHaveHKStock) {
        // Stored before checkAddFootView, which reads it to decide the footer tip.
        this.haveHKStock = isHaveHKStock;
        checkAddFootView();
        // A null or empty list shows the empty container and hides the data container; the adapter
        // is reset only when there are stocks.
        if (stocks == null || stocks.size() == 0) {
            noStocksContainer.setVisibility(View.VISIBLE);
            dataContainer.setVisibility(View.GONE);
        } else {
            noStocksContainer.setVisibility(View.GONE);
            dataContainer.setVisibility(View.VISIBLE);
            changeRvShow(stocks);
        }
    }

    /**
     * 更新titleBar 的状态
     */
    @Override
    public void updateViewPageFragmentTitleBarState(QuoteSortType state) {
        opticalStockListHeadWrap.setCurrentTitleBarRaiseAndDownState(state);
    }

    @Override
    public void updateStockDatas(List<Stock> stockList) {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            // Posted to the UI thread so the adapter is reset on the main thread, whatever thread
            // calls this; with no activity the update is dropped.
            fragmentActivity.runOnUiThread(() -> changeRvShow(stockList));
        }
    }

    @Override
    public void checkFootView() {
        checkAddFootView();
        // The footer visibility may have changed, so the wrapper is redrawn as well.
        headerAndFooterWrapper.notifyDataSetChanged();
    }

    @Override
    public void gotoLevel2() {
        // Assumes the host activity is an NBBaseActivity.
        TradeHelper.gotoLevel2UI((NBBaseActivity) getActivity());
    }

    @OnClick(R.id.no_data_container)
    public void onNoDataContainerClick(View view) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            UserHelper userHelper = UserHelper.getInstance();
            // A user who is not logged in goes to login, and a logged-in user goes to search; the
            // click is tracked in both cases.
            if (!userHelper.isLogin()) {
                //如果用户没登陆 跳转到登录界面
                startActivity(LoginActivity.buildIntent(activity));
            } else {
                //查询股票
                startActivity(SearchActivity.buildIntent(activity));
            }
            SensorsDataWithElementContent("optiona_add");
        }
    }

    /**
     * sensors data tracker  点击添加自选
     */
    private void SensorsDataWithElementContent(String elementContent) {
        // Sends the event with only a title set, here the element string it is given.
        SensorsDataHelper.SensorsDataBuilder builder = new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle(elementContent);

        builder.track();
    }


    /**
     * 切换股票列表数据
     */
    private void changeRvShow(List<Stock> stocks) {
        // The adapter's change notification reaches the wrapper through the observer, which
        // redraws the list.
        opticalStockListAdapter.resetDataModel(stocks);
    }

    /**
     * 更新stocklist head
     */
    public void updateStockListHeadPriceState(QuoteSortType state) {
        opticalStockListHeadWrap.setCurrentTitleBarPriceState(state);
    }

    //head price click callback
    @Override
    public void onPriceHeadClick(QuoteSortType priceState) {
        // Mirrors onHeadClick: the change column is reset before the presenter handles the price
        // sort.
        opticalStockListHeadWrap.setCurrentTitleBarRaiseAndDownState(QuoteSortType.Normal);
        presenter.checkPriceLabel(priceState);
    }

    @Override
    public void onThemeUpdate(SkinTheme skinTheme) {
        super.onThemeUpdate(skinTheme);
        // A theme update can come before the wrapper exists, hence the null check.
        if (headerAndFooterWrapper != null) {
            headerAndFooterWrapper.notifyDataSetChanged();
        }
    }
}

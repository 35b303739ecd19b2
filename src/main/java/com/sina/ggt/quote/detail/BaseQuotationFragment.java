/*
 * Base for a stock quote detail page. It restores the quotation from saved state or arguments,
 * hosts a chart child fragment, and fetches the stock detail so it can hand the chart its ei. It
 * keeps a socket subscription for the symbol open from onResume to onPause. Quotation and info
 * updates arrive over EventBus and are filtered by market code. They are then merged through a 250
 * ms handler post into one title and pankou refresh, and subclasses supply updatePankou.
 * Orientation requests flip between portrait and landscape, and a change to landscape hides the
 * side containers and stretches the chart.
 */
package com.sina.ggt.quote.detail;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorneza.data.StockDetail;
import com.lorneza.data.result.FdResult;
import com.lorneza.httpprovider.ServiceFactory;
import com.nortevio.logutil.Logger;
import com.nortevio.ngt.quotation.data.LongQuotation;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.socket.QuotationSubscriptions;
import com.nortevio.ngt.quotation.socket.Subscription;
import com.nortevio.stock.chart.ChartFragment;
import com.nortevio.stock.chart.listener.ChartListener;
import com.nortevio.stock.chart.theme.ThemeColors;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.support.core.utils.ScreenUtils;
import com.sina.ggt.NBBaseFragment;
import com.sina.ggt.NBFragmentPresenter;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.R;
import com.sina.ggt.eventbus.QuotationEvent;
import com.sina.ggt.eventbus.QuotationInfoEvent;
import com.sina.ggt.quote.search.SearchActivity;
import com.sina.ggt.quote.view.QuoteTitleBar;
import com.sina.ggt.skin.SkinTheme;
import com.sina.ggt.support.fdzq.TradeHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;

/**
 * @description: 盘口总的父类
 */
public abstract class BaseQuotationFragment<T extends NBFragmentPresenter> extends NBBaseFragment<T>
        implements ChartListener, QuoteTitleBar.QuoteTitleBarListener {

    private static final String TAG = "BaseQuotationFragment";
    /**
     * Bundle key used both for the fragment arguments and for saved instance state, so the same
     * lookup serves a fresh start and a restore.
     */
    public static String KEY_QUOTATION = "key_quotation";
    public static String KEY_QUOTATION_TYPE = "key_quotation_type";

    @BindView(R.id.fl_bottom_container)
    ViewGroup bottomContainerView;

    /**
     * Latest info for the current symbol, set only by onQuotationInfoEvent; it stays null until
     * the first matching event and is passed to the title bar as is.
     */
    public QuotationInfo info;
    /**
     * Current quotation; its market code is the symbol key for event filtering, the socket
     * subscription and the chart, and matching LongQuotation events replace it.
     */
    public Quotation quotationModel;
    @BindView(com.lorneza.trade.R.id.title_bar)
    protected QuoteTitleBar titleBar;
    @BindView(R.id.pankou_container)
    protected ViewGroup pankouContainer;

    @BindView(com.lorneza.trade.R.id.fragment_container)
    protected FrameLayout chartView;

    @BindView(R.id.ll_other_container)
    protected ViewGroup otherContainer;

    protected Handler handler = new Handler();
    /**
     * True while a refresh is posted but not yet run; it blocks further posts so a burst of events
     * yields one refresh.
     */
    private boolean isUpdating;
    private Subscription sinaSubscription;
    private rx.Subscription detailSubscription;
    private ChartFragment chartFragment;
    private Unbinder unbinder;
    // 刷新标题栏和盘口
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The flag is cleared before refreshing so any event arriving from now on can schedule
            // the next refresh.
            BaseQuotationFragment.this.isUpdating = false;
            // The view may have been destroyed between posting and running.
            if (getView() != null) {
                updateTitle();
                updatePankou();
            }
        }
    };

    /**
     * Throttles refreshes: the first call posts the runnable 250 ms ahead and later calls are
     * dropped until it runs. For example, events at 0, 100 and 200 ms give one refresh at 250 ms,
     * and an event at 300 ms posts another at 550 ms.
     */
    public void notifyUpdateTopUI() {
        if (!isUpdating && getView() != null && !isDetached()) {
            isUpdating = true;
            handler.postDelayed(runnable, 250);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResource(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // Must run before setUpChartFragment, which reads the market code and code of
        // quotationModel.
        parseArgument(savedInstanceState);
        setUpChartFragment();
        titleBar.setQuoteTitleBarListener(this);//设置标题栏事件的监听
        // First title draw; info is usually still null here.
        updateTitle();
        return view;
    }

    // 加载分时K线模块
    private void setUpChartFragment() {
        // After recreation the child manager already holds the chart under its class-name tag, so
        // it is reused rather than added a second time.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(ChartFragment.class.getName());
        if (fragment == null) {
            CategoryInfo categoryInfo = new CategoryInfo();
            categoryInfo.id = quotationModel.getMarketCode();
            categoryInfo.type = 0;

            chartFragment = ChartFragment.newInstance(categoryInfo);
            getChildFragmentManager().beginTransaction()
                    .replace(com.lorneza.trade.R.id.fragment_container, chartFragment, ChartFragment.class.getName())
                    .commit();
            // Runs the commit at once so the chart fragment is attached before the listener is set
            // and the view is returned.
            getChildFragmentManager().executePendingTransactions();
        } else {
            chartFragment = (ChartFragment) fragment;
        }
        // Set in both branches so a reused chart also reports to this instance.
        chartFragment.setChartListener(this);
        // the stock's detail (its ei, which the chart's 五日 posts), as GGTQuotationFragment loads it; the exchange from
        // the market, as StockUtils.createHSGTStockFromQuotation derives it
        detailSubscription = ServiceFactory.getStockApi().fetchDetail(TradeHelper.getInstance().getFdToken(), quotationModel.code, (quotationModel.market + "A").toUpperCase())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<FdResult<StockDetail>>() {
                    @Override
                    public void onNext(FdResult<StockDetail> result) {
                        // The chart's ei is only set when the call succeeded and returned a
                        // non-empty ei.
                        if (result != null && result.isSuccess() && !TextUtils.isEmpty(result.data.ei)) {
                            chartFragment.setEi(Integer.parseInt(result.data.ei));
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The socket subscription is live only while the page is resumed.
        unSubScribeQuote();
    }

    private void unSubScribeQuote() {
        if (sinaSubscription != null) {
            sinaSubscription.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume opens a new subscription for the current symbol.
        subscribeQuote();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated can run again while the registration made earlier is still active until
        // onDestroy, and EventBus rejects a second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onQuotationEvent(QuotationEvent quotationEvent) {
        final Quotation quotation = quotationEvent.quotation;
        if (getActivity() == null) {
            return;
        }
        // Drops events for any other symbol.
        if (quotation == null || !quotation.getMarketCode().equals(quotationModel.getMarketCode())) {
            return;
        }
        // Only a LongQuotation replaces the model; other quotation types are ignored.
        if (quotation instanceof LongQuotation) {
            quotationModel = quotation;
            (getActivity()).runOnUiThread(() -> updateUI());
        }
    }

    /**
     * 更新行情信息并刷新titlebar
     */
    @Subscribe
    public void onQuotationInfoEvent(QuotationInfoEvent quotationInfoEvent) {
        QuotationInfo info = quotationInfoEvent.info;
        // Info is ignored until a quotation exists to compare market codes against.
        if (quotationModel == null) {
            return;
        }
        if (info == null || !info.getMarketCode().equals(quotationModel.getMarketCode())) {
            return;
        }
        this.info = info;

        (getActivity()).runOnUiThread(() -> updateUI());
        // This call schedules a refresh even when the model is not a LongQuotation and updateUI
        // would skip it; when both paths run, the isUpdating flag allows only one post.
        notifyUpdateTopUI();
    }


    /**
     * 订阅sina的socket协议
     */
    private void subscribeQuote() {
        if (quotationModel != null) {
            // Cancels the previous subscription so only one stays open per page.
            if (sinaSubscription != null) {
                sinaSubscription.unsubscribe();
            }
            sinaSubscription = QuotationSubscriptions.forSymbol(quotationModel.getMarketCode());
        }
    }


    private void parseArgument(Bundle savedInstanceState) {
        // Saved state wins; the arguments are read only when there is no saved state or it holds
        // no quotation.
        if (savedInstanceState != null) {
            quotationModel = savedInstanceState.getParcelable(KEY_QUOTATION);
        }

        if (quotationModel == null) {
            quotationModel = getArguments().getParcelable(KEY_QUOTATION);
        }
    }

    protected void updateUI() {
        // Only a LongQuotation model triggers the throttled top refresh.
        if (quotationModel != null && quotationModel instanceof LongQuotation) {
            notifyUpdateTopUI();
        }
    }

    private void updateTitle() {
        titleBar.setData(quotationModel, info);
    }

    protected abstract void updatePankou();

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_base_quotation;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending refresh and resets the flag, so the next view's first event can
        // schedule one again.
        handler.removeCallbacks(runnable);
        isUpdating = false;
        // Cancels the detail request so its callback no longer reaches the chart after the view is
        // gone.
        if (detailSubscription != null) {
            detailSubscription.unsubscribe();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the latest quotation from events, not necessarily the one passed in the arguments.
        outState.putParcelable(KEY_QUOTATION, quotationModel);
    }

    @Override
    public boolean onRequestOrientation(int requestedOrientation) {
        // Toggles from the orientation passed in: a portrait request becomes landscape, and
        // anything else becomes portrait. Returning true marks the request as handled.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        getActivity().setRequestedOrientation(requestedOrientation);
        return true;
    }

    @Override
    public boolean onHandleBack() {
        int orientation = getResources().getConfiguration().orientation;
        // Back in any orientation other than portrait returns the page to portrait and consumes
        // the press; only a press in portrait falls through to the base handling.
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return super.onHandleBack();
    }

    /**
     * A touch event the activity dispatches; true when the page consumed it. None is consumed here.
     */
    public boolean handleDispatchTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the activity's requested orientation rather than newConfig, so the layout follows
        // what onRequestOrientation or onHandleBack set.
        int orientation = getActivity().getRequestedOrientation();
        Logger.info(TAG, "----onConfigurationChanged: " + orientation);
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            otherContainer.setVisibility(View.VISIBLE);
            pankouContainer.setVisibility(View.VISIBLE);
            bottomContainerView.setVisibility(View.VISIBLE);
            chartView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.quote_chart_height);
        } else {
            otherContainer.setVisibility(View.GONE);
            pankouContainer.setVisibility(View.GONE);
            bottomContainerView.setVisibility(View.GONE);
            // The chart height becomes the screen height minus 54 dp in pixels. For example, at
            // density 3 that is 162 px, so a 1920 px screen gives 1758.
            chartView.getLayoutParams().height = (int) ((ScreenUtils.getScreenHeight(getContext())) -
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, getResources().getDisplayMetrics()));
        }
    }

    @Override
    public void onSearchIconClick() {
        getActivity().startActivity(SearchActivity.buildIntent(getActivity()));
    }

    @Override
    public void onBackClick() {
        handleBack();
    }

    @Override
    public void onThemeUpdate(SkinTheme skinTheme) {
        super.onThemeUpdate(skinTheme);
        if (null != chartFragment) {
            // The theme name is compared case-insensitively with "dark"; any other name, or a null
            // theme, selects the white chart theme.
            if (null != skinTheme && skinTheme.name.equalsIgnoreCase("dark")) {
                ThemeColors.setTheme(ThemeColors.Mode.DARK);
                chartFragment.refreshTheme();
            } else {
                ThemeColors.setTheme(ThemeColors.Mode.WHITE);
                chartFragment.refreshTheme();
            }
        }
    }
}

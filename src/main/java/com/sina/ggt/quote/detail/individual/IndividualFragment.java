/*
 * Shows the detail screen for one individual stock: the price figures at the top, the chart with
 * its line type and index, a tabbed pager of analysis pages, add and remove buttons for the
 * optional list, the warning and examine actions, and a login cover over the chart. onViewCreated
 * sets up the tabs, the scroll sizing and the optional buttons. It then merges cached stock data
 * into `info` and `quotationModel` before passing the model to the presenter and drawing the
 * figures, so the first frame already shows cached values. `currentLineType` and
 * `currentIndexName` are kept across state saves, and together they decide whether a logged-out
 * user sees the login cover. Event-bus subscribers refresh the inner and outer volume figures and
 * the cover's visibility when those events arrive.
 */
package com.sina.ggt.quote.detail.individual;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nortevio.appframework.FragmentUtils;
import com.nortevio.ngt.quotation.data.NWPResult;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.data.QuotationType;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.support.core.utils.NumberUtils;
import com.nortevio.support.core.utils.ScreenUtils;
import com.lorneza.data.Stock;
import com.lorneza.trade.R;
import com.lorneza.trade.view.CashChangeDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.ggt.NBApplication;
import com.sina.ggt.dialog.CertifyDialog;
import com.sina.ggt.eventbus.KickEvent;
import com.sina.ggt.eventbus.LoginStatusChangedEvent;
import com.sina.ggt.eventbus.NWPResultEvent;
import com.sina.ggt.httpprovider.data.StockType;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.me.login.LoginActivity;
import com.sina.ggt.quote.detail.BaseQuotationFragment;
import com.sina.ggt.quote.detail.StockIndexFragment;
import com.sina.ggt.quote.detail.adapter.QuoteDetailAnalysisAdapter;
import com.sina.ggt.quote.detail.warning.WarningActivity;
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager;
import com.sina.ggt.quote.select.hotnugget.MarketingDialog;
import com.sina.ggt.quote.view.QuoteTitleBar;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.sensorsdata.SensorsDataHelperUtils;
import com.sina.ggt.skin.SkinTheme;
import com.sina.ggt.support.webview.WebViewActivityUtil;
import com.sina.ggt.support.widget.FixedNestedScrollView;
import com.sina.ggt.utils.SharedPreferenceUtil;
import com.sina.ggt.utils.StockUtils;
import com.sina.ggt.utils.ToastUtils;
import com.sina.ggt.widget.FixedIndicatorTabLayout;
import com.sina.ggt.widget.GuideView;
import com.sina.ggt.widget.StockLabelBar;

import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the presenter's IndividualView. It is also the pager's page listener (it sends one
 * analytics event per selected tab), the certify dialog's click listener and the guide's finish
 * listener.
 */
@NBSInstrumented
public class IndividualFragment extends BaseQuotationFragment<IndividualPresenter>
        implements ViewPager.OnPageChangeListener, CertifyDialog.OnClickCertificateListener, IndividualView, GuideView.OnFinishListener {

    private CertifyDialog certifyDialog;
    private MarketingDialog marketingDialog;
    /**
     * Holds the latest inner and outer volume result for this stock, taken from onNewNwp. It stays
     * null until a matching event arrives, and until then updatePankou leaves the waipan and
     * neipan views as they are.
     */
    private NWPResult nwpResult;

    /**
     * The quotation goes into the arguments bundle under KEY_QUOTATION rather than a field, so the
     * framework keeps it when it recreates the fragment.
     */
    public static IndividualFragment buildFragment(Quotation quotation) {
        IndividualFragment fragment = new IndividualFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_QUOTATION, quotation);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.bottom_shadow) ImageView bottomShadow;
    @BindView(R.id.title_bar) QuoteTitleBar quoteTitleBar;
    @BindView(R.id.view_pager) ViewPager viewPager;
    @BindView(R.id.view_page_container) ConstraintLayout viewPageContainerView;
    @BindView(R.id.nested_scrollview) FixedNestedScrollView nestedScrollView;
    @BindView(R.id.tv_open) TextView open;//今开
    @BindView(R.id.tv_close) TextView close;
    //手数        成交额
    @BindView(R.id.tv_commit_number) TextView commitNumber;
    @BindView(R.id.tv_commit_money) TextView commitMoney;
    @BindView(R.id.tv_max) TextView max;
    @BindView(R.id.tv_min) TextView min;
    @BindView(com.sina.ggt.R.id.tv_waipan) TextView waipan;
    @BindView(com.sina.ggt.R.id.tv_neipan) TextView neipan;
    @BindView(R.id.tab_layout) FixedIndicatorTabLayout tabLayout;
    @BindView(R.id.top_shadow) ImageView topShadow;
    @BindView(R.id.tv_zhenfu) TextView zhenfu;
    @BindView(R.id.tv_hsl) TextView hsl;
    @BindView(R.id.tv_liutongshizhi) TextView liutongshizhi;
    @BindView(com.sina.ggt.R.id.tv_shiyinglv) TextView shiyinglv;
    @BindView(R.id.tv_shizhi) TextView shizhi;
    @BindView(R.id.tv_zs_z_text) TextView tvZszText;
    @BindView(R.id.tv_now_price) TextView nowPrice;
    @BindView(R.id.labelBar) protected StockLabelBar labelBar;
    @BindView(R.id.v_division) View vDivision;
    @BindView(R.id.tv_changed) TextView changed;
    @BindView(R.id.tv_new_add_optional) TextView addOptionalView;
    @BindView(R.id.tv_remove_optional) TextView removeOptionalView;
    @BindView(R.id.stock_index_container) View stockIndexContainer;
    @BindView(R.id.tv_changed_percent) TextView changedPercent;
    /**
     * This stub is inflated at most once, in initLoginCover; `loginCover` then holds the inflated
     * frame.
     */
    @BindView(com.sina.ggt.R.id.vb_login) ViewStub loginStub;
    /**
     * Stays null until the login cover is first needed; every later access checks for null first.
     */
    FrameLayout loginCover;
    private GuideView guideView;

    @Override
    public IndividualPresenter createPresenter() {
        // The presenter gets this fragment as its IndividualView and calls back through it, for
        // example to showStockType.
        return new IndividualPresenter(this);
    }

    @Override
    protected void updatePankou() {
        // Each figure falls back to 0 when there is no model, so the price, change and percent
        // texts are formatted from zeros.
        float open = quotationModel == null ? 0 : quotationModel.open;
        float now = quotationModel == null ? 0 : quotationModel.now;
        float close = quotationModel == null ? 0 : quotationModel.close;
        double volume = quotationModel == null ? 0 : quotationModel.volumn;
        double money = quotationModel == null ? 0 : quotationModel.money;

        float high = quotationModel == null ? 0 : quotationModel.high;
        float low = quotationModel == null ? 0 : quotationModel.low;
        // The colour id comes from the sign of the move against the previous close. For example,
        // now 10.50 and close 10.00 give a difference of +0.50, and that value picks the colour.
        int nowColor = getThemeColor(QuotationFormatter.priceColorIdOfValue(NBApplication.from(), QuotationFormatter.difference(now, close)));
        this.nowPrice.setText(QuotationFormatter.formatNumber(now, false, 2));
        this.changed.setText(QuotationFormatter.formatChange(now, close));
        this.changedPercent.setText(QuotationFormatter.formatChangePercent(now, close, 2));

        // A model in any state other than NORMAL (any suspension, or stopped) greys the price,
        // change and percent whatever the direction of the move. With no model the direction
        // colour is used.
        if (quotationModel != null && quotationModel.state != Quotation.STATE.NORMAL) {
            this.nowPrice.setTextColor(getThemeColor(com.sina.ggt.R.color.ggt_stock_gray_text_color));
            this.changed.setTextColor(getThemeColor(com.sina.ggt.R.color.ggt_stock_gray_text_color));
            this.changedPercent.setTextColor(getThemeColor(com.sina.ggt.R.color.ggt_stock_gray_text_color));
        } else {
            this.nowPrice.setTextColor(nowColor);
            this.changed.setTextColor(nowColor);
            this.changedPercent.setTextColor(nowColor);
        }

        // The open price is coloured by comparing the open with the previous close, not with the
        // current price.
        this.open.setTextColor(getThemeColor(QuotationFormatter.priceColorIdOfChange(NBApplication.from(), quotationModel.open, quotationModel.close)));
        this.open.setText(QuotationFormatter.formatNumber(open, false, 2));
        this.close.setText(QuotationFormatter.formatNumber(close, false, 2));

        this.commitNumber.setText(QuotationFormatter.formatHandCount(volume, 2, quotationModel.market, QuotationType.INDIVIDUAL));
        this.hsl.setText(QuotationFormatter.turnoverRateText(info, quotationModel));

        // High and low are each coloured against the previous close and formatted with the model's
        // `toFix` decimals, while the other prices use a fixed 2.
        int maxColor = getThemeColor(QuotationFormatter.priceColorIdOfValue(NBApplication.from(), QuotationFormatter.difference(high, quotationModel.close)));
        this.max.setText(NumberUtils.format(high, quotationModel.toFix));
        this.max.setTextColor(maxColor);
        int minColor = getThemeColor(QuotationFormatter.priceColorIdOfValue(NBApplication.from(), QuotationFormatter.difference(low, quotationModel.close)));
        this.min.setText(NumberUtils.format(low, quotationModel.toFix));
        this.min.setTextColor(minColor);
        this.commitMoney.setText(QuotationFormatter.formatLargeNumber(money, 2));
        // The amplitude is built from high, low and the previous close, to 2 decimals.
        this.zhenfu.setText(QuotationFormatter.formatGrowthPercent(high, low, close, 2));

        if (nwpResult != null) {
            // Outer volume is coloured as a positive value (1) and inner volume as a negative one
            // (-1). A zero volume uses the colour for 0, so an empty side shows as flat rather
            // than rising or falling.
            this.waipan.setTextColor(getThemeColor(QuotationFormatter.priceColorIdOfValue(NBApplication.from(), nwpResult.out == 0.0 ? 0.0f : 1.0f)));
            this.waipan.setText(QuotationFormatter.formatAmount(nwpResult.out));
            this.neipan.setTextColor(getThemeColor(QuotationFormatter.priceColorIdOfValue(NBApplication.from(), nwpResult.in == 0.0 ? 0.0f : -1.0f)));
            this.neipan.setText(QuotationFormatter.formatAmount(nwpResult.in));
        }
        // Without `info`, the market cap, PE and float cap texts are left unchanged. Because the
        // listeners below are set again on every refresh, each new listener replaces the one
        // before.
        if (info != null) {
            this.shizhi.setText(QuotationFormatter.totalMoneyText(info, quotationModel));
            this.tvZszText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    CashChangeDialog dialog = new CashChangeDialog(getContext(), 2);
                    dialog.setTitle(getString(com.sina.ggt.R.string.all_icon_tye));
                    // totalMoney counts shares in ten thousands, as totalMoneyText reads it; the dialog takes yuan.
                    dialog.setCash("CNY", info.totalMoney * 10000 * quotationModel.now);
                    dialog.show();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            this.shizhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Tapping the cap value runs the label's listener, so both views open the same
                    // dialog.
                    tvZszText.performClick();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            this.shiyinglv.setText(QuotationFormatter.peRatioText(info, quotationModel));
            this.liutongshizhi.setText(QuotationFormatter.flowMoneyText(info, quotationModel));
        }
    }

    /**
     * Starts as the average line. Together with `currentIndexName` it decides the login cover, and
     * it is saved and restored through the instance-state bundle.
     */
    private LineType currentLineType = LineType.avg;//上次显示的周期
    private static final String KEY_CURRENT_LINE_TYPE = "key_current_line_type";
    private String currentIndexName = "VOLUME";//上次显示指标
    private static final String KEY_CURRENT_INDEX_NAME = "key_current_index_name";
    /**
     * Reused buffer for getLocationOnScreen in the label-bar popup listener, where index 1 is the
     * screen Y.
     */
    private int[] stockPopPos = new int[2];

    private void showStockIndexFragment() {
        // The tag lookup stops a second StockIndexFragment from being added when the child manager
        // already holds one, for example after it restored its fragments on recreation.
        if (getChildFragmentManager().findFragmentByTag(StockIndexFragment.class.getSimpleName()) == null) {
            StockIndexFragment stockIndexFragment = StockIndexFragment.build(StockUtils.createStockFromQuotation(quotationModel));
            FragmentUtils.addFragment(getChildFragmentManager(), R.id.stock_index_container, stockIndexFragment, StockIndexFragment.class.getSimpleName(), false, true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // In portrait the scroll view keeps a 49dp bottom margin, which is 147px at density 3.0,
        // and the index container and bottom shadow are shown. In any other orientation the margin
        // drops to 0, the container is GONE (its space is removed) and the shadow is INVISIBLE.
        if (getActivity().getRequestedOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            ((RelativeLayout.LayoutParams) nestedScrollView.getLayoutParams()).setMargins(0, 0, 0, (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49, getResources().getDisplayMetrics()));
            stockIndexContainer.setVisibility(View.VISIBLE);
            showBottomShadow();
        } else {
            ((RelativeLayout.LayoutParams) nestedScrollView.getLayoutParams()).setMargins(0, 0, 0, 0);
            stockIndexContainer.setVisibility(View.GONE);
            hideBottomShadow();
        }
    }

    private void showBottomShadow() {
        bottomShadow.setVisibility(View.VISIBLE);
    }

    private void hideBottomShadow() {
        // INVISIBLE keeps the shadow's space in the layout, so hiding it does not shift the views
        // around it.
        bottomShadow.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getLayoutResource() {
        return com.sina.ggt.R.layout.fragment_quotation_share;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The order matters. Cached values are merged into `info` and the model before
        // setQuotationModel and updatePankou, so both the presenter and the first draw start from
        // them. initCurrentLineType runs after the restore so the cover matches the restored line
        // type.
        super.onViewCreated(view, savedInstanceState);
        initTabLayout();
        initScrollView();
        initOptionalView();
        updateQuotationInfoFromCache();
        presenter.setQuotationModel(updateQuotationFormCache(quotationModel));
        updatePankou();
        initCurrentLineType(savedInstanceState);
        // The popup is pinned to the left edge at the divider's screen Y. Its height is ScreenUtils.getScreenHeight(...)
        // minus that Y, so it gets shorter the lower the divider sits.
        labelBar.setListener(window -> {
            window.setWidth(ScreenUtils.getScreenWidth(getActivity()));
            vDivision.getLocationOnScreen(stockPopPos);
            int Y = stockPopPos[1];
            window.setHeight(ScreenUtils.getScreenHeight(getActivity()) - Y);
            window.showAtLocation(getView(), Gravity.LEFT | Gravity.TOP, 0, Y);
            // The popup listener's callback returns a value; null is returned here.
            return null;
        });
        // The index fragment is added last, so it is built from the model after the cache merge.
        showStockIndexFragment();
    }

    @Override
    public void onGuideFinish(String name) {
        // Any guide name clears the same flag. The flag lives in a preferences file named after
        // the package, and commit writes it synchronously before returning.
        SharedPreferenceUtil.getEditor(getActivity(), getActivity().getPackageName())
                .putBoolean("key_first_individual", false)
                .commit();
    }

    /**
     * 使用缓存中的股票数据更新Info中的流通量与总量
     */
    private void updateQuotationInfoFromCache() {
        // A blank QuotationInfo is created when there is none, so after this step `info` is never
        // null and updatePankou's `info` branch always runs.
        if (info == null) {
            info = new QuotationInfo();
        }
        // The cache is looked up by a stock built from `info`. Only when that stock has dynamic
        // data are the float and total share counts replaced; otherwise the existing values stay.
        Stock stock = NBApplication.from().getStock(StockUtils.createStockFromQuotationInfo(info));
        if (stock != null && stock.dynaQuotation != null) {
            info.flowMoney = stock.dynaQuotation.sharesOutTotalFloat;
            info.totalMoney = stock.dynaQuotation.sharesOut;
        }
    }

    /**
     * 使用缓存中数据更新行情中的名称、交易状态以及盘口中的信息
     */
    private Quotation updateQuotationFormCache(Quotation quotation) {
        // Fills in the given object and returns that same object. A cache miss returns it
        // unchanged, with its name, state and prices as they were.
        Stock stock = NBApplication.from().getStock(StockUtils.createNoHSGTButAStockFromQuotation(quotation));
        if (stock == null) {
            return quotation;
        }
        // Once a cached stock is found, its name always replaces the quotation's name. The status
        // checks below stop at the first match.
        quotation.name = stock.name;
        if (stock.status == 17) {//全天停牌
            quotation.state = Quotation.STATE.SUSPENSION_1D;
        } else if (stock.status == 16) {//临时停牌
            quotation.state = Quotation.STATE.SUSPENSION_1H;
        } else if (stock.status == 20) {//停牌半天
            quotation.state = Quotation.STATE.SUSPENSION_HALF_DAY;
        } else if (stock.status == 18) {//盘中停牌
            quotation.state = Quotation.STATE.SUSPENSION_ND;
        } else if (stock.status == 21) {//已经退市
            quotation.state = Quotation.STATE.STOP;
        } else if (stock.status != 6) {//状态 6 时保持原状态,其余按正常处理
            quotation.state = Quotation.STATE.NORMAL;
        }

        // The price fields are overwritten only when dynamic data exists. The doubles are narrowed
        // to float, so a value like an amount of 123456789.0 is stored as 123456792.
        if (stock.dynaQuotation != null) {
            quotation.now = (float) stock.dynaQuotation.lastPrice;
            quotation.volumn = stock.dynaQuotation.volume;
            quotation.high = (float) stock.dynaQuotation.highestPrice;
            quotation.low = (float) stock.dynaQuotation.lowestPrice;
            quotation.money = (float) stock.dynaQuotation.amount;
        }

        // The previous close set here is the base that every change, percent and colour in
        // updatePankou is measured against.
        if (stock.statistics != null) {
            quotation.close = (float) stock.statistics.preClosePrice;
            quotation.open = (float) stock.statistics.openPrice;
        }
        return quotation;
    }

    private void initCurrentLineType(Bundle savedInstanceState) {
        // Without a saved bundle the defaults stay: the average line and "VOLUME". The login check
        // then runs with whichever values are in effect.
        if (savedInstanceState != null) {
            currentLineType = (LineType) savedInstanceState.getSerializable(KEY_CURRENT_LINE_TYPE);
            currentIndexName = savedInstanceState.getString(KEY_CURRENT_INDEX_NAME, "VOLUME");
        }
        if (!UserHelper.getInstance().isLogin()) {
            setUpLoginCover(currentLineType, currentIndexName);
        }
    }

    private void initOptionalView() {
        // The lowercased market code is the key used for the optional-list lookup. Exactly one of
        // the two buttons is visible, and the other is INVISIBLE so the row keeps its layout.
        if (OptionalStockDataManager.isExist(quotationModel.getMarketCode().toLowerCase())) {
            removeOptionalView.setVisibility(View.VISIBLE);
            addOptionalView.setVisibility(View.INVISIBLE);
        } else {
            removeOptionalView.setVisibility(View.INVISIBLE);
            addOptionalView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.add)
    public void onAddOptional(View view) {
        String elementContent = "";
        // Toggles membership in the optional list. A stock already present is removed; otherwise
        // it is stored only if canStoreQuote allows it. When the list cannot take more, a failure
        // toast is shown and the method returns before the buttons are refreshed and before any
        // analytics event is sent.
        if (OptionalStockDataManager.isExist(quotationModel.getMarketCode().toLowerCase())) {
            elementContent = "已添加";
            OptionalStockDataManager.removeOptionalStock(StockUtils.createNoHSGTButAStockFromQuotation(quotationModel));
            ToastUtils.show(view.getContext().getResources().getString(com.sina.ggt.R.string.text_removed));
        } else {
            if (OptionalStockDataManager.canStoreQuote()) {
                elementContent = "加自选";
                OptionalStockDataManager.storeOptionalStock(StockUtils.createNoHSGTButAStockFromQuotation(quotationModel));
                ToastUtils.show(view.getContext().getResources().getString(com.sina.ggt.R.string.text_added));
            } else {
                ToastUtils.show(NBApplication.from().getResources().getString(com.sina.ggt.R.string.add_stock_failed));
                return;
            }


        }
        // The buttons are refreshed from the stored list after the change, so they reflect what
        // the manager now holds.
        initOptionalView();
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withTitle("个股详情页")
                .withElementContent(elementContent)
                .withParam("symbol", quotationModel.getMarketCode())
                .track();
    }

    @OnClick(R.id.tv_new_add_warning)
    public void onAddWarning(View view) {
        Stock stock = StockUtils.createStockFromQuotation(quotationModel);
        // A logged-out user is sent to login with request code 6 and the stock, instead of to the
        // warning screen.
        if (UserHelper.getInstance().isLogin()) {
            goToWarningActivity(stock);
        } else {
            getContext().startActivity(LoginActivity.buildIntent(getContext(), 6, stock));
        }
    }

    private void goToWarningActivity(Stock stock) {
        // With no model nothing happens, and no analytics event is recorded.
        if (quotationModel != null) {
            SensorsDataHelperUtils.SensorsDataWithTitleContent("个股详情页", "预警");
            Intent intent = WarningActivity.buildIntent(getActivity(), stock);
            getActivity().startActivity(intent);
        }
    }

    @OnClick(R.id.examintStock)
    public void onExamineStock(View v) {
        // The examine action is ignored entirely when there is no model.
        if (quotationModel != null) {
            clickExamineStock();
        }
    }

    private void clickExamineStock() {
        // The analytics event is sent before the login check, so logged-out taps are counted too.
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withTitle("个股详情页")
                .withElementContent("诊股")
                .withParam("symbol", quotationModel.getMarketCode())
                .track();


        if (UserHelper.getInstance().isLogin()) {
            getActivity().startActivity(WebViewActivityUtil.buildIntentOfExamine(getActivity(), quotationModel.market, quotationModel.code));
        } else {
            // A logged-out user goes to login with request code 3 and the lowercased market code.
            getContext().startActivity(
                    LoginActivity.buildIntent(
                            getContext(),
                            3,
                            quotationModel.getMarketCode().toLowerCase()));
        }

    }

    private void initScrollView() {
        // Waits for a layout pass in which the scroll view has a non-zero height, then gives the
        // pager container that exact height so the pager fills one screen of scroll. Passes with
        // height 0 keep the listener; after the first real height it removes itself, using the
        // removal call that matches the API level.
        nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = nestedScrollView.getHeight();
                if (height != 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, height);
                    viewPageContainerView.setLayoutParams(layoutParams);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        nestedScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });

        // On every scroll the container's Y position in the window is read, and the tab shadow and
        // the tab bar's line background are switched in opposite directions.
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (viewPageContainerView != null) {
                int[] location = new int[2];
                viewPageContainerView.getLocationInWindow(location);
                if (inConditionShowShadow(location[1])) {
                    showTabShadow();
                    hideTabContainerLine();
                } else {
                    hideTabShadow();
                    showTabContainerLine();
                }
            }
        });
    }

    private void showTabContainerLine() {
        if (tabLayout != null) {
            tabLayout.setBackground(getThemeDrawable(com.sina.ggt.R.drawable.ggt_bg_index_stock_fragment_bottom_tab));
        }
    }

    private void hideTabContainerLine() {
        if (tabLayout != null) {
            tabLayout.setBackgroundColor(getThemeColor(com.sina.ggt.R.color.ggt_bg_login_white));
        }
    }

    private void hideTabShadow() {
        // The visibility is changed only when it differs, which avoids a needless call on every
        // scroll event.
        if (topShadow.getVisibility() != View.INVISIBLE) {
            topShadow.setVisibility(View.INVISIBLE);
        }
    }

    private void showTabShadow() {
        if (topShadow.getVisibility() != View.VISIBLE) {
            topShadow.setVisibility(View.VISIBLE);
        }
    }

    private boolean inConditionShowShadow(int scrollY) {
        int statusBarHeight = fetStatusBarHeight();
        // True once the container's top is at or above the status bar plus the title bar plus 2px.
        // For example, with a 72px status bar and a 144px title bar the limit is 218, so a top at
        // 200 shows the shadow and a top at 230 hides it. A status bar height of -1 always gives
        // false.
        return statusBarHeight != -1 && scrollY <= statusBarHeight + quoteTitleBar.getMeasuredHeight() + 2;
    }

    private int fetStatusBarHeight() {
        int result = -1;
        // Looks up the platform's status bar height dimension by name. A result of 0 means it was
        // not found, and then -1 is returned.
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    private void initTabLayout() {
        // setupWithViewPager builds the tabs from the adapter already set on the pager. The
        // quotation is handed to the adapter after that.
        QuoteDetailAnalysisAdapter analysisAdapter = new QuoteDetailAnalysisAdapter(getChildFragmentManager());
        viewPager.setAdapter(analysisAdapter);
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);
        analysisAdapter.setQuotation(quotationModel);
    }

    @Override
    public void showStockType(StockType stockType) {
        // A null type changes nothing. The margin-trading flag shows only when isRzrq is 1, and
        // the stock-connect flag shows when either isGgt or isSgt is 1; each is GONE otherwise.
        if (stockType != null) {
            labelBar.setStock(StockUtils.createStockFromQuotation(quotationModel));
            titleBar.setSecuritiesMarginTradingShow(stockType.isRzrq == 1 ? View.VISIBLE : View.GONE);
            titleBar.setStockConnectShow((stockType.isGgt == 1 || stockType.isSgt == 1) ? View.VISIBLE : View.GONE);
        }
    }

    //当前界面的方向
    @Override
    public int getOrientation() {
        // Returns the orientation requested by the host activity, which may differ from the
        // current configuration.
        return getActivity().getRequestedOrientation();
    }

    private void jumpToExamineStock(Quotation quotation) {
        if (quotation != null) {
            startActivity(WebViewActivityUtil.buildIntentOfExamine(getActivity(), quotation.market, quotation.code));
        }
    }

    private void jumpToVipIntroduce() {
        startActivity(WebViewActivityUtil.buildIntentOfMarketSale(getActivity()));
    }

    @Override
    public boolean handleDispatchTouchEvent(MotionEvent event) {
        if (nestedScrollView != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int[] location = new int[2];
                chartView.getLocationOnScreen(location);
            }
        }
        return super.handleDispatchTouchEvent(event);
    }

    @Override
    public void onShowHighLight() {
    }

    @Override
    public void onHideHighLight() {
    }

    @Override
    public void onChartDragStart() {
    }

    @Override
    public void onChartDragEnd() {
    }

    @Override
    public void onLineTypeChanged(LineType lineType, String indexName) {
        // Both values are stored before the cover check, so setUpLoginCover and later saves see
        // the new choice. The cover is only reconsidered for logged-out users.
        currentLineType = lineType;
        currentIndexName = indexName;
        if (!UserHelper.getInstance().isLogin()) {
            setUpLoginCover(currentLineType, currentIndexName);
        }
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withTitle("个股详情页")
                .withElementContent(lineType.name)
                .track();
        }

    private void setUpLoginCover(LineType currentLineType, String currentIndexName) {
        // The cover appears only for the daily K line together with the "DK" index. Any other
        // combination hides a cover that was already inflated, and does nothing if it was never
        // inflated.
        if (currentLineType == LineType.k1d && currentIndexName.equals("DK")) {
            initLoginCover();
        } else {
            if (loginCover != null) {
                loginCover.setVisibility(View.GONE);
            }
        }
    }

    private void initLoginCover() {
        // A ViewStub can be inflated only once, so the first call inflates it, sets its top margin
        // and wires its login button, and later calls only make it visible again.
        if (loginCover == null) {
            loginStub.setLayoutInflater(getLayoutInflater());
            loginCover = (FrameLayout) loginStub.inflate();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) loginCover.getLayoutParams();
            layoutParams.topMargin = getActivity().getResources().getDimensionPixelSize(com.sina.ggt.R.dimen.login_cover_top_margin);
            loginCover.setLayoutParams(layoutParams);
            loginCover.findViewById(com.sina.ggt.R.id.tv_login).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Switches to portrait before opening login if the requested orientation is
                    // anything else.
                    if (getActivity().getRequestedOrientation() != Configuration.ORIENTATION_PORTRAIT) {
                        getActivity().setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
                    }
                    getContext().startActivity(LoginActivity.buildIntent(getContext()));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            loginCover.setVisibility(View.VISIBLE);
        }

        // The background is chosen on every call from the requested orientation, so each time the
        // cover reappears it uses the current portrait or landscape image.
        loginCover.setBackground(getActivity().getRequestedOrientation() == Configuration.ORIENTATION_PORTRAIT ? getThemeMipmap(com.sina.ggt.R.mipmap.ggt_cover_quote_login_v) : getThemeMipmap(
                com.sina.ggt.R.mipmap.ggt_cover_quote_login_h));

    }

    @Override
    protected SensorsDataHelper.SensorsDataBuilder buildTrackViewScreen() {
        // With no model, null is returned instead of a screen-view builder.
        return (quotationModel != null) ? super.buildTrackViewScreen()
                .withTitle("个股详情页")
                .withParam("symbol", quotationModel.getMarketCode()) : null;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        String elementContent;
        // Positions 0 to 5 each get their own label, and any other position gets the last one. The
        // labels are tied to positions, not to page fragments, so they stay correct only while the
        // adapter keeps the same tab order.
        switch (position) {
            case 0:
                elementContent = "舆情";
                break;
            case 1:
                elementContent = "概念";
                break;
            case 2:
                elementContent = "资金";
                break;
            case 3:
                elementContent = "新闻";
                break;
            case 4:
                elementContent = "公告";
                break;
            case 5:
                elementContent = "简况";
                break;
            default:
                elementContent = "财务";
                break;
        }
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withTitle("个股详情页(A股)")
                .withElementContent(elementContent)
                .track();
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void clickCertificate() {
        // Opens the certificate web page for the certify dialog's button.
        startActivity(WebViewActivityUtil.buildIntentOfCertificate(getActivity()));
    }

    @Subscribe
    public void onLoginStausChanged(LoginStatusChangedEvent loginStatusChangedEvent) {
        // Acts only when the chart is on the daily K line with "DK" and the cover has already been
        // inflated. It then shows the cover for a logged-out user and hides it after login.
        if (currentLineType == LineType.k1d && currentIndexName.equals("DK") && loginCover != null) {
            loginCover.setVisibility(UserHelper.getInstance().isLogin() ? View.GONE : View.VISIBLE);
        }
    }

    @Subscribe
    public void onKickEvent(KickEvent kickEvent) {
        // Under the same conditions a kick event hides the cover rather than showing it.
        if (currentLineType == LineType.k1d && currentIndexName.equals("DK") && loginCover != null) {
            loginCover.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These two values are read back in initCurrentLineType when the fragment is recreated.
        outState.putSerializable(KEY_CURRENT_LINE_TYPE, currentLineType);
        outState.putString(KEY_CURRENT_INDEX_NAME, currentIndexName);
    }

    @Subscribe
    public void onNewNwp(NWPResultEvent resultEvent) {
        // Only results whose market code equals this stock's exactly (case included) are kept. The
        // stored result is then drawn through the base's top-UI refresh.
        if (resultEvent.nwpResult != null
                && resultEvent.nwpResult.marketCode.equals(quotationModel.getMarketCode())) {
            nwpResult = resultEvent.nwpResult;
            notifyUpdateTopUI();
        }
    }

    @Override
    public void onThemeUpdate(SkinTheme skinTheme) {
        super.onThemeUpdate(skinTheme);
        // Figures are redrawn after a theme switch because every colour is resolved through
        // getThemeColor at draw time.
        updatePankou();
    }
}

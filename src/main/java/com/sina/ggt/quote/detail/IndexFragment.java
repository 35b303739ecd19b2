/*
 * Renders the detail screen for a market index: a price panel with current price, change, open,
 * previous close, volume, turnover, amplitude, high and low; counts of rising, falling and flat
 * stocks; a position-suggestion gauge; and a tabbed pager below. onViewCreated wires the pager,
 * sizes the pager container to the scroll view, sets the watchlist buttons, and starts one network
 * request whose result fills in the date, the suggestion text and the pointer rotation.
 * Rise/fall/flat counts arrive as EventBus events filtered by market code and are kept in
 * indexZdp, so updatePankou can redraw them. All quote values come from the inherited
 * quotationModel, and the request is cancelled in onDestroyView.
 */
package com.sina.ggt.quote.detail;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nortevio.ngt.quotation.data.IndexZdp;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationType;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.stock.chart.model.LineType;
import com.lorneza.data.Stock;
import com.lorneza.trade.R;
import com.sina.ggt.NBApplication;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.eventbus.IndexZdpEvent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.SinaResult;
import com.sina.ggt.httpprovider.data.TodayPosition;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.me.login.LoginActivity;
import com.sina.ggt.quote.detail.warning.WarningActivity;
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager;
import com.sina.ggt.quote.view.QuoteTitleBar;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.sensorsdata.SensorsDataHelperUtils;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.skin.SkinTheme;
import com.sina.ggt.support.widget.FixedNestedScrollView;
import com.sina.ggt.utils.SpannableUtils;
import com.sina.ggt.utils.StockUtils;
import com.sina.ggt.utils.ToastUtils;
import com.sina.ggt.widget.FixedIndicatorTabLayout;

import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;

public class IndexFragment extends BaseQuotationFragment {

    /**
     * Puts the quote and the INDEX type into the arguments bundle, which Android restores when the
     * fragment is re-created, instead of passing them through constructor fields.
     */
    public static IndexFragment buildFragment(Quotation quote) {
        IndexFragment indexFragment = new IndexFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_QUOTATION, quote);
        args.putSerializable(KEY_QUOTATION_TYPE, QuotationType.INDEX);
        indexFragment.setArguments(args);
        return indexFragment;
    }

    @BindView(R.id.title_bar)
    QuoteTitleBar quoteTitleBar;

    @BindView(R.id.bottom_shadow)
    ImageView bottomShadow;

    @BindView(R.id.nestedScrollView)
    FixedNestedScrollView nestedScrollView;
    @BindView(R.id.view_pager_container)
    ConstraintLayout viewPageContainerView;
    @BindView(R.id.tab_layout)
    FixedIndicatorTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.current_price)
    TextView currentPrice;
    @BindView(R.id.change)
    TextView change;
    @BindView(R.id.changePercent)
    TextView changePercent;

    @BindView(R.id.preClosePrice)
    TextView preClosePrice;
    @BindView(R.id.openPrice)
    TextView openPrice;

    @BindView(R.id.topShadow)
    ImageView topShadow;
    @BindView(R.id.commitMoney)
    TextView commitMoney;
    @BindView(R.id.zhenfu)
    TextView zhenfu;
    @BindView(R.id.highest)
    TextView highest;
    @BindView(R.id.lowest)
    TextView lowest;
    @BindView(com.sina.ggt.R.id.tv_chengjiaoliang)
    TextView commitNumber;
    @BindView(R.id.upNums)
    TextView upNums;
    @BindView(R.id.downNums)
    TextView downNums;
    @BindView(com.sina.ggt.R.id.tv_pjs)
    TextView equalNums;
    @BindView(com.sina.ggt.R.id.iv_pointer)
    ImageView pointer;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(com.sina.ggt.R.id.tv_today_suggest)
    TextView tvSuggest;
    @BindView(R.id.addOptional)
    TextView addOptional;
    @BindView(R.id.removeOptional)
    TextView removeOptional;

    /**
     * Last counts accepted by onIndexZdpEvent for this market; null until the first matching
     * event, and while null, updateZdp leaves the count views untouched.
     */
    private IndexZdp indexZdp;

    private int canScrollYOffset;
    /**
     * Handle of the request started in loadData, kept so a reload or onDestroyView can cancel it.
     */
    private Subscription todayPositionSub;

    @Override
    protected int getLayoutResource() {
        return com.sina.ggt.R.layout.fragment_quotation_index;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait keeps a 49dp bottom margin on the scroll view and shows the bottom shadow; any
        // other requested orientation sets the margin to zero and hides the shadow. The dp value
        // is scaled by display density, so at density 3.0 it becomes 147px.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nestedScrollView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49f, getResources().getDisplayMetrics()));
            showBottomShadow();
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nestedScrollView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            hideBottomShadow();
        }
    }

    private void showBottomShadow() {
        bottomShadow.setVisibility(View.VISIBLE);
    }

    private void hideBottomShadow() {
        // INVISIBLE rather than GONE keeps the shadow's space in the layout, so hiding it does not
        // shift other views.
        bottomShadow.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each setup step touches bound views, so they run here once the view exists; loadData
        // goes last and its result arrives later on the main thread.
        initViewPage();
        initScrollView();
        initAddOptionalView();
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops onNext from writing into views of a hierarchy that is being torn down.
        if (todayPositionSub != null) {
            todayPositionSub.unsubscribe();
        }
    }

    private void initScrollView() {
        // Waits for the first layout pass where the scroll view has a non-zero height, then gives
        // the pager container exactly that height so the pager fills one scroll-view screen. The
        // listener removes itself only after that, so zero-height passes keep it waiting.
        nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int measuredHeight = nestedScrollView.getHeight();
                if (measuredHeight != 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            measuredHeight);
                    viewPageContainerView.setLayoutParams(layoutParams);
                    // removeOnGlobalLayoutListener exists from API 16; older releases only have
                    // the deprecated removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        nestedScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scroll callbacks can still arrive after unbind has set the container field to
                // null, so the check avoids a crash.
                if (viewPageContainerView != null) {
                    int[] viewPagerLocation = new int[2];
                    // Window coordinates are used because the threshold in inConditionShowShadow
                    // is measured from the top of the window, including the status bar.
                    viewPageContainerView.getLocationInWindow(viewPagerLocation);

                    boolean canShowShadow = inConditionShowShadow(viewPagerLocation[1]);
                    if (canShowShadow) {
                        showTabShadow();
                        hideTabContainerLine();
                    } else {
                        hideTabShadow();
                        showTabContainerLine();
                    }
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
        // Checking the current visibility first skips redundant setVisibility calls on every
        // scroll event.
        if (topShadow != null && topShadow.getVisibility() != View.INVISIBLE) {
            topShadow.setVisibility(View.INVISIBLE);
        }
    }

    private void showTabShadow() {
        if (topShadow != null && topShadow.getVisibility() != View.VISIBLE) {
            topShadow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True once the pager container's top reaches the bottom of the title bar, with 2px of slack.
     * For example, with a 72px status bar and a 144px title bar the threshold is 218: a top of 218
     * shows the shadow and 219 does not. If the status bar height cannot be found, this always
     * returns false and the shadow stays hidden.
     */
    private boolean inConditionShowShadow(int viewPagerTop) {
        int statusBarHeight = fetStatusBarHeight();

        if (statusBarHeight == -1) {
            return false;
        }

        return viewPagerTop <= statusBarHeight + quoteTitleBar.getMeasuredHeight() + 2;
    }

    /**
     * 获取状态栏高度
     */
    private int fetStatusBarHeight() {
        // -1 means "not found": getIdentifier returns 0 when the platform has no dimen by that
        // name, and the caller treats -1 as "never show the shadow".
        int statusBarHeight1 = -1;
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight1 = getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight1;
    }

    private void initViewPage() {
        // The child fragment manager makes this fragment own the tab fragments, so they follow its
        // lifecycle.
        IndexBottomPagerAdapter indexBottomPagerAdapter = new IndexBottomPagerAdapter(getChildFragmentManager(), quotationModel);
        viewPager.setAdapter(indexBottomPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * 初始化自选按钮的显示逻辑
     */
    private void initAddOptionalView() {
        // The lookup uses the lowercased market code. Both buttons stay in the layout, exactly one
        // visible, and INVISIBLE keeps the other button's space.
        if (OptionalStockDataManager.isExist(quotationModel.getMarketCode().toLowerCase())) {
            //已经存在在自选股中了
            removeOptional.setVisibility(View.VISIBLE);
            addOptional.setVisibility(View.INVISIBLE);
        } else {
            removeOptional.setVisibility(View.INVISIBLE);
            addOptional.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加自选股
     */
    @OnClick(R.id.addOptional)
    public void onAddOptional(View view) {
        // When the manager refuses the store, only a failure toast is shown and the buttons are
        // left as they are.
        if (!OptionalStockDataManager.canStoreQuote()) {
            ToastUtils.show(NBApplication.from().getResources().getString(com.sina.ggt.R.string.add_stock_failed));
        } else {
            OptionalStockDataManager.storeOptionalStock(StockUtils.createNoHSGTButAStockFromQuotation(quotationModel));
            ToastUtils.show(view.getContext().getResources().getString(com.sina.ggt.R.string.text_added));
            // Re-evaluating the buttons after storing swaps in the remove button without waiting
            // for a screen reload.
            initAddOptionalView();
        }
    }

    @OnClick(R.id.addWarning)
    public void onAddWarning(View view) {
        Stock stock = StockUtils.createStockFromQuotation(quotationModel);
        // Only these three symbols open price warnings; any other index gets a fixed toast. A
        // logged-out user is sent to the login screen with the stock instead of the warning
        // screen.
        if (stock.symbol.equals("399001") || stock.symbol.equals("000001") || stock.symbol.equals("399006")) {
            if (UserHelper.getInstance().isLogin()) {
                goToWarningActivity(stock);
            } else {
                getContext().startActivity(LoginActivity.buildIntent(getContext(), 6, stock));
            }
        } else {
            ToastUtils.show("敬请期待");
        }
    }

    private void goToWarningActivity(Stock stock) {
        // Records an analytics event before the warning screen opens.
        SensorsDataHelperUtils.SensorsDataWithTitleContent("个股详情页", "预警");
        Intent intent = WarningActivity.buildIntent(getActivity(), stock);
        getActivity().startActivity(intent);
    }

    /**
     * 从自选股中移除
     */
    @OnClick(R.id.removeOptional)
    public void onRemoveOptional(View view) {
        // Removes first, then recomputes the buttons, so the add button reappears before the toast
        // is shown.
        OptionalStockDataManager.removeOptionalStock(StockUtils.createNoHSGTButAStockFromQuotation(quotationModel));
        initAddOptionalView();
        ToastUtils.show(view.getContext().getResources().getString(com.sina.ggt.R.string.text_removed));
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Cancelling any earlier request ensures only the latest response can update the
        // suggestion views.
        if (todayPositionSub != null) {
            todayPositionSub.unsubscribe();
        }
        // Results are observed on the main thread because onNext writes to views.
        todayPositionSub = HttpApiFactory.getSinaTouZiApi().getTodayPosition()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<SinaResult<TodayPosition>>() {
                    @Override
                    public void onNext(SinaResult<TodayPosition> todayPosition) {
                        // An unsuccessful result is ignored, so the date, suggestion and pointer
                        // keep their previous state.
                        if (todayPosition.isSuccess()) {
                            updateSuggestView(todayPosition.result.data);
                        }
                    }
                });
    }

    private void updateSuggestView(TodayPosition todayPosition) {
        // The date, suggestion text and pointer are all drawn from the same response, one after
        // another.
        showDateView(todayPosition);
        showSuggestView(todayPosition);
        rotatePointer(todayPosition);
    }

    /**
     * 更新日期
     *
     * @param todayPosition
     */
    private void showDateView(TodayPosition todayPosition) {
        // Takes the text between the first and last hyphen as the month and everything after the
        // last hyphen as the day, kept as written, so leading zeros stay. With only one hyphen the
        // start index passes the end index, and with none the end is -1; in both cases substring
        // throws.
        String dateStr = todayPosition.date;
        int firstIndex = dateStr.indexOf("-");
        int lastIndex = dateStr.lastIndexOf("-");
        String monthStr = dateStr.substring(firstIndex + 1, lastIndex);
        String dayStr = dateStr.substring(lastIndex + 1);
        // Joins the month and day with the Chinese month and day markers.
        String result = String.format("%s月%s日", monthStr, dayStr);
        tvDate.setText(result);
    }

    /**
     * 更新仓位建议
     *
     * @param todayPosition
     */
    private void showSuggestView(TodayPosition todayPosition) {
        // Only -1, 0 and 1 have a suggestion; any other value leaves the text empty and the color
        // at the default from resources, not from the theme.
        int position = todayPosition.position;
        String suggestStr = "";
        int color = NBApplication.instance.getResources().getColor(com.sina.ggt.R.color.quote_detail_black);
        switch (position) {
            case -1://空仓
                suggestStr = NBApplication.instance.getResources().getString(com.sina.ggt.R.string.text_index_position_suggest_no);
                color = getThemeColor(com.sina.ggt.R.color.ggt_zhuan_kong);
                break;
            case 0://半仓
                suggestStr = NBApplication.instance.getResources().getString(com.sina.ggt.R.string.text_index_position_suggest_half);
                color = getThemeColor(com.sina.ggt.R.color.ggt_guan_wang);
                break;
            case 1://满仓
                suggestStr = NBApplication.instance.getResources().getString(com.sina.ggt.R.string.text_index_position_suggest_all);
                color = getThemeColor(com.sina.ggt.R.color.ggt_zhuan_duo);
                break;
            default:
                break;
        }

        String suggestHead = NBApplication.instance.getResources().getString(com.sina.ggt.R.string.text_index_position_suggest);
        String suggestTail = NBApplication.instance.getResources().getString(com.sina.ggt.R.string.text_index_position_operation);
        // Single spaces separate the three pieces, so the first and last space mark out the
        // suggestion word. For head "H", suggestion "S" and tail "T", the text is "H S T" and the
        // color is applied from index 1 to 3. Spaces inside the head or tail would shift this
        // range.
        String allContent = suggestHead + " " + suggestStr + " " + suggestTail;
        SpannableString spannableString = new SpannableString(allContent);
        SpannableUtils.setTextForeground(spannableString, allContent.indexOf(" "), allContent.lastIndexOf(" "), color);
        tvSuggest.setText(spannableString);
    }

    /**
     * 指针旋转
     *
     * @param todayPosition
     */
    private void rotatePointer(TodayPosition todayPosition) {
        // -1 and any unknown value rotate 30 degrees in 200ms, 0 rotates 90 degrees in 250ms, and
        // 1 rotates 150 degrees in 300ms.
        int position = todayPosition.position;
        int rotateAngle = 30;
        int duration = 200;
        switch (position) {
            case -1://空仓
                break;
            case 0://半仓
                rotateAngle = 90;
                duration = 250;
                break;
            case 1://满仓
                rotateAngle = 150;
                duration = 300;
                break;
            default:

                break;
        }
        // The pivot is the pointer's centre at its current size in pixels; if the pointer has not
        // been laid out yet, both values are 0 and it turns about its top-left corner.
        float pivotX = pointer.getWidth() / 2f;
        float pivotY = pointer.getHeight() / 2f;
        RotateAnimation animation = new RotateAnimation(0, rotateAngle, pivotX, pivotY);
        animation.setDuration(duration);
        animation.setRepeatCount(0);
        // fillAfter keeps the pointer at the final angle after the animation ends; each call
        // starts again from 0.
        animation.setFillAfter(true);
        pointer.startAnimation(animation);
    }

    /**
     * Each view is null-checked because this also runs from a posted runnable that can fire after
     * unbind. The falling count is recolored on every call so a theme change reaches it; the other
     * two counts keep their layout colors.
     */
    private void updateZdp() {
        if(indexZdp != null) {
            if(upNums != null) {
                upNums.setText(String.valueOf(indexZdp.zhangCount));
            }
            if(downNums != null) {
                downNums.setTextColor(SkinManager.getInstance().getColor(com.sina.ggt.R.color.ggt_stock_green_color));
                downNums.setText(String.valueOf(indexZdp.dieCount));
            }
            if(equalNums != null) {
                equalNums.setText(String.valueOf(indexZdp.pingCount));
            }
        }
    }

    @Subscribe
    public void onIndexZdpEvent(IndexZdpEvent indexZdpEvent) {
        // The field is replaced only after the market check, so events for other markets leave
        // the stored counts alone.
        if (indexZdpEvent.indexZdp == null || !indexZdpEvent.indexZdp.marketCode.equals(quotationModel.getMarketCode())) {
            return;
        }
        indexZdp = indexZdpEvent.indexZdp;
        // Posting to the view queue moves the update onto the main thread, whatever thread
        // EventBus delivered the event on.
        getView().post(new Runnable() {
            @Override
            public void run() {
                updateZdp();
            }
        });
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
    public void onLineTypeChanged(LineType lineType, String btnName) {
        // Logs a click event carrying the chart line type's name.
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle("指数详情页")
                .withElementContent(lineType.name)
                .track();
    }

    @Override
    protected SensorsDataHelper.SensorsDataBuilder buildTrackViewScreen() {
        // Returns null when there is no quotation model, so no screen-view event is built.
        return quotationModel != null ? super.buildTrackViewScreen()
                .withTitle("指数详情页")
                .withParam("symbol", quotationModel.getMarketCode()) : null;
    }


    @Override
    public void onThemeUpdate(SkinTheme skinTheme) {
        // Re-rendering the panel picks up the new theme's colors, which are chosen per value.
        super.onThemeUpdate(skinTheme);
        updatePankou();
    }


    @Override
    protected void updatePankou() {
        // Each value falls back to 0 when there is no quotation model.
        float open = quotationModel == null ? 0 : quotationModel.open;
        float now = quotationModel == null ? 0 : quotationModel.now;
        float close = quotationModel == null ? 0 : quotationModel.close;
        double volumn = quotationModel == null ? 0 : quotationModel.volumn;
        double money = quotationModel == null ? 0 : quotationModel.money;
        float high = quotationModel == null ? 0 : quotationModel.high;
        float low = quotationModel == null ? 0 : quotationModel.low;

        //当前价
        currentPrice.setText(QuotationFormatter.formatNumber(now, false, 2));
        //涨跌额
        change.setText(QuotationFormatter.formatChange(now, close));
        //涨跌幅
        changePercent.setText(QuotationFormatter.formatChangePercent(now, close, 2));

        // now price color
        int nowColor = getThemeColor(QuotationFormatter.priceColorIdOfValue(NBApplication.from(), QuotationFormatter.difference(now, close)));
        currentPrice.setTextColor(nowColor);
        change.setTextColor(nowColor);
        changePercent.setTextColor(nowColor);

        // open price
        int openColor = getThemeColor(QuotationFormatter.priceColorIdOfChange(NBApplication.from(), open, quotationModel.close));
        // The open price is colored by comparing it with the previous close, not with the current
        // price.
        openPrice.setTextColor(openColor);
        openPrice.setText(QuotationFormatter.formatNumber(open, false, 2));

        //昨收
        preClosePrice.setText(QuotationFormatter.formatNumber(close, false, 2));

        //成交量
        commitNumber.setText(QuotationFormatter.formatHandCount(volumn, 2, quotationModel.market, QuotationType.INDEX));

        //成交额
        commitMoney.setText(QuotationFormatter.formatLargeNumber(money, 2));

        //振幅
        zhenfu.setText(QuotationFormatter.formatGrowthPercent(high, low, close, 2));

        // The high and low are each colored by their own difference from the previous close, so a
        // low above the close is still colored as a rise.
        int highestColor = getThemeColor(QuotationFormatter.priceColorIdOfValue(NBApplication.from(), QuotationFormatter.difference(high, close)));
        //最高
        highest.setTextColor(highestColor);
        highest.setText(QuotationFormatter.formatNumber(high, false, 2));

        int lowestColor = getThemeColor(QuotationFormatter.priceColorIdOfValue(NBApplication.from(), QuotationFormatter.difference(low, close)));
        //最低
        lowest.setTextColor(lowestColor);
        lowest.setText(QuotationFormatter.formatNumber(low, false, 2));

        // Redraws the counts as well, so a theme update also recolors the falling count.
        updateZdp();
    }
}

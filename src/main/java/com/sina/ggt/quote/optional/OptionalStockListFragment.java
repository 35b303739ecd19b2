/*
 * Runs the watchlist screen: a title bar with a quote popup, two index cards at the top, a
 * five-tab pager of list pages, and a bottom strip of hot stocks that either shows one stock in a
 * collapsed line or expands into a looping pager of three-stock pages. The view callbacks
 * showHeadData and showBottomData fill the cards, the popup grid and the strip from presenter
 * data. Shared state ties the strip together: optionalList, its three-per-page copy
 * bottomCurrentList, bottomTitleStock, showHotStock and hasSubCri, all rendered by
 * freshBottomTitle. While the screen is visible, a handler tick rotates bottomTitleStock every
 * five seconds; onUserVisible and onUserInvisible start and stop that tick, the EventBus
 * registration and the bottom pager as a pair.
 */
package com.sina.ggt.quote.optional;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.loop.viewpager.LoopViewPager;
import com.lorneza.StockTextFormat;
import com.lorneza.data.Stock;
import com.lorneza.trade.StockCache;
import com.lorneza.trade.util.TradeCalculator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.ggt.MainActivity;
import com.sina.ggt.NBApplication;
import com.sina.ggt.NBLazyFragment;
import com.sina.ggt.R;
import com.sina.ggt.eventbus.LoginStatusChangedEvent;
import com.sina.ggt.httpprovider.data.OptionalStock;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.me.login.LoginActivity;
import com.sina.ggt.navigation.NavUrlConfig;
import com.sina.ggt.navigation.NavUrlType;
import com.sina.ggt.navigation.NuggetNavigationUtil;
import com.sina.ggt.newhome.activity.StrikeHkStockActivity;
import com.sina.ggt.newhome.adapter.QuickEntry;
import com.sina.ggt.quote.detail.QotationDetailActivity;
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager;
import com.sina.ggt.quote.quote.quotelist.feihushen.data.FhsIndexData;
import com.sina.ggt.quote.search.SearchActivity;
import com.sina.ggt.quote.setting.OptionalStockSettingActivity;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.sensorsdata.SensorsDataHelperUtils;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.skin.SkinTheme;
import com.sina.ggt.utils.StockUtils;
import com.sina.ggt.utils.TeacherArea;
import com.sina.ggt.utils.ToastUtils;
import com.sina.ggt.widget.FixedIndicatorTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Lazy fragment whose presenter is built in createPresenter and whose view callbacks come from
 * OptionalStockListView.
 */
public class OptionalStockListFragment extends NBLazyFragment<OptionalStockListPresenter> implements OptionalStockListView {

    @BindView(R.id.left_icon_image)
    ImageView leftIconImage;
    @BindView(R.id.left_icon_text)
    TextView leftIconText;
    @BindView(R.id.optioanal_head_container)
    RelativeLayout headContainer;
    @BindView(R.id.head_stock_container_1)
    LinearLayout headStockContainer1;
    @BindView(R.id.head_stock_container_2)
    LinearLayout headStockContainer2;
    @BindView(R.id.hot_stock_up)
    ImageView hotStockUp;
    @BindView(R.id.hot_stock_name)
    TextView hotStockName;
    @BindView(R.id.hot_stock_add_layout)
    LinearLayout hotStockAddLayout;
    @BindView(R.id.hot_stock_up_layout)
    LinearLayout hotStockUpLayout;
    @BindView(R.id.hot_stock_add_all_layout)
    LinearLayout hotStockAddAllLayout;
    @BindView(R.id.optional_bottom_viewpager)
    LoopViewPager bottomViewPager;
    @BindView(R.id.new_optional_view_pager)
    ViewPager viewPager;
    @BindView(R.id.new_optional_tab)
    FixedIndicatorTabLayout tabLayout;
    @BindView(com.lorneza.trade.R.id.title_bar)
    TitleBar titleBar;

    /**
     * Head card labels; both containers hold the same child ids, so findViews looks each id up
     * inside its own container to get separate views.
     */
    TextView stockName1;
    TextView stockPrice1;
    TextView stockIncrea1;
    TextView stockIncreaPercent1;
    TextView stockName2;
    TextView stockPrice2;
    TextView stockIncrea2;
    TextView stockIncreaPercent2;


    /**
     * Kept for goToStock; showHeadData stores the entry named 恒生指数 in szindex and the one named
     * 上证指数 in hsindex.
     */
    private FhsIndexData szindex;
    private FhsIndexData hsindex;


    private OptionalStockViewPagerAdapter optionalStockViewPagerAdapter;

    /**
     * Drives the looping bottom pager; its stock list is always rebuilt through changeList, so
     * each page holds up to three stocks.
     */
    OptionalBottomViewPagerAdpter optionalBottomViewPagerAdpter;
    /**
     * True while the bottom pager is expanded and false while only the single rotating line shows;
     * it picks the arrow icon and whether the single add button may appear.
     */
    boolean showHotStock = false;
    /**
     * While false, freshBottomTitle shows only the add-all layout; the presenter may set it
     * through setHasSubCri, and an add click in the bottom pager forces it to true.
     */
    boolean hasSubCri = false;
    /**
     * Order must match the positions handled in onPageSelected; position 1 (恒指) sends no tracking
     * event.
     */
    CharSequence[] titleList = new CharSequence[]{"全部", "恒指", "港股", "美股", "沪深"};




    @Override
    public void setHasSubCri(boolean hasSubCri) {
        this.hasSubCri = hasSubCri;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_new_optional_stock;
    }

    @Override
    protected boolean isCustomStatusBar() {
        return true;
    }

    /**
     * Binding has to run before initView, because findViews reads the bound head containers and
     * would fail on null fields.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initView();
        initData();
    }


    /**
     * The popup and its grid adapter are built after loadData is requested; showHeadData checks
     * adapter for null, so head data arriving before this point only fills the cards.
     */
    void initData() {
        presenter.loadData();
        initPopWindow();
    }

    /**
     * Created with the fragment, so the rotating runnable posted to it runs on the thread that
     * built the fragment.
     */
    Handler handler = new Handler();
    OptionalStockPopGridAdpter adapter;
    PopupWindow popupWindow;

    /**
     * Builds the quote popup once; showPopupWindow dims the host window to 0.7 alpha, and both the
     * touch interceptor and the dismiss listener put it back to 1.
     */
    void initPopWindow() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.optional_dialog, null);
        GridView gridView = (GridView) contentView.findViewById(R.id.optional_pup_grid);
        LinearLayout linear = (LinearLayout) contentView.findViewById(R.id.pop_bottom_layout);
        adapter = new OptionalStockPopGridAdpter(getActivity());
        gridView.setAdapter(adapter);
        // The bottom strip of the popup acts as a close button.
        linear.setOnClickListener(view -> {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        });
        // The last argument makes the popup focusable, so it takes input while shown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);

        //触摸弹窗时恢复窗口透明度
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the popup restores full brightness, even before it is dismissed.
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);

                // Returning false lets the touch go on to the popup content, so grid taps still
                // work.
                return false;
            }
        });

        popupWindow.setBackgroundDrawable(null);
        // Covers every way the popup closes, including the dismiss in onUserInvisible, so the
        // window never stays dimmed.
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 1f;
            getActivity().getWindow().setAttributes(lp);
        });
    }

    @Override
    public OptionalStockListPresenter createPresenter() {
        return new OptionalStockListPresenter(getContext(), new OptionalStockListModel(), this);
    }


    /**
     * Order matters: the title bar and pagers use views that findViews and ButterKnife must have
     * set first.
     */
    protected void initView() {
        findViews();
        initTiltlebar();
        initViewPager();
    }


    private void findViews() {
        stockName1 = (TextView) headStockContainer1.findViewById(R.id.optional_stock_name);
        stockPrice1 = (TextView) headStockContainer1.findViewById(R.id.optional_stock_price);
        stockIncrea1 = (TextView) headStockContainer1.findViewById(R.id.optional_stock_increa);
        stockIncreaPercent1 = (TextView) headStockContainer1.findViewById(R.id.optional_stock_increa_percent);

        stockName2 = (TextView) headStockContainer2.findViewById(R.id.optional_stock_name);
        stockPrice2 = (TextView) headStockContainer2.findViewById(R.id.optional_stock_price);
        stockIncrea2 = (TextView) headStockContainer2.findViewById(R.id.optional_stock_increa);
        stockIncreaPercent2 = (TextView) headStockContainer2.findViewById(R.id.optional_stock_increa_percent);
    }


    private void initViewPager() {
        optionalStockViewPagerAdapter = new OptionalStockViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(optionalStockViewPagerAdapter);
        // A limit of five keeps the other four tab pages alive, so switching tabs never destroys
        // and recreates a page.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The instrumentation enter and exit calls wrap the handler body and must stay
                // paired.
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                switch (position) {
                    case 0:
                        SensorsDataWithElementContent("optiona_all_tab");
                        break;
                    case 2:
                        SensorsDataWithElementContent("optiona_gang_tab");
                        break;
                    case 3:
                        SensorsDataWithElementContent("optiona_mei_tab");
                        break;
                    case 4:
                        SensorsDataWithElementContent("optiona_hushen_tab");
                        break;
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.showTitls(titleList);
        tabLayout.setupWithViewPager(viewPager);

        optionalBottomViewPagerAdpter = new OptionalBottomViewPagerAdpter(getContext());
        optionalBottomViewPagerAdpter.setViewPager(bottomViewPager);
        // Runs when a stock is added from a bottom pager page; it syncs the flag on the collapsed
        // title stock and on the matching optionalList entry, then rebuilds the pages.
        optionalBottomViewPagerAdpter.setOnAddOptionalClickListener((stock, isSubCri) -> {

            // Without a title stock there is nothing to sync, so even the hasSubCri switch below
            // is skipped.
            if (stock == null || bottomTitleStock == null || bottomTitleStock.getStock() == null) {
                return;
            }

            if (StockUtils.isStockSame(bottomTitleStock.getStock(), stock)) {
                bottomTitleStock.setSubCri(isSubCri);
            }
            // Once anything is added, the collapsed line leaves add-all mode for the single add
            // button and toggle.
            hasSubCri = true;
            freshBottomTitle();
            // Only the first matching entry is updated and the pages are rebuilt once before
            // returning; if no entry matches, the pages are not rebuilt.
            for (int i = 0; i < optionalList.size(); i++) {
                if (StockUtils.isStockSame(optionalList.get(i).getStock(), stock)) {
                    optionalList.get(i).setSubCri(isSubCri);
                    optionalBottomViewPagerAdpter.setStockList(changeList(optionalList));
                    return;
                }
            }
        });
        bottomViewPager.setAdapter(optionalBottomViewPagerAdpter);

    }

    @OnClick(R.id.right_icon_image)
    void showWindow() {
        showPopupWindow(titleBar);
    }

    @OnClick(R.id.left_title_button)
    void goToAI() {
        NuggetNavigationUtil.navigate(getActivity(), NavUrlConfig.getUrl(NavUrlType.AI_EXAM));
        SensorsDataHelperUtils.SensorsDataWithElementContent("home_topbutton", "button_name", QuickEntry.AI.getText());
    }

    @OnClick(R.id.left_title_icon_button)
    void goToDAKA() {
        // Account holders go to the expert area and others to the Hong Kong stock page;
        // onUserVisible sets the matching icon and label on this button.
        if (UserHelper.getInstance().hasOpenAccount()) {
            //跳转到大咖模块
            TeacherArea.naviTo(getContext());
        } else {
            //跳转到直击港股模块
            getActivity().startActivity(new Intent(getActivity(), StrikeHkStockActivity.class));
        }
    }

    @OnClick({R.id.head_stock_container_1, R.id.head_stock_container_2})
    void goToStock(View view) {
        switch (view.getId()) {
            case R.id.head_stock_container_1:
                // Opens the detail page only after showHeadData has stored the index; before that
                // the tap does nothing.
                if (hsindex != null) {
                    getContext().startActivity(QotationDetailActivity.buildIntent(getActivity(),hsindex.toStock()));
                }
                break;

            case R.id.head_stock_container_2:
                if (szindex != null) {
                    // Clears exchange on the stored object itself, so it stays null for later
                    // clicks until showHeadData replaces the object.
                    szindex.exchange = null;
                    getContext().startActivity(QotationDetailActivity.buildIntent(getActivity(),szindex.toHkIndex()));
                }
                break;
        }
    }


    @Override
    public void onThemeUpdate(SkinTheme skinTheme) {
        super.onThemeUpdate(skinTheme);
    }

    private void initTiltlebar() {
        // Edit action: tracks the click, posts SettingEvent to EventBus subscribers, then opens
        // the settings screen.
        titleBar.setLeftTextAction(view -> {
            SensorsDataWithElementContent("optiona_edit");
            EventBus.getDefault().post(new SettingEvent());
            gotoSettingActivity();
        });
        // Search action: tracks the entry with type 自选 and opens SearchActivity.
        titleBar.setRightIconAction(view -> {
            SensorsDataHelperUtils.SensorsDataWithElementContent("search_entry", "entry_type", "自选");
            startActivity(SearchActivity.buildIntent(getActivity()));
        });
    }

    public void gotoSettingActivity() {
        // getActivity can be null when the fragment is detached, so both tracking and navigation
        // are skipped then.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withTitle("自选列表页")
                    .withElementContent("设置")
                    .track();
            activity.startActivity(new Intent(activity, OptionalStockSettingActivity.class));
        }
    }

    @Override
    protected SensorsDataHelper.SensorsDataBuilder buildTrackViewScreen() {
        return super.buildTrackViewScreen()
                .withTitle("自选列表页");
    }

    /**
     * Each entry into view reloads the bottom list and restarts work that onUserInvisible stops;
     * EventBus register here is matched by unregister there.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        presenter.loadBottomData();
        EventBus.getDefault().register(this);
        if (optionalBottomViewPagerAdpter != null) {
            optionalBottomViewPagerAdpter.start();
        }
        // post runs the first rotation tick at once, and the runnable then reschedules itself
        // every five seconds.
        handler.post(runnable);
        if (getActivity() != null) {
            ((MainActivity) getActivity()).ishowTradeIcon(UserHelper.getInstance().hasOpenAccount());
        }
        if (UserHelper.getInstance().hasOpenAccount()) {
            leftIconImage.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.new_optional_daka));
            leftIconText.setText("大咖专区");
        } else {
            leftIconText.setText("直击港股");
            leftIconImage.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.new_optional_strike));
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // Dismissing also restores window alpha through the dismiss listener set in initPopWindow.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        EventBus.getDefault().unregister(this);
        if (optionalBottomViewPagerAdpter != null) {
            optionalBottomViewPagerAdpter.stop();
        }
        // Removing the pending callback breaks the self-rescheduling chain of runnable.
        handler.removeCallbacks(runnable);
    }

    @Subscribe
    public void onLoginStatusChangedEvent(LoginStatusChangedEvent event) {

    }

    /**
     * Local helper that sends the NativeAppClick event with the given content as its title only,
     * unlike the three-argument SensorsDataHelperUtils call.
     */
    private void SensorsDataWithElementContent(String elementContent) {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle(elementContent)
                .track();
    }

    /**
     * The popup grid gets the whole list, while the cards take only the two entries matched by
     * name; if a name repeats, the last match wins.
     */
    @Override
    public void showHeadData(List<FhsIndexData> fhsIndexDataList) {
        if (adapter != null) {
            adapter.setList(fhsIndexDataList);
        }
        for (int i = 0; i < fhsIndexDataList.size(); i++) {
            if ("上证指数".equals(fhsIndexDataList.get(i).name)) {
                hsindex = fhsIndexDataList.get(i);
                stockName1.setText(fhsIndexDataList.get(i).name);
                // Markets sh or sz use 2 decimals for price and change and all others 3, so a
                // Shanghai price keeps two places; the percent always uses 2.
                int decimals = "sh".equalsIgnoreCase(fhsIndexDataList.get(i).market) || "sz".equalsIgnoreCase(fhsIndexDataList.get(i).market) ? 2 : 3;
                stockPrice1.setText(StockTextFormat.formatNumber(fhsIndexDataList.get(i).price, false, decimals));
                stockIncrea1.setText(StockTextFormat.formatSignedNumber(fhsIndexDataList.get(i).upDrop, false, decimals, true));
                stockIncreaPercent1.setText(StockTextFormat.formatPercent(fhsIndexDataList.get(i).upDropPercent, false, 2));
                // One color from the sign of upDrop, cast to float, is applied to price, change
                // and percent so the card reads in one tone.
                int color = SkinManager.getInstance().getColor(StockTextFormat.getUpDropColor(NBApplication.from(), (float) fhsIndexDataList.get(i).upDrop));
                stockPrice1.setTextColor(color);
                stockIncrea1.setTextColor(color);
                stockIncreaPercent1.setTextColor(color);
            } else if ("恒生指数".equals(fhsIndexDataList.get(i).name)) {
                szindex = fhsIndexDataList.get(i);
                stockName2.setText(fhsIndexDataList.get(i).name);
                int decimals = "sh".equals(fhsIndexDataList.get(i).market) || "sz".equals(fhsIndexDataList.get(i).market) ? 2 : 3;
                stockPrice2.setText(StockTextFormat.formatNumber(fhsIndexDataList.get(i).price, false, decimals));
                stockIncrea2.setText(StockTextFormat.formatSignedNumber(fhsIndexDataList.get(i).upDrop, false, decimals, true));
                stockIncreaPercent2.setText(StockTextFormat.formatPercent(fhsIndexDataList.get(i).upDropPercent, false, 2));
                int color = SkinManager.getInstance().getColor(StockTextFormat.getUpDropColor(NBApplication.from(), (float) fhsIndexDataList.get(i).upDrop));
                stockPrice2.setTextColor(color);
                stockIncrea2.setTextColor(color);
                stockIncreaPercent2.setTextColor(color);
            }
        }
    }

    @OnClick(R.id.hot_stock_add_layout)
    public void addOption() {
        // The store check runs before the title stock check, so a failed check shows the toast
        // even when no stock is selected.
        if (!OptionalStockDataManager.canStoreQuote()) {
            ToastUtils.show(NBApplication.from().getResources().getString(R.string.add_stock_failed));
            return;
        }
        if (bottomTitleStock != null && bottomTitleStock.getStock() != null) {
            OptionalStockDataManager.storeOptionalStock(bottomTitleStock.getStock());
            // The add button only shows while isSubCri is false (see freshBottomTitle), so this
            // flip normally sets it to true and hides the button.
            bottomTitleStock.setSubCri(!bottomTitleStock.isSubCri());
            //保证bottomTitleStock和底部的bottomStock相同，不保证只保证stock是一样的，里面的scri可能不同
            if (optionalBottomViewPagerAdpter != null) {
                // Keeps the bottom pager item for the same stock in step with the title stock,
                // whose subscribe flag may otherwise differ.
                optionalBottomViewPagerAdpter.refreshItem(bottomTitleStock);
            }
        }
        freshBottomTitle();
    }

    
    @Override
    public void showBottomData(List<OptionalStock> optionalList) {
        // Refills the existing list in place, because the runnable and the add listener read this
        // same list object.
        this.optionalList.clear();
        this.optionalList.addAll(optionalList);
        // An existing title stock survives reloads so the rotation is not reset; only the first
        // load picks the first entry.
        if (bottomTitleStock == null && this.optionalList.size() > 0) {
            bottomTitleStock = this.optionalList.get(0);
        }
        bottomCurrentList = changeList(this.optionalList);
        optionalBottomViewPagerAdpter.setStockList(bottomCurrentList);
        freshBottomTitle();
    }

    List<OptionalStock> optionalList = new ArrayList<>();

    List<List<OptionalStock>> bottomCurrentList = new ArrayList<>();

    /**
     * Splits the list into pages of three: seven stocks give [0,1,2], [3,4,5], [6]; a new page
     * starts at each index divisible by three and closes at remainder 2 or at the last index; an
     * empty list gives no pages.
     */
    public List<List<OptionalStock>> changeList(List<OptionalStock> list) {
        List<List<OptionalStock>> beans = new ArrayList<>();
        List<OptionalStock> item = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (i % 3 == 0) {
                item = new ArrayList<>();
            }
            item.add(list.get(i));
            if (i % 3 == 2 || i == list.size() - 1) {
                beans.add(item);
            }
        }
        return beans;
    }


    /**
     * Renders the collapsed line and chooses among three layouts: add-all alone, or the toggle
     * with an add button shown only while the title stock is unsubscribed and the pager is
     * collapsed.
     */
    public void freshBottomTitle() {
        hotStockName.setText(setSpan());
        // The up arrow marks the collapsed state and the down arrow the expanded one.
        if (!showHotStock) {
            hotStockUp.setImageResource(R.mipmap.hot_stock_up);
        } else {
            hotStockUp.setImageResource(R.mipmap.hot_stock_down);
        }
        if (!hasSubCri) {
            hotStockAddAllLayout.setVisibility(View.VISIBLE);
            hotStockAddLayout.setVisibility(View.GONE);
            hotStockUpLayout.setVisibility(View.GONE);
        } else {
            // With hasSubCri true but no title stock yet, the layout visibilities are left as they
            // were.
            if (bottomTitleStock != null) {
                hotStockAddAllLayout.setVisibility(View.GONE);
                if (bottomTitleStock.isSubCri()) {
                    hotStockAddLayout.setVisibility(View.GONE);
                } else {
                    if (!showHotStock) {
                        hotStockAddLayout.setVisibility(View.VISIBLE);
                    } else {
                        hotStockAddLayout.setVisibility(View.GONE);
                    }
                }
                hotStockUpLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideBottom() {
        // Collapses to the single text line and stops the pager's own cycling.
        bottomViewPager.setVisibility(View.GONE);
        hotStockName.setVisibility(View.VISIBLE);
        // Selected state is what a TextView needs to run a marquee, if its layout enables one.
        hotStockName.setSelected(true);
        showHotStock = false;

        if (optionalBottomViewPagerAdpter != null) {
            optionalBottomViewPagerAdpter.stop();
        }
        freshBottomTitle();
    }

    /**
     * Builds the collapsed line as name, last price and change percent, four spaces apart, using
     * the stock from StockCache rather than the OptionalStock copy.
     */
    public SpannableStringBuilder setSpan() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        if (bottomTitleStock != null) {
            Stock stock = StockCache.getInstance().getCachedStock(bottomTitleStock.getStock());
            SpannableString nameSpan = new SpannableString(stock.name);
            int colorName = SkinManager.getInstance().getColor(R.color.cash_change_dialog_text);
            nameSpan.setSpan(new ForegroundColorSpan(colorName), 0, nameSpan.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(nameSpan);

            // Without a live quote, price and percent become one gray placeholder.
            if (stock.dynaQuotation != null) {
                // The third entry of the array from TradeCalculator.getPriceSteps gives the number
                // of decimals for the price.
                int i = (int) TradeCalculator.getPriceSteps(stock.getType(), stock.getLastPrice())[2];
                int integer = SkinManager.getInstance().getColor(StockTextFormat.getStockColor(getContext(), stock));
                SpannableString priceSpan = new SpannableString(StockTextFormat.formatNumber(stock.getLastPrice(), false, i));
                priceSpan.setSpan(new ForegroundColorSpan(integer), 0, priceSpan.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append("    ");
                spannableStringBuilder.append(priceSpan);
                if (stock.statistics != null) {
                    ForegroundColorSpan spanString = new ForegroundColorSpan(integer);
                    // Percent is the change of last price against statistics.prePrice with two
                    // decimals, drawn in the price color.
                    SpannableString percentSpan = new SpannableString(StockTextFormat.formatUpDropPercent((float) stock.getLastPrice(), (float) stock.statistics.prePrice, 2));
                    percentSpan.setSpan(spanString, 0, percentSpan.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append("    ");
                    spannableStringBuilder.append(percentSpan);
                } else {
                    ForegroundColorSpan spanString = new ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.expend_rate_color));
                    SpannableString percentSpan = new SpannableString("- -");
                    percentSpan.setSpan(spanString, 0, percentSpan.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append("    ");
                    spannableStringBuilder.append(percentSpan);
                }
            } else {
                SpannableString priceSpan = new SpannableString("  - -    - -");
                priceSpan.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.expend_rate_color)), 0, priceSpan.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append("    ");
                spannableStringBuilder.append(priceSpan);
            }
        }
        return spannableStringBuilder;
    }

    @Override
    public void showBottom() {
        // Expanding hides the single line, shows the pager and restarts its cycling;
        // freshBottomTitle then swaps the arrow and hides the single add button.
        showHotStock = true;
        hotStockName.setVisibility(View.GONE);
        bottomViewPager.setVisibility(View.VISIBLE);
        if (optionalBottomViewPagerAdpter != null) {
            optionalBottomViewPagerAdpter.start();
        }

        freshBottomTitle();
    }

    @OnClick(R.id.hot_stock_up_layout)
    public void showAndHideHotStock() {
        if (!showHotStock) {
            showBottom();
        } else {
            hideBottom();
        }
    }

    private void showPopupWindow(View view) {
        // Shows the popup under the given view only if it is closed, then dims the window whenever
        // the popup is showing.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(view);
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 0.7f;
            getActivity().getWindow().setAttributes(lp);
        }
    }


    /**
     * Rotates the collapsed line through optionalList: with three stocks it shows entries 0, 1, 2
     * and then wraps to 0.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The wrap runs before the read, so a list that shrank on reload cannot push the index
            // out of range.
            if (optionalIndex >= optionalList.size()) {
                optionalIndex = 0;
            }
            if (optionalList != null && optionalList.size() > 0) {
                bottomTitleStock = optionalList.get(optionalIndex);
                optionalIndex++;
            }
                // Renders and reschedules even with an empty list, so the loop keeps ticking until
                // onUserInvisible removes it.
                freshBottomTitle();
                handler.postDelayed(this, 5 * 1000);
        }
    };

    /**
     * Position of the next stock the runnable will show.
     */
    int optionalIndex = 0;
    OptionalStock bottomTitleStock;

    @OnClick(R.id.hot_stock_add_all_layout)
    public void addAll() {
        // A logged-out user is sent to login and nothing is stored.
        if (!UserHelper.getInstance().isLogin()) {
            getContext().startActivity(LoginActivity.buildIntent(getContext()));
        } else {
            if (!OptionalStockDataManager.canStoreQuote()) {
                ToastUtils.show(NBApplication.from().getResources().getString(R.string.add_stock_failed));
                return;
            }
            List<Stock> stockList = new ArrayList<>();
            // Stores only the page now shown in the bottom pager; with no pages an empty list is
            // stored and the data is still reloaded.
            if (bottomCurrentList.size() > 0) {
                List<OptionalStock> optionalStockList = bottomCurrentList.get(bottomViewPager.getCurrentItem());
                switch (optionalStockList.size()) {
                    // Case 3 falls through into case 2, so a full page adds indices 2, 1 and 0 in
                    // that order.
                    case 3:
                        stockList.add(optionalStockList.get(2).getStock());
                    case 2:
                        stockList.add(optionalStockList.get(1).getStock());
                        stockList.add(optionalStockList.get(0).getStock());
                        break;
                    case 1:
                        stockList.add(optionalStockList.get(0).getStock());
                        break;
                }
            }
            OptionalStockDataManager.storeOptionalStock(stockList);
            // Reloading lets the presenter refresh the strip and its subscribe flags after the
            // bulk add.
            presenter.loadBottomData();
        }
    }
}

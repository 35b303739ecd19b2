/*
 * Runs the trading home screen: an asset header view, a paged quick-action menu, a two-tab switch
 * between a positions child fragment and a today's-orders child fragment, pull-to-refresh, and a
 * day/night skin toggle. Children report back through the callback interfaces (onPortfolioUpdated,
 * refreshPositions, onRequestFinished, switchChildFragment), and this fragment keeps the latest
 * Portfolio and redraws the header view from it. Setup runs in order: onCreate prepares the
 * account manager and menu adapter, onViewCreated binds views and then wires listeners, and
 * onActivityCreated adds both children if none exist. On each return to view, onUserVisible
 * reloads the children and rebuilds parts of the screen when the signed-in account or its type has
 * changed.
 */
package com.lorneza.trade.fragment;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortevio.logutil.Logger;
import com.lorneza.trade.R;
import com.lorneza.trade.TradeManager;
import com.lorneza.trade.TradeNavigation;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.activity.DynamicActivity;
import com.lorneza.trade.callback.AccountCallback;
import com.lorneza.trade.event.StockSelectEvent;
import com.lorneza.trade.core.api.rx.RxApiRequest;
import com.lorneza.trade.fragment.adapter.TradeMenuAdapter;
import com.lorneza.trade.fragment.trade.AccountUpgradeFragment;
import com.lorneza.trade.fragment.trade.CancelOrderTabFragment;
import com.lorneza.trade.fragment.trade.FundHistoryTabFragment;
import com.lorneza.trade.fragment.trade.IPOOrderTabFragment;
import com.lorneza.trade.fragment.trade.IPOTabFragment;
import com.lorneza.trade.fragment.trade.OrderHistoryTabFragment;
import com.lorneza.trade.fragment.trade.TradeAccountRiskFragment;
import com.lorneza.trade.fragment.trade.TradeDebtFragment;
import com.lorneza.trade.fragment.trade.TradeEmptyMoneyFragment;
import com.lorneza.trade.fragment.trade.TradeExchangeVerifyFragment;
import com.lorneza.trade.fragment.trade.TradeOrdersFragment;
import com.lorneza.trade.fragment.trade.TradePlaceFragment;
import com.lorneza.trade.fragment.trade.TradePositionFragment;
import com.lorneza.trade.util.DisplayUtils;
import com.lorneza.trade.util.HelpUrls;
import com.lorneza.trade.util.NumberUtils;
import com.lorneza.trade.util.WebUrls;
import com.lorneza.trade.view.CirclePageIndicator;
import com.lorneza.trade.view.CommonBigAlertDialog;
import com.lorneza.trade.view.TradeMktView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.ggt.httpprovider.data.Portfolio;
import com.sina.ggt.httpprovider.data.TradeUser;
import com.sina.ggt.sensorsdata.SensorsDataHelperUtils;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.skin.SkinTheme;
import com.sina.ggt.skin.listener.ILoaderListener;
import com.sina.ggt.widget.RedDotMsgView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.brisatia.mobile.utils.TimeUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Host fragment that also acts as the callback target for its two child fragments and for the
 * TradeMktView header, so those children talk to one shared portfolio, currency toggle and tab
 * layout held here.
 */
public class TradeFragment extends BaseTradeFragment implements TradeOrdersFragment.OrdersCallback, TradePositionFragment.PositionCallback, TradeMktView.TradeMktInteractionListener {

    private NestedScrollView scrollView;
    private FrameLayout container;
    private SmartRefreshLayout refreshLayout;
    private ImageView warningCloseImage;
    private TextView warningContent;
    private TradeMktView tradeView;
    private ViewPager menuPager;
    private CirclePageIndicator menuIndicator;
    private RedDotMsgView redDotView;
    private TabLayout tabLayout;
    private TradeMenuAdapter menuAdapter;
    private TradeAccountManager accountManager;
    /**
     * Static exchange rates are shared by every instance and outlive it. onPortfolioUpdated
     * replaces each one only with a valid non-zero value from the server, and getCurrencyRate maps
     * currency codes 0, 1 and 2 onto them.
     */
    private static double rateHkdCny = 7.8;
    private static double usdCnyRate = 6.6147;
    private static double hkdCnyRate = 0.845;
    /**
     * Account type seen when the menu was last configured; stays -1 until a user exists, and
     * accountTypeChanged compares against it.
     */
    private int lastAccountType = -1;
    /**
     * Currency toggle flipped by onExchangeClicked; it picks the USD or HK fields in the header
     * and in the frozen-funds dialog.
     */
    private boolean showUsd;
    /**
     * Latest portfolio pushed by the positions child; null until the first load, which is why most
     * handlers check it before use.
     */
    private Portfolio portfolio;
    /**
     * User snapshot used by checkAccountChanged to detect a switch to another trade account;
     * seeded in onCreate.
     */
    private TradeUser lastTradeUser = null;
    private TextView titleText;
    private ImageView modeImage;

    private ImageView refreshImage;
    private ImageView searchImage;

    /**
     * Handed to redDotView once, inside initListeners, so a value set through setRiskListener
     * after onViewCreated does not reach the view.
     */
    private Function0<Unit> riskListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request object is built before any view exists, so child callbacks and dialogs that
        // use it can run as soon as the view is up.
        apiRequest = new RxApiRequest();
        accountManager = TradeAccountManager.fromContext(getContext());
        menuAdapter = new TradeMenuAdapter();
        // The menu page type is set only for a signed-in user; otherwise the adapter keeps its
        // default and lastAccountType stays -1.
        if (accountManager.getUser() != null) {
            int accountType = accountManager.getAccountType();
            menuAdapter.setPageType(accountType);
            lastAccountType = accountType;
        }
        this.lastTradeUser = accountManager.getUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before initListeners, since every listener is attached to a field
        // that initViews fills.
        initViews(view);
        initListeners(savedInstanceState);
        setStatusBarColor(SkinManager.getInstance().getColor(R.color.ggt_trade_main_title_bg));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_trade;
    }

    @Override
    protected boolean isCustomStatusBar() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A restored fragment already holds its restored children, so adding again here would
        // stack duplicates in the container. Positions is added before orders, and
        // switchChildFragment relies on that order because it pairs list index with tab index.
        if (getChildFragmentManager().getFragments().isEmpty()) {  // default is position fragment
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            Fragment positionFragment = TradePositionFragment.newInstance(null);
            Fragment ordersFragment = TradeOrdersFragment.newInstance();
            // Children are tagged with their simple class names; the tab listener finds them by
            // these tags.
            fragmentTransaction.add(R.id.fl_container, positionFragment, TradePositionFragment.class.getSimpleName());
            fragmentTransaction.add(R.id.fl_container, ordersFragment, TradeOrdersFragment.class.getSimpleName());
            fragmentTransaction.commit();
        }
    }

    protected void initViews(View view) {
        scrollView = view.findViewById(R.id.nested_scroll_view);
        container = view.findViewById(R.id.fl_container);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        warningContent = view.findViewById(R.id.text_warning_content);
        warningCloseImage = view.findViewById(R.id.image_warning_close);
        tradeView = view.findViewById(R.id.trade_view);
        menuPager = (ViewPager) findView(R.id.viewpage_trade_menu);
        menuIndicator = (CirclePageIndicator) findView(R.id.indicator_trade_menu);
        tabLayout = view.findViewById(R.id.tab_trade);
        titleText = view.findViewById(R.id.tv_titlebar_title);
        modeImage = view.findViewById(R.id.iv_mode);

        refreshImage = view.findViewById(R.id.iv_refresh);
        searchImage = view.findViewById(R.id.iv_search);

        redDotView = view.findViewById(R.id.red_dot);
    }

    @Override
    public void onThemeUpdate(SkinTheme theme) {
        // After a skin change, re-apply the pieces this fragment colours itself: the mode icon,
        // the status bar, the tab colours, and the menu pages, which are rebuilt through
        // notifyDataSetChanged.
        super.onThemeUpdate(theme);
        updateModeIcon();
        setStatusBarColor(SkinManager.getInstance().getColor(R.color.ggt_trade_main_title_bg));
        updateTabColors();
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    protected void initListeners(final Bundle savedInstanceState) {
        updateTitle();

        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spin started here stops in onPortfolioUpdated once the positions child
                // reports new data.
                setRefreshAnimation(true);
                refreshFragments(null);
            }
        });

        // Sizes the child container to the scroll view's height minus a 44dp collapsed area, so
        // the tab content fills the rest of the screen. Example: a 1800px scroll view at density 3
        // gives 44dp = 132px, so the container becomes 1668px tall.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("ObsoleteSdkInt")
            @Override
            public void onGlobalLayout() {
                int scrollViewHeight = scrollView.getHeight();
                // Layout passes that report height 0 are ignored and the listener stays
                // registered; it removes itself only after one successful resize.
                if (scrollViewHeight > 0) {
                    float collapsedHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44.0f, getResources().getDisplayMetrics());
                    int height = (int) (scrollViewHeight - collapsedHeight);
                    View childView = container;
                    // New params replace the ones from the layout file, so any margins or weight
                    // set there for the container are dropped.
                    LinearLayout.LayoutParams childViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                    childView.setLayoutParams(childViewLayoutParams);
                    // The listener-removal method was renamed in API 16, so the older name is used
                    // below that level.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });

        warningContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDynamicPage(IPOTabFragment.class.getName(), null);
            }
        });

        warningCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the current date under "ipo_warning" in the TradeManager cache; this
                // handler makes no change to the view itself.
                TradeManager.getInstance().putCached("ipo_warning", TimeUtils.getCurrentDate());
            }
        });

        // Registers this fragment as the header's interaction listener and then builds the header
        // layout; inflateMarketLayout rebuilds it later when the account changes.
        tradeView.setListener(this);
        tradeView.inflateLayout();

        menuPager.setAdapter(menuAdapter);
        menuIndicator.setViewPager(menuPager);
        // Buy, sell, cancel and exchange all pass the same gate. If trading is available they go
        // straight through. If the user has no trade password yet (set_trade_pwd == 0) the
        // set-password dialog is shown. Otherwise the trade password is requested. On success the
        // action resumes only if the fragment is still active, since the callback can arrive after
        // it has left the screen.
        menuAdapter.setListener(new TradeMenuAdapter.TradeMenuCallback() {
            @Override
            public void onBuy() {
                final Bundle bundle = new Bundle();
                // "bsflag" tells the order page which side to open, here "B"; onSell passes "S".
                bundle.putString("bsflag", "B");
                if (accountManager.isTradeAvailable()) {
                    startDynamicPage(TradePlaceFragment.class.getName(), bundle);
                } else {
                    if (accountManager.getUser() != null && accountManager.getUser().getSet_trade_pwd() == 0) {
                        showSetPasswordDialog(accountManager.getTradeAccount2(), new AccountCallback() {
                            @Override
                            public void onSuccess() {
                                if (isFragmentActive()) {
                                    startDynamicPage(TradePlaceFragment.class.getName(), bundle);
                                }
                            }
                        });
                    } else {
                        setTradePwd(accountManager.getTradeAccount2(), new AccountCallback() {
                            @Override
                            public void onSuccess() {
                                if (isFragmentActive()) {
                                    startDynamicPage(TradePlaceFragment.class.getName(), bundle);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onSell() {
                final Bundle bundle = new Bundle();
                bundle.putString("bsflag", "S");
                if (accountManager.isTradeAvailable()) {
                    startDynamicPage(TradePlaceFragment.class.getName(), bundle);
                } else {
                    if (accountManager.getUser() != null && accountManager.getUser().getSet_trade_pwd() == 0) {
                        showSetPasswordDialog(accountManager.getTradeAccount2(), new AccountCallback() {
                            @Override
                            public void onSuccess() {
                                if (isFragmentActive()) {
                                    startDynamicPage(TradePlaceFragment.class.getName(), bundle);
                                }
                            }
                        });
                    } else {
                        setTradePwd(accountManager.getTradeAccount2(), new AccountCallback() {
                            @Override
                            public void onSuccess() {
                                if (isFragmentActive()) {
                                    startDynamicPage(TradePlaceFragment.class.getName(), bundle);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onCancel() {
                if (accountManager.isTradeAvailable()) {
                    // A sticky post stays stored on the bus, so the cancel page still receives the
                    // event when it subscribes after being started.
                    EventBus.getDefault().postSticky(new StockSelectEvent(1));
                    startDynamicPage(CancelOrderTabFragment.class.getName(), null);
                } else {
                    if (accountManager.getUser() != null && accountManager.getUser().getSet_trade_pwd() == 0) {
                        showSetPasswordDialog(accountManager.getTradeAccount2(), new AccountCallback() {
                            @Override
                            public void onSuccess() {
                                if (isFragmentActive()) {
                                    EventBus.getDefault().postSticky(new StockSelectEvent(1));
                                    startDynamicPage(CancelOrderTabFragment.class.getName(), null);
                                }
                            }
                        });
                    } else {
                        setTradePwd(accountManager.getTradeAccount2(), new AccountCallback() {
                            @Override
                            public void onSuccess() {
                                if (isFragmentActive()) {
                                    EventBus.getDefault().postSticky(new StockSelectEvent(1));
                                    startDynamicPage(CancelOrderTabFragment.class.getName(), null);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onHistory() {
                startDynamicPage(OrderHistoryTabFragment.class.getName(), null);
            }

            @Override
            public void onFund() {
                startDynamicPage(FundHistoryTabFragment.class.getName(), null);
            }

            @Override
            public void onCashIn() {
                // Only account type 3 has a deposit page; every other type makes this button do
                // nothing.
                switch (accountManager.getAccountType()) {
                    case 3:
                        openWebPage("", WebUrls.getMobileH5Url("app/module/saxoDepositCardStyle.html"));
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onCashOut() {
                switch (accountManager.getAccountType()) {
                    case 3:
                        openWebPage("", WebUrls.getMobileH5Url("app/module/saxoDrawGuide.html"));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onIpo() {
                startDynamicPage(IPOTabFragment.class.getName(), null);
            }

            @Override
            public void onExchange() {
                if (accountManager.isTradeAvailable()) {
                    // The exchange dialog gets the current portfolio, which can still be null, and
                    // no preset currency; onDebtClicked passes the chosen currency instead.
                    new TradeExchangeVerifyFragment.Builder()
                            .build(getContext(), portfolio, null)
                            .show(getFragmentManager(), TradeExchangeVerifyFragment.class.getSimpleName());
                } else {
                    if (accountManager.getUser() != null && accountManager.getUser().getSet_trade_pwd() == 0) {
                        showSetPasswordDialog(accountManager.getTradeAccount2(), new AccountCallback() {
                            @Override
                            public void onSuccess() {
                                if (isFragmentActive()) {
                                    new TradeExchangeVerifyFragment.Builder()
                                            .build(getContext(), portfolio, null)
                                            .show(getFragmentManager(), TradeExchangeVerifyFragment.class.getSimpleName());
                                }
                            }
                        });
                    } else {
                        setTradePwd(accountManager.getTradeAccount2(), new AccountCallback() {
                            @Override
                            public void onSuccess() {
                                if (isFragmentActive()) {
                                    new TradeExchangeVerifyFragment.Builder()
                                            .build(getContext(), portfolio, null)
                                            .show(getFragmentManager(), TradeExchangeVerifyFragment.class.getSimpleName());
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onAccount() {
                // Ignored until a portfolio has loaded, since the risk page needs it in its
                // arguments.
                if (portfolio != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("portfolio", portfolio);
                    startDynamicPage(TradeAccountRiskFragment.class.getName(), bundle);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads both children; the spinner ends in onRequestFinished.
                refreshFragments(null);
            }
        });

        // Both tabs are added before the selection listener is registered, so marking the
        // positions tab selected here does not run the switch logic.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.trade_asset_tab_position), 0, true);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.trade_asset_tab_today), 1, false);
        // Each tab gets half the screen width; see adjustTabPadding for how the margins are worked
        // out.
        adjustTabPadding(tabLayout, DisplayUtils.getScreenWidth(getActivity()) / 2);
        updateTabColors();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected tab is stored on the TradeAccountManager singleton so onUserVisible
                // can bring back the orders tab later.
                TradeAccountManager.getInstance().setMode(tab.getPosition());  //tab切换置一下

                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Fragment showTargetFragment = null;
                // A child missing from the manager is created and added in this same transaction.
                // For example, after onCashInEntrance replaced the container, this lookup finds
                // nothing.
                if (tab.getPosition() == 0) {
                    showTargetFragment = fragmentManager.findFragmentByTag(TradePositionFragment.class.getSimpleName());
                    if (showTargetFragment == null) {
                        Logger.debug("TradeX", "TradePositionFragment fragment not found");
                        TradePositionFragment fragment = TradePositionFragment.newInstance(null);
                        fragmentTransaction.add(R.id.fl_container, fragment, TradePositionFragment.class.getSimpleName());
                        showTargetFragment = fragment;
                    }
                } else {
                    showTargetFragment = fragmentManager.findFragmentByTag(TradeOrdersFragment.class.getSimpleName());
                    if (showTargetFragment == null) {
                        Logger.debug("TradeX", "TradeOrdersFragment fragment not found");
                        TradeOrdersFragment fragment = TradeOrdersFragment.newInstance();
                        fragmentTransaction.add(R.id.fl_container, fragment, TradeOrdersFragment.class.getSimpleName());
                        showTargetFragment = fragment;
                    }
                }

                // Every other child is hidden, including an empty-money fragment if one is
                // present, so only the target remains visible.
                for (Fragment fragment : fragmentManager.getFragments()) {
                    if (fragment == showTargetFragment) {
                        fragmentTransaction.show(fragment);
                    } else {
                        fragmentTransaction.hide(fragment);
                    }
                }
                fragmentTransaction.commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        updateModeIcon();
        modeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the stored dark skin and the system default; onThemeUpdate then
                // refreshes the colours.
                if (isDarkSkin()) {
                    restoreDefaultSkin();
                } else {
                    switchToDarkSkin();
                }
            }
        });

        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // Logs an analytics event for the search entry before opening search.
                    SensorsDataHelperUtils.SensorsDataWithElementContent("search_entry", "entry_type", "自选");
                    TradeNavigation.openSearch(getActivity(), false);
                }
            }
        });

        redDotView.setListener(riskListener);
    }

    private void updateTabColors() {
        if (tabLayout != null) {
            tabLayout.setSelectedTabIndicatorColor(getThemeColor(R.color.ggt_trade_common_tab_text_selected));
            tabLayout.setTabTextColors(getThemeColorStateList(R.drawable.ggt_trade_tab_layout_text_color, true));
        }
    }

    /**
     * 调整tab，让tab是固定大小
     */
    public void adjustTabPadding(TabLayout tabLayout, int tabWidth) {
        // TabLayout's first child is its tab strip. Each tab loses its minimum width and
        // horizontal padding. The first and last tabs get equal side margins so that a 60dp tab
        // sits centred inside tabWidth. Example: tabWidth 540px at density 3 gives 60dp = 180px
        // and margins of (540 - 180) / 2 = 180px, so 180 + 180 + 180 = 540. Middle tabs get no
        // margins. If tabWidth is under 60dp, the margins come out negative.
        View view = tabLayout.getChildAt(0);
        if (view instanceof ViewGroup) {
            ViewGroup mTabStrip = (ViewGroup) view;
            int childCount = ((ViewGroup) view).getChildCount();
            for (int i = 0; i < childCount; i++) {
                View tabView = mTabStrip.getChildAt(i);
                tabView.setMinimumWidth(0);
                tabView.setPadding(0, tabView.getPaddingTop(), 0, tabView.getPaddingBottom());
                if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
                    if (i == 0) {
                        int margin = (tabWidth - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics())) / 2;
                        setMargins(layoutParams, margin, margin);
                    } else if (i == childCount - 1) {
                        int margin = (tabWidth - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics())) / 2;
                        setMargins(layoutParams, margin, margin);
                    } else {
                        setMargins(layoutParams, 0, 0);
                    }
                }
            }

            // Margin changes only take effect on the next layout pass, so one is requested after
            // all tabs are adjusted.
            tabLayout.requestLayout();
        }
    }

    private void setMargins(ViewGroup.MarginLayoutParams layoutParams, int left, int right) {
        // Start/end margins from API 17 on mirror correctly in right-to-left layouts; older
        // versions only have left/right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutParams.setMarginStart(left);
            layoutParams.setMarginEnd(right);
        } else {
            layoutParams.leftMargin = left;
            layoutParams.rightMargin = right;
        }
    }


    private boolean isDarkSkin() {
        SkinTheme currentSkin = SkinManager.getInstance().getCurrentSkin();
        // A null current skin counts as not dark.
        return currentSkin != null && currentSkin.name.equals("dark");
    }

    private void updateModeIcon() {
        // The icon shows the mode a tap will switch to: the day icon while dark, the night icon
        // otherwise.
        modeImage.setImageResource(isDarkSkin() ? R.mipmap.icon_daymode : R.mipmap.icon_nightmode);
    }

    private void restoreDefaultSkin() {
        SkinManager.getInstance().restoreSystemTheme();
    }

    private void switchToDarkSkin() {
        // The skin loads asynchronously, so each toast first checks the context, because the
        // fragment may have detached by the time the result arrives.
        SkinManager.getInstance().loadSkin(SkinManager.getInstance().getTheme("dark"), new ILoaderListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                if (getContext() != null)
                    Toast.makeText(getContext(), "切换成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed() {
                if (getContext() != null)
                    Toast.makeText(getContext(), "切换失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updateTitle() {
        // With a user, the title is set only for account type 3; other types keep whatever text
        // the title already has. Without a user, the same title is used.
        if (accountManager.getUser() != null) {
            switch (accountManager.getAccountType()) {
                case 3:
                    setTitleText(R.string.trade_account_sb_account);
                    break;
                default:
                    break;
            }
        } else {
            setTitleText(R.string.trade_account_sb_account);
        }
    }

    private void setTitleText(int resId) {
        if (titleText != null) {
            titleText.setText(resId);
        }
    }

    private void refreshTitle() {
        updateTitle();
    }

    /**
     * 刷新数据
     */
    protected void refreshFragments(Bundle savedInstanceState) {
        // savedInstanceState is not passed on; the reload is the same from every caller.
        refreshChildData();
    }

    private void refreshChildData() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // Hidden children are reloaded as well, so both tabs get fresh data; an empty-money child
        // matches neither type and is skipped.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof TradeOrdersFragment) {
                ((TradeOrdersFragment) fragment).loadTodayOrders("1");
            } else if (fragment instanceof TradePositionFragment) {
                ((TradePositionFragment) fragment).loadPortfolio("1");
            }
        }
    }

    @Override
    public void onAssetClicked() {
        CommonBigAlertDialog alertDialog = CommonBigAlertDialog.creatDialog(getActivity());
        alertDialog.setMessage(R.string.trade_asset_describe_saxo_text);
        alertDialog.setTitle(R.string.trade_total_asset_label_1);
        alertDialog.showCloseButton(true);
        alertDialog.setRightButtonInfo(getString(R.string.trade_total_asset_click), getResources().getColor(R.color.cash_change_dialog_btn), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Account type 2 gets help article 236; every other type gets article 190, each in
                // the current skin.
                openWebPage(getString(R.string.mine_help), (accountManager.getAccountType() == 2) ? HelpUrls.getHelpArticle236(HelpUrls.getCurrentSkinName()) : HelpUrls.getHelpArticle190(HelpUrls.getCurrentSkinName()));
            }
        });
    }

    @Override
    public void onUpgradeBtnClicked() {
        startDynamicPage(AccountUpgradeFragment.class.getName(), null);
    }

    @Override
    public void onUpgradeTipsClicked() {
        CommonBigAlertDialog alertDialog = CommonBigAlertDialog.creatDialog(getActivity());
        alertDialog.setTitle(R.string.trade_asset_finance);
        // The message differs for HK accounts and all others; the user is read without a null
        // check, so a signed-in user is required here.
        if (accountManager.getUser().isHKAccount()) {
            alertDialog.setMessage(R.string.mine_upgrade_personal_cash_bond_account_tip3_hk);
        } else {
            alertDialog.setMessage(R.string.mine_upgrade_personal_cash_bond_account_tip3_globle);
        }
        alertDialog.setRightButtonInfo(getString(R.string.trade_asset_upgrade_now), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View clickedView) {
                startDynamicPage(AccountUpgradeFragment.class.getName(), null);
            }
        });
    }

    @Override
    public void onFrozenTipsClicked() {
        if (getActivity() != null) {
            final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
            dialog.setTitle(R.string.trade_asset_frozen_title);
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_frozen_funds, null);
            dialog.setContentView(contentView);
            // Each section is shown only when its field parses to a number above zero. A null
            // portfolio, an empty string or unparsable text hides it. Example: os_buy "1200.5"
            // shows the raw text followed by the HK currency label (or os_buy_usd with the US
            // label when showUsd), while "0" hides the row.
            if (portfolio != null && !TextUtils.isEmpty(portfolio.getOs_buy())) {
                try {
                    if (Double.parseDouble(portfolio.getOs_buy()) > 0) {
                        contentView.findViewById(R.id.layout_entrustment).setVisibility(View.VISIBLE);
                        ((TextView) contentView.findViewById(R.id.text_entrustment_num)).setText(showUsd ? String.format("%s%s", portfolio.getOs_buy_usd(), getString(R.string.stock_currency_US)) : String.format("%s%s", portfolio.getOs_buy(), getString(R.string.stock_currency_HK)));
                    } else {
                        contentView.findViewById(R.id.layout_entrustment).setVisibility(View.GONE);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    contentView.findViewById(R.id.layout_entrustment).setVisibility(View.GONE);
                }
            } else {
                contentView.findViewById(R.id.layout_entrustment).setVisibility(View.GONE);
            }
            if (portfolio != null && !TextUtils.isEmpty(portfolio.getIpo_hold())) {
                try {
                    if (Double.parseDouble(portfolio.getIpo_hold()) > 0) {
                        contentView.findViewById(R.id.layout_ipo).setVisibility(View.VISIBLE);
                        ((TextView) contentView.findViewById(R.id.text_ipo_num)).setText(showUsd ? String.format("%s%s", portfolio.getIpo_hold_usd(), getString(R.string.stock_currency_US)) : String.format("%s%s", portfolio.getIpo_hold(), getString(R.string.stock_currency_HK)));
                        contentView.findViewById(R.id.text_ipo_view).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                // "curTab" selects the order-detail tab on the IPO orders page;
                                // the dialog is dismissed after the page starts.
                                bundle.putString("curTab", "IPOOrderDetailFragment");
                                startDynamicPage(IPOOrderTabFragment.class.getName(), bundle);
                                dialog.dismiss();
                            }
                        });
                    } else {
                        contentView.findViewById(R.id.layout_ipo).setVisibility(View.GONE);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    contentView.findViewById(R.id.layout_ipo).setVisibility(View.GONE);
                }
            } else {
                contentView.findViewById(R.id.layout_ipo).setVisibility(View.GONE);
            }
            // The acknowledge button only closes the dialog.
            dialog.setRightButtonInfo(getString(R.string.dialog_i_have_know), new CommonBigAlertDialog.OnButtonClickListener() {
                @Override
                public void onClick(View clickedView) {
                }
            });
        }
    }

    @Override
    public void onDebtClicked() {
        // The debt sheet needs the portfolio's cash list, so nothing opens before the first
        // portfolio load.
        if (portfolio != null && portfolio.getCash() != null) {
            TradeDebtFragment fragment = TradeDebtFragment.newInstance(portfolio.getCash());
            fragment.setCallback(new TradeDebtFragment.DebtCallback() {
                @Override
                public void onCashSelected(final Portfolio.Cash cash) {
                    // Same trade gate as the menu actions, but the exchange dialog is preset to
                    // the currency of the selected cash entry.
                    if (accountManager.isTradeAvailable()) {
                        new TradeExchangeVerifyFragment.Builder()
                                .build(getContext(), portfolio, cash.getCurrency())
                                .show(getFragmentManager(), TradeExchangeVerifyFragment.class.getSimpleName());
                    } else {
                        if (accountManager.getUser().getSet_trade_pwd() == 0) {
                            showSetPasswordDialog(accountManager.getTradeAccount2(), new AccountCallback() {
                                @Override
                                public void onSuccess() {
                                    if (isFragmentActive()) {
                                        new TradeExchangeVerifyFragment.Builder()
                                                .build(getContext(), portfolio, cash.getCurrency())
                                                .show(getFragmentManager(), TradeExchangeVerifyFragment.class.getSimpleName());
                                    }
                                }
                            });
                        } else {
                            setTradePwd(accountManager.getTradeAccount2(), new AccountCallback() {
                                @Override
                                public void onSuccess() {
                                    if (isFragmentActive()) {
                                        new TradeExchangeVerifyFragment.Builder()
                                                .build(getContext(), portfolio, cash.getCurrency())
                                                .show(getFragmentManager(), TradeExchangeVerifyFragment.class.getSimpleName());
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onRiskClicked() {
                    if (portfolio != null) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("portfolio", portfolio);
                        startDynamicPage(TradeAccountRiskFragment.class.getName(), bundle);
                    }
                }

                @Override
                public void onDepositClicked() {
                    openWebPage("", HelpUrls.getIbDepositCurrencyBankUrl(HelpUrls.getCurrentSkinName()));
                }
            });
            // Shown through the child fragment manager under the tag "DebtDialog".
            fragment.show(getChildFragmentManager(), "DebtDialog");
        }
    }

    /**
     * CFD配资额
     */
    @Override
    public void onCFDClicked(double totalAssetLiquidation, double marketValue, double totalAssetCash, double portfolioRate) {
        String description = getString(R.string.cfd_description);
        // Text after the first newline is drawn at 14dp (the true flag means dip units). With no
        // newline, index is -1 and the span starts at 0, so the whole text becomes 14dp.
        int index = description.indexOf('\n');
        SpannableString span = new SpannableString(description);
        span.setSpan(new AbsoluteSizeSpan(14, true), index + 1, description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        CommonBigAlertDialog overLoadAlertDialog = CommonBigAlertDialog.creatDialog(getActivity());
        overLoadAlertDialog.showCloseButton(true);
        overLoadAlertDialog.setTitle(R.string.asset_value_cfd_increa).setMessage(span)
                .setRightButtonInfo(getString(R.string.trade_total_asset_click), getResources().getColor(R.color.cash_change_dialog_btn),
                        new CommonBigAlertDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(View view) {

                                Bundle bundle = new Bundle();
                                bundle.putString("web_title", getString(R.string.mine_help));
                                bundle.putString("web_url", HelpUrls.getHelpArticle190(HelpUrls.getCurrentSkinName()));
                                startDynamicPage(WebFragment.class.getName(), bundle);
                            }
                        })
                .show();
    }

    @Override
    public void onRiskLevelClicked(int level, String valueText) {
        CommonBigAlertDialog warningDialog = CommonBigAlertDialog.creatDialog(getActivity());
        // Level 0 and -1 keep the default message alignment. Other levels left-align the text. 1
        // and 2 get their own icons, and any other value, such as 3 or -2, falls through to the
        // high-danger icon.
        if (level == 0) {
            warningDialog.setImageTitle(R.mipmap.ggt_trade_ic_status_safe);
        } else if (level == -1) {
            warningDialog.setImageTitle(R.mipmap.ggt_trade_ic_status_risk_companion);
        } else {
            warningDialog.setMessageContentGravity(Gravity.START);
            if (level == 1) {
                warningDialog.setImageTitle(R.mipmap.ggt_trade_ic_status_low_risk);
            } else if (level == 2) {
                warningDialog.setImageTitle(R.mipmap.ggt_trade_ic_status_dangerous);
            } else {
                warningDialog.setImageTitle(R.mipmap.ggt_trade_ic_status_high_dangerous);
            }
        }
        warningDialog.setMessage(valueText);
        CommonBigAlertDialog.OnButtonClickListener knowMoreListener = new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                // For account types 2 and 3, "know more" opens the risk detail page with the
                // portfolio, which may still be null. Other types open help article 191.
                if (accountManager.getAccountType() == 2 || accountManager.getAccountType() == 3) {  // 交易账户详情
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("portfolio", portfolio);
                    startDynamicPage(TradeAccountRiskFragment.class.getName(), bundle);
                } else {
                    openWebPage(getString(R.string.mine_help), HelpUrls.getHelpArticle191(HelpUrls.getCurrentSkinName()));
                }
            }
        };
        // Types 2 and 3 also get a deposit button on the left; other types see only "know more".
        if (accountManager.getAccountType() == 2 || accountManager.getAccountType() == 3) {
            warningDialog.setRightButtonInfo(getString(R.string.trade_know_more), knowMoreListener);
            warningDialog.setLeftButtonInfo(getString(R.string.trade_deposit_now), new CommonBigAlertDialog.OnButtonClickListener() {
                @Override
                public void onClick(View view) {
                    openWebPage("", WebUrls.getMobileH5Url("app/module/saxoDepositCardStyle.html"));
                }
            });
        } else {
            warningDialog.setRightButtonInfo(getString(R.string.trade_know_more), knowMoreListener);
        }
        warningDialog.show();
    }

    @Override
    public void onExchangeClicked() {
        // The flag flips even without a portfolio; the next header update then uses the new
        // currency.
        showUsd = !showUsd;
        if (portfolio != null) {
            tradeView.updateHeaderViews(portfolio, showUsd);
            tradeView.updateMktValues(portfolio, showUsd);
        }
    }

    @Override
    public void updateAllAssetStatus() {
        if (portfolio == null) {
            // Without data the header shows placeholder values rather than stale numbers.
            tradeView.updateWithNoneValues();
        } else {
            tradeView.updateHeaderViews(portfolio, showUsd);
            tradeView.updateMktValues(portfolio, showUsd);
        }
    }

    @Override
    public void saveEyesStatus() {
        // Flips the stored visibility flag. Because the default is true, the first save on a fresh
        // install stores false.
        if (getEyesStatus()) {
            TradeManager.getInstance().putBoolean("trade_asset_visiable", false);
        } else {
            TradeManager.getInstance().putBoolean("trade_asset_visiable", true);
        }
    }

    @Override
    public boolean getEyesStatus() {
        return TradeManager.getInstance().getBoolean("trade_asset_visiable", true);
    }

    @Override
    public double getCurrencyRate(int currency) {
        // Unknown currency codes return 1.0, which leaves amounts unconverted.
        double rate = 1.0;
        switch (currency) {
            case 0: {
                rate = rateHkdCny;
            }
            break;
            case 1: {
                rate = hkdCnyRate;
            }
            break;
            case 2: {
                rate = usdCnyRate;
            }
            break;
            default:
                break;
        }
        return rate;
    }

    @Override
    public boolean checkRiskDialogAutoDisplayed() {
        // Defaults to false, so the risk dialog counts as not yet shown until
        // saveDialogAutoDisplayStatus records true.
        return TradeManager.getInstance().getBoolean("DisplayRiskDialog", false);
    }

    @Override
    public void saveDialogAutoDisplayStatus(boolean displayd) {
        TradeManager.getInstance().putBoolean("DisplayRiskDialog", displayd);
    }

    @Override
    public void onCashInEntrance(String module) {
        // replace removes every child in the container, including the positions and orders
        // fragments, leaving only the empty-money page with the tabs hidden; resetAfterEmptyMoney
        // restores both.
        tabLayout.setVisibility(View.GONE);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = TradeEmptyMoneyFragment.newInstance(module);
        fragmentTransaction.replace(R.id.fl_container, fragment, TradeEmptyMoneyFragment.class.getSimpleName());
        fragmentTransaction.commit();
    }

    @Override
    public void onPortfolioUpdated(Portfolio body) {
        // Ends the spin started by the refresh button, whatever the outcome of the rate parsing
        // below.
        setRefreshAnimation(false);
        this.portfolio = body;
        // body is dereferenced here, so the positions child must pass a non-null portfolio.
        double currHkdCnyRate = NumberUtils.toDoubleSafe(portfolio.getRate());
        double currUsdCnyRate = NumberUtils.toDoubleSafe(portfolio.getUsd_cny_rate());
        double currHkdCnyRate1 = NumberUtils.toDoubleSafe(portfolio.getHkd_cny_rate());
        // Each rate is kept at its previous value when the server figure is invalid or zero.
        // Example: usd_cny_rate "0" parses to zero, so usdCnyRate keeps the last good value.
        TradeFragment.rateHkdCny = (NumberUtils.isInvalidNumber(currHkdCnyRate) || NumberUtils.isZero(currHkdCnyRate)) ? rateHkdCny : currHkdCnyRate;
        TradeFragment.usdCnyRate = (NumberUtils.isInvalidNumber(currUsdCnyRate) || NumberUtils.isZero(currUsdCnyRate)) ? usdCnyRate : currUsdCnyRate;
        TradeFragment.hkdCnyRate = (NumberUtils.isInvalidNumber(currHkdCnyRate1) || NumberUtils.isZero(currHkdCnyRate1)) ? hkdCnyRate : currHkdCnyRate1;
        // These three totals are set to "0" on the shared object before the header draws it;
        // market-value rows are drawn separately through refreshPositions.
        portfolio.setTotal_mkt_value("0");
        portfolio.setTotal_mkt_value_usd("0");
        portfolio.setTotal_asset_cash_usd("0");
        tradeView.updateHeaderViews(body, showUsd);
    }

    @Override
    public void refreshPositions() {
        tradeView.updateMktValues(portfolio, showUsd);
    }

    @Override
    public void onRequestFinished() {
        refreshLayout.finishRefresh(true);
    }

    @Override
    public void switchChildFragment() {
        // Shows the child whose index in getFragments equals the selected tab and hides the rest,
        // which depends on positions having been added before orders.
        int currTabIndex = tabLayout.getSelectedTabPosition();
        List<Fragment> childFragmentList = getChildFragmentManager().getFragments();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < childFragmentList.size(); i++) {
            Fragment iiChildFragment = childFragmentList.get(i);
            if (currTabIndex == i) {
                fragmentTransaction.show(iiChildFragment);
            } else {
                fragmentTransaction.hide(iiChildFragment);
            }
        }
        // commitAllowingStateLoss does not throw when called after state is saved; in that case
        // the show/hide change may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setTradePwd(String account, AccountCallback callback) {
        // A trade-password prompt for an existing account, not the registration flow.
        showLoginDialog(account, false, callback);
    }

    @Override
    public void showLoginDialog(String account, boolean isRegister, AccountCallback callback) {
        // An empty account shows a toast instead of opening the password dialog.
        if (!TextUtils.isEmpty(account)) {
            showPasswordDialog(account, false, isRegister, callback);
        } else {
            showToastResId(R.string.trade_login_account_empty);
        }
    }

    private void openWebPage(String title, String url) {
        // DynamicActivity is told which fragment to host by class name under "class", with its
        // arguments under "args"; the title key is added only when non-empty.
        Intent intent = new Intent(getContext(), DynamicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("web_title", title);
        }
        intent.putExtra("class", WebFragment.class.getName());
        intent.putExtra("args", bundle);
        startActivity(intent);
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Everything in this block needs the stored token; without one the children are not
        // reloaded.
        if (!TextUtils.isEmpty(TradeAccountManager.getInstance().getFdToken2())) {
            refreshFragments(null);
            Map<String, String> params = new HashMap<>();
            params.put("account", accountManager.getTradeAccount2());
            // accountTypeChanged is read once, before reloadMenuAdapter overwrites
            // lastAccountType.
            boolean typeChanged = accountTypeChanged();
            if (typeChanged) {
                reloadMenuAdapter();
                refreshTitle();
            }
            // reloadMenuAdapter has already stored the new type, so the result taken before it is
            // reused here. checkAccountChanged still runs first to keep lastTradeUser current.
            if (checkAccountChanged() || typeChanged) {
                // Puts back the tabs and children if an empty-money page had replaced them, then
                // rebuilds the header for the new account.
                resetAfterEmptyMoney();  // reset TradeFragment
                inflateMarketLayout();
            }
        }

        // Mode 1 restores the orders tab. Selecting it fires the tab listener, which adds or shows
        // the orders child and also stores the mode.
        if (TradeAccountManager.getInstance().getMode() == 1) {
            tabLayout.getTabAt(1).select();
            TradeAccountManager.getInstance().setMode(tabLayout.getSelectedTabPosition());
        }
    }

    private boolean checkAccountChanged() {
        boolean result = false;
        // Returns true when the user appears, disappears or changes trade account, and updates the
        // snapshot in each of those cases. Two nulls, or the same trade account, return false.
        // Because onCreate seeds the snapshot, the first visible pass with the same user reports
        // no change.
        TradeUser user = accountManager.getUser();
        if (user == null) {
            if (lastTradeUser != null) {
                result = true;
                lastTradeUser = null;
            }
        } else {
            if (lastTradeUser == null) {
                lastTradeUser = user;
                result = true;
            } else {
                if (!lastTradeUser.getTrade_account().equals(user.getTrade_account())) {
                    result = true;
                    lastTradeUser = user;
                }
            }
        }
        return result;
    }

    private void inflateMarketLayout() {
        // Guarded because the header field is null before initViews runs.
        if (tradeView != null) {
            tradeView.inflateLayout();
        }
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        // Stops quote updates in the positions child while this screen is off view; onUserVisible
        // reloads it on return.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof TradePositionFragment) {
                ((TradePositionFragment) fragment).cancelQuotes();
            }
        }
    }

    private void resetAfterEmptyMoney() {
        // The tabs are shown again even when no empty-money page is present.
        tabLayout.setVisibility(View.VISIBLE);
        List<Fragment> childFragmentList = getChildFragmentManager().getFragments();
        if (childFragmentList != null && childFragmentList.size() > 0) {
            Fragment firstChild = childFragmentList.get(0);
            // Only an empty-money page in first position triggers the rebuild; otherwise the
            // existing children are left alone.
            if (firstChild instanceof TradeEmptyMoneyFragment) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                for (Fragment fragment : childFragmentList) {
                    transaction.remove(fragment);
                }

                TradePositionFragment positionFragment = TradePositionFragment.newInstance(null);
                TradeOrdersFragment ordersFragment = TradeOrdersFragment.newInstance();
                // Re-added in the same order and with the same tags as in onActivityCreated, so
                // the tag lookups and switchChildFragment's index pairing still hold.
                transaction.add(R.id.fl_container, positionFragment, TradePositionFragment.class.getSimpleName());
                transaction.add(R.id.fl_container, ordersFragment, TradeOrdersFragment.class.getSimpleName());

                transaction.commit();
            }
        }
    }

    private void reloadMenuAdapter() {
        // Skipped with no user, leaving lastAccountType unchanged; after it runs,
        // accountTypeChanged returns false until the type changes again.
        if (accountManager != null && accountManager.getUser() != null && menuAdapter != null) {
            int accountType = accountManager.getAccountType();
            menuAdapter.setPageType(accountType);
            menuAdapter.notifyDataSetChanged();
            lastAccountType = accountType;
        }
    }

    private boolean accountTypeChanged() {
        // With no user this is false, even while lastAccountType is still -1.
        return accountManager != null && accountManager.getUser() != null && lastAccountType != accountManager.getAccountType();
    }

    public void setRefreshAnimation(boolean start) {
        // A hidden refresh icon is neither started nor cleared. Each start creates a new full turn
        // around the icon's centre that repeats forever at constant speed, one turn per medium
        // system animation time.
        if (refreshImage != null && refreshImage.getVisibility() == View.VISIBLE) {
            RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            LinearInterpolator lin = new LinearInterpolator();
            rotate.setInterpolator(lin);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
            if (start) {
                refreshImage.startAnimation(rotate);
            } else {
                refreshImage.clearAnimation();
            }
        }
    }

    public void setRiskListener(Function0<Unit> riskListener) {
        // Takes effect only if called before initListeners, which hands the current value to
        // redDotView.
        this.riskListener = riskListener;
    }
}

/*
 * Drives the trading home screen: an account summary header, a pager of trade actions, and two
 * tabs that list current positions and today's orders. Lifecycle callbacks start API requests for
 * the portfolio, today's orders, IPO notices and trade user info through one shared RxApiRequest,
 * and the callbacks fill the adapters and header views. Portfolio positions are copied into
 * mProductList, which drives the live quote subscriptions. Quote events arrive through EventBus
 * and trigger updateMktViews, which recomputes market value, totals, loan value and the risk level
 * from current prices and the shared exchange rates. Actions that need a trade session first go
 * through a password dialog that fetches a trade token, then run a deferred callback.
 */
package com.sina.ggt.trade.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorneza.QuoteDisplayUtils;
import com.lorneza.data.Stock;
import com.lorneza.socketprovider.QuoteSubscription;
import com.lorneza.socketprovider.QuoteProvider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.arouter.ArouterConstants;
import com.sina.arouter.IUserService;
import com.sina.fdzq.resource.view.PromptView;
import com.sina.ggt.trade.CommonActivity;
import com.sina.ggt.trade.CommonTabActivity;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.TradeHelper;
import com.sina.ggt.trade.TradeInitHelper;
import com.sina.ggt.trade.account.AccountVerify;
import com.sina.ggt.trade.account.User;
import com.sina.ggt.trade.adapter.TradeMenuAdapter;
import com.sina.ggt.trade.adapter.TradeOrderAdapter;
import com.sina.ggt.trade.adapter.TradePositionAdapterNew;
import com.sina.ggt.trade.analytics.sensorsdata.EventConstants;
import com.sina.ggt.trade.callback.AuthTradeCallBack;
import com.sina.ggt.trade.core.api.ApiService;
import com.sina.ggt.trade.core.api.rx.ApiResult;
import com.sina.ggt.trade.core.api.rx.OnDataLoader;
import com.sina.ggt.trade.core.api.rx.RxApiRequest;
import com.sina.ggt.trade.dialog.CommonBigAlertDialog;
import com.sina.ggt.trade.dialog.CommonLoadingDialog;
import com.sina.ggt.trade.event.RefreshUserInfo;
import com.lorneza.trade.event.TradeSession;
import com.sina.ggt.trade.model.IpoInfo;
import com.sina.ggt.trade.model.Order;
import com.sina.ggt.trade.model.Portfolio;
import com.sina.ggt.trade.model.Product;
import com.sina.ggt.httpprovider.data.TradeAuth;
import com.sina.ggt.trade.quote.QuoteUtils;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.trade.utils.Constants;
import com.sina.ggt.trade.utils.NavigatorHelper;
import com.lorneza.trade.view.CirclePageIndicator;
import com.lorneza.trade.view.recyclerview.HeaderAndFooterWrapper;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.base.FragmentInfo;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.service.session.SessionService;
import mobi.brisatia.mobile.utils.TimeUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under an ARouter path so other modules can open it by route; onCreate injects ARouter
 * fields before anything else runs.
 */
@Route(path = "/trade/main")
public class FDTradeMergeFragment extends BaseFragment {
    private static final String TAG = "FDTradeMergeFragment";
    /**
     * These rates are static, so every instance shares them and they persist between screens.
     * HK2US acts as HKD per USD: US position values are multiplied by it and USD totals are
     * divided by it. HK2CNY acts as CNY per HKD: mainland values are divided by it and the RMB
     * line multiplies by it. A portfolio response replaces a rate only when it parses to a usable
     * non-zero value.
     */
    private static double HK2US = 7.8000;
    private static double US2CNY = 6.6147;
    private static double HK2CNY = 0.8450;
    private ImageView searchView;


    public boolean isSingleton() {
        return false;
    }

    public boolean isCleanStack() {
        return true;
    }

    /**
     * Last coverage ratio computed by updateMktViews, which is total loan value over used margin.
     * showRiskDialog reads it for the danger-level amount. It keeps its previous value whenever
     * used margin is zero or negative.
     */
    private double percentage;

    private RxApiRequest mApiRequest;

    private View mStatusBar;

    private ViewPager mMenuViewPager;
    private CirclePageIndicator mMenuPageIndicator;
    private TradeMenuAdapter mTradeMenuAdapter;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private TextView mTotalAssetText;
    private TextView mTotalAssetLabelText;
    private TextView mTotalAssetRmbText;
    private ImageView mExchangeImage;
    private FrameLayout mFlFinacing;
    private RadioGroup mRadioTab;
    private PromptView mOrderPromptView;
    private PromptView mPositionPromptView;
    private RecyclerView mPositionListView;
    private RecyclerView mOrderListView;
    private TradePositionAdapterNew mPositionAdapter;
    private HeaderAndFooterWrapper mPositionHeaderWrapper;
    /**
     * Positions from the last portfolio response. Because it is copy-on-write, findProduct and
     * updateMktViews can iterate it while updateViews clears and refills it, and they see a stable
     * snapshot instead of failing.
     */
    private CopyOnWriteArrayList<Product> mProductList = new CopyOnWriteArrayList<>();
    private TradeOrderAdapter mOrderAdapter;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private CommonBigAlertDialog mTradeLoginDialog;
    private AccountVerify mAccountVerify;
    /**
     * Last portfolio response. updateMktViews overwrites its four total fields with values
     * computed from live prices, and the header reads those rewritten fields rather than server
     * totals.
     */
    private Portfolio mPortfolio;
    /**
     * Header currency: false shows the HKD fields and true shows the *_usd fields. The exchange
     * icon toggles it; it does not change the underlying numbers.
     */
    private boolean mUsd = false;
    private TextView mAvailText;
    private TextView mUsedText;
    private TextView mCashText;
    private TextView mValueText;
    private String mCurTab;
    //风险等级 0安全 1低风险 2高风险 3危险
    private int safe = 0;
    private long mSearchMenuLastTime = 0L;
    private TextView mTotalLoanView;
    private TextView mStockGuaranty;
    private ImageView mSafetyLevel;

    private TextView mWarningText;
    private ImageView mWarningClose;

    /**
     * Sum of loanable value for margin-eligible positions, in HKD terms. updateMktViews rebuilds
     * it from zero on each call, and it is displayed divided by HK2US in USD mode.
     */
    private double mTotalLoanValue = 0;
    private boolean isTradeEvent;//判断是否是行情返回
    private boolean isLoginActivityShow = false;


    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before reading any route-injected fields.
        ARouter.getInstance().inject(this);
        // The request helper and adapters are created once per fragment instance, not per view, so
        // they outlive view recreation; initViews attaches them to each new view hierarchy.
        mApiRequest = new RxApiRequest();
        mAccountVerify = AccountVerify.getInstance(getContext());
        mPositionAdapter = new TradePositionAdapterNew(getContext());
        mOrderAdapter = new TradeOrderAdapter(getContext());
        mTradeMenuAdapter = new TradeMenuAdapter(getContext());

        // A "curTab" value of "today" makes initViews open the orders tab; any other value or a
        // missing argument opens positions.
        if (getArguments() != null) {
            mCurTab = getArguments().getString("curTab");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_trade_merge, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: findViews binds the views that initViews wires up, and the responses
        // started by initData write into both. The views must exist before any request can call
        // back.
        findViews(view);
        initViews(savedInstanceState);
        initData(savedInstanceState);
        resetStatusBarHeight();
    }

    /**
     * Sizes the spacer view to the system status bar. It uses the platform status_bar_height dimen
     * when that resource exists, otherwise 25dp converted to pixels (for example 75 px at density
     * 3). The cast assumes the spacer sits in a RelativeLayout, and a non-positive height leaves
     * its layout untouched.
     */
    private void resetStatusBarHeight() {
        if (mStatusBar != null) {
            int statusBarHeight = 0;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            } else {
                statusBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getContext().getResources().getDisplayMetrics());
            }
            if (statusBarHeight > 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mStatusBar.getLayoutParams();
                layoutParams.height = statusBarHeight;
                mStatusBar.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide and show transitions do not call onResume, so this is the path that reloads data
        // when the fragment is shown again. It runs only when becoming visible while the view
        // exists and the fragment is attached.
        if (!hidden && getView() != null && isAdded()) {
            onToolBarRefresh();
        }
    }

    @Override
    protected void onToolBarRefresh() {
        getPortfolio();
        getTodayOrderList();
        getIPOListInfo();
        getTradeUserInfo();
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu menu) {
        // Adds a search action with id 1 to the action bar.
        menu.addMenu(1, R.string.action_menu_search, R.drawable.actionbar_search_dark, 1);
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
        // isTradeEvent becomes true after the first quote event. Events that arrive while paused
        // are not applied, so resuming redraws rows and totals from the latest quote data before
        // quote subscriptions are rebuilt and today's orders reloaded.
        if (isTradeEvent) {
            mPositionAdapter.notifyDataSetChanged();
            updateMktViews();
        }
        subscriberData();
        getTodayOrderList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribing goes through postRunnable, the same path subscriberData uses for its work,
        // rather than running inline.
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                unsubscribeAll();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Drops every request held by mApiRequest before the views are released; the callbacks
        // also check isEnable before touching views.
        mApiRequest.unAllSubscription();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases quote subscriptions directly here, while onPause posts the same call.
        unsubscribeAll();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Searches the fragment's root view. getView() is null before onCreateView returns and after
     * onDestroyView, so this may only be called while the view exists.
     */
    public View findViewById(int id) {
        return getView().findViewById(id);
    }

    protected void findViews(View view) {
        mStatusBar = view.findViewById(R.id.v_status_bar);
        mSwipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mWarningText = (TextView) view.findViewById(R.id.text_warning_content);
        mWarningClose = (ImageView) view.findViewById(R.id.image_warning_close);
        mExchangeImage = (ImageView) view.findViewById(R.id.text_trade_total_asset_exchange);
        mTotalAssetText = (TextView) view.findViewById(R.id.text_trade_total_asset);
        mTotalAssetLabelText = (TextView) view.findViewById(R.id.text_trade_total_asset_label);
        mTotalAssetRmbText = (TextView) view.findViewById(R.id.text_trade_total_asset_rmb);
        // Tapping the total-asset label explains net assets and offers a link to help page 190.
        mTotalAssetLabelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonBigAlertDialog alertDialog = CommonBigAlertDialog.creatDialog(getActivity());
                alertDialog.setTitle("净资产");
                alertDialog.setMessage(R.string.trade_total_asset_tips);
                alertDialog.setRightButtonInfo(getString(R.string.trade_total_asset_click), new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(View view) {
                        NavigatorHelper.navWebViewActivity(getContext(), Constants.getHtml5HelpActionUrl("/jsapp/app-help/pages/detail.html?id=") + "190", getString(R.string.mine_help));
                    }
                });
            }
        });
        ViewStub viewStub = (ViewStub) view.findViewById(R.id.viewStub);
        mFlFinacing = (FrameLayout) view.findViewById(R.id.fl_finacing);
        // Must run during view lookup, because it assigns mValueText, mAvailText, mCashText and
        // mUsedText, which every later header update writes to.
        updateFinancingView();
        // These lookups use the class's own findViewById, which goes through getView(); that works
        // because onViewCreated runs after the root view is set.
        mMenuViewPager = (ViewPager) findViewById(R.id.viewpage_trade_menu);
        mMenuPageIndicator = (CirclePageIndicator) findViewById(R.id.indicator_trade_menu);
        mRadioTab = (RadioGroup) view.findViewById(R.id.radio_trade_tab);
        mPositionPromptView = (PromptView) view.findViewById(R.id.promptView_trade_content_position);
        mOrderPromptView = (PromptView) view.findViewById(R.id.promptView_trade_content_today);
        mPositionListView = (RecyclerView) view.findViewById(R.id.list_trade_tab_content_position);
        mOrderListView = (RecyclerView) view.findViewById(R.id.list_trade_tab_content_today);
        searchView = (ImageView) view.findViewById(R.id.iv_search);
        // The search icon opens the search screen directly.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigatorHelper.navSearchActivity(getContext());
            }
        });

    }


    /**
     * Rebuilds the asset panel from the cached user's upgrade_status. A status of "0" inflates the
     * financing layout with the risk icon, total-loan and guaranty views. Any other status, or no
     * cached user, inflates the cash layout with an upgrade button. Removing the old child first
     * keeps exactly one panel in the frame. It runs at view setup and again after every trade-user
     * response.
     */
    private void updateFinancingView() {
        mFlFinacing.removeAllViews();
        View view;
        if (mAccountVerify.getUser() != null && TextUtils.equals(mAccountVerify.getUser().getUpgrade_status(), "0")) {
            view = View.inflate(mActivity, R.layout.stub_trade_asset_finance, null);
            mFlFinacing.addView(view);
            // mSafetyLevel, mTotalLoanView and mStockGuaranty are assigned only in this branch,
            // which is why updateHeaderViews and updateMktViews null-check them.
            mSafetyLevel = (ImageView) view.findViewById(R.id.img_account_safety);
            view.findViewById(R.id.img_account_safety).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRiskDialog();
                }
            });
            mTotalLoanView = (TextView) view.findViewById(R.id.text_trade_asset_total_loan);
            mStockGuaranty = (TextView) view.findViewById(R.id.text_trade_asset_stock_guaranty);
            // Tapping the title explains the used-amount figure.
            view.findViewById(android.R.id.title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAssetDialog(R.string.trade_asset_used, R.string.trade_asset_used_des);
                }
            });
        } else {
            view = View.inflate(mActivity, R.layout.stub_trade_asset_cash, null);
            mFlFinacing.addView(view);
            TextView titleText = (TextView) view.findViewById(android.R.id.title);
            TextView upgradeView = (TextView) view.findViewById(R.id.btn_upgrade);
            // Opens the account update route and passes the current upgrade status along.
            upgradeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), CommonActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(ArouterConstants.INTENT_PATH, "/trade/account/update");
                    bundle.putString("key_trade_account_upgrade_status", mAccountVerify.getUser().getUpgrade_status());
                    intent.putExtra(ArouterConstants.INTENT_BUNDLE, bundle);
                    startActivity(intent);
                }
            });
            // Status "1": tapping the title shows an upgrade prompt whose confirm button opens the
            // same account update route.
            if (mAccountVerify.getUser() != null && TextUtils.equals("1", mAccountVerify.getUser().getUpgrade_status())) {
                titleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonBigAlertDialog alertDialog = CommonBigAlertDialog.creatDialog(getActivity());
                        alertDialog.setTitle(R.string.trade_asset_finance);
                        alertDialog.setMessage(R.string.mine_upgrade_personal_cash_bond_account_tip3);
                        alertDialog.setRightButtonInfo(getString(R.string.trade_asset_upgrade_now), new CommonBigAlertDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getContext(), CommonActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString(ArouterConstants.INTENT_PATH, "/trade/account/update");
                                bundle.putString("key_trade_account_upgrade_status", mAccountVerify.getUser().getUpgrade_status());
                                intent.putExtra(ArouterConstants.INTENT_BUNDLE, bundle);
                                startActivity(intent);
                            }
                        });
                    }
                });

            } else if (mAccountVerify.getUser() != null && TextUtils.equals("2", mAccountVerify.getUser().getUpgrade_status())) {
                titleText.setCompoundDrawables(null, null, null, null);
                upgradeView.setText(R.string.account_status_checking);
            }
        }
        // Both layouts must contain these four ids. They are taken from whichever panel was just
        // inflated, and updateHeaderViews then fills them for the current currency.
        mValueText = (TextView) view.findViewById(R.id.text_trade_asset_value);
        mAvailText = (TextView) view.findViewById(R.id.text_trade_asset_power);
        mCashText = (TextView) view.findViewById(R.id.text_trade_asset_cash);
        mUsedText = (TextView) view.findViewById(R.id.text_trade_asset_used);
        updateHeaderViews(mUsd);
    }

    protected void initViews(Bundle savedInstanceState) {
        // The title reflects the account type; with no cached user it defaults to the HK title.
        if (mAccountVerify.getUser() != null) {
            setTitle(mAccountVerify.getUser().isHKAccount() ? R.string.trade_account_hk : R.string.trade_account_global);
        } else {
            setTitle(R.string.trade_account_hk);
        }
        // Tapping the IPO banner text opens the IPO list.
        mWarningText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(getContext(), CommonTabActivity.class);
                bundle.putString(ArouterConstants.INTENT_PATH, "/trade/ipo/list");
                intent.putExtra(ArouterConstants.INTENT_BUNDLE, bundle);
                startActivity(intent);
            }
        });
        // Closing hides the banner and stores today's date in the session under "ipo_warning".
        // getIPOListInfo compares against that date, so the banner stays hidden until the date
        // changes.
        mWarningClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.layout_warning).setVisibility(View.GONE);
                TradeInitHelper.getInstance().getSession().put("ipo_warning", TimeUtils.getCurrentDate());
            }
        });

        // Sets the label before any portfolio arrives; updateHeaderViews changes it only once
        // mPortfolio exists.
        mTotalAssetLabelText.setText(String.format(getString(R.string.trade_total_asset_label), mUsd ? "美元" : "港元"));
        // Switching currency needs no new request: updateHeaderViews only reads fields that
        // updateMktViews has already converted.
        mExchangeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUsd = !mUsd;
                updateHeaderViews(mUsd);
            }
        });
        // The indicator must be bound after the adapter is set so it can count pages.
        mMenuViewPager.setAdapter(mTradeMenuAdapter);
        mMenuPageIndicator.setViewPager(mMenuViewPager);
        // Each menu action records a click event, then navigates. Cancel, buy and sell need a
        // trade session; without one they show the login dialog and continue from its callback.
        mTradeMenuAdapter.setOnActionClickListener(new TradeMenuAdapter.OnActionClickListener() {
            @Override
            public void onHistory() {
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                        .withTitle("交易")
                        .withElementContent("历史委托")
                        .track();
                Bundle bundle = new Bundle();
                Intent intent = new Intent(getContext(), CommonTabActivity.class);
                bundle.putString(ArouterConstants.INTENT_PATH, "/trade/history/order");
                intent.putExtra(ArouterConstants.INTENT_BUNDLE, bundle);
                startActivity(intent);
            }

            @Override
            public void onFund() {
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                        .withTitle("交易")
                        .withElementContent("资金明细")
                        .track();
                Bundle bundle = new Bundle();
                Intent intent = new Intent(getContext(), CommonTabActivity.class);
                bundle.putString(ArouterConstants.INTENT_PATH, "/trade/history/fund");
                intent.putExtra(ArouterConstants.INTENT_BUNDLE, bundle);
                startActivity(intent);
            }

            @Override
            public void onCancel() {
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                        .withTitle("交易")
                        .withElementContent("撤单")
                        .track();
                // The callback checks isEnable again because the fragment may have gone away while
                // the user was typing the password.
                if (mAccountVerify.isTradeLogin()) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(getContext(), CommonTabActivity.class);
                    bundle.putString(ArouterConstants.INTENT_PATH, "/trade/order/cancel");
                    intent.putExtra(ArouterConstants.INTENT_BUNDLE, bundle);
                    startActivity(intent);
                } else {
                    showTradeLoginDialog(mAccountVerify.getTradeAccount(), new AuthTradeCallBack() {
                        @Override
                        public void succeed() {
                            if (isEnable()) {
                                Bundle bundle = new Bundle();
                                Intent intent = new Intent(getContext(), CommonTabActivity.class);
                                bundle.putString(ArouterConstants.INTENT_PATH, "/trade/order/cancel");
                                intent.putExtra(ArouterConstants.INTENT_BUNDLE, bundle);
                                startActivity(intent);
                            }
                        }
                    });
                }
            }

            @Override
            public void onIpo() {
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                        .withTitle("交易")
                        .withElementContent("认购新股")
                        .track();
                Bundle bundle = new Bundle();
                Intent intent = new Intent(getContext(), CommonTabActivity.class);
                bundle.putString(ArouterConstants.INTENT_PATH, "/trade/ipo/list");
                intent.putExtra(ArouterConstants.INTENT_BUNDLE, bundle);
                startActivity(intent);
            }

            @Override
            public void onCashIn() {
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                        .withTitle("交易")
                        .withElementContent("存入资金")
                        .track();
                NavigatorHelper.navCashInActivity(getContext());
            }

            @Override
            public void onCashOut() {
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                        .withTitle("交易")
                        .withElementContent("提取资金")
                        .track();
                NavigatorHelper.navCashOutActivity(getContext());
            }

            @Override
            public void onBuy() {
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                        .withTitle("交易")
                        .withElementContent("买入")
                        .track();
                // "B" marks a buy for the order screen; onSell sends "S" plus an entry type.
                final Bundle bundle = new Bundle();
                bundle.putString("bsflag", "B");
                if (mAccountVerify.isTradeLogin()) {
                    startPlace(bundle);
                } else {
                    showTradeLoginDialog(mAccountVerify.getTradeAccount(), new AuthTradeCallBack() {
                        @Override
                        public void succeed() {
                            if (isEnable()) {
                                startPlace(bundle);
                            }
                        }
                    });
                }
            }

            @Override
            public void onSell() {
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                        .withTitle("交易")
                        .withElementContent("卖出")
                        .track();
                final Bundle bundle = new Bundle();
                bundle.putString("bsflag", "S");
                bundle.putSerializable("TradeEnterType", EventConstants.TradeEnterType.Trade);
                if (mAccountVerify.isTradeLogin()) {
                    startPlace(bundle);
                } else {
                    showTradeLoginDialog(mAccountVerify.getTradeAccount(), new AuthTradeCallBack() {
                        @Override
                        public void succeed() {
                            if (isEnable()) {
                                startPlace(bundle);
                            }
                        }
                    });
                }
            }
        });

        // Pull-to-refresh reloads three of the four sources and skips trade user info. Only the
        // portfolio callbacks end the refresh spinner, passing true on success and false on
        // failure.
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getPortfolio();
                getTodayOrderList();
                getIPOListInfo();
            }
        });

        // Tapping a prompt (error or empty state) retries only the request behind that tab.
        mPositionPromptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            public void onClick(View promptView) {
                getPortfolio();
            }
        });
        mOrderPromptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            public void onClick(View promptView) {
                getTodayOrderList();
            }
        });
        // Nested scrolling is turned off so the list does not consume nested scroll events and its
        // parent handles scrolling.
        mPositionListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mPositionListView.setNestedScrollingEnabled(false);
        DividerItemDecoration positionDividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        positionDividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.common_list_divider));
        mPositionListView.addItemDecoration(positionDividerItemDecoration);
        // The list shows a fixed column header through the wrapper.
        mPositionHeaderWrapper = new HeaderAndFooterWrapper(mPositionAdapter);
        mPositionHeaderWrapper.addHeaderView(LayoutInflater.from(getContext()).inflate(R.layout.layout_header_position, mPositionListView, false));
        // The adapter is given the wrapper's header count so it knows how many rows precede the
        // data.
        mPositionAdapter.setHeaderCount(mPositionHeaderWrapper.getHeadersCount());
        mPositionListView.setAdapter(mPositionHeaderWrapper);
        mPositionAdapter.setOnActionClickListener(new TradePositionAdapterNew.OnActionClickListener() {
            @Override
            public void onQuote(int position) {
                // Opens stock detail for the tapped position.
                Product product = mPositionAdapter.getItem(position);
                Bundle bundle = new Bundle();
                Stock stock = product.getStock();
                bundle.putParcelable("stock", stock);
                NavigatorHelper.navStockDetailActivity(getActivity(), stock);
            }

            @Override
            public void onBuy(final int position) {
                // Buy from a position pre-fills that stock and tags the entry type as a position
                // entry.
                Product product = mPositionAdapter.getItem(position);
                final Bundle bundle = new Bundle();
                bundle.putParcelable("stock", product.getStock());
                bundle.putString("bsflag", "B");
                bundle.putSerializable("TradeEnterType", EventConstants.TradeEnterType.TradePosition);
                if (mAccountVerify.isTradeLogin()) {
                    startPlace(bundle);
                } else {
                    showTradeLoginDialog(mAccountVerify.getTradeAccount(), new AuthTradeCallBack() {
                        @Override
                        public void succeed() {
                            if (isEnable()) {
                                startPlace(bundle);
                            }
                        }
                    });
                }
            }

            @Override
            public void onSell(final int position) {
                // Sell from a position follows the same path as buy, with the "S" flag.
                final Product product = mPositionAdapter.getItem(position);
                final Bundle bundle = new Bundle();
                bundle.putParcelable("stock", product.getStock());
                bundle.putString("bsflag", "S");
                bundle.putSerializable("TradeEnterType", EventConstants.TradeEnterType.TradePosition);
                if (mAccountVerify.isTradeLogin()) {
                    startPlace(bundle);
                } else {
                    showTradeLoginDialog(mAccountVerify.getTradeAccount(), new AuthTradeCallBack() {
                        @Override
                        public void succeed() {
                            if (isEnable()) {
                                startPlace(bundle);
                            }
                        }
                    });
                }
            }

            @Override
            public void onInfo(int position) {
                // Toggles the selected state of the row at this position in the adapter.
                mPositionAdapter.invertSelected(position);
            }
        });

        mOrderListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mOrderListView.setNestedScrollingEnabled(false);
        DividerItemDecoration orderDividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        orderDividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.common_list_divider));
        mOrderListView.addItemDecoration(orderDividerItemDecoration);
        // Wraps the order adapter with its own column header, in the same way as the positions
        // list.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mOrderAdapter);
        mHeaderAndFooterWrapper.addHeaderView(LayoutInflater.from(getContext()).inflate(R.layout.layout_header_order, mOrderListView, false));
        mOrderListView.setAdapter(mHeaderAndFooterWrapper);
        mOrderAdapter.setOnActionClickListener(new TradeOrderAdapter.OnActionClickListener() {
            @Override
            public void onDetail(int position) {
                // The detail screen receives only the order number.
                Order order = mOrderAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("orderNo", order.getOrder_no());
                startOrderDetail(bundle);
            }

            @Override
            public void onQuote(int position) {
                Order order = mOrderAdapter.getItem(position);
                Bundle bundle = new Bundle();
                Stock stock = order.getStock();
                bundle.putParcelable("stock", stock);
                NavigatorHelper.navStockDetailActivity(getActivity(), stock);
            }

            @Override
            public void onCancel(int position) {
                // Cancelling always asks for confirmation first, and only after a trade session
                // exists.
                final Order order = mOrderAdapter.getItem(position);
                if (mAccountVerify.isTradeLogin()) {
                    showConfirmDialog(order);
                } else {
                    showTradeLoginDialog(mAccountVerify.getTradeAccount(), new AuthTradeCallBack() {
                        @Override
                        public void succeed() {
                            if (isEnable()) {
                                showConfirmDialog(order);
                            }
                        }
                    });
                }
            }

            @Override
            public void onInfo(int position) {
                mOrderAdapter.invertSelected(position);
            }
        });
        // Each tab toggles both the list and its surrounding content layout, so the prompt views
        // inside those layouts follow the tab.
        mRadioTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.trade_tab_position) {
                    mPositionListView.setVisibility(View.VISIBLE);
                    mOrderListView.setVisibility(View.GONE);
                    findViewById(R.id.layout_trade_tab_content_position).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_trade_tab_content_today).setVisibility(View.GONE);
                } else if (checkedId == R.id.trade_tab_today) {
                    mPositionListView.setVisibility(View.GONE);
                    mOrderListView.setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_trade_tab_content_position).setVisibility(View.GONE);
                    findViewById(R.id.layout_trade_tab_content_today).setVisibility(View.VISIBLE);
                }
            }
        });

        // Checked after the listener is attached so the listener applies visibility for the
        // initial tab.
        mRadioTab.check("today".equals(mCurTab) ? R.id.trade_tab_today : R.id.trade_tab_position);
    }

    protected void initData(Bundle saveInstanceState) {
        // Same four requests as onToolBarRefresh, started once the views are bound.
        getPortfolio();
        getTodayOrderList();
        getIPOListInfo();
        getTradeUserInfo();
    }

    /**
     * Loads the portfolio using both the user and trade tokens. On success it adopts any usable
     * exchange rates, zeroes the four total fields, and hands off to updateViews, which lets
     * updateMktViews recompute those totals from positions and current prices.
     */
    public void getPortfolio() {
        mApiRequest.subscriber(mApiRequest.api(Constants.getServerUrl(), ApiService.class).
                portfolio(mAccountVerify.getUserToken(), mAccountVerify.getTradeToken()), true, new OnDataLoader<Portfolio>() {

            @Override
            public void onStart() {
                Log.d("portfolio onStart");
                if (isEnable()) {
                    // Shows loading in the positions prompt only while the fragment can still
                    // touch its views.
                    mPositionPromptView.showLoading();
                }
            }

            @Override
            public void onSuccess(Portfolio portfolio) {
                Log.d("portfolio onSuccess");
                if (isEnable()) {
                    mPositionPromptView.showContent();
                    mPortfolio = portfolio;
                    double tempHk2Us = QuoteUtils.parseDouble(mPortfolio.getRate());
                    double tempUs2Cny = QuoteUtils.parseDouble(mPortfolio.getUsd_cny_rate());
                    double tempHk2Cny = QuoteUtils.parseDouble(mPortfolio.getHkd_cny_rate());
                    // A rate that is flagged as an error or parses to zero keeps the previous
                    // value; for example, a zero "rate" leaves HK2US at 7.8 on first load.
                    HK2US = QuoteUtils.isError(tempHk2Us) || QuoteUtils.isZero(tempHk2Us) ? HK2US : tempHk2Us;
                    US2CNY = QuoteUtils.isError(tempUs2Cny) || QuoteUtils.isZero(tempUs2Cny) ? US2CNY : tempUs2Cny;
                    HK2CNY = QuoteUtils.isError(tempHk2Cny) || QuoteUtils.isZero(tempHk2Cny) ? HK2CNY : tempHk2Cny;
                    // Server totals are discarded; until updateMktViews runs, the header would
                    // read 0.00 for these fields.
                    mPortfolio.setTotal_mkt_value("0");
                    mPortfolio.setTotal_asset_cash("0");
                    mPortfolio.setTotal_mkt_value_usd("0");
                    mPortfolio.setTotal_asset_cash_usd("0");
                    updateViews(portfolio, mUsd);
                    mSwipeRefreshLayout.finishRefresh(true);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "portfolio onFailure code:" + code + "," + message);
                if (isEnable()) {
                    // On failure the positions area shows the server message and the spinner stops
                    // as failed.
                    mPositionPromptView.showPrompt(message);
                    mSwipeRefreshLayout.finishRefresh(false);
                }
            }
        });
    }

    /**
     * Fetches trade user info with only the user token. On success it replaces the cached user and
     * rebuilds the financing panel.
     */
    private void getTradeUserInfo() {
        mApiRequest.subscriber(mApiRequest.api(Constants.getTradeUrl(), ApiService.class).
                getTradeUserinfo(mAccountVerify.getUserToken()), true, new OnDataLoader<User>() {

            @Override
            public void onStart() {
                Log.d("getTradeUserInfo onStart");
            }

            @Override
            public void onSuccess(User user) {
                Log.d("getTradeUserInfo onSuccess " + user.getAccount_type());
                if (isEnable()) {
                    mAccountVerify.updateUser(user);
                    updateFinancingView();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "getTradeUserInfo onFailure code:" + code + "," + message);
                // Failure still rebuilds the panel from whatever user is already cached.
                updateFinancingView();
            }
        });
    }

    /**
     * Builds the IPO banner: a header string followed by one formatted entry per IPO.
     */
    private void getIPOListInfo() {
        mApiRequest.subscriber(mApiRequest.api(Constants.getServerUrl(), ApiService.class).ipoList(mAccountVerify.getUserToken()), "list", new OnDataLoader<List<IpoInfo>>() {

            @Override
            public void onSuccess(List<IpoInfo> ipoInfoList) {
                if (isEnable()) {
                    StringBuffer content = new StringBuffer(getString(R.string.trade_asset_notice));
                    for (int i = 0; i < ipoInfoList.size(); i++) {
                        IpoInfo ipo = ipoInfoList.get(i);
                        // An exchange code of "HKEX" is shown as "HK" and any other code as "US";
                        // the remaining days fill the last slot of the format string.
                        content.append(String.format(getString(R.string.trade_asset_notice_format), ipo.getName(), ipo.getProduct_code(), ipo.getExchange_code().equals("HKEX") ? "HK" : "US", ipo.getRemaining_days()));
                    }
                    mWarningText.setText(Html.fromHtml(content.toString()));
                    // A TextView needs the selected state (and focus) for marquee scrolling.
                    mWarningText.setSelected(true);
                    mWarningText.requestFocus();
                    SessionService sessionService = TradeInitHelper.getInstance().getSession();
                    // The banner shows only when the list is non-empty and the stored close date
                    // differs from today; otherwise it stays hidden, even when the text was
                    // updated.
                    if ((!TimeUtils.getCurrentDate().equals(sessionService.getString("ipo_warning", null))) && !ipoInfoList.isEmpty()) {
                        findViewById(R.id.layout_warning).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.layout_warning).setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(String code, String message) {

            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Loads today's orders with both tokens. Loading and error states go to the orders prompt.
     */
    private void getTodayOrderList() {
        mApiRequest.subscriber(mApiRequest.api(Constants.getServerUrl(), ApiService.class).
                todayOrder(mAccountVerify.getUserToken(), mAccountVerify.getTradeToken(), "0"), "list", true, new OnDataLoader<List<Order>>() {

            @Override
            public void onStart() {
                Log.d("todayOrder onStart");
                if (isEnable()) {
                    mOrderPromptView.showLoading();
                }
            }

            @Override
            public void onSuccess(List<Order> orderList) {
                Log.d("todayOrder onSuccess");
                if (isEnable()) {
                    // Replaces the order list and chooses between the empty prompt and the
                    // content.
                    updateViews(orderList);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "todayOrder onFailure code:" + code + "," + message);
                if (isEnable()) {
                    mOrderPromptView.showPrompt(message);
                }
            }
        });
    }

    /**
     * Clears the app user's stored info when the user service is available and opens app login,
     * then drops every pending request and shows the result message in the positions prompt.
     */
    private void startAppLoginActivity(ApiResult result) {
        if (isEnable()) {
            IUserService userService = AccountVerify.getInstance(getActivity().getApplicationContext()).mIUserService;
            if (userService != null) {
                userService.clearUserInfo();
            }
            NavigatorHelper.navLoginActivity();
        }
        mApiRequest.unAllSubscription();
        if (isEnable()) {
            mPositionPromptView.showPrompt(result.getMessage());
            mSwipeRefreshLayout.finishRefresh(false);
        }
    }

    /**
     * Adds the order route to the caller's bundle, keeping its flag, stock and entry type, and
     * opens it. After login with toTradeTab set, doTradeLogin passes an empty bundle.
     */
    private void startPlace(Bundle bundle) {
        Intent intent = new Intent(getContext(), CommonActivity.class);
        bundle.putString(ArouterConstants.INTENT_PATH, "/trade/order/buy");
        intent.putExtra(ArouterConstants.INTENT_BUNDLE, bundle);
        startActivity(intent);
    }

    /**
     * Adds the order-detail route to the given bundle and opens it in the tabbed host.
     */
    private void startOrderDetail(Bundle bundle) {
        Intent intent = new Intent(getContext(), CommonTabActivity.class);
        bundle.putString(ArouterConstants.INTENT_PATH, "/trade/order/detail");
        intent.putExtra(ArouterConstants.INTENT_BUNDLE, bundle);
        startActivity(intent);
    }

    /**
     * Redraws the header, replaces mProductList and the adapter contents, then recomputes totals.
     * Only a non-empty list starts quote subscriptions.
     */
    private void updateViews(Portfolio portfolio, boolean usd) {
        if (portfolio != null) {
            updateHeaderViews(usd);
            mProductList.clear();
            mProductList.addAll(portfolio.getProducts());

            mPositionAdapter.clear();
            mPositionAdapter.addAll(mProductList);
            if (mProductList.isEmpty()) {
                mPositionPromptView.showPrompt(R.string.trade_position_empty);
                // Runs even with no positions, so totals are rebuilt from cash alone and replace
                // the zeros set in getPortfolio.
                updateMktViews();
            } else {
                updateMktViews();
                mPositionPromptView.showContent();
                subscriberData();
            }
        }
    }

    /**
     * Cancels one order by number. A loading dialog covers the request, and on success the row is
     * updated locally before the full reload.
     */
    private void doCancelOrder(final Order order) {
        mApiRequest.subscriber(mApiRequest.api(Constants.getServerUrl(), ApiService.class).
                cancelrder(mAccountVerify.getUserToken(), mAccountVerify.getTradeToken(), order.getOrder_no()), "list", true, new OnDataLoader<String>() {
            // The dialog belongs to this request's loader, so concurrent cancels each hold their
            // own.
            CommonLoadingDialog loadingDialog;

            @Override
            public void onStart() {
                Log.d("cancelrder onStart");
                if (isEnable()) {
                    loadingDialog = CommonLoadingDialog.show(getContext(), R.string.common_waiting);
                }
            }

            @Override
            public void onSuccess(String s) {
                Log.d("cancelrder onSuccess " + s);
                if (isEnable()) {
                    loadingDialog.dismiss();
                    // Marking the order cancelled with cancel disabled updates the row
                    // immediately; notifyDataSetChanged redraws it while onToolBarRefresh reloads
                    // from the server.
                    order.setOrder_status("CAN");
                    order.setOrder_status_desc(getString(R.string.trade_cancel_tab_already));
                    order.setEnable_cancel("0");
                    onToolBarRefresh();
                    mOrderAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "cancelrder onFailure code:" + code + "," + message);
                if (isEnable()) {
                    loadingDialog.dismiss();
                    showToast(message);
                }
            }
        });
    }

    /**
     * Prefixes the password with a constant, encodes it as UTF-8 and Base64, and exchanges it for
     * a trade token. UTF-8 is a charset every Java platform must support, so the catch branch only
     * satisfies the checked exception.
     */
    private void doTradeLogin(String password, final boolean toTradeTab, final AuthTradeCallBack authTradeCallBack) {
        try {
            String origin = "TRADE_PASSWORD_PREFIX" + password;
            String data = Base64.encodeToString(origin.getBytes("utf-8"), Base64.DEFAULT);
            mApiRequest.subscriber(mApiRequest.api(Constants.getTradeUrl(), ApiService.class).
                    getTradeToken(mAccountVerify.getUserToken(), data), true, new OnDataLoader<TradeAuth>() {

                @Override
                public void onStart() {
                    Log.d("login onStart");
                }

                @Override
                public void onSuccess(TradeAuth tradeAuth) {
                    Log.d("login onSuccess");
                    if (isEnable()) {
                        // Stores the token first so the callback's own isTradeLogin checks pass.
                        mAccountVerify.loginTrade(tradeAuth.getTradeToken());
                        if (authTradeCallBack != null) {
                            authTradeCallBack.succeed();
                        }
                        if (toTradeTab) {
                            startPlace(new Bundle());
                        }
                    }
                }

                @Override
                public void onFailure(String code, String message) {
                    Log.d(TAG, "login onFailure code:" + code + "," + message);
                    if (isEnable()) {
                        // For any failure code other than "1107" or "1002", the dialog reopens
                        // with the wrong-password hint and the same callback and toTradeTab; the
                        // server message is always shown.
                        if (!"1107".equals(code) && !"1002".equals(code)) {
                            showTradeLoginDialog(mAccountVerify.getTradeAccount(), true, toTradeTab, authTradeCallBack);
                        }
                        showToast(message);
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty order list shows the empty prompt; otherwise the content is shown.
     */
    private void updateViews(List<Order> orderList) {
        mOrderAdapter.clear();
        mOrderAdapter.addAll(orderList);
        if (orderList.isEmpty()) {
            mOrderPromptView.showPrompt(R.string.trade_order_empty);
        } else {
            mOrderPromptView.showContent();
        }
    }

    /**
     * Fills the header for the chosen currency from mPortfolio. It does nothing before the first
     * portfolio response.
     */
    private void updateHeaderViews(boolean curisUsd) {
        Log.d(TAG, "updateHeaderViews ");
        if (mPortfolio != null) {
            mTotalAssetLabelText.setText(String.format(getString(R.string.trade_total_asset_label), curisUsd ? "美元" : "港元"));
            if (curisUsd) {
                mTotalAssetText.setText(QuoteUtils.formatDecimalString(mPortfolio.getTotal_asset_cash_usd(), 2));
                // In both currency modes the RMB line uses the HKD total times HK2CNY; for
                // example, a total of 100000 at 0.845 shows 84500.00.
                mTotalAssetRmbText.setText(getString(R.string.trade_total_asset_rmb)+QuoteUtils.formatDecimalString(QuoteUtils.parseDecimalDouble(mPortfolio.getTotal_asset_cash()) * HK2CNY, 2));//港币转人民币 * HK2CNY
                mAvailText.setText(QuoteUtils.formatDecimalString(mPortfolio.getAvail_pp_usd(), 2));
                mCashText.setText(QuoteUtils.formatDecimalString(mPortfolio.getTotal_avail_cash_usd(), 2));
                Log.d("UpdateText", "total_mkt_value_usd: "+mPortfolio.getTotal_mkt_value_usd());
                mValueText.setText(QuoteUtils.formatDecimalString(mPortfolio.getTotal_mkt_value_usd(), 2));

                mUsedText.setText(QuoteUtils.formatDecimalString(mPortfolio.getUsed_pp_usd(), 2));
                if (mStockGuaranty != null) {
                    // The guaranty view exists only in the financing layout.
                    mStockGuaranty.setText(QuoteUtils.formatDecimalString(mPortfolio.getUsed_margin_value_usd(), 2));
                }
            } else {
                mTotalAssetText.setText(QuoteUtils.formatDecimalString(mPortfolio.getTotal_asset_cash(), 2));
                mTotalAssetRmbText.setText(getString(R.string.trade_total_asset_rmb)+QuoteUtils.formatDecimalString(QuoteUtils.parseDecimalDouble(mPortfolio.getTotal_asset_cash()) * HK2CNY, 2));
                mAvailText.setText(QuoteUtils.formatDecimalString(mPortfolio.getAvail_pp(), 2));
                mCashText.setText(QuoteUtils.formatDecimalString(mPortfolio.getTotal_avail_cash(), 2));
                Log.d("UpdateText", "total_mkt_value: "+mPortfolio.getTotal_mkt_value());
                mValueText.setText(QuoteUtils.formatDecimalString(mPortfolio.getTotal_mkt_value(), 2));
                mUsedText.setText(QuoteUtils.formatDecimalString(mPortfolio.getUsed_pp(), 2));
                if (mStockGuaranty != null) {
                    mStockGuaranty.setText(QuoteUtils.formatDecimalString(mPortfolio.getUsed_margin_value(), 2));
                }
            }
            if (mTotalLoanView != null) {
                // Loan value is held in HKD; in USD mode it is divided by HK2US, so 7800 at 7.8
                // shows 1000.00.
                mTotalLoanView.setText(QuoteUtils.formatDecimalString(curisUsd ? (mTotalLoanValue / HK2US) : mTotalLoanValue, 2));
            }
        }
    }

    /**
     * Confirmation dialog for cancelling an order. The title joins the display code and name, with
     * a buy or sell icon chosen from bs_flag.
     */
    private void showConfirmDialog(final Order order) {
        final CommonBigAlertDialog alertDialog = CommonBigAlertDialog.creatDialog(getActivity());
        alertDialog.setTitle(order.getDisPlayCode() + " " + order.getName(), "B".equals(order.getBs_flag()) ? R.mipmap.ic_dialog_buy : R.mipmap.ic_dialog_sell);
        alertDialog.setContentView(R.layout.layout_content_cancel);
        TextView contentCancelType = (TextView) alertDialog.findViewById(R.id.text_content_cancel_type);
        TextView contentCancelPrice = (TextView) alertDialog.findViewById(R.id.text_content_cancel_price);
        TextView contentCancelQty = (TextView) alertDialog.findViewById(R.id.text_content_cancel_qty);
        TextView contentCancelAmount = (TextView) alertDialog.findViewById(R.id.text_content_cancel_amount);
        TextView contentCancelIndate = (TextView) alertDialog.findViewById(R.id.text_content_cancel_indate);
        TextView contentCancelPre = (TextView) alertDialog.findViewById(R.id.text_content_cancel_pre);
        // For order types "M" and "A" the price and amount rows are hidden, while the other rows
        // stay.
        alertDialog.findViewById(R.id.layout_cancel_price).setVisibility("M".equals(order.getOrder_type()) || "A".equals(order.getOrder_type()) ? View.GONE : View.VISIBLE);
        alertDialog.findViewById(R.id.layout_cancel_amount).setVisibility("M".equals(order.getOrder_type()) || "A".equals(order.getOrder_type()) ? View.GONE : View.VISIBLE);
        contentCancelType.setText(order.getOrder_type_desc());
        contentCancelPrice.setText(order.getPrice());
        contentCancelQty.setText(order.getOutstand_qty());
        // Amount is outstanding quantity times price; for example, 200 at 12.5 shows 2500.00.
        contentCancelAmount.setText(QuoteUtils.formatDecimalString(QuoteUtils.parseDouble(order.getOutstand_qty()) * QuoteUtils.parseDouble(order.getPrice()), 2));
        contentCancelIndate.setText(R.string.trade_place_today);
        contentCancelPre.setText(R.string.trade_place_pre);
        // The left button has an empty listener, so it performs no action of its own.
        alertDialog.setLeftButtonInfo(getString(R.string.trade_cancel_dialog_cancel), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The confirm button takes the buy or sell colour and triggers the cancel request.
        alertDialog.setRightButtonInfo(getString(R.string.trade_cancel_dialog_confirm), getResources().getColor("B".equals(order.getBs_flag()) ? R.color.btn_bg_buy : R.color.btn_bg_sell), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                doCancelOrder(order);
            }
        });
        alertDialog.show();
    }

    /**
     * Entry point that refuses an empty trade account with a toast instead of showing a dialog.
     */
    public void showTradeLoginDialog(String tradeAccount, boolean toTradeTab, AuthTradeCallBack authTradeCallBack) {
        if (!TextUtils.isEmpty(tradeAccount)) {
            showTradeLoginDialog(tradeAccount, false, toTradeTab, authTradeCallBack);
        } else {
            showToast(R.string.trade_login_account_empty);
        }
    }

    /**
     * Goes through the public overload so the empty-account check applies; toTradeTab is false, so
     * only the callback runs after login.
     */
    private void showTradeLoginDialog(String tradeAccount, AuthTradeCallBack authTradeCallBack) {
        showTradeLoginDialog(tradeAccount, false, authTradeCallBack);
    }

    /**
     * Builds the dialog once and reuses it. Every call resets the hint, the title and the
     * right-button listener, so the listener always carries the latest toTradeTab and callback.
     */
    private void showTradeLoginDialog(String tradeAccount, boolean wrongpassword, final boolean toTradeTab, final AuthTradeCallBack authTradeCallBack) {
        if (mTradeLoginDialog == null) {
            mTradeLoginDialog = CommonBigAlertDialog.creatDialog(getActivity());
            mTradeLoginDialog.setContentView(R.layout.layout_content_login);
            mTradeLoginDialog.showCloseButton(false);
            mTradeLoginDialog.setRightButtonInfo(getString(R.string.trade_login), null);
        }
        TextView loginHintText = (TextView) mTradeLoginDialog.findViewById(R.id.text_trade_login);
        // wrongpassword is true only when doTradeLogin reopens the dialog after a failed attempt.
        loginHintText.setText(wrongpassword ? R.string.trade_login_wrong_password_hint : R.string.trade_login_password_hint);
        mTradeLoginDialog.setTitle(getString(R.string.trade_login_account, tradeAccount));
        mTradeLoginDialog.findViewById(R.id.dialog_common_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = (EditText) mTradeLoginDialog.findViewById(R.id.edit_content_login_password);
                if (!TextUtils.isEmpty(editText.getText())) {
                    String password = editText.getText().toString();
                    // The field is cleared before the request so a reopened dialog starts empty;
                    // an empty field shows a toast and keeps the dialog open.
                    editText.setText("");
                    doTradeLogin(password, toTradeTab, authTradeCallBack);
                    mTradeLoginDialog.dismiss();
                } else {
                    showToast(R.string.trade_login_password_hint);
                }
            }
        });
        mTradeLoginDialog.show();
    }

    /**
     * Returns the first position whose lower-cased market code equals marketCode, or null. The
     * argument is not lower-cased here, so callers must pass it lower-cased.
     */
    private Product findProduct(String marketCode) {
        if (mProductList != null && !mProductList.isEmpty()) {
            Iterator<Product> iterator = mProductList.iterator();
            while (iterator.hasNext()) {
                Product product = iterator.next();
                if (product.getStock().getMarketCode().toLowerCase().equals(marketCode)) {
                    return product;
                }
            }
        }
        return null;
    }

    /**
     * Active quote subscriptions keyed by lower-cased market code; subscriberData fills it and
     * unsubscribeAll empties it.
     */
    private HashMap<String, QuoteSubscription> subscriptionHashMap = new HashMap<>();

    /**
     * Recomputes market value, the total loan value, both currency totals and the risk level from
     * current quotes, then writes the results into mPortfolio and the header. It does nothing
     * until a portfolio has loaded.
     */
    private void updateMktViews() {
        Log.d(TAG, "updateMktViews ");
        if (mPortfolio != null) {
            double mktValue = 0;
            mTotalLoanValue = 0;
            for (Product product : mProductList) {
                // The price comes from the stock that TradeHelper returns for the position's
                // stock, not from the position itself.
                Stock stock = TradeHelper.getInstance().getStock(product.getStock());
                double price = QuoteUtils.parseDouble(product.getQty()) * QuoteDisplayUtils.getPrice(stock);
                // US positions are converted with HK2US; for example, 10 shares at 100 give 1000,
                // which adds 7800 at 7.8.
                if (product.isUsExchange()) {
                    mktValue += price * HK2US;
                    // Positions with level "N" add market value but no loan value; a loan_percent
                    // of 50 on the example above adds 0.5 × 1000 × 7.8 = 3900.
                    if (!TextUtils.equals(product.getLevel(), "N")) {
                        mTotalLoanValue += QuoteUtils.parseDouble(product.getLoan_percent()) / 100 * price * HK2US;
                    }
                } else if (product.isHsExchange()) {
                    // Mainland positions are divided by HK2CNY; for example, 845 at 0.845 adds
                    // 1000.
                    mktValue += price / HK2CNY;
                    if (!TextUtils.equals(product.getLevel(), "N")) {
                        mTotalLoanValue += QuoteUtils.parseDouble(product.getLoan_percent()) / 100 * price / HK2CNY;
                    }
                } else {
                    // All other positions are taken as already in HKD.
                    mktValue += price;
                    if (!TextUtils.equals(product.getLevel(), "N")) {
                        mTotalLoanValue += QuoteUtils.parseDouble(product.getLoan_percent()) / 100 * price;
                    }
                }
            }
            // HKD total = available cash + market value + used amount; for example, 20000 + 7800 +
            // 5000 = 32800.
            double totleHKVaule = QuoteUtils.parseDouble(mPortfolio.getTotal_avail_cash()) + mktValue + QuoteUtils.parseDouble(mPortfolio.getUsed_pp());
            mPortfolio.setTotal_mkt_value(QuoteUtils.parseString(mktValue));
            mPortfolio.setTotal_asset_cash(QuoteUtils.parseString(totleHKVaule));

            // The USD total uses the server's USD cash fields plus market value divided by HK2US
            // (7800 / 7.8 = 1000).
            double totleUSVaule = QuoteUtils.parseDouble(mPortfolio.getTotal_avail_cash_usd()) + mktValue / HK2US + QuoteUtils.parseDouble(mPortfolio.getUsed_pp_usd());
            mPortfolio.setTotal_mkt_value_usd(QuoteUtils.parseString(mktValue / HK2US));
            mPortfolio.setTotal_asset_cash_usd(QuoteUtils.parseString(totleUSVaule));
            // Only the market value, total and RMB lines are refreshed here; the other header
            // fields keep the values set by updateHeaderViews.
            if (mUsd) {
                Log.d("UpdateText_mkt", "total_mkt_value_usd: "+mPortfolio.getTotal_mkt_value_usd());
                mValueText.setText(QuoteUtils.formatDecimalString(mPortfolio.getTotal_mkt_value_usd(), 2));
                mTotalAssetText.setText(QuoteUtils.formatDecimalString(mPortfolio.getTotal_asset_cash_usd(), 2));
                mTotalAssetRmbText.setText(getString(R.string.trade_total_asset_rmb)+QuoteUtils.formatDecimalString(QuoteUtils.parseDecimalDouble(mPortfolio.getTotal_asset_cash()) * HK2CNY, 2));//港币转人民币 * HK2CNY
            } else {
                Log.d("UpdateText_mkt", "total_mkt_value: "+mPortfolio.getTotal_mkt_value());
                mValueText.setText(QuoteUtils.formatDecimalString(mPortfolio.getTotal_mkt_value(), 2));
                mTotalAssetText.setText(QuoteUtils.formatDecimalString(mPortfolio.getTotal_asset_cash(), 2));
                mTotalAssetRmbText.setText(getString(R.string.trade_total_asset_rmb)+QuoteUtils.formatDecimalString(QuoteUtils.parseDecimalDouble(mPortfolio.getTotal_asset_cash()) * HK2CNY, 2));//港币转人民币 * HK2CNY
            }
            if (mTotalLoanView != null) {
                mTotalLoanView.setText(QuoteUtils.formatDecimalString(mUsd ? (mTotalLoanValue / HK2US) : mTotalLoanValue, 2));
            }
            // The risk icon exists only in the financing layout.
            if (mSafetyLevel != null) {
                double lowrisk = QuoteUtils.parseDouble(mPortfolio.getFirst_threshold());
                double highrisk = QuoteUtils.parseDouble(mPortfolio.getSecond_threshold());
                double danger = QuoteUtils.parseDouble(mPortfolio.getThird_threshold());

                double temp = 0;
                if (mUsd) {
                    temp = QuoteUtils.parseDouble(mPortfolio.getUsed_margin_value_usd());
                } else {
                    temp = QuoteUtils.parseDouble(mPortfolio.getUsed_margin_value());
                }
                // With no used margin the account is treated as safe and percentage is left
                // unchanged.
                if (temp <= 0 ) {
                    //正常的情况
                    safe = 0;
                   mSafetyLevel.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.ic_asset_safe));
                } else {
                    double threhold = 0;
                    if (mUsd){
                        // The ratio is loan value over used margin; in USD mode the loan is first
                        // converted, for example 3900 / 7.8 / 250 = 2.0.
                        threhold = mTotalLoanValue / HK2US / temp;
                        Log.d("Threshold_USD: ","total / HK2US / margin: "+mTotalLoanValue / HK2US / temp);
                    } else {
                        threhold = mTotalLoanValue / temp;
                        Log.d("Threshold: ","total / margin: "+mTotalLoanValue / temp);
                    }
                    percentage = threhold;
                    // Thresholds are checked from the top: a ratio above first_threshold is level
                    // 0, above second_threshold level 1, above third_threshold level 2, otherwise
                    // level 3. With thresholds 1.5, 1.3 and 1.1, a ratio of 1.2 gives level 2.
                    if (threhold > lowrisk) {
                        safe = 0;
                        mSafetyLevel.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.mipmap.ic_asset_safe));
                    } else if (threhold > highrisk) {
                        //轻度风险
                        safe = 1;
                        mSafetyLevel.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.mipmap.ic_asset_low_risk));
                    } else {
                        //高风险或者危险
                        mSafetyLevel.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.mipmap.ic_asset_dangerous));
                        if (threhold > danger) {
                            safe = 2;
                        } else {
                            safe = 3;
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds quote subscriptions on a posted runnable: it drops every existing subscription,
     * then subscribes each current position. It does nothing when the fragment is not enabled.
     */
    private void subscriberData() {
        if (isEnable()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    unsubscribeAll();
                    if (!mProductList.isEmpty()) {
                        for (int i = 0; i < mProductList.size(); i++) {
                            Stock stock = mProductList.get(i).getStock();
                            QuoteSubscription subscription = QuoteProvider.subscribeQuote(stock, false, null);
                            // Keys are lower-cased to match the lookup in onTradeStockEvent and
                            // findProduct.
                            subscriptionHashMap.put(stock.getMarketCode().toLowerCase(), subscription);
                        }
                    }
                }
            });
        }
    }

    /**
     * Unsubscribes every stored subscription and empties the map, so a later subscriberData starts
     * clean.
     */
    private void unsubscribeAll() {
        Collection<QuoteSubscription> subscriptions = subscriptionHashMap.values();
        for (QuoteSubscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
        subscriptionHashMap.clear();
    }

    /**
     * EventBus 接收行情返回
     */
    @Subscribe
    public void onTradeStockEvent(TradeSession tradeStockEvent) {
        // Set before the guard, so an event that arrives while paused still makes onResume redraw.
        isTradeEvent = true;
        // Events are applied only while resumed; events that arrive at other times are dropped
        // apart from the flag above.
        if (isEnable() && isResume()) {
            final Product product = findProduct(tradeStockEvent.stock.getMarketCode().toLowerCase());
            if (product != null && mPositionListView != null) {
                // The plain @Subscribe delivers on the posting thread, so the adapter refresh and
                // totals are moved onto the UI thread through the list view.
                mPositionListView.post(new Runnable() {
                    @Override
                    public void run() {
                        mPositionAdapter.refresh(mPositionListView, product);
                        updateMktViews();
                    }
                });
            }
        }
    }

    /**
     * Delivered on the main thread; triggers the full reload whenever user info is reported as
     * changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserInfo(RefreshUserInfo refreshUserInfo){
        if (mAccountVerify != null) {
            onToolBarRefresh();
        }
    }

    //风控弹窗
    private void showRiskDialog() {
        // Builds the risk dialog from the level and ratio that updateMktViews last computed.
        // Levels 1 to 3 show a suggested amount based on used margin.
        CommonBigAlertDialog alertDialog = CommonBigAlertDialog.creatDialog(getActivity());
        if (safe == 0) {
            alertDialog.setTitle(R.string.level_safe, R.mipmap.ic_status_safe);
            alertDialog.setMessage(getString(R.string.trade_asset_risk_tips_safe));
        } else if (safe == 1){
            alertDialog.setTitle(R.string.level_low_risk, R.mipmap.ic_status_warning);
            // For level 1 the suggested amount is 14% of used margin; for example, 2000 gives
            // 280.00.
            double targetRate = QuoteUtils.parseDouble(mPortfolio.getUsed_margin_value()) * 0.14;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getString(R.string.trade_asset_risk_tips, QuoteUtils.formatDecimalString(targetRate,2)));
            int baseLength = spannableStringBuilder.length();
            spannableStringBuilder.append("\n");
            spannableStringBuilder.append(getString(R.string.trade_asset_risk_tips_ext));
            // The extra line, from the newline to the end, is drawn at 12dp in the content colour;
            // the first line keeps the dialog's default style.
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(12, true), baseLength, spannableStringBuilder.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.common_text_content)), baseLength, spannableStringBuilder.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            TextView textView = (TextView) alertDialog.findViewById(R.id.dialog_common_message);
            textView.setLineSpacing(1.5f,1.5f);
            alertDialog.setMessage(spannableStringBuilder, -1);
        } else {

            double targetRate = 0;
            if (safe == 2) {
                alertDialog.setTitle(R.string.level_high_risk, R.mipmap.ic_status_dangerous);
                // For level 2 the suggested amount is 24% of used margin; for example, 2000 gives
                // 480.00.
                targetRate = QuoteUtils.parseDouble(mPortfolio.getUsed_margin_value()) * 0.24;
            } else {
                alertDialog.setTitle(R.string.level_high_risk, R.mipmap.ic_status_dangerous);
                // Level 3 shares the level-2 title and icon, and its amount is used margin × (1 −
                // ratio / safe_threshold); for example, 2000 × (1 − 1.0 / 1.6) = 750.00.
                targetRate = QuoteUtils.parseDouble(mPortfolio.getUsed_margin_value()) * (1 - percentage / QuoteUtils.parseDouble(mPortfolio.getSafe_threshold()));
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getString(R.string.trade_asset_risk_tips, QuoteUtils.formatDecimalString(targetRate,2)));
            int baseLength = spannableStringBuilder.length();
            spannableStringBuilder.append("\n");
            spannableStringBuilder.append(getString(R.string.trade_asset_risk_tips_ext));
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(12, true), baseLength, spannableStringBuilder.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.common_text_content)), baseLength, spannableStringBuilder.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            TextView textView = (TextView) alertDialog.findViewById(R.id.dialog_common_message);
            textView.setLineSpacing(1.5f,1.5f);
            alertDialog.setMessage(spannableStringBuilder, -1);
        }
        // The left button opens help page 191 and the right button opens the deposit screen.
        alertDialog.setLeftButtonInfo(getString(R.string.trade_know_more), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                NavigatorHelper.navWebViewActivity(getContext(), Constants.getHtml5HelpActionUrl("/jsapp/app-help/pages/detail.html?id=") + "191", getString(R.string.mine_help));
            }
        });
        alertDialog.setRightButtonInfo(getString(R.string.trade_deposit_now), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                NavigatorHelper.navCashInActivity(getContext());
            }
        });
        alertDialog.show();
    }

    /**
     * Builds an alert with the given title and message resources, plus a button linking to help
     * page 190.
     */
    private void showAssetDialog(int title, int message) {
        CommonBigAlertDialog alertDialog = CommonBigAlertDialog.creatDialog(getActivity());
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setRightButtonInfo(getString(R.string.trade_total_asset_click), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                NavigatorHelper.navWebViewActivity(getContext(), Constants.getHtml5HelpActionUrl("/jsapp/app-help/pages/detail.html?id=") + "190", getString(R.string.mine_help));
            }
        });
    }
}

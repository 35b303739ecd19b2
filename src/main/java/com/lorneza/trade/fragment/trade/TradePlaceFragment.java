/*
 * Runs the order-entry screen for one instrument, using the stock, buy/sell flag, asset type,
 * action type and price taken from the fragment arguments. It shows the instrument's quote, order
 * book, broker queues and the held positions, and collects order type, price and quantity.
 * loadAvailFund fills accountFund, which drives the amount, buying-power and sell-quantity panel;
 * loadPortfolio fills products, which drives the position list and its quote subscriptions;
 * EventBus handlers push quote, order-book, broker and search updates into the views. A submit
 * goes through validateOrderInput, checkOrderBalance, confirmOrder and the confirmation dialog
 * from submitAfterAuth, then placeOrder authenticates and requestAddOrder sends it. Nearly every
 * method reads the shared fields stock, bsFlag, assetType, orderType and accountFund, and
 * findViews must run before initViews or updateStockInfo because both dereference the view fields.
 */
package com.lorneza.trade.fragment.trade;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nortevio.logutil.LogUtil;
import com.lorneza.StockChangeCalc;
import com.lorneza.StockTextFormat;
import com.lorneza.data.Broker;
import com.lorneza.data.Mmp;
import com.lorneza.data.Stock;
import com.lorneza.socketprovider.QuoteProvider;
import com.lorneza.socketprovider.QuoteSubscription;
import com.lorneza.socketprovider.QuoteTask;
import com.lorneza.trade.R;
import com.lorneza.trade.StockCache;
import com.lorneza.trade.TradeNavigation;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.activity.DynamicActivity;
import com.lorneza.trade.callback.TradeCallback;
import com.lorneza.trade.core.api.ApiService;
import com.lorneza.trade.core.api.RxTask;
import com.lorneza.trade.core.api.rx.NBException;
import com.lorneza.trade.core.api.rx.NBTradeSubscriber;
import com.lorneza.trade.core.api.rx.OnDataLoader;
import com.lorneza.trade.core.api.rx.RxApiRequest;
import com.lorneza.trade.event.BrokerEvent;
import com.lorneza.trade.event.MmpEvent;
import com.lorneza.trade.event.SearchEvent;
import com.lorneza.trade.event.StockChangeEvent;
import com.lorneza.trade.event.TradeEvent;
import com.lorneza.trade.fragment.BaseTradeContentFragment;
import com.lorneza.trade.fragment.WebFragment;
import com.lorneza.trade.fragment.adapter.ActionAdapter;
import com.lorneza.trade.fragment.adapter.BrokerAdapter;
import com.lorneza.trade.fragment.adapter.LevelAdapter;
import com.lorneza.trade.fragment.adapter.MmpAdapter;
import com.lorneza.trade.fragment.adapter.OrderTypeAdapter;
import com.lorneza.trade.fragment.adapter.ProductAdapter;
import com.lorneza.trade.model.Action;
import com.lorneza.trade.model.TradeSettings;
import com.lorneza.trade.util.WebUrls;
import com.lorneza.trade.util.HelpUrls;
import com.lorneza.trade.util.NumberUtils;
import com.lorneza.trade.util.TradeCalculator;
import com.lorneza.trade.util.ToastUtils2;
import com.lorneza.trade.util.TradeDialogs;
import com.lorneza.trade.util.AssetsUtils;
import com.lorneza.trade.view.AddAndSubPriceView;
import com.lorneza.trade.view.AddAndSubView;
import com.lorneza.trade.view.CommonBigAlertDialog;
import com.lorneza.trade.view.CommonLoadingDialog;
import com.lorneza.trade.view.CommonPopupWindow;
import com.lorneza.trade.view.PasswordEditText;
import com.lorneza.trade.view.PromptView;
import com.sina.ggt.common.lifecycle.LifeEvent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.AvailFund;
import com.sina.ggt.httpprovider.data.CloseWarning;
import com.sina.ggt.httpprovider.data.Pending;
import com.sina.ggt.httpprovider.data.Portfolio;
import com.sina.ggt.httpprovider.data.Product;
import com.sina.ggt.httpprovider.data.TradeAuth;
import com.sina.ggt.httpprovider.data.TradeOrderResult;
import com.sina.ggt.httpprovider.data.TradeResult;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.skin.SkinTheme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import mobi.brisatia.mobile.base.BaseFragment;
import mobi.brisatia.mobile.base.FragmentInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Most instance fields are declared near the bottom of the class; the view fields stay null until
 * findViews runs from onActivityCreated.
 */
public class TradePlaceFragment extends BaseTradeContentFragment {
    private ListView mmpBuyList;
    private ListView mmpSellList;
    private ListView brokerBuyList;
    private ListView brokerSellList;
    /**
     * Keyed by the lower-cased market code, these maps hold buy-side and sell-side order-book
     * subscriptions for held products other than the current stock. stopProductSubscriptions
     * unsubscribes every value, and a later put under the same key replaces the entry.
     */
    private HashMap<String, QuoteSubscription> mmpBuyMap = new HashMap<>();
    private HashMap<String, QuoteSubscription> mmpSellMap = new HashMap<>();
    /**
     * initData passes source 1 to loadAvailFund on the first load and 5 afterwards; only source 1
     * can raise the type-0 risk dialog, so that dialog can appear only for the first fund
     * response.
     */
    private boolean firstLoad = true;
    /**
     * loadAvailFund sets this from the fund's has_stop_limit field, and a successful
     * cancelLossOrder resets it to 0. While it is 1, the submit button offers to cancel the
     * existing order instead of placing a new one.
     */
    private int stopLimitFlag = 0;//0 表示  未设置止损止盈  1表示已经设置止损止盈

    /**
     * Because the flag is static, every instance of this fragment shares it, and it keeps its
     * value for as long as the class stays loaded.
     */
    private static boolean warningDismissed = false;// 点击了关闭风险提示后的标记，跳转其它页面回来后不再显示风险提示

    /**
     * Reads the launch arguments, defaulting the side to "B" and the asset type to "Stock", and
     * passes the stock through StockCache so later quote updates find the same cached object.
     * tradeSettings is loaded from assets only when the cache has none, so the account type in use
     * at the first load decides which settings every later instance gets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        accountManager = TradeAccountManager.fromContext(getContext());
        if (getArguments() != null) {
            stock = StockCache.getInstance().resolve(getArguments().<Stock>getParcelable("stock"));
            bsFlag = getArguments().getString("bsflag", "B");
            assetType = getArguments().getString("assetType", "Stock");
            actionType = getArguments().getString("actionType");
            priceArg = getArguments().getString("price");
            // A futures-exchange stock always trades as ContractFutures, whatever assetType the
            // arguments supplied.
            if (stock != null && stock.isFuExchange()) {
                assetType = "ContractFutures";
            }
        }
        mAdapter = new ProductAdapter(getContext());
        rxTask = new RxTask();
        // The cache key "tradeSettings" is shared with any other code that reads StockCache, so
        // the parsed settings are built only once.
        tradeSettings = (TradeSettings) StockCache.getInstance().get("tradeSettings");
        if (tradeSettings == null) {
            tradeSettings = AssetsUtils.loadTradeSettings(getContext(), accountManager.getAccountType());
            StockCache.getInstance().put("tradeSettings", tradeSettings);
        }
    }

    /**
     * Only inflates the layout; the views inside it are looked up later, in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_trade_place, container, false);
    }

    /**
     * findViews must run before initViews because initViews registers listeners on the views
     * findViews assigns. EventBus registration here is paired with the unregister in
     * onDestroyView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        findViews(getView());
        initViews(savedInstanceState);
    }

    /**
     * Both ViewStubs take a different layout for account type 3, and the views inside a stub exist
     * only after inflate(), so every lookup of an order-panel view comes after the stub inflates.
     * assetTypeView and purchasingLabel exist only in the type-3 layouts and stay null otherwise,
     * so code that touches them is guarded by the account type.
     */
    @Override
    protected void findViews(View view) {
        // 风险提示
        warningContentView = (TextView) view.findViewById(R.id.text_warning_content);
        warningCloseView = (ImageView) view.findViewById(R.id.image_warning_close);

        // 股票行情详情
        stockNameView = (TextView) view.findViewById(R.id.text_trade_place_stock_name);
        priceView = (TextView) view.findViewById(R.id.text_trade_place_stock_price);
        changeView = (TextView) view.findViewById(R.id.text_trade_place_stock_change);
        rateView = (TextView) view.findViewById(R.id.text_trade_place_stock_rate);

        // 行情区域的布局随市场类型而定
        ViewStub stubHeader = (ViewStub) view.findViewById(R.id.viewStub_trade_place_stock);
        // The stub is given the fragment's own inflater, so the inflated header uses the same
        // inflater as the rest of the fragment's views.
        stubHeader.setLayoutInflater(getLayoutInflater());
        stubHeader.setLayoutResource(accountManager.getAccountType() == 3
                ? R.layout.layout_trade_place_stock_saxo : R.layout.layout_trade_place_stock);
        stubHeader.inflate();
        if (accountManager.getAccountType() == 3) {
            assetTypeView = (TextView) view.findViewById(R.id.text_trade_place_asset_type);
        }

        // 下单区域的布局随市场类型而定
        orderStub = (ViewStub) view.findViewById(R.id.viewStub_trade_place_order);
        orderStub.setLayoutInflater(getLayoutInflater());
        orderStub.setLayoutResource(accountManager.getAccountType() == 3
                ? R.layout.layout_trade_place_order_saxo : R.layout.layout_trade_place_order);
        orderStub.inflate();
        mmpSwitch = (ImageView) view.findViewById(R.id.image_mmp_switch);
        // 市价，有限，止损等下单信息
        symbolView = (TextView) view.findViewById(R.id.text_trade_place_stock_symbol);
        clearSymbolButton = (ImageButton) view.findViewById(R.id.text_trade_place_clear_stock_symbol);
        orderTypeView = (TextView) view.findViewById(R.id.text_trade_place_type);
        qtyInput = (AddAndSubView) view.findViewById(R.id.text_trade_place_qty);
        priceInput = (AddAndSubPriceView) view.findViewById(R.id.text_trade_place_price);
        priceLine = view.findViewById(R.id.price_line);
        qtyFormatView = (TextView) view.findViewById(R.id.text_trade_place_qty_format);
        tipsView = (TextView) view.findViewById(R.id.text_trade_place_tips);
        qtyDescView = (TextView) view.findViewById(R.id.text_trade_place_qty_desc);
        orderAmountView = (TextView) view.findViewById(R.id.text_trade_order_amount);
        orderAmountTipsView = (TextView) view.findViewById(R.id.text_trade_order_amount_tips);
        availBuyView = (TextView) view.findViewById(R.id.text_trade_avail_buy);
        availBuyTipsView = (TextView) view.findViewById(R.id.text_trade_avail_buy_tips);
        purchasingBuyView = (TextView) view.findViewById(R.id.text_trade_purchasing_buy);
        purchasingUpdateView = (TextView) view.findViewById(R.id.text_trade_purchasing_buy_update);
        t0BuyView = (TextView) view.findViewById(R.id.text_trade_t0_buy);
        availSellView = (TextView) view.findViewById(R.id.text_trade_avail_sell);
        availSellLabel = (TextView) view.findViewById(R.id.text_trade_avail_sell_label);
        t0SellView = (TextView) view.findViewById(R.id.text_trade_t0_sell);
        if (accountManager.getAccountType() == 3) {
            purchasingLabel = (TextView) view.findViewById(R.id.text_trade_purchasing_label);
        }
        mmpBuyLabel = (TextView) view.findViewById(R.id.text_mmp_buy);
        mmpSellLabel = (TextView) view.findViewById(R.id.text_mmp_sell);
        mmpBuyList = (ListView) view.findViewById(R.id.list_mmp_buy);
        mmpSellList = (ListView) view.findViewById(R.id.list_mmp_sell);
        brokerSwitch = (ImageView) view.findViewById(R.id.image_broker_switch);
        brokerBuyList = (ListView) view.findViewById(R.id.list_broker_buy);
        brokerSellList = (ListView) view.findViewById(R.id.list_broker_sell);
        brokerBuyGrid = (GridView) view.findViewById(R.id.grid_broker_buy);
        brokerSellGrid = (GridView) view.findViewById(R.id.grid_broker_sell);
        submitButton = (Button) view.findViewById(R.id.button_trade_place_submit);

        stockTabs = (RadioGroup) view.findViewById(R.id.trade_place_stock_tabs);
        tabMmp = (RadioButton) view.findViewById(R.id.trade_place_tab_mmp);
        tabMin = (RadioButton) view.findViewById(R.id.trade_place_tab_min);
        tabPosition = (RadioButton) view.findViewById(R.id.trade_place_tab_position);
        // Switching tabs only changes which pane is visible; updatePlaceTabs reads the checked id
        // each time, so the tab state never needs to be stored here.
        stockTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updatePlaceTabs();
            }
        });

        // 持仓条目
        positionList = (RecyclerView) findViewById(R.id.listview_trade_place_position);
        positionList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        positionList.setNestedScrollingEnabled(false);
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(SkinManager.getInstance().getDrawable(R.drawable.ggt_trade_common_list_divider));
        positionList.addItemDecoration(dividerItemDecoration);
        positionPrompt = (PromptView) view.findViewById(R.id.position_promptView);
    }

    /**
     * Replaces the decoration at index 0 with a new divider that reads the current skin drawable.
     * It assumes the first decoration is the divider added in findViews. It does nothing once the
     * fragment is detached, because the new decoration needs the activity as its context.
     */
    private void updateDividerDecoration(RecyclerView recyclerView) {
        RecyclerView.ItemDecoration decoration = recyclerView.getItemDecorationAt(0);
        if (decoration != null && getActivity() != null) {
            recyclerView.removeItemDecoration(decoration);
            final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(SkinManager.getInstance().getDrawable(R.drawable.ggt_trade_common_list_divider));
            recyclerView.addItemDecoration(dividerItemDecoration);
        }
    }

    /**
     * The divider drawable was resolved once when it was built, so a skin change has to rebuild it
     * to pick up the new theme.
     */
    @Override
    public void onThemeUpdate(SkinTheme skin) {
        super.onThemeUpdate(skin);
        updateDividerDecoration(positionList);
    }

    /**
     * The order-book pane shows only under the order-book tab and the position pane only under the
     * position tab, so the minute tab hides both. Under the position tab, an empty or
     * not-yet-loaded products list shows the empty-position prompt instead of the list.
     */
    private void updatePlaceTabs() {
        final int id = stockTabs.getCheckedRadioButtonId();
        findViewById(R.id.trade_place_stock_mmp).setVisibility(id == R.id.trade_place_tab_mmp ? View.VISIBLE : View.GONE);
        findViewById(R.id.trade_place_stock_position).setVisibility(id != R.id.trade_place_tab_position ? View.GONE : View.VISIBLE);
        if (id == R.id.trade_place_tab_mmp) {
            positionPrompt.showContent();
        } else if (id == R.id.trade_place_tab_min) {
            positionPrompt.showContent();
        } else if (id == R.id.trade_place_tab_position) {
            if (products == null || products.isEmpty()) {
                positionPrompt.showPrompt(R.string.trade_position_empty, R.mipmap.ggt_trade_ic_position_empty);
            } else {
                positionPrompt.showContent();
            }
        }
    }

    /**
     * The "no stock" state is found by comparing the symbol text with the placeholder string, so
     * that placeholder acts as the empty marker here and in validateOrderInput. When it shows, the
     * clear button is hidden and the text uses the hint color.
     */
    private void updateSymbolClearButton() {
        final boolean isEmpty = TextUtils.equals(getString(R.string.trade_place_symbol), symbolView.getText().toString());
        clearSymbolButton.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        symbolView.setTextColor(SkinManager.getInstance().getColor(isEmpty ? R.color.ggt_trade_common_text_hint : R.color.ggt_trade_common_text_title));
    }

    /**
     * Runs from onActivityCreated and again with null from onBuyClick, onSellClick and
     * handlePending. Each call sets the listeners again and builds new order-book and broker
     * adapters, which replace the earlier ones. The title follows the current bsFlag, so switching
     * sides from a position row retitles the screen.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (isBuy(bsFlag)) {
            setTitle(R.string.trade_place_title_buy);
        } else {
            setTitle(R.string.trade_place_title_sell);
        }
        // A loading dialog left open from an earlier order request is closed whenever the screen
        // is rebuilt.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // The current enabled state is passed back in only so setSubmitEnabled restyles the
        // button's background and label for the current side.
        setSubmitEnabled(submitButton.isEnabled());
        if (accountManager.getAccountType() == 3) {
            assetTypeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu needs both a stock and the fund data, because choosing CFD reads
                    // trade_as_cfd from accountFund.
                    if (stock == null) {
                        return;
                    }
                    if (accountFund == null) {
                        return;
                    }
                    final ActionAdapter adapter = buildAssetTypeMenu();
                    adapter.setSelectedType(assetType);
                    CommonPopupWindow.buildUpTrianglePopupWindow(getContext(), assetTypeView.getWidth(), adapter, new CommonPopupWindow.OnActionListener() {
                        @Override
                        public void onClick(int index) {
                            Action action = adapter.getItem(index);
                            // A "CfdOnStock" choice is refused with a toast when the account's
                            // trade_as_cfd is "0"; any other choice becomes the new assetType and
                            // rebuilds the panel.
                            if ("CfdOnStock".equals(action.getType()) && "0".equals(accountFund.getTrade_as_cfd())) {
                                ToastUtils2.showBigToast(getActivity(), R.mipmap.ic_toast_failure, getString(R.string.trade_place_toast_not_support));
                            } else {
                                assetType = action.getType();
                                assetTypeView.setText(action.getName());
                                // Source 0 tells updateBuySellPanel that this is an asset-type
                                // change, so the close-quantity autofill, which runs only for
                                // source 2, does not fire.
                                updateBuySellPanel(assetType, accountFund, orderType, 0);
                            }
                        }
                    }).showAsDropDown(assetTypeView);
                }
            });
        }
        findViewById(R.id.text_trade_place_glossary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DynamicActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("web_url", WebUrls.getMobilePageUrl("app-h5/module/glossary.html"));
                intent.putExtra("class", WebFragment.class.getName());
                intent.putExtra("args", bundle);
                startActivity(intent);
            }
        });
        // The checked tab is saved so updateStockInfo can restore it once a new stock arrives.
        // Clearing the stock before subscribeProducts means no held product is skipped as the
        // current stock. The search page reports its choice back through a SearchEvent.
        clearSymbolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkedTabId = stockTabs.getCheckedRadioButtonId();
                stock = null;
                updateStockInfo(stock, true);
                subscribeProducts(products);
                openSearchPage();
            }
        });
        symbolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving the tab here lets the same tab be reselected after the search result
                // comes back through onTradeSearchEvent.
                checkedTabId = stockTabs.getCheckedRadioButtonId();
                openSearchPage();
            }
        });
        orderTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu lists the order types configured for the stock's exchange; picking one
                // updates the description and the panel, which hides the price input for market
                // types.
                if (stock != null) {
                    final OrderTypeAdapter adapter = buildOrderTypeMenu(stock);
                    adapter.setSelectedType(orderType);
                    CommonPopupWindow.buildUpTrianglePopupWindow(getContext(), orderTypeView.getWidth(), adapter, new CommonPopupWindow.OnActionListener() {
                        @Override
                        public void onClick(int index) {
                            orderType = (TradeSettings.Type) adapter.getItem(index);
                            orderTypeView.setText(orderType.getValue());
                            updateOrderDesc(orderType);
                            updateOrderPanel(accountFund, orderType);
                        }
                    }).showAsDropDown(orderTypeView);
                }
            }
        });
        if (accountManager.getAccountType() != 3) {
            purchasingUpdateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (accountFund == null) {
                        return;
                    }
                    showPurchasingUpdateDialog();
                }
            });
        }
        priceInput.getEditText().setHint(R.string.trade_place_price_hint);
        priceInput.setOnNumChangeListener(new AddAndSubPriceView.OnNumChangeListener() {
            @Override
            public void onNumChange(double num) {
                setSubmitEnabled(validateOrderInput(false) && stock != null);
                updateOrderPanel(accountFund, orderType);
            }
        });
        qtyInput.setType(1);
        qtyInput.getEditText().setHint(R.string.trade_place_qty_hint);
        // Recomputes the order amount as quantity times entered price, kept to two decimals; for
        // example 200 × 12.5 gives "2500.00". Type-3 accounts then rebuild the panel with source
        // 1, which can change the amount again using the contract unit.
        qtyInput.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
            @Override
            public void onNumChange(double num) {
                setSubmitEnabled(validateOrderInput(false) && stock != null);
                double qty = NumberUtils.toDouble(qtyInput.getTextNum());
                double price = NumberUtils.toDouble(priceInput.getTextNum());
                double amount = qty * price;
                orderAmountView.setText(NumberUtils.format(amount, 2));
                if (accountManager.getAccountType() == 3) {
                    updateBuySellPanel(assetType, accountFund, orderType, 1);
                }
                // A typed quantity no longer matches a ratio button, so the highlight is cleared.
                // The ratio click handlers call updateRatioButtons after setQuantityByRatio, so
                // their highlight wins over this reset.
                updateRatioButtons(0);
                // The over-limit tip appears only for account type 2 with fund data loaded, and
                // only when quantity, price and amount are all non-empty and non-zero. Buys are
                // compared with total_avail_cash; sells are compared with avail_sell_qty, except
                // for stocks where isHsExchange is true.
                if (!TextUtils.isEmpty(qtyInput.getTextNum()) && !TextUtils.isEmpty(priceInput.getTextNum()) && !NumberUtils.isZero(amount)) {
                    if (accountManager.getAccountType() == 2 && accountFund != null) {
                        if (isBuy(bsFlag)) {
                            String currency = TradeCalculator.getCurrencyValue(accountManager.getAccountType(), tradeSettings, accountFund.getCcy());
                            if (amount > NumberUtils.toDouble(accountFund.getTotal_avail_cash())) {
                                orderAmountTipsView.setText(String.format(getString(R.string.trade_place_total_tips), currency));
                                orderAmountTipsView.setVisibility(View.VISIBLE);
                            } else {
                                orderAmountTipsView.setText(null);
                                orderAmountTipsView.setVisibility(View.GONE);
                            }
                        } else {
                            if (!stock.isHsExchange() && NumberUtils.toInt(qtyInput.getTextNum()) > NumberUtils.toInt(accountFund.getAvail_sell_qty())) {
                                orderAmountTipsView.setText(R.string.trade_place_total_tips_k);
                                orderAmountTipsView.setVisibility(View.VISIBLE);
                            } else {
                                orderAmountTipsView.setText(null);
                                orderAmountTipsView.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    orderAmountTipsView.setText(null);
                    orderAmountTipsView.setVisibility(View.GONE);
                }
            }
        });
        // Checks run in a fixed order: stock, fund data, the CFD close limit, login, an existing
        // stop/limit order, derivative risk consent, and last of all input and balance checks. Any
        // failed step stops the submit.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stock == null) {
                    return;
                }
                if (accountFund == null) {
                    return;
                }
                // Closing a CFD position may not exceed the absolute held CFD quantity; for
                // example, with avail_cfd_qty "-300", entering 500 shows the close-failure toast,
                // while 300 passes.
                if ("close".equals(actionType) && "CfdOnStock".equals(assetType) && NumberUtils.toInt(qtyInput.getTextNum()) > Math.abs(NumberUtils.toInt(accountFund.getAvail_cfd_qty()))) {
                    showToast(getString(R.string.close_fail_tips));
                    return;
                }
                if (accountManager.getUserInfo() == null) {
                    TradeNavigation.openLoginActivity(getActivity());
                    return;
                }
                // With a stop/limit order in place, no new order is sent from here; the dialog can
                // only cancel the existing order through cancelLossOrder.
                if (stopLimitFlag == 1) {
                    TradeDialogs.showNoPlaceOrderDialog(getContext(), 1, new CommonBigAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isEnable()) {
                                cancelLossOrder();
                            }
                        }
                    });
                } else {
                    if (stock != null) {
                        // Futures and CFD orders need the stored risk level "2". Without it, the
                        // risk dialog takes over and itself continues into validation when the
                        // user proceeds.
                        if ((stock.isFuExchange() || TextUtils.equals("CfdOnStock", assetType))
                                && !"2".equals(accountManager.getRiskLevel())) {
                            // 用户从未同意过衍生品风险
                            showDerivativeRiskDialog();
                            return;
                        }
                    }
                    if (validateOrderInput(true) && checkOrderBalance(false, false)) {
                        confirmOrder(accountFund, false);
                    }
                }
            }
        });
        // Tapping the quoted price copies it into the price input, but only when the parsed value
        // is positive, so placeholder text is never copied.
        priceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double lastPrice = NumberUtils.toDouble(priceView.getText());
                if (lastPrice > 0) {
                    priceInput.setTextNum(lastPrice);
                }
            }
        });
        // Both order-book adapters are created anew on each initViews call, and the lists are
        // pointed at the new instances.
        mmpBuyAdapter = new MmpAdapter(getActivity(), true);
        mmpBuyAdapter.setBuy(true);
        mmpBuyList.setAdapter(mmpBuyAdapter);
        mmpSellAdapter = new MmpAdapter(getActivity(), true);
        mmpSellAdapter.setBuy(false);
        mmpSellList.setAdapter(mmpSellAdapter);
        // Tapping an order-book level copies that level's price; empty rows or rows without a
        // positive price leave the input unchanged.
        mmpBuyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Mmp.Data data = (Mmp.Data) parent.getAdapter().getItem(position);
                if (data != null && data.price > 0) {
                    priceInput.setTextNum(data.price);
                }
            }
        });
        mmpSellList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Mmp.Data data = (Mmp.Data) parent.getAdapter().getItem(position);
                if (data != null && data.price > 0) {
                    priceInput.setTextNum(data.price);
                }
            }
        });
        if (stock != null) {
            // The switch is hidden in every branch. Its tag holds the displayed depth level: 10
            // for HK, 5 where isHsExchange is true, 1 otherwise, and 10 when no stock is loaded.
            ImageView imageView = mmpSwitch;
            if (!stock.isUsExchange() && accountManager.isLevel2()) {

            }
            imageView.setVisibility(View.INVISIBLE);
            mmpSwitch.setTag(stock.isHkExchange() ? 10 : (stock.isHsExchange() ? 5 : 1));
        } else {
            mmpSwitch.setTag(10);
        }
        mmpSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The depth level goes round 1 → 5 → 10 → 1, and the labels are set to the level
                // being switched to. The new tag is stored before resubscribing, so the next tap
                // continues the cycle.
                int lastLevel = (Integer) mmpSwitch.getTag();
                if (lastLevel == 10) {
                    lastLevel = 1;
                    mmpBuyLabel.setText(R.string.trade_place_buy_mmp_1);
                    mmpSellLabel.setText(R.string.trade_place_sell_mmp_1);
                } else if (lastLevel == 5) {
                    mmpBuyLabel.setText(R.string.trade_place_buy_mmp_10);
                    mmpSellLabel.setText(R.string.trade_place_sell_mmp_10);
                    lastLevel = 10;
                } else {
                    mmpBuyLabel.setText(R.string.trade_place_buy_mmp_5);
                    mmpSellLabel.setText(R.string.trade_place_sell_mmp_5);
                    lastLevel = 5;
                }
                mmpSwitch.setTag(lastLevel);
                subscribeDynaQuote(stock);
            }
        });
        // Both broker adapters start at level 10, and the switch's drawable level records the
        // level currently shown, which the menu reads back as its selection.
        buyBrokerAdapter = new BrokerAdapter(getActivity());
        buyBrokerAdapter.setBuy(true);
        buyBrokerAdapter.setLevel(10);
        brokerBuyList.setAdapter(buyBrokerAdapter);
        sellBrokerAdapter = new BrokerAdapter(getActivity());
        sellBrokerAdapter.setBuy(false);
        sellBrokerAdapter.setLevel(10);
        brokerSellList.setAdapter(sellBrokerAdapter);
        brokerSwitch.setTag(10);
        brokerSwitch.getDrawable().setLevel(10);
        brokerSwitch.setSelected(true);
        brokerSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Levels up to 40 show the brokers in list views; 41 shows them in grid views.
                // Each adapter is attached to only one view type at a time, and the unused views
                // get a null adapter. The order-book subscription is renewed after either change.
                final LevelAdapter adapter = buildLevelMenu(false);
                adapter.singleSelected(brokerSwitch.getDrawable().getLevel());
                CommonPopupWindow.buildUpTrianglePopupWindow(getContext(), brokerSwitch.getWidth(), adapter, new CommonPopupWindow.OnActionListener() {
                    @Override
                    public void onClick(int index) {
                        Action action = adapter.getItem(index);
                        if (Integer.parseInt(action.getType()) <= 40) {
                            brokerSwitch.setTag(Integer.parseInt(action.getType()));
                            brokerSwitch.getDrawable().setLevel(Integer.parseInt(action.getType()));
                            brokerBuyList.setVisibility(View.VISIBLE);
                            brokerSellList.setVisibility(View.VISIBLE);
                            brokerBuyGrid.setVisibility(View.GONE);
                            brokerSellGrid.setVisibility(View.GONE);
                            brokerBuyList.setAdapter(buyBrokerAdapter);
                            brokerSellList.setAdapter(sellBrokerAdapter);
                            brokerBuyGrid.setAdapter(null);
                            brokerSellGrid.setAdapter(null);
                            buyBrokerAdapter.setGridMode(false);
                            sellBrokerAdapter.setGridMode(false);
                            subscribeMmp(stock);
                        } else {
                            brokerSwitch.setTag(Integer.parseInt(action.getType()));
                            brokerSwitch.getDrawable().setLevel(Integer.parseInt(action.getType()));
                            brokerBuyList.setVisibility(View.GONE);
                            brokerSellList.setVisibility(View.GONE);
                            brokerBuyGrid.setVisibility(View.VISIBLE);
                            brokerSellGrid.setVisibility(View.VISIBLE);
                            brokerBuyList.setAdapter(null);
                            brokerSellList.setAdapter(null);
                            brokerBuyGrid.setAdapter(buyBrokerAdapter);
                            brokerSellGrid.setAdapter(sellBrokerAdapter);
                            buyBrokerAdapter.setGridMode(true);
                            sellBrokerAdapter.setGridMode(true);
                            subscribeMmp(stock);
                        }
                    }
                }).showAsDropDown(brokerSwitch, -12, 12);
            }
        });
        getCustomActionBar().enableRefresh(true);
        getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refresh reloads fund data only when a stock with a symbol is loaded, but always
                // reloads the portfolio.
                if (stock != null && !TextUtils.isEmpty(stock.symbol)) {
                    loadAvailFund(stock, 2);
                }
                loadPortfolio("0");
            }
        });
        // The number passed is the divisor for the share of buying power or holdings: 4 is a
        // quarter, 3 a third, 2 a half and 1 all of it.
        findViewById(R.id.button_trade_place_one_quarter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setQuantityByRatio(4);
                updateRatioButtons(4);
            }
        });
        findViewById(R.id.button_trade_place_one_third).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setQuantityByRatio(3);
                updateRatioButtons(3);
            }
        });
        findViewById(R.id.button_trade_place_half).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setQuantityByRatio(2);
                updateRatioButtons(2);
            }
        });
        findViewById(R.id.button_trade_place_full).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setQuantityByRatio(1);
                updateRatioButtons(1);
            }
        });
        // Tapping a position row acts only on futures and CFD positions: it starts the close flow
        // and scrolls back to the top, where the order form is.
        mAdapter.setListener(new ProductAdapter.OnProductActionListener() {
            @Override
            public void onItemClick(int index) {
                Product product = mAdapter.getItem(index);
                if (product.isFuExchange() || "CfdOnStock".equals(product.getAsset_type())) {
                    closePosition(product);
                    findViewById(R.id.scrollView).scrollTo(0, 0);
                }
            }

            @Override
            public void onBuyClick(int index) {
                // Switches the screen to buying the held product. future_type and exchange are
                // copied onto the product's own Stock object before it goes through the cache.
                // subscribeProducts(null) drops the product subscriptions and renews only the
                // current stock; the loadPortfolio call that follows subscribes the products
                // again.
                checkedTabId = stockTabs.getCheckedRadioButtonId();
                Product product = mAdapter.getItem(index);
                Stock stock = product.getStock();
                stock.future_type = product.getFuture_type();
                stock.exchange = product.getExchange();
                bsFlag = "B";
                assetType = product.getAsset_type();
                TradePlaceFragment.this.stock = StockCache.getInstance().resolve(stock);
                initViews(null);
                updateStockInfo(TradePlaceFragment.this.stock, true);
                subscribeProducts((List<Product>) null);
                if (TradePlaceFragment.this.stock != null && !TextUtils.isEmpty(TradePlaceFragment.this.stock.symbol)) {
                    loadAvailFund(TradePlaceFragment.this.stock, 3);
                }
                loadPortfolio("0");
                findViewById(R.id.scrollView).scrollTo(0, 0);
            }

            @Override
            public void onSellClick(int index) {
                // Same switch as onBuyClick but for selling; loadAvailFund receives source 4
                // instead of 3.
                checkedTabId = stockTabs.getCheckedRadioButtonId();
                Product product = mAdapter.getItem(index);
                Stock stock = product.getStock();
                stock.future_type = product.getFuture_type();
                stock.exchange = product.getExchange();
                bsFlag = "S";
                assetType = product.getAsset_type();
                TradePlaceFragment.this.stock = StockCache.getInstance().resolve(stock);
                initViews(null);
                updateStockInfo(TradePlaceFragment.this.stock, true);
                subscribeProducts((List<Product>) null);
                if (TradePlaceFragment.this.stock != null && !TextUtils.isEmpty(TradePlaceFragment.this.stock.symbol)) {
                    loadAvailFund(TradePlaceFragment.this.stock, 4);
                }
                loadPortfolio("0");
                findViewById(R.id.scrollView).scrollTo(0, 0);
            }

            @Override
            public void onDetailClick(int index) {
                // The detail page gets a new Stock built from the product's name, symbol, market,
                // ei and exchange rather than the product's cached Stock object.
                checkedTabId = stockTabs.getCheckedRadioButtonId();
                Product product = mAdapter.getItem(index);
                Bundle bundle = new Bundle();
                Stock stock = new Stock();
                stock.name = product.getName();
                stock.symbol = product.getSymbol();
                stock.market = product.getMarket();
                stock.ei = product.getEi();
                stock.exchange = product.getExchange();
                bundle.putParcelable("stock", stock);
                if (getActivity() != null) {
                    TradeNavigation.openStockDetail(getActivity(), stock);
                }
            }

            @Override
            public void onStopLossClick(int index) {
                // The stop-loss page gets the side opposite to the position: a positive quantity
                // (long) gives "S", and zero or negative gives "B", so "-200" gives "B". Without a
                // trade session, the user first sets a trade password (when none is set) or
                // verifies one. The callbacks check isEnable because they can run after the
                // fragment is gone.
                Product product = mAdapter.getItem(index);
                final Bundle bundle = new Bundle();
                bundle.putParcelable("stock", product.getStock());
                bundle.putString("actionType", "stop");
                bundle.putString("assetType", product.getAsset_type());
                // 根据持仓判断 多头 空头
                if (NumberUtils.toInt(product.getQty()) > 0) {
                    bundle.putString("bsflag", "S");
                } else {
                    bundle.putString("bsflag", "B");
                }
                bundle.putString("avgCost", product.getAvg_cost());
                bundle.putString("positionHold", product.getQty());
                getParentFragment();
                if (accountManager.isTradeAvailable()) {
                    replaceFragment(TradeLossFragment.class, bundle);
                } else if ((accountManager.getUserInfo() != null && accountManager.getUserInfo().getSet_trade_pwd() == 0)) {
                    showSetPasswordDialog(accountManager.getTradeAccount2(), new TradeCallback() {
                        @Override
                        public void onVerified() {
                            if (isEnable()) {
                                replaceFragment(TradeLossFragment.class, bundle);
                            }
                        }
                    });
                } else {
                    TradePlaceFragment.this.verifyTradePassword(accountManager.getTradeAccount2(), false, new TradeCallback() {
                        @Override
                        public void onVerified() {
                            if (isEnable()) {
                                replaceFragment(TradeLossFragment.class, bundle);
                            }
                        }
                    });
                }
            }
        });
        positionList.setAdapter(mAdapter);

        // Tapping the empty or error prompt retries the portfolio load.
        positionPrompt.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            public void onClick(View v) {
                loadPortfolio("0");
            }
        });
    }


    /**
     * Asks the server whether the product has pending orders and hands the answer to
     * handlePending. bindUntilEvent drops the response if the fragment is destroyed first, and
     * errors show the server message when it has one.
     */
    public void closePosition(final Product product) {
        HttpApiFactory.getTradeInfoApi().hasPending(accountManager.getUserToken(), product.getExchange(), product.getSymbol(), product.getAsset_type())
                .compose(bindUntilEvent(LifeEvent.DESOTRY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBTradeSubscriber<Pending>() {
                    @Override
                    public void onSuccess(TradeResult<Pending> result) {
                        handlePending(product, result.data);
                    }

                    @Override
                    public void onError(NBException e) {
                        if (e.errorResult != null) {
                            if (!TextUtils.isEmpty(e.errorResult.message)) {
                                showToast(e.errorResult.message);
                            }
                        }
                    }
                });
    }

    /**
     * Cancels the stop-loss order for the current stock and asset type. Success resets
     * stopLimitFlag so the next submit goes through. When the trade password has expired, the
     * refresh spinner and loading dialog are closed, a password prompt is posted, and the cancel
     * is retried after verification.
     */
    private void cancelLossOrder() {
        HttpApiFactory.getTradeInfoApi().cancelOrderLoss(assetType, stock.exchange, accountManager.getUserToken(), accountManager.getTradeToken(), stock.symbol)
                .compose(bindUntilEvent(LifeEvent.DESOTRY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBTradeSubscriber<String>() {
                    @Override
                    public void onSuccess(TradeResult<String> result) {
                        stopLimitFlag = 0;
                        ToastUtils2.showTipsToast(getContext(), "撤单成功");
                    }

                    @Override
                    public void onError(NBException e) {
                        ToastUtils2.showTipsToast(getContext(), getContext().getResources().getString(R.string.cancel_order_failed));
                    }

                    @Override
                    protected void onPayExpired() {
                        if (!isEnable()) {
                            return;
                        }
                        getCustomActionBar().refreshing(false);
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                        postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                TradePlaceFragment.this.showTradePasswordDialog(TradeAccountManager.getInstance().getTradeAccount2(), true, false, new TradeCallback() {
                                    @Override
                                    public void onVerified() {
                                        cancelLossOrder();
                                    }
                                });
                            }
                        });
                    }
                });
    }

    /**
     * Three outcomes. Pending orders (count above 0) lead to the cancel-order screen, because the
     * position cannot be closed until they are gone. A positive quantity is a long position, so
     * the form switches to selling it ("300" gives "S"). Zero or a negative quantity switches to
     * buying ("-2" gives "B"). In both close paths actionType becomes "close", and qtyFilled is
     * cleared so updateBuySellPanel fills in the close quantity once.
     */
    private void handlePending(final Product product, final Pending pending) {
        if (NumberUtils.toInt(pending.getPending()) > 0) {
            CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getContext());
            dialog.setTitle(R.string.message_trade_remind);
            dialog.setMessage(R.string.trade_close_content);
            dialog.setRightButtonInfo(getString(R.string.trade_close_cancel), new CommonBigAlertDialog.OnButtonClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEnable()) {
                        // The sticky event is posted before the replacement so the cancel-order
                        // screen can still read it after it is created.
                        EventBus.getDefault().postSticky(new TradeEvent(1));
                        replaceFragment(CancelOrderTabFragment.class, "CancelOrderTabFragment", null);
                    }
                }
            });
            dialog.setLeftButtonInfo(getString(R.string.trade_cancel_dialog_cancel), null);
            dialog.show();
        } else if (NumberUtils.toInt(product.getQty()) > 0) {
            Stock stock = product.getStock();
            stock.future_type = product.getFuture_type();
            stock.exchange = product.getExchange();
            bsFlag = "S";
            actionType = "close";
            qtyFilled = false;
            assetType = product.getAsset_type();
            this.stock = stock;
            // Clearing accountFund keeps the previous instrument's figures out of the panel until
            // loadAvailFund returns the new fund data.
            accountFund = null;
            initViews(null);
            updateStockInfo(TradePlaceFragment.this.stock, true);
            subscribeProducts((List<Product>) null);
            if (TradePlaceFragment.this.stock != null && !TextUtils.isEmpty(TradePlaceFragment.this.stock.symbol)) {
                loadAvailFund(TradePlaceFragment.this.stock, 4);
            }
            loadPortfolio("0");
        } else {
            Stock stock = product.getStock();
            stock.future_type = product.getFuture_type();
            stock.exchange = product.getExchange();
            bsFlag = "B";
            actionType = "close";
            qtyFilled = false;
            assetType = product.getAsset_type();
            this.stock = stock;
            accountFund = null;
            initViews(null);
            updateStockInfo(TradePlaceFragment.this.stock, true);
            subscribeProducts((List<Product>) null);
            if (TradePlaceFragment.this.stock != null && !TextUtils.isEmpty(TradePlaceFragment.this.stock.symbol)) {
                loadAvailFund(TradePlaceFragment.this.stock, 3);
            }
            loadPortfolio("0");
        }
    }

    /**
     * Despite its name, minUnit ends up holding the quantity written into the input. Buys need a
     * positive price (the last price for market orders, the typed price otherwise) and loaded fund
     * data; if either is missing the method returns and leaves the quantity unchanged. Each asset
     * and account case uses its own calculator with the available buying power or holdings. Sells
     * pass the held quantity, with its sign flipped for CFDs and futures.
     */
    private void setQuantityByRatio(int ratio) {
        int minUnit;
        if (isBuy(bsFlag)) {
            double price;
            if (stock != null && stock.dynaQuotation != null) {
                price = isMarketType(orderType) ? stock.dynaQuotation.lastPrice : NumberUtils.toDouble(priceInput.getTextNum());
            } else {
                price = 0;
            }
            if (price > 0 && accountFund != null) {
                if (accountManager.getAccountType() == 3) {
                    // Futures with contract data are sized by lots from the first contract's
                    // initial margin, the total available margin and avail_sell_qty.
                    if(TextUtils.equals("ContractFutures",assetType)&&accountFund.getComex_info()!=null&&accountFund.getComex_info().size()>0){
                        minUnit=TradeCalculator.calcLotQuantity(ratio,NumberUtils.toDouble(accountFund.getComex_info().get(0).getInitial()),NumberUtils.toDouble(accountFund.getTotal_avail_margin_pp()),NumberUtils.toInt(accountFund.getAvail_sell_qty()));
                    }else if ("Stock".equals(assetType)) {
                        // The Stock branch parses the typed price directly and marks margin in use
                        // when used_margin_value is non-zero. The US, HK and other exchanges each
                        // go to a different calculator.
                        double price2 = NumberUtils.parseDouble(priceInput.getTextNum());
                        double totalAvailPP = NumberUtils.parseDouble(accountFund.getTotal_avail_cash_pp());
                        double totalAvailPP2 = NumberUtils.parseDouble(accountFund.getTotal_avail_margin_pp());
                        boolean long_cfd = NumberUtils.parseDouble(accountFund.getUsed_margin_value()) != 0;
                        if(stock.isUsExchange()){
                            minUnit = TradeCalculator.calcSellQuantity(stock, price2, ratio, totalAvailPP, totalAvailPP2, long_cfd);
                        }else if(stock.isHkExchange()){
                            minUnit = TradeCalculator.calcBuyQuantity(stock, price2, ratio, totalAvailPP, totalAvailPP2, long_cfd);
                        }else{
                            double availPP = NumberUtils.toDouble(accountFund.getAvail_pp());
                            minUnit = TradeCalculator.calcQuantityByType(accountManager.getAccountType(), stock, ratio, (int) qtyInput.getMinUnit(), price, availPP);
                        }
                    } else {
                        // The remaining type-3 assets are sized from the CFD margin power and the
                        // held CFD quantity.
                        double totalAvailPPCfd = NumberUtils.toDouble(accountFund.getTotal_avail_margin_pp_cfd());
                        double availCfdQty = NumberUtils.toDouble(accountFund.getAvail_cfd_qty());
                        minUnit = TradeCalculator.calcMaxQuantity(stock, ratio, (int) qtyInput.getMinUnit(), totalAvailPPCfd, availCfdQty);
                    }
                } else {
                    double availPP = NumberUtils.toDouble(accountFund.getAvail_pp());
                    minUnit = TradeCalculator.calcQuantityByType(accountManager.getAccountType(), stock, ratio, (int) qtyInput.getMinUnit(), price, availPP);
                }
            } else {
                return;
            }
        } else {
            // Sells are sized from holdings, so fund data is the only requirement; no price is
            // needed.
            if (accountFund == null) {
                return;
            }
            if (accountManager.getAccountType() == 3) {
                if (TextUtils.equals("CfdOnStock", assetType)) {
                    double totalAvailPPCfd = NumberUtils.toDouble(accountFund.getTotal_avail_margin_pp_cfd());
                    double availCfdQty = NumberUtils.toDouble(accountFund.getAvail_cfd_qty());
                    minUnit = TradeCalculator.calcMaxQuantity(stock, ratio, (int) qtyInput.getMinUnit(), totalAvailPPCfd, availCfdQty * -1.0);
                } else if(TextUtils.equals("ContractFutures", assetType)&&accountFund.getComex_info()!=null&&accountFund.getComex_info().size()>0){
                    minUnit=TradeCalculator.calcLotQuantity(ratio,NumberUtils.toDouble(accountFund.getComex_info().get(0).getInitial()),NumberUtils.toDouble(accountFund.getTotal_avail_margin_pp()),NumberUtils.toInt(accountFund.getAvail_sell_qty())*-1);
                }else {
                    minUnit = TradeCalculator.calcQuantityByAmount(ratio, (int) qtyInput.getMinUnit(), NumberUtils.toInt(accountFund.getAvail_sell_qty()));
                }
            } else {
                minUnit = TradeCalculator.calcQuantityByAmount(ratio, (int) qtyInput.getMinUnit(), NumberUtils.toInt(accountFund.getAvail_sell_qty()));
            }
        }
        qtyInput.setTextNum(minUnit);
    }

    /**
     * The menu holds levels 1/5/10 when true and 5/10/40/41 when false. Each Action carries the
     * level as its type and the drawable resource id, written as a string, as its name.
     */
    private LevelAdapter buildLevelMenu(boolean buyOrSell) {
        LevelAdapter adapter = new LevelAdapter(getContext());
        List<Action> actions = new ArrayList<>();
        if (buyOrSell) {
            actions.add(new Action("1", R.drawable.fd_ic_level_1 + ""));
            actions.add(new Action("5", R.drawable.fd_ic_level_5 + ""));
            actions.add(new Action("10", R.drawable.fd_ic_level_10 + ""));
        } else {
            actions.add(new Action("5", R.drawable.fd_ic_level_5 + ""));
            actions.add(new Action("10", R.drawable.fd_ic_level_10 + ""));
            actions.add(new Action("40", R.drawable.fd_ic_level_40 + ""));
            actions.add(new Action("41", R.drawable.fd_ic_level_41 + ""));
        }
        adapter.addAll(actions);
        return adapter;
    }

    /**
     * Highlights only the button for the given divisor; passing 0 clears all four.
     */
    private void updateRatioButtons(int ratio) {
        findViewById(R.id.button_trade_place_one_quarter).setSelected(ratio == 4);
        findViewById(R.id.button_trade_place_one_third).setSelected(ratio == 3);
        findViewById(R.id.button_trade_place_half).setSelected(ratio == 2);
        findViewById(R.id.button_trade_place_full).setSelected(ratio == 1);
    }

    /**
     * The ratio buttons are enabled only while a stock is loaded, since the calculators need its
     * data.
     */
    private void setRatioButtonsEnabled(boolean enabled) {
        findViewById(R.id.button_trade_place_one_quarter).setEnabled(enabled);
        findViewById(R.id.button_trade_place_one_third).setEnabled(enabled);
        findViewById(R.id.button_trade_place_half).setEnabled(enabled);
        findViewById(R.id.button_trade_place_full).setEnabled(enabled);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs from onResume whenever a user token exists. The assetType reset to "Stock" on later
     * loads happens after loadAvailFund is called but before its response arrives, so the response
     * handler already sees "Stock". The portfolio is requested with "1" here and with "0"
     * everywhere else.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        updateStockInfo(stock, true);
        subscribeProducts((List<Product>) null);
        if (stock != null && !TextUtils.isEmpty(stock.symbol)) {
            loadAvailFund(stock,firstLoad?1:5);
            if(!firstLoad&&"CfdOnStock".equals(assetType)){
                assetType="Stock";
            }
            firstLoad=false;
        }
        if(stock!=null){
            checkPendingOrders(stock);
        }
        loadPortfolio("1");
    }

    /**
     * Builds the asset-type menu; a "CfdOnStock" entry, if one were listed, would be checked
     * against trade_as_cfd in the click handler.
     */
    private ActionAdapter buildAssetTypeMenu() {
        ActionAdapter adapter = new ActionAdapter(getContext());
        List<Action> actions = new ArrayList<>();
        actions.add(new Action("Stock", getString(R.string.trade_place_asset_type_stock)));
        adapter.addAll(actions);
        return adapter;
    }

    /**
     * Walks the configured order-type groups in list order and takes the first that either matches
     * the stock's exchange exactly, is "CN" for an HS stock, or is "US" for a futures stock. A
     * "CN" group listed before an exact match therefore wins for HS stocks. With no match the menu
     * is empty.
     */
    private OrderTypeAdapter buildOrderTypeMenu(Stock stock) {
        List<TradeSettings.Type> newtype = new ArrayList<>();
        for (int i = 0; i < tradeSettings.getOrder_type().size(); i++) {
            if (stock.exchange.equals(tradeSettings.getOrder_type().get(i).getExchange())) {
                newtype = tradeSettings.getOrder_type().get(i).getTypes();
                break;
            } else if (stock.isHsExchange() && "CN".equals(tradeSettings.getOrder_type().get(i).getExchange())) {
                newtype = tradeSettings.getOrder_type().get(i).getTypes();
                break;
            } else if (stock.isFuExchange() && "US".equals(tradeSettings.getOrder_type().get(i).getExchange())) {
                newtype = tradeSettings.getOrder_type().get(i).getTypes();
                break;
            }
        }
        return new OrderTypeAdapter(getContext(), newtype);
    }

    /**
     * A non-null stock fills the header, order type, order book, inputs and tabs from its cached
     * copy; null resets everything to the placeholder and disabled state. needResetInputView
     * controls whether the price input is re-initialised and seeded from the last price.
     */
    private void updateStockInfo(Stock stock, boolean needResetInputView) {
        if (stock != null) {
            Stock newStock = StockCache.getInstance().resolve(stock);
            if (newStock != null) {
                // The symbol gets a suffix made of a dot and the first two characters of the
                // exchange, so symbol "123" on an exchange code "ABCD" shows as "123.AB"; a
                // one-character exchange is used whole.
                String exchange = !TextUtils.isEmpty(newStock.exchange) && newStock.exchange.length() > 1
                        ? "." + newStock.exchange.substring(0, 2) : "." + newStock.exchange;
                symbolView.setText(newStock.symbol + exchange);
                updateSymbolClearButton();
                stockNameView.setText(newStock.name);
                // Each new stock resets the order type to the first type in its menu.
                final OrderTypeAdapter adapter = buildOrderTypeMenu(newStock);
                adapter.singleSelected(0);
                orderType = adapter.getSelectedType();
                orderTypeView.setText(orderType.getValue());
                // Depth shown by the order-book adapters is 1 level for US, 5 where isHsExchange
                // is true, and 10 otherwise.
                mmpSellAdapter.setLevel(newStock.isUsExchange() ? 1 : (newStock.isHsExchange() ? 5 : 10));
                mmpBuyAdapter.setLevel(newStock.isUsExchange() ? 1 : (newStock.isHsExchange() ? 5 : 10));
                mmpSellAdapter.setDigits(newStock.getDecimalDigits());
                mmpBuyAdapter.setDigits(newStock.getDecimalDigits());
                mmpBuyLabel.setText(R.string.trade_place_buy_mmp_1);
                mmpSellLabel.setText(R.string.trade_place_sell_mmp_1);
                updateOrderDesc(orderType);

                if (needResetInputView) {
                    priceInput.setEnable(true);
                    // The price input is set up with the exchange's step rules, seeded with the
                    // last price, and then overridden by any price passed in the arguments; focus
                    // is cleared so the keyboard does not open.
                    priceInput.initSet(NumberUtils.getExchangeType(stock));
                    if (stock != null && stock.dynaQuotation != null) {
                        priceInput.setTextNum(NumberUtils.toDouble(stock.dynaQuotation.lastPrice));
                    }
                    if (!TextUtils.isEmpty(priceArg)) {
                        priceInput.getEditText().setText(priceArg);
                    }
                    priceView.setEnabled(true);
                    priceInput.getEditText().clearFocus();
                }
                qtyInput.setEditTextInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
                qtyInput.setEnable(true);
                // Quantity steps by the stock's trading unit, falling back to 1 when the stock
                // reports 0.
                qtyInput.initSet(stock.getTradingUnit() != 0 ? stock.getTradingUnit() : 1.0, 0);
                qtyInput.setEditTextInputType(InputType.TYPE_CLASS_NUMBER);

                // Type-3 futures show a per-lot quantity format with "1"; everything else shows
                // the trading unit.
                if (accountManager.getAccountType() == 3 && this.stock.isFuExchange()) {
                    qtyFormatView.setText(Html.fromHtml(getString(R.string.trade_place_fu_num_format, "1")));
                } else {
                    qtyFormatView.setText(Html.fromHtml(getString(R.string.trade_place_mix_qty_unit_format, String.valueOf(stock.getTradingUnit()))));
                }
                setSubmitEnabled(validateOrderInput(false));
                mmpSwitch.setTag(this.stock.isHkExchange() ? 10 : (newStock.isHsExchange() ? 5 : 1));
                setRatioButtonsEnabled(true);
                if (newStock.isUsExchange()) {
                    tabMmp.setText(R.string.trade_place_tab_level1);
                } else if (this.stock.isHsExchange()) {
                    tabMmp.setText(R.string.trade_place_tab_level);
                } else {
                    tabMmp.setText(accountManager.isLevel2() ? R.string.trade_place_tab_level2 : R.string.trade_place_tab_level1);
                }
                // The order-book tab shows only for US stocks, HS stocks or level-2 users. A saved
                // tab is restored, but a saved order-book tab falls back to the position tab when
                // that tab is hidden. With nothing saved, the order-book tab is chosen when
                // visible and the position tab otherwise.
                tabMmp.setVisibility(newStock.isUsExchange() || (newStock.isHsExchange() || accountManager.isLevel2()) ? View.VISIBLE : View.GONE);
                tabMin.setVisibility(View.GONE);
                tabPosition.setVisibility(View.VISIBLE);
                if (checkedTabId > 0) {
                    if (checkedTabId == R.id.trade_place_tab_mmp) {
                        final boolean levelTab = newStock.isUsExchange() || (newStock.isHsExchange() || accountManager.isLevel2());
                        if (!levelTab) {
                            checkedTabId = R.id.trade_place_tab_position;
                        }
                    }
                    stockTabs.check(checkedTabId);
                } else {
                    stockTabs.check(newStock.isUsExchange() || (newStock.isHsExchange() || accountManager.isLevel2()) ? R.id.trade_place_tab_mmp : R.id.trade_place_tab_position);
                }
                updatePlaceTabs();

                // The broker panel is shown only for HK stocks.
                findViewById(R.id.layout_stock_broker).setVisibility(newStock.isHkExchange() ? View.VISIBLE : View.GONE);

                // The server's close warning is requested only for HS stocks on accounts other
                // than type 3.
                if (newStock.isHsExchange() && accountManager.getAccountType() != 3) {
                    loadCloseWarning(newStock);
                }
            } else {
                findViewById(R.id.layout_warning).setVisibility(View.GONE);
            }
        } else {
            // The reset path disables price and quantity input, clears the order books and shows
            // placeholder text, so submit stays disabled until a stock is chosen.
            symbolView.setText(R.string.trade_place_symbol);
            updateSymbolClearButton();
            stockNameView.setText("");
            orderType = null;
            updateOrderDesc(orderType);
            priceInput.setEnable(false);
            priceInput.getEditText().setText("");
            mmpBuyLabel.setText(R.string.trade_place_buy_mmp_1);
            mmpSellLabel.setText(R.string.trade_place_sell_mmp_1);
            priceView.setEnabled(false);
            priceView.setText(R.string.null_price);
            changeView.setText(R.string.null_price);
            rateView.setText(R.string.null_price);
            orderTypeView.setText(R.string.null_price);
            qtyFormatView.setText(Html.fromHtml(SkinManager.getInstance().getString(R.string.ggt_trade_place_mix_qty_unit_format, getString(R.string.null_price))));
            updateOrderPanel(null, orderType);
            priceView.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_common_text_content));
            changeView.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_common_text_content));
            rateView.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_common_text_content));
            qtyInput.setEditTextInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            qtyInput.setEnable(false);
            qtyInput.getEditText().setText("");
            qtyInput.setEditTextInputType(InputType.TYPE_CLASS_NUMBER);
            // stock is null in this branch, so the submit button always ends up disabled here.
            setSubmitEnabled(validateOrderInput(false) && stock != null);
            mmpBuyAdapter.clear();
            mmpSellAdapter.clear();
            mmpSwitch.setVisibility(View.INVISIBLE);
            setRatioButtonsEnabled(false);

            tabMmp.setText(R.string.trade_place_tab_mmp);
            tabMmp.setVisibility(View.GONE);
            tabMin.setVisibility(View.GONE);
            tabPosition.setVisibility(View.VISIBLE);
            // The position tab is forced only when no earlier tab was saved; otherwise the current
            // check is left alone.
            if (checkedTabId <= 0) {
                stockTabs.check(R.id.trade_place_tab_position);
            }
            updatePlaceTabs();
        }
    }

    /**
     * Fetches the close warning for the stock and shows it only when is_close is "1". Failures are
     * ignored, and the response is dropped once the fragment is no longer enabled.
     */
    private void loadCloseWarning(Stock stock) {
        apiRequest.subscriber(apiRequest.api(WebUrls.getGatewayUrl(), ApiService.class, false).closeWarning(stock.exchange, stock.symbol), new OnDataLoader<CloseWarning>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(CloseWarning data) {
                if (isEnable() && data != null) {
                    if (TextUtils.equals("1", data.getIs_close())) {
                        showCloseWarning(data);
                    }
                }
            }

            @Override
            public void onFailure(String code, String error) {

            }
        });
    }

    /**
     * riskShown limits this dialog to once per fragment instance. Type 0 offers cancel, which
     * stays on the screen, and a call button that also stays. Type 1 offers the same buttons, but
     * both leave the screen afterwards. Any other type has one acknowledge button that leaves the
     * screen. The dialog cannot be cancelled by back or by touching outside, so a button must be
     * used.
     */
    private void showRiskDialog(final int type) {
        if (!isEnable()) {
            return;
        }
        if (!riskShown) {
            riskShown = true;
            CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
            dialog.setTitle(R.string.trade_place_dialog_title);
            dialog.setMessage(type == 0 ? getString(R.string.trade_place_dialog_no_content) :
                    type == 1 ? getString(R.string.trade_place_dialog_no_derivative) : getString(R.string.trade_place_dialog_no_fu));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            if (type == 0 || type == 1) {
                dialog.setLeftButtonInfo(getString(R.string.trade_place_dialog_cancel), new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() == null || type == 0) {
                            return;
                        }
                        TradePlaceFragment.this.popBackStack();
                    }
                });
                dialog.setRightButtonInfo(getString(R.string.trade_place_dialog_confirm), new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isEnable()) {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(getString(R.string.contact_service_phone_tel)));
                        TradePlaceFragment.this.startActivity(intent);
                        if (getActivity() == null || type != 1) {
                            return;
                        }
                        TradePlaceFragment.this.popBackStack();
                    }
                });
            } else {
                dialog.setRightButtonInfo(getString(R.string.dialog_i_have_know), new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() == null) {
                            return;
                        }
                        TradePlaceFragment.this.popBackStack();
                    }
                });
            }
            dialog.show();
        }
    }

    /**
     * Shared by the close-warning and purchasing-power dialogs; each of them replaces it with a
     * new instance.
     */
    private CommonBigAlertDialog warningDialog;

    /**
     * An open warning dialog blocks a rebuild from a second response. The banner shows unless the
     * user closed it before, tapping its text opens the close-warning help page, and the close
     * icon sets the static dismissal flag. The dialog built afterwards repeats the description,
     * and its cancel button leaves the screen.
     */
    private void showCloseWarning(CloseWarning closeWarning) {
        if (getActivity() == null) {
            return;
        }
        if (warningDialog != null && warningDialog.isShow()) {
            return;
        }
        if (!warningDismissed) {
            findViewById(R.id.layout_warning).setVisibility(View.VISIBLE);
        }
        warningContentView.setText(closeWarning.getDesc());
        warningContentView.requestFocus();
        warningContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("web_url", HelpUrls.closeWarningUrl(HelpUrls.baseUrl()));
                if (isEnable()) {
                    replaceFragment(WebFragment.class, "WebFragment", bundle);
                }
            }
        });
        warningCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warningDismissed = true;
                findViewById(R.id.layout_warning).setVisibility(View.GONE);
            }
        });

        warningDialog = null;
        warningDialog = CommonBigAlertDialog.creatDialog(getActivity());

        warningDialog.setTitle(getString(R.string.dialog_close_warning_title));
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View view = layoutInflater.inflate(R.layout.dialog_close_warning, null);
        TextView describe = (TextView) view.findViewById(R.id.text_descirbe);
        describe.setText(closeWarning.getDesc());
        warningDialog.setContentView(view);
        warningDialog.setCanceledOnTouchOutside(false);
        warningDialog.setLeftButtonInfo(getString(R.string.cancel), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnable()) {
                    popBackStack();
                }
            }
        });
        warningDialog.setRightButtonInfo(getString(R.string.dialog_continue_order), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Reached only from the purchasing-update link, whose handler checks that accountFund is
     * loaded, since the message reads its currency. The left button opens a deposit page that
     * depends on the account type (1, 2 or other); the right button starts trade authentication
     * before the exchange-verify dialog.
     */
    private void showPurchasingUpdateDialog() {
        warningDialog = null;
        warningDialog = CommonBigAlertDialog.creatDialog(getActivity());
        warningDialog.setTitle(R.string.trade_place_purchasing_update_dialog_title);

        String currency = TradeCalculator.getCurrencyValue(accountManager.getAccountType(), tradeSettings, accountFund.getCcy());
        warningDialog.setMessage(String.format(getString(R.string.trade_place_purchasing_update_dialog_content), currency));

        warningDialog.setLeftButtonInfo(getString(R.string.trade_place_purchasing_update_dialog_left), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnable()) {
                    if (2 == accountManager.getAccountType()) {
                        Intent intent = new Intent(getContext(), DynamicActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("web_url", HelpUrls.depositUrl(HelpUrls.baseUrl()));
                        intent.putExtra("class", WebFragment.class.getName());
                        intent.putExtra("args", bundle);
                        startActivity(intent);
                    } else if (1 == accountManager.getAccountType()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("web_url", WebUrls.getMobilePageUrl("app/module/hkDepositCurrencyBank.html"));
                        replaceFragment(WebFragment.class, "WebFragment", bundle);
                    } else {
                        Intent intent = new Intent(getContext(), DynamicActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("web_url", HelpUrls.depositGuideUrl(HelpUrls.baseUrl()));
                        bundle.putString("web_title", "");
                        intent.putExtra("class", WebFragment.class.getName());
                        intent.putExtra("args", bundle);
                        startActivity(intent);
                    }
                }
            }
        });
        warningDialog.setRightButtonInfo(getString(R.string.trade_place_purchasing_update_dialog_right), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnable()) {
                    checkTradeAuth();
                }
            }
        });
    }

    /**
     * Follows the same three-way pattern as submitWithAuth and placeOrder: with a trade session it
     * continues at once; a type-2 user without a trade password sets one; anyone else verifies the
     * password first.
     */
    private void checkTradeAuth() {
        if (accountManager.isTradeAvailable()) {
            showTradeExchangeVerify();
        } else if ((2 == accountManager.getAccountType() && accountManager != null && accountManager.getUserInfo().getSet_trade_pwd() == 0)) {
            showSetPasswordDialog(accountManager.getTradeAccount2(), new TradeCallback() {
                @Override
                public void onVerified() {
                    showTradeExchangeVerify();
                }
            });
        } else {
            requestTradePassword(accountManager.getTradeAccount2(), new TradeCallback() {
                @Override
                public void onVerified() {
                    showTradeExchangeVerify();
                }
            });
        }
    }

    /**
     * Shows the exchange-verify dialog on the fragment's manager under a fixed tag.
     */
    private void showTradeExchangeVerify() {
        new TradeExchangeVerifyFragment.Builder().build(getContext(), null, null)
                .show(getFragmentManager(), "TradeExchangeVerifyFragment");
    }

    /**
     * Also restyles the button, so this is where the button's color and label are kept in step
     * with bsFlag; the null check covers calls made before findViews has run.
     */
    private void setSubmitEnabled(boolean enabled) {
        if (submitButton != null) {
            submitButton.setEnabled(enabled);
            if (isBuy(bsFlag)) {
                submitButton.setBackgroundResource(R.drawable.common_btn_buy_selector);
                submitButton.setText(R.string.trade_title_buy);
            } else {
                submitButton.setBackgroundResource(R.drawable.common_btn_sell_selector);
                submitButton.setText(R.string.trade_title_sell);
            }
        }

    }

    /**
     * Text comes from the cached copy of the stock, while the color comes from the change rate of
     * the stock passed in, applied alike to price, change and rate.
     */
    private void refreshStockQuote(Stock nStock) {
        if (nStock != null) {
            Stock newStock = StockCache.getInstance().resolve(nStock);
            stockNameView.setText(newStock.name);
            priceView.setText(StockTextFormat.priceText(newStock));
            changeView.setText(StockTextFormat.changeText(newStock));
            rateView.setText(StockTextFormat.rateText(newStock));

            double rate = StockChangeCalc.rate(nStock);
            priceView.setTextColor(SkinManager.getInstance().getColor(StockTextFormat.colorFor(getContext(), (float) rate)));
            changeView.setTextColor(SkinManager.getInstance().getColor(StockTextFormat.colorFor(getContext(), (float) rate)));
            rateView.setTextColor(SkinManager.getInstance().getColor(StockTextFormat.colorFor(getContext(), (float) rate)));
        }
    }

    /**
     * Shown when the price is not a whole multiple of the price step. The left button re-runs the
     * balance check with the price check skipped and continues to confirmation; the right button
     * only closes the dialog.
     */
    private void showValidatePriceDialog(final Stock stock, String price) {
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setTitle(R.string.trade_place_validate_title);
        dialog.setMessage(Html.fromHtml(String.format(getString(R.string.trade_place_validate_price), stock.name,
                stock.getDisplayCode(), stock.getMinTradingUnit() + "", price)));
        dialog.setRightButtonInfo(getString(R.string.trade_place_validate_right), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.setLeftButtonInfo(getString(R.string.trade_place_validate_left), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                if (checkOrderBalance(true, false)) {
                    confirmOrder(accountFund, false);
                }
            }
        });
        dialog.show();
    }

    /**
     * Same as the price dialog but for a quantity that is not a whole multiple of the trading
     * unit. Continuing skips both the price and quantity checks, because the price check was
     * already passed to reach this dialog.
     */
    private void showValidateQtyDialog(final Stock stock, String qty) {
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setTitle(R.string.trade_place_validate_title);
        dialog.setMessage(Html.fromHtml(String.format(getString(R.string.trade_place_validate_qty), stock.name, stock
                .getDisplayCode(), stock.getTradingUnit() + "", qty)));
        dialog.setRightButtonInfo(getString(R.string.trade_place_validate_right), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.setLeftButtonInfo(getString(R.string.trade_place_validate_left), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                if (checkOrderBalance(true, true)) {
                    confirmOrder(accountFund, false);
                }
            }
        });
        dialog.show();
    }

    /**
     * true shows an order-failure dialog that leads to account upgrade; false shows a warning
     * whose continue button goes through authentication with needConfirm true, so the confirmation
     * dialog shows the financing lines.
     */
    private void showOrderWarningDialog(boolean warningAmount) {
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        if (warningAmount) {
            dialog.setTitle(R.string.trade_place_order_fail);
            dialog.setMessage(R.string.trade_place_warning_amount_1);
            dialog.setRightButtonInfo(getString(R.string.trade_place_warning_open), new CommonBigAlertDialog.OnButtonClickListener() {
                @Override
                public void onClick(View v) {
                    replaceFragment(AccountUpgradeFragment.class, "AccountUpgradeFragment", null);
                }
            });
        } else {
            dialog.setTitle(R.string.trade_place_warning);
            String currency = TradeCalculator.getCurrencyValue(accountManager.getAccountType(), tradeSettings, accountFund.getCcy());
            dialog.setMessage(String.format(getString(R.string.trade_place_warning_amount), currency));
            dialog.setRightButtonInfo(getString(R.string.trade_place_warning_continue), new CommonBigAlertDialog.OnButtonClickListener() {
                @Override
                public void onClick(View v) {
                    submitWithAuth(true);
                }
            });
        }
        dialog.setLeftButtonInfo(null, new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
    }

    /**
     * Authenticates the same way as checkTradeAuth, then submits with the given confirmation flag.
     */
    private void submitWithAuth(final boolean confirmed) {
        if (accountManager.isTradeAvailable()) {
            submitOrder(confirmed);
        } else if ((2 == accountManager.getAccountType() && accountManager.getUserInfo().getSet_trade_pwd() == 0)) {
            showSetPasswordDialog(accountManager.getTradeAccount2(), new TradeCallback() {
                @Override
                public void onVerified() {
                    submitOrder(confirmed);
                }
            });
        } else {
            requestTradePassword(accountManager.getTradeAccount2(), new TradeCallback() {
                @Override
                public void onVerified() {
                    submitOrder(confirmed);
                }
            });
        }
    }

    /**
     * Does nothing when fund data is missing, because confirmOrder needs it for amounts and
     * warnings.
     */
    private void submitOrder(boolean confirmed) {
        if (accountFund != null) {
            confirmOrder(accountFund, confirmed);
        }
    }

    /**
     * sub is the maximum sellable quantity and sell the entered one, so the message shows the
     * sellable amount and the excess; with 300 sellable and 500 entered it shows 300 and 200.
     * residue is the available short quantity shown with the unit, and continuing goes through
     * authentication without the buy-side financing lines.
     */
    private void showShortSellWarning(final int sub, final int sell, String residue) {
        CommonBigAlertDialog mCommonDialog = CommonBigAlertDialog.creatDialog(getActivity());
        mCommonDialog.setTitle(R.string.trade_place_warning_short_title);
        mCommonDialog.setContentView(R.layout.layout_content_short);
        TextView description = (TextView) mCommonDialog.findViewById(R.id.text_content_short_content);
        TextView rezidjuText = (TextView) mCommonDialog.findViewById(R.id.text_content_short_rezidju);
        TextView shortText = (TextView) mCommonDialog.findViewById(R.id.text_content_short_warning);

        description.setText(String.format(getString(R.string.trade_place_warning_short_content), "" + sub, "" + (sell - sub)));
        rezidjuText.setText(residue + getString(R.string.stock_trade_unit));

        mCommonDialog.setRightButtonInfo(getString(R.string.trade_place_warning_continue), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                submitWithAuth(false);
            }
        });
        mCommonDialog.setLeftButtonInfo(null, new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mCommonDialog.show();
    }

    /**
     * Only the exact string "B" is a buy; any other value, null included, counts as a sell.
     */
    private boolean isBuy(String bsFlag) {
        return "B".equals(bsFlag);
    }

    /**
     * Codes "A", "M", "MKT" and "Market" count as market orders, which skip the price input; a
     * null type is not a market order, so a price is required.
     */
    private boolean isMarketType(TradeSettings.Type type) {
        return type != null && ("A".equals(type.getCode()) || "M".equals(type.getCode()) || "MKT".equals(type.getCode()) || "Market".equals(type.getCode()));
    }

    /**
     * Checks, in order, that a stock is chosen, that a non-market order has a positive price, and
     * that the quantity is positive. Only the first failure is reported, and only when showToast
     * is true; the silent form drives the submit button's enabled state.
     */
    private boolean validateOrderInput(boolean showToast) {
        boolean validate = false;
        double price = NumberUtils.toDouble(priceInput.getTextNum());
        double qty = NumberUtils.toDouble(qtyInput.getTextNum());
        if (TextUtils.equals(getString(R.string.trade_place_symbol), symbolView.getText().toString())) {
            if (showToast) {
                showToast(R.string.trade_place_validate_symbol_notnull);
            }
        } else if (!isMarketType(orderType) && price <= 0) {
            if (showToast) {
                showToast(R.string.trade_place_validate_price_notnull);
            }
        } else if (qty <= 0) {
            if (showToast) {
                showToast(R.string.trade_place_validate_qty_notnull);
            }
        } else {
            validate = true;
        }
        return validate;
    }

    /**
     * Returns true only when the caller should go straight to confirmOrder. It returns false when
     * it has opened a dialog that continues the flow itself, or when it has already called
     * confirmOrder, so the caller never confirms twice. The flags let the price and quantity
     * dialogs skip checks the user has already accepted.
     */
    private boolean checkOrderBalance(boolean checkedPrice, boolean checkedQty) {
        boolean balanced = false;
        // A non-zero remainder of the price by its step, at scale 3, opens the price dialog; the
        // quantity is checked against its unit at scale 0, so 150 with a unit of 100 leaves 50 and
        // opens the quantity dialog.
        if (!checkedPrice && !isMarketType(orderType) && NumberUtils.scaledRemainder(NumberUtils.toDouble(priceInput.getTextNum()), NumberUtils.toDouble(priceInput.getMinUnit()), 3) != 0) {
            showValidatePriceDialog(stock, priceInput.getTextNum());
        } else if (!checkedQty && NumberUtils.scaledRemainder(NumberUtils.toDouble(qtyInput.getTextNum()), NumberUtils.toDouble(qtyInput.getMinUnit()), 0) != 0) {
            showValidateQtyDialog(stock, qtyInput.getTextNum() + "");
        } else if (accountManager.getAccountType() == 3) {
            balanced = true;
        } else if (isMarketType(orderType) && TextUtils.equals("C", accountManager.getUserInfo().getAccount_type())) {
            // 现金账户的市价单，不判断有效购买力
            balanced = true;
        } else {
            // The buy amount is parsed back from the displayed amount text, so it depends on the
            // panel having been updated for the current inputs. A market buy above
            // total_avail_cash goes to confirmation with the financing warning; a limit buy above
            // it opens a warning whose kind depends on the upgrade status.
            if (isBuy(bsFlag)) {
                if (NumberUtils.parseDouble(orderAmountView.getText().toString()) > NumberUtils.parseDouble(accountFund.getTotal_avail_cash())) {
                    if (isMarketType(orderType)) {
                        confirmOrder(accountFund, true);
                        return balanced;
                    }
                    if (TextUtils.equals(accountManager.getUserInfo().getUpgrade_status(), "0")) {
                        showOrderWarningDialog(false);
                        return balanced;
                    }
                    showOrderWarningDialog(true);
                    return balanced;
                }
            } else {
                // Sell checks apply only to type-2 accounts on stocks where isHsExchange is false;
                // a quantity above avail_sell_qty opens the short-sell warning.
                if (accountManager.getAccountType() != 2) {
                    return true;
                }
                if (stock.isHsExchange()) {
                    return true;
                }
                int localSell = NumberUtils.toInt(qtyInput.getTextNum());
                int maxSell = NumberUtils.toInt(accountFund.getAvail_sell_qty());
                if (localSell > maxSell) {
                    showShortSellWarning(maxSell, localSell, accountFund.getAvail_short_qty());
                    return balanced;
                }
            }
            balanced = true;
        }
        return balanced;
    }

    /**
     * The price is the last price for market orders and the typed price otherwise, but it stays 0
     * when no quote has arrived yet. The amount is contract unit × price × quantity to two
     * decimals, with a unit of 1 when no contract data exists; for example 100 × 1950.5 × 2 gives
     * "390100.00". An order that would flip the position goes through the backhand dialog first.
     */
    private void confirmOrder(AvailFund availFund, final boolean needConfirm) {
        if (availFund != null) {
            double lastPrice = 0;
            //需要拿到最新的价格来进行交易
            if (stock != null && stock.dynaQuotation != null) {
                lastPrice = isMarketType(orderType) ? stock.dynaQuotation.lastPrice : NumberUtils.toDouble(priceInput.getTextNum());
            }
            final String qty = qtyInput.getTextNum();
            final int decimalPlaces = TradeCalculator.getPricePrecision(stock, lastPrice);
            //归一算完保留两位小数 而不是按币种
            final String amount = NumberUtils.format((availFund != null && availFund.getComex_info() != null && availFund.getComex_info().size() > 0?NumberUtils.toDouble(availFund.getComex_info().get(0).getContract_unit()):1.0) * (NumberUtils.toDouble(lastPrice) * NumberUtils.toDouble(qty)) , 2);
            final boolean warningShort;
            // The short-sell note in the confirmation dialog applies only to type-2 sells of
            // stocks where isHsExchange is false, when the quantity exceeds avail_sell_qty.
            if (accountManager.getAccountType() == 2) {
                warningShort = !stock.isHsExchange() && !isBuy(bsFlag) && NumberUtils.toInt(qtyInput.getTextNum()) > NumberUtils.toInt(accountFund.getAvail_sell_qty());
            } else {
                warningShort = false;
            }
            final int backhand = calcBackhand(qty);
            if (backhand == 0) {
                submitAfterAuth(stock, bsFlag, assetType, orderType, NumberUtils.format(lastPrice, decimalPlaces),
                        qty, amount, accountFund.getTotal_avail_cash(), warningShort, needConfirm);
            } else {
                final double price = lastPrice;
                showBackhandDialog(backhand, new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitAfterAuth(stock, bsFlag, assetType, orderType, NumberUtils.format(price, decimalPlaces),
                                qty, amount, accountFund.getTotal_avail_cash(), warningShort, needConfirm);
                    }
                });
            }
        }
    }

    /**
     * Only type-3 CFD and futures orders can flip a position; everything else returns 0, meaning
     * no flip.
     */
    private int calcBackhand(String qty) {
        if (accountManager.getAccountType() == 3) {
            if (TextUtils.equals(assetType, "CfdOnStock")) {
                return calcBackhandQty(qty, accountFund.getBackhand_cfd_qty(), accountFund.getAvail_cfd_qty());
            } else if (TextUtils.equals(assetType, "ContractFutures")) {
                return calcBackhandQty(qty, accountFund.getBackhand_qty(), accountFund.getAvail_sell_qty());
            }
        }
        return 0;
    }

    /**
     * Works out the position after the order (a buy adds the quantity, a sell subtracts it) and
     * returns it only if its sign is opposite to the current holding. For example, avail 5 and
     * position 5 with a sell of 8 gives 5 − 8 = −3, a flip from long to short, so −3 is returned;
     * a buy of 2 against position −5 gives −3, still short, so 0 is returned.
     */
    private int calcBackhandQty(String qty, String positionQty, String avail) {
        final int delta = NumberUtils.toInt(qty);
        final int position = NumberUtils.toInt(positionQty);
        final int avails = NumberUtils.toInt(avail);
        final int backhand;
        if (isBuy(bsFlag)) {
            backhand = delta + position;  // plus
        } else {
            backhand = position - delta;  // minus
        }
        if (!((avails > 0 && backhand < 0) || (avails < 0 && backhand > 0))) {
            return 0;
        }
        return backhand;
    }

    /**
     * The message names the current holding and the resulting position with long or short labels.
     * The color spans run from the first occurrence of each number to the next closing
     * parenthesis, which assumes the string resource puts each number before a ")". The CFD
     * variant gets only an acknowledge button, so the proceed listener is used only for the other
     * assets.
     */
    private void showBackhandDialog(int backhand, CommonBigAlertDialog.OnButtonClickListener listener) {
        int avail = 0;
        if (TextUtils.equals(assetType, "CfdOnStock")) {
            avail = NumberUtils.toInt(accountFund.getAvail_cfd_qty());
        } else if (TextUtils.equals(assetType, "ContractFutures")) {
            avail = NumberUtils.toInt(accountFund.getAvail_sell_qty());
        }
        final String availTip = avail > 0 ? getString(R.string.trade_title_long) : getString(R.string.trade_title_short);
        final String backhandTip = backhand > 0 ? getString(R.string.trade_title_long) : getString(R.string.trade_title_short);

        final String msg;
        if (TextUtils.equals(assetType, "CfdOnStock")) {
            msg = getString(R.string.backhand_tips_cfd, avail, availTip, backhand, backhandTip);
        } else {
            msg = getString(R.string.backhand_tips, avail, availTip, backhand, backhandTip);
        }
        final SpannableString colorTips = new SpannableString(msg);
        final int start1 = msg.indexOf(avail + "");
        final int end1 = msg.indexOf(')');
        final int start2 = msg.indexOf(backhand + "", end1);
        final int end2 = msg.lastIndexOf(')');
        colorTips.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ggt_trade_common_buy_red)),
                start1, end1 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorTips.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ggt_trade_common_buy_red)),
                start2, end2 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (TextUtils.equals(assetType, "CfdOnStock")) {
            CommonBigAlertDialog.creatDialog(getActivity())
                    .setTitle(R.string.message_trade_remind)
                    .setMessage(colorTips)
                    .setRightButtonInfo(getString(R.string.trade_place_validate_right), null)
            ;
        } else {
            CommonBigAlertDialog.creatDialog(getActivity())
                    .setTitle(R.string.message_trade_remind)
                    .setMessage(colorTips)
                    .setRightButtonInfo(getString(R.string.trade_place_dialog_go_ahead), listener)
                    .setLeftButtonInfo(getString(R.string.trade_place_validate_right), null)
            ;
        }
    }

    /**
     * Despite the name, this builds the confirmation dialog; authentication happens later in
     * placeOrder when the user confirms. The layout's views exist only after setContentView, so
     * every lookup comes after it.
     */
    private void submitAfterAuth(final Stock stock, final String bsFlag, final String assetType, final TradeSettings.Type type,
                                 final String price, final String qty, String amount, String totalAvailCash, boolean showShortWarning, boolean needConfirm) {
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(stock.getDisplayCode() + " " + stock.name,
                "B".equals(TradePlaceFragment.this.bsFlag) ? R.mipmap.ic_dialog_buy_red : R.mipmap.ic_dialog_sale_green);

        dialog.setContentView(R.layout.layout_content_buy);

        TextView assetTypeText = (TextView) dialog.findViewById(R.id.text_content_buy_asset_type);
        TextView typeText = (TextView) dialog.findViewById(R.id.text_content_buy_type);
        TextView priceText = (TextView) dialog.findViewById(R.id.text_content_buy_price);
        TextView qtyText = (TextView) dialog.findViewById(R.id.text_content_buy_qty);
        TextView amountText = (TextView) dialog.findViewById(R.id.text_content_buy_amount);
        TextView amountLabelText = (TextView) dialog.findViewById(R.id.text_content_buy_amount_label);
        TextView indateText = (TextView) dialog.findViewById(R.id.text_content_buy_indate);
        TextView warningText = (TextView) dialog.findViewById(R.id.text_warning_content);
        TextView financeAmountText = (TextView) dialog.findViewById(R.id.text_content_finance_amount);
        TextView comexUnitText = (TextView) dialog.findViewById(R.id.text_content_buy_unit);
        // With needConfirm on a buy, a market order shows how much cash is available, while a
        // limit order shows a financing warning and the financed amount: amount minus available
        // cash, or the whole amount when cash is zero or negative. For example 12000.00 against
        // 9500 gives "2500.00".
        if (needConfirm && isBuy(bsFlag)) {
            if (isMarketType(type)) {
                warningText.setVisibility(View.VISIBLE);
                String currency = TradeCalculator.getCurrencyValue(accountManager.getAccountType(), tradeSettings, accountFund.getCcy());
                if (accountManager.getAccountType() == 2) {
                    warningText.setText(String.format(getString(R.string.trade_place_warning_amount_2), currency, NumberUtils.formatString(totalAvailCash, 2)));
                } else {
                    warningText.setText(String.format(getString(R.string.trade_place_warning_amount_2_ayers), currency));
                }
            } else {
                warningText.setVisibility(View.VISIBLE);
                String currency = TradeCalculator.getCurrencyValue(accountManager.getAccountType(), tradeSettings, accountFund.getCcy());
                warningText.setText(String.format(getString(R.string.trade_place_warning_amount_3), currency));
                dialog.findViewById(R.id.ll_finance_amount).setVisibility(View.VISIBLE);
            }
            financeAmountText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    View rootView = ViewGroup.inflate(getContext(), R.layout.common_tips_pop, null);
                    TextView currencyView = (TextView) rootView.findViewById(R.id.text_pop_stock_currency);
                    currencyView.setText(R.string.trade_place_warning_amount_tips);
                    // The tip is 70% as wide as the dialog content, with its right edge placed 20
                    // pixels inside the tapped view. It is lifted 3.5 view heights plus 12dp so it
                    // appears above the row.
                    final int width = (int) (dialog.getContentView().getWidth() * 0.7);
                    //finance amount tip popup window
                    CommonPopupWindow.build(getContext(), width, rootView, 1f).showAsDropDown(view, view.getWidth() - width - 20, (int) (-view.getHeight() * 3.5 - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics())));
                }
            });

            double availCash = NumberUtils.parseDouble(totalAvailCash);
            if (availCash <= 0) {
                financeAmountText.setText(amount);
            } else {
                financeAmountText.setText(NumberUtils.format(NumberUtils.parseDouble(amount) - availCash, 2));
            }

        }
        if (showShortWarning && !isBuy(bsFlag)) {
            warningText.setVisibility(View.VISIBLE);
            warningText.setText(R.string.trade_place_warning_amount_4);
        }

        // Type-3 accounts also show the asset type. The futures unit text is picked from the
        // future-type code on stockDetail, then from stock.future_type, then from the market name;
        // every unit text reads the first contract entry's contract_unit.
        if (accountManager.getAccountType() == 3) {
            if ("ContractFutures".equals(assetType)) {
                if (stockNameView.getText().toString().contains("恒指")) {
                    assetTypeText.setText(getString(R.string.trade_place_asset_type_hz));
                } else if (stockNameView.getText().toString().contains("COMEX") || stockNameView.getText().toString().contains("comex")) {
                    assetTypeText.setText(getString(R.string.trade_place_asset_type_comex));
                } else {
                    assetTypeText.setText(getString(R.string.trade_place_asset_type_fu));
                }
                if (stock.stockDetail != null && !TextUtils.isEmpty(stock.stockDetail.futureType)) {
                    if (TextUtils.equals(stock.stockDetail.futureType, "GC") || TextUtils.equals(stock.stockDetail.futureType, "SI")) {
                        comexUnitText.setText(Html.fromHtml(getString(R.string.trade_place_unit_value_format,
                                accountFund.getComex_info().get(0).getContract_unit())));
                    } else if (TextUtils.equals(stock.stockDetail.futureType, "CN")) {
                        comexUnitText.setText(Html.fromHtml(getString(R.string.trade_place_unit_value_index_cn,
                                accountFund.getComex_info().get(0).getContract_unit())));
                    } else {
                        comexUnitText.setText(Html.fromHtml(getString(R.string.trade_place_unit_value_index,
                                accountFund.getComex_info().get(0).getContract_unit())));
                    }
                }else if(!TextUtils.isEmpty(stock.future_type)){
                    if (TextUtils.equals(stock.future_type, "GC") || TextUtils.equals(stock.future_type, "SI")) {
                        comexUnitText.setText(Html.fromHtml(getString(R.string.trade_place_unit_value_format,
                                accountFund.getComex_info().get(0).getContract_unit())));
                    } else if (TextUtils.equals(stock.future_type, "CN")) {
                        comexUnitText.setText(Html.fromHtml(getString(R.string.trade_place_unit_value_index_cn,
                                accountFund.getComex_info().get(0).getContract_unit())));
                    } else {
                        comexUnitText.setText(Html.fromHtml(getString(R.string.trade_place_unit_value_index,
                                accountFund.getComex_info().get(0).getContract_unit())));
                    }
                }else if("comex".equals(stock.market)||"COMEX".equals(stock.market)){
                    if(stock.symbol.contains("GC")||stock.symbol.contains("gc")){
                        comexUnitText.setText(Html.fromHtml(getString(R.string.trade_place_unit_value_format,
                                accountFund.getComex_info().get(0).getContract_unit())));
                    }
                }else if(stock.market.contains("hsi")||stock.market.contains("HSI")){
                    comexUnitText.setText(Html.fromHtml(getString(R.string.trade_place_unit_value_index,
                            accountFund.getComex_info().get(0).getContract_unit())));
                }
                dialog.findViewById(R.id.layout_content_buy_unit).setVisibility(View.VISIBLE);

            } else if ("CfdOnStock".equals(assetType)) {
                assetTypeText.setText(getString(R.string.trade_place_asset_type_cfd));
            } else {
                assetTypeText.setText(getString(R.string.trade_place_asset_type_stock));
            }
        }

        if (type != null) {
            typeText.setText(type.getValue());
        }
        // Market orders show a market-price label in place of the formatted price, and the amount
        // row is relabelled to match.
        priceText.setText(isMarketType(type) ? getString(R.string.trade_place_market_price) : price);
        qtyText.setText(qty);
        amountText.setText(amount);
        indateText.setText(R.string.trade_place_today);
        if (isMarketType(type)) {
            amountLabelText.setText(R.string.trade_place_amount_m);
        } else {
            amountLabelText.setText(R.string.trade_place_amount);
        }
        dialog.setLeftButtonInfo(getString(R.string.trade_cancel_dialog_cancel), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Confirming hides the keyboard before the order request starts, then hands the already
        // formatted price and quantity to placeOrder.
        dialog.setRightButtonInfo(isBuy(bsFlag) ? getString(R.string.trade_buy_dialog_confirm) : getString(R.string.trade_sell_dialog_confirm)
                , SkinManager.getInstance().getColor(R.color.ggt_trade_dialog_action_color), new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSoftInput(priceInput.getEditText());
                        placeOrder(stock, type, bsFlag, price, qty);
                    }
                });
        dialog.show();
    }

    /**
     * A null type leaves the tips view as it was.
     */
    private void updateOrderDesc(TradeSettings.Type type) {
        if (type != null) {
            tipsView.setVisibility(!TextUtils.isEmpty(type.getDesc()) ? View.VISIBLE : View.GONE);
            tipsView.setText(type.getDesc());
        }
    }

    /**
     * Builds the panel for type-3 accounts only; every caller checks the account type, which
     * matters because purchasingLabel exists only in the type-3 layout. source records the
     * trigger: 0 for an asset change, 1 for a quantity edit, 2 when called from updateOrderPanel.
     * Only source 2 may fill in the close quantity.
     */
    private void updateBuySellPanel(String assetType, AvailFund availFund, TradeSettings.Type type, int source) {
        if (type != null) {
            final TextView orderAmountLabelView = (TextView) findViewById(R.id.text_trade_order_amount_label);
            if (isMarketType(type)) {
                priceLine.setVisibility(View.GONE);
                priceInput.setVisibility(View.GONE);
                orderAmountLabelView.setText(R.string.trade_place_amount_m);
            } else {
                priceLine.setVisibility(View.VISIBLE);
                priceInput.setVisibility(View.VISIBLE);
                orderAmountLabelView.setText(R.string.trade_place_amount);
            }
        }

        if ("Stock".equals(assetType)) {
            orderStub.setVisibility(View.VISIBLE);
            if (isBuy(bsFlag)) {
                availSellView.setVisibility(View.GONE);
                availSellLabel.setVisibility(View.GONE);
                availBuyView.setVisibility(View.VISIBLE);
                availBuyTipsView.setVisibility(View.VISIBLE);
                purchasingBuyView.setVisibility(View.GONE);
                purchasingLabel.setVisibility(View.GONE);
            } else {
                availSellView.setVisibility(View.VISIBLE);
                availSellLabel.setVisibility(View.VISIBLE);
                availBuyView.setVisibility(View.GONE);
                availBuyTipsView.setVisibility(View.GONE);
                purchasingBuyView.setVisibility(View.GONE);
                purchasingLabel.setVisibility(View.GONE);
            }
            availBuyTipsView.setText(R.string.trade_place_avail);
            purchasingLabel.setText(R.string.trade_place_margin);
        } else {
            orderStub.setVisibility(View.VISIBLE);
            availBuyView.setVisibility(View.VISIBLE);
            availBuyTipsView.setVisibility(View.VISIBLE);
            availSellView.setVisibility(View.VISIBLE);
            availSellLabel.setVisibility(View.VISIBLE);
            purchasingBuyView.setVisibility(View.VISIBLE);
            purchasingLabel.setVisibility(View.VISIBLE);
            availBuyTipsView.setText(R.string.trade_place_margin);
            purchasingLabel.setText(R.string.trade_place_margin_dex_m);
        }
        // For futures with contract data, the quantity format shows the lot size, the unit
        // description is picked the same way as in the confirmation dialog, and the price input's
        // step is taken from the contract's min_num.
        if (availFund != null&&stock!=null) {
            if(stock.isFuExchange()&&availFund.getComex_info()!=null&&availFund.getComex_info().size()>0){
                qtyFormatView.setText(Html.fromHtml(getString(R.string.trade_place_fu_num_format, availFund.getComex_info().get(0).getPer_hand())));
                qtyDescView.setVisibility(View.VISIBLE);
                if (stock.stockDetail!=null &&!TextUtils.isEmpty(stock.stockDetail.futureType)) {
                    if (TextUtils.equals("GC", stock.stockDetail.futureType) || TextUtils.equals("SI", stock.stockDetail.futureType)) {
                        qtyDescView.setText(Html.fromHtml(getString(R.string.trade_place_fu_unit_format,
                                availFund.getComex_info().get(0).getContract_unit())));
                    } else if (TextUtils.equals("CN", stock.stockDetail.futureType)) {
                        qtyDescView.setText(Html.fromHtml(getString(R.string.trade_place_fu_unit_format_index_cn,
                                availFund.getComex_info().get(0).getContract_unit())));
                    } else {
                        qtyDescView.setText(Html.fromHtml(getString(R.string.trade_place_fu_unit_format_index,
                                availFund.getComex_info().get(0).getContract_unit())));
                    }
                }else if(!TextUtils.isEmpty(stock.future_type)){
                    if (TextUtils.equals("GC", stock.future_type) || TextUtils.equals("SI", stock.future_type)) {
                        qtyDescView.setText(Html.fromHtml(getString(R.string.trade_place_fu_unit_format,
                                availFund.getComex_info().get(0).getContract_unit())));
                    } else if (TextUtils.equals("CN", stock.future_type)) {
                        qtyDescView.setText(Html.fromHtml(getString(R.string.trade_place_fu_unit_format_index_cn,
                                availFund.getComex_info().get(0).getContract_unit())));
                    } else {
                        qtyDescView.setText(Html.fromHtml(getString(R.string.trade_place_fu_unit_format_index,
                                availFund.getComex_info().get(0).getContract_unit())));
                    }
                }else if("comex".equals(stock.market)||"COMEX".equals(stock.market)){
                    if(stock.symbol.contains("GC")||stock.symbol.contains("gc")){
                        qtyDescView.setText(Html.fromHtml(getString(R.string.trade_place_fu_unit_format,
                                accountFund.getComex_info().get(0).getContract_unit())));
                    }
                }else if(stock.market.contains("hsi")||stock.market.contains("HSI")){
                    qtyDescView.setText(Html.fromHtml(getString(R.string.trade_place_fu_unit_format_index,
                            accountFund.getComex_info().get(0).getContract_unit())));
                }
                priceInput.setMinUnit(NumberUtils.parseDouble(availFund.getComex_info().get(0).getMin_num()));
            }else{
                qtyDescView.setVisibility(View.GONE);
            }
            double price = 0;
            if (stock != null && stock.dynaQuotation != null) {
                price = isMarketType(orderType) ? stock.dynaQuotation.lastPrice : NumberUtils.toDouble(priceInput.getTextNum());
            }
            double qty = NumberUtils.toDouble(qtyInput.getTextNum());
            // With contract data, this overwrites the amount set by the quantity listener,
            // applying the contract unit and the price precision of the stock.
            if(availFund.getComex_info()!=null&&availFund.getComex_info().size()>0){
                double amount =NumberUtils.toDouble(availFund.getComex_info().get(0).getContract_unit())*(qty*price);
                int decimalPlaces = TradeCalculator.getPricePrecision(stock, price);
                orderAmountView.setText(NumberUtils.format(amount, decimalPlaces));
            }

            String availSellQty = availFund.getAvail_sell_qty();
            // purchase is the margin change from this order, based on initial margin per lot. Flat
            // or long with sellQty ≥ 0: a buy uses initial × qty, shown as negative; a sell
            // releases margin up to the held lots and uses margin beyond them, so initial 1000,
            // held 3, sell 5 gives 3×1000 − 2×1000 = 1000. Short positions mirror this. The zero
            // test also turns −0.0 from −1 × 0 into 0, so "-0.00" is never shown.
            if (TextUtils.equals("ContractFutures", assetType)) {
                availBuyView.setText(NumberUtils.formatString(availFund.getTotal_avail_margin(), 2));
                availSellView.setText(availSellQty);
                int sellQty = NumberUtils.toInt(availSellQty);
                double initial=0;
                double purchase;
                if(accountFund.getComex_info()!=null&&accountFund.getComex_info().size()>0){
                    initial=NumberUtils.toDouble(availFund.getComex_info().get(0).getInitial());
                }
                if (sellQty >= 0) {
                    if (isBuy(bsFlag)) {
                        purchase = initial*(-1 * qty);
                    } else {
                        if (qty <= sellQty) {
                            purchase = initial*qty;
                        } else {
                            purchase = sellQty * initial - (initial * (qty - sellQty));
                        }
                    }
                } else {
                    if (isBuy(bsFlag)) {
                        if (qty <= Math.abs(sellQty)) {
                            purchase = initial*qty;
                        } else {
                            purchase = Math.abs(sellQty) * initial - (initial * (qty - Math.abs(sellQty)));
                        }
                    } else {
                        purchase = (initial* (-1 * qty));
                    }
                }
                if (purchase == 0 || qty == 0) {
                    purchase = 0;
                }
                purchasingBuyView.setText(NumberUtils.format(purchase, 2));
            } else if ("Stock".equals(assetType)) {
                availSellView.setText(availSellQty);
                availBuyView.setText(NumberUtils.formatString(availFund.getTotal_avail_cash(), 2));
                purchasingBuyView.setText(NumberUtils.formatString(availFund.getTotal_avail_margin(), 2));
            } else {
                availSellQty = availFund.getAvail_cfd_qty();
                availSellView.setText(availSellQty);
                availBuyView.setText(NumberUtils.formatString(availFund.getTotal_avail_margin(), 2));
                double purchase = TradeCalculator.calcProfitLoss(stock, isBuy(bsFlag), NumberUtils.toDouble(price),
                        qty, NumberUtils.toDouble(accountFund.getAvail_cfd_qty()),
                        NumberUtils.toDouble(accountFund.getLeverage_ratio()));
                purchasingBuyView.setText(NumberUtils.format(purchase, 2));
            }
            // Closing fills the quantity once with the absolute holding; for example a CFD holding
            // of "-400" fills 400. qtyFilled stops later panel refreshes from overwriting the
            // user's edits.
            if (TextUtils.equals(actionType, "close") && !qtyFilled
                    && source == 2) {
                qtyFilled = true;
                qtyInput.setTextNum(Math.abs(NumberUtils.toInt(availSellQty)));
            }
        }
    }

    /**
     * Account type 3 hands over to updateBuySellPanel. Other accounts show either the buy or the
     * sell block, with T+0 rows only for type 2. Without fund data, placeholders are shown and the
     * order block is hidden. Otherwise the amount is price × quantity to two decimals, using the
     * last price for market orders.
     */
    private void updateOrderPanel(AvailFund availFund, TradeSettings.Type type) {
        if (accountManager.getAccountType() == 3) {
            updateBuySellPanel(assetType, availFund, type, 2);
        } else {
            if (type != null) {
                final TextView orderAmountLabelView = (TextView) findViewById(R.id.text_trade_order_amount_label);
                if (isMarketType(type)) {
                    priceLine.setVisibility(View.GONE);
                    priceInput.setVisibility(View.GONE);
                    if (orderAmountLabelView != null) {
                        orderAmountLabelView.setText(R.string.trade_place_amount_m);
                    }
                } else {
                    priceLine.setVisibility(View.VISIBLE);
                    priceInput.setVisibility(View.VISIBLE);
                    if (orderAmountLabelView != null) {
                        orderAmountLabelView.setText(R.string.trade_place_amount);
                    }
                }
            }

            if (isBuy(bsFlag)) {
                findViewById(R.id.layout_trade_order_buy).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_trade_order_sell).setVisibility(View.GONE);
                if (accountManager.getAccountType() == 2) {
                    findViewById(R.id.layout_trade_buy_t0).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_trade_sell_t0).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.layout_trade_buy_t0).setVisibility(View.GONE);
                    findViewById(R.id.layout_trade_sell_t0).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.layout_trade_order_buy).setVisibility(View.GONE);
                findViewById(R.id.layout_trade_order_sell).setVisibility(View.VISIBLE);
                if (accountManager.getAccountType() == 2) {
                    findViewById(R.id.layout_trade_buy_t0).setVisibility(View.GONE);
                    findViewById(R.id.layout_trade_sell_t0).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.layout_trade_buy_t0).setVisibility(View.GONE);
                    findViewById(R.id.layout_trade_sell_t0).setVisibility(View.GONE);
                }
            }
            if (accountManager.getAccountType() == 2) {
                availSellLabel.setText(R.string.trade_place_max_sell_quantity_hs);
            } else {
                availSellLabel.setText(R.string.trade_place_max_sell_quantity);
            }


            if (availFund == null) {
                findViewById(R.id.layout_trade_order).setVisibility(View.GONE);

                orderAmountView.setText(R.string.null_price);
                availBuyView.setText(R.string.null_price);
                purchasingBuyView.setText(R.string.null_price);
                purchasingUpdateView.setVisibility(View.GONE);
                t0BuyView.setText(R.string.null_price);
                availSellView.setText(R.string.null_price);
                t0SellView.setText(R.string.null_price);
            } else {
                findViewById(R.id.layout_trade_order).setVisibility(View.VISIBLE);
                if (accountFund != null) {
                    LogUtil.log(TAG, "limit= " + accountFund.getLimit());
                    boolean limit = TextUtils.equals("1", accountFund.getLimit());
                    // The purchasing-update link appears only for type-2 accounts whose fund data
                    // has limit "1".
                    purchasingUpdateView.setVisibility(accountManager.getAccountType() == 2 && limit ? View.VISIBLE : View.GONE);
                } else {
                    purchasingUpdateView.setVisibility(View.GONE);
                }
                double price = isMarketType(orderType) ? StockChangeCalc.lastPrice(stock) : NumberUtils.toDouble(priceInput.getTextNum());
                double qty = NumberUtils.toDouble(qtyInput.getTextNum());
                double amount = price * qty;
                orderAmountView.setText(NumberUtils.format(amount, 2));
                if (isBuy(bsFlag)) {
                    availBuyView.setText(NumberUtils.formatString(availFund.getTotal_avail_cash(), 2));
                    String currency = TradeCalculator.getCurrencyValue(accountManager.getAccountType(), tradeSettings, accountFund.getCcy());
                    availBuyTipsView.setText(String.format(getString(R.string.trade_place_avail_ib), currency));
                    purchasingBuyView.setText(NumberUtils.formatString(availFund.getAvail_pp(), 2));
                    t0BuyView.setText(availFund.getT_plus_0());
                } else {
                    availSellView.setText(availFund.getAvail_sell_qty());
                    t0SellView.setText(availFund.getT_plus_0());
                }
            }
        }
    }

    /**
     * Runs on the fragment's posted runnable. It drops every product subscription and then
     * subscribes both order-book sides for each held product except the current stock. The current
     * stock's quote subscriptions are stopped and started again, with the dyna quote only for US,
     * HS or level-2 and the broker order book only for HK. A null list keeps only the current
     * stock subscribed.
     */
    private void subscribeProducts(final List<Product> loadProducts) {

        if (isEnable()) {
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    stopProductSubscriptions();
                    if (loadProducts != null && !loadProducts.isEmpty()) {
                        for (int i = 0; i < loadProducts.size(); i++) {
                            Stock s = loadProducts.get(i).getStock();
                            if (s != null && (stock == null || !TextUtils.equals(stock.symbol, s.symbol))) {
                                QuoteSubscription sBuy = QuoteProvider.subscribeMmpBuy(s, false, false, null);
                                QuoteSubscription sSell = QuoteProvider.subscribeMmpSell(s, accountManager.isLevel2(), false, null);
                                mmpBuyMap.put(s.getMarketCode().toLowerCase(), sBuy);
                                mmpSellMap.put(s.getMarketCode().toLowerCase(), sSell);
                            }

                        }
                    }
                    stopDetailSubscription();
                    stopDynaSubscription();
                    stopMmpSubscription();
                    if (stock != null) {
                        quoteAv = QuoteProvider.subscribeQuote(stock);
                        if (stock.isUsExchange() || stock.isHsExchange() || accountManager.isLevel2()) {
                            subscribeDynaQuote(stock);
                            if (stock.isHkExchange()) {
                                subscribeMmp(stock);
                            }
                        }
                    }
                }
            });
        }

    }


    /**
     * The previous dyna subscription is stopped first, so at most one stays live; the work is
     * posted so it runs on the fragment's runnable like the other subscription changes.
     */
    private void subscribeDynaQuote(final Stock stock) {
        if (isEnable()) {
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    stopDynaSubscription();
                    dynaQuote = QuoteProvider.subscribeDyna(stock, accountManager.isLevel2(), null);
                }
            });
        }
    }

    /**
     * Same single-subscription rule as subscribeDynaQuote, for the order book that carries broker
     * data.
     */
    private void subscribeMmp(final Stock stock) {
        if (isEnable()) {
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    stopMmpSubscription();
                    mmpQuote = QuoteProvider.subscribeMmp(stock, accountManager.isLevel2(), null);
                }
            });
        }
    }

    /**
     * Loads fund and holding data for one symbol into accountFund and rebuilds the panel. source
     * records the caller (1 first load or search, 2 refresh, 3 buy from a position, 4 sell from a
     * position, 5 later resumes) and is reused on retries. Only source 1 can raise the type-0 risk
     * dialog.
     */
    private void loadAvailFund(final Stock stock, final int source) {
        HttpApiFactory.getTradeInfoApi().portfolioSymbol(accountManager.getUserToken(), accountManager.getTradeToken()
                , stock.symbol, stock.exchange).compose(bindUntilEvent(LifeEvent.DESOTRY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBTradeSubscriber<AvailFund>() {
                    @Override
                    public void onSuccess(TradeResult<AvailFund> result) {
                        if (!isEnable()) {
                            return;
                        }
                        if (result != null && result.data != null) {
                            accountFund = result.data;
                            // assetTypeView exists only for type 3. A CFD selection is kept, and
                            // is locked during a close; futures become ContractFutures; anything
                            // else becomes Stock. The menu is made unclickable in both of those
                            // last two cases.
                            if (assetTypeView != null) {
                                if ("CfdOnStock".equals(assetType)) {
                                    assetTypeView.setText(R.string.trade_place_asset_type_cfd);
                                    if ("close".equals(actionType)) {
                                        assetTypeView.setClickable(false);
                                    }
                                } else {
                                    if (stock.isFuExchange()) {
                                        assetType = "ContractFutures";
                                        if (stock.name.contains("恒指")) {
                                            assetTypeView.setText(R.string.trade_place_asset_type_hz);
                                        } else if (stockNameView.getText().toString().contains("COMEX") || stockNameView.getText().toString().contains("comex")) {
                                            assetTypeView.setText(getString(R.string.trade_place_asset_type_comex));
                                        } else {
                                            assetTypeView.setText(R.string.trade_place_asset_type_fu);
                                        }
                                        assetTypeView.setClickable(false);
                                    } else {
                                        assetType = "Stock";
                                        assetTypeView.setText(R.string.trade_place_asset_type_stock);
                                        assetTypeView.setClickable(false);
                                    }
                                }
                            }
                            updateOrderPanel(accountFund, orderType);
                            // Futures on accounts other than type 3 raise the type-2 risk dialog,
                            // which only allows leaving the screen.
                            if (stock.isFuExchange() && 3 != accountManager.getAccountType()) {
                                showRiskDialog(2);
                            }

                            if (accountManager.getAccountType() == 3 && TextUtils.equals(result.data.getUic(), "0")
                                    && source == 1) {
                                showRiskDialog(0);
                            }
                        }

                        // The stop/limit dialog and flag follow each fund response, so a later
                        // response without has_stop_limit "1" clears the flag.
                        if (result != null && result.data != null && TextUtils.equals(result.data.getHas_stop_limit(), "1")) {
                            TradeDialogs.showNoPlaceOrderDialog(getContext(), 0, new CommonBigAlertDialog.OnButtonClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (isEnable()) {
                                        cancelLossOrder();
                                    }
                                }
                            });
                            stopLimitFlag = 1;
                        } else {
                            stopLimitFlag = 0;
                        }
                    }

                    @Override
                    protected void onNeedLogin() {
                        // Logs in again and repeats the same request with the same source; if a
                        // full login is needed, the user is logged out and sent to the login
                        // screen.
                        TradeAccountManager.getInstance().reLogin(true, new TradeAccountManager.TradeCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(Object data) {
                                loadAvailFund(stock, source);
                            }

                            @Override
                            public void onError() {

                            }

                            @Override
                            public void onNeedLogin() {
                                TradeAccountManager.getInstance().logout();
                                TradeNavigation.openLoginActivity(getActivity());
                            }
                        });
                    }

                    @Override
                    protected void onTokenExpired() {
                        // Refreshes the token and repeats the request, with the same fallback to
                        // the login screen.
                        accountManager.updateToken(new TradeAccountManager.TradeCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(Object data) {
                                loadAvailFund(stock, source);
                            }

                            @Override
                            public void onError() {

                            }

                            @Override
                            public void onNeedLogin() {
                                TradeAccountManager.getInstance().logout();
                                TradeNavigation.openLoginActivity(getActivity());
                            }
                        });
                    }

                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        LogUtil.log(TradePlaceFragment.this.TAG, e.getErrorMsg());
                    }
                });
    }

    /**
     * The search page reports the chosen stock back through a SearchEvent handled by
     * onTradeSearchEvent.
     */
    private void openSearchPage() {
        if (getActivity() != null) {
            TradeNavigation.openSearch(getActivity(), true);
        }
    }

    /**
     * backToTrade is passed so the order detail page knows it was opened from this screen.
     */
    private void openOrderDetail(String orderNo) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putBoolean("backToTrade", true);
        replaceFragment(OrderDetailsFragment.class, "OrderDetailsFragment", bundle);
    }

    /**
     * Shown for error code 1108 from the order request; HK accounts open the upgrade page with the
     * HSGT flag set, and others open it without arguments.
     */
    private void showUpgradeDialog() {
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setTitle(R.string.mine_upgrade_dialog_title);
        dialog.setMessage(R.string.mine_upgrade_dialog_content);
        dialog.setRightButtonInfo(getString(R.string.mine_upgrade_dialog_button_open), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("HSGT", true);
                replaceFragment(AccountUpgradeFragment.class, "AccountUpgradeFragment", !accountManager.getUserInfo().isHKAccount() ? null : bundle);
            }
        });
        dialog.setLeftButtonInfo(getString(R.string.trade_cancel_dialog_cancel), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
    }

    /**
     * Builds a new list on each load and skips products that lack an exchange, market or symbol.
     * Each kept product gets a cached Stock carrying its future_type, so quote events and
     * findProductByMarketCode can match it. The adapter is refreshed only when the response has
     * entries, and the tabs and subscriptions are then updated from the new list.
     */
    private void onProductsLoaded(List<Product> rspProducts) {
        products = new CopyOnWriteArrayList<>();
        if (rspProducts != null && !rspProducts.isEmpty()) {
            for (int i = 0; i < rspProducts.size(); i++) {
                Product product = rspProducts.get(i);
                if (product == null || TextUtils.isEmpty(product.getExchange()) || TextUtils.isEmpty(product.getMarket()) || TextUtils.isEmpty(product.getSymbol())) {
                    continue;
                }
                Stock stock = new Stock();
                stock.name = product.getName();
                stock.symbol = product.getSymbol();
                stock.market = product.getMarket();
                stock.exchange = product.getExchange();
                stock.ei = product.getEi();
                stock.future_type = product.getFuture_type();
                product.setStock(StockCache.getInstance().resolve(stock));
                products.add(rspProducts.get(i));
            }
            mAdapter.clear();
            mAdapter.addAll(products);
        }
        updatePlaceTabs();
        subscribeProducts(products);
    }

    /**
     * Subscriptions are stopped on a posted runnable like the ones that started them. Pending API
     * and RxTask work is cancelled, and EventBus is unregistered to match the registration in
     * onActivityCreated.
     */
    @Override
    public void onDestroyView() {
        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                stopMmpSubscription();
                stopDetailSubscription();
                stopDynaSubscription();
                stopProductSubscriptions();
            }
        });
        getCustomActionBar().enableRefresh(false);
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        if (rxTask != null) {
            rxTask.unAllSubscription();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * This fragment is not a clean-stack, singleton or up-navigation target for the base
     * fragment's navigation.
     */
    @Override
    public boolean isCleanStack() {
        return false;
    }

    @Override
    public boolean isSingleton() {
        return false;
    }

    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    /**
     * source is "1" from initData and "0" from refreshes and retries. A successful response with
     * status 0 stores the portfolio and rebuilds the position list. An error replaces the list
     * with its message only while the adapter is empty.
     */
    private void loadPortfolio(final String source) {
        HttpApiFactory.getTradeInfoApi().portfolio(accountManager.getUserToken(), source).compose(bindUntilEvent(LifeEvent.DESOTRY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBTradeSubscriber<Portfolio>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(TradeResult<Portfolio> result) {
                        if (!isEnable()) {
                            return;
                        }
                        if (result.status == 0 && result.data != null) {
                            portfolio = result.data;
                            onProductsLoaded(result.data.getProducts());
                        }
                    }

                    @Override
                    public void onError(NBException e) {
                        if (!isEnable() && positionPrompt.hasShowedContent()) {
                            return;
                        }
                        if (mAdapter.getItemCount() == 0 && e.errorResult != null
                                && !TextUtils.isEmpty(e.errorResult.message)) {
                            positionPrompt.showPrompt(e.errorResult.message);
                        }
                    }

                    @Override
                    protected void onNeedLogin() {
                        // Unlike loadAvailFund, a login failure here logs out immediately instead
                        // of trying to log in again.
                        TradeAccountManager.getInstance().logout();
                        TradeNavigation.openLoginActivity(getActivity());
                    }

                    @Override
                    protected void onTokenExpired() {
                        accountManager.updateToken(new TradeAccountManager.TradeCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(Object data) {
                                loadPortfolio("0");
                            }

                            @Override
                            public void onError() {

                            }

                            @Override
                            public void onNeedLogin() {
                                TradeAccountManager.getInstance().logout();
                                TradeNavigation.openLoginActivity(getActivity());
                            }
                        });
                    }
                });
    }

    /**
     * Authenticates with the same three-way pattern as submitWithAuth, then sends the order with
     * the values fixed in the confirmation dialog.
     */
    private void placeOrder(final Stock stock, final TradeSettings.Type type,
                            final String bsFlag, final String price, final String qty) {
        if (accountManager.isTradeAvailable()) {
            placeOrderWithAccount(stock, type, bsFlag, price, qty);
        } else if ((2 == accountManager.getAccountType() && accountManager.getUserInfo().getSet_trade_pwd() == 0)) {
            showSetPasswordDialog(accountManager.getTradeAccount2(), new TradeCallback() {
                @Override
                public void onVerified() {
                    placeOrderWithAccount(stock, type, bsFlag, price, qty);
                }
            });
        } else {
            requestTradePassword(accountManager.getTradeAccount2(), new TradeCallback() {
                @Override
                public void onVerified() {
                    placeOrderWithAccount(stock, type, bsFlag, price, qty);
                }
            });
        }
    }

    /**
     * The order's code and side come from the arguments, not from the fields, so changes made
     * while the dialog was open do not affect the order that is sent.
     */
    private void placeOrderWithAccount(final Stock stock, TradeSettings.Type type, String bsFlag, String price, String qty) {
        if (isEnable()) {
            requestAddOrder(stock.exchange, type.getCode(), bsFlag, stock.symbol, price, qty);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("account", accountManager.getTradeAccount2());
            map.put("symbol", this.stock.getMarket() + (this.stock.symbol == null ? "" : this.stock.symbol));
            map.put("price", String.valueOf(price));
            map.put("count", String.valueOf(qty));
        }
    }

    /**
     * 去掉价格中的逗号，比如"146,500.00"变成"146500.00"，接口不接受带逗号的值
     **/
    private String removeCommas(String data) {
        String[] nums = data.split(",");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < nums.length; i++) {
            sb.append(nums[i]);
        }
        return sb.toString();
    }

    /**
     * The second argument is sent empty, and the asset type is sent only for account type 3.
     * Success with status 0 shows a toast and opens the order detail for the returned order
     * number; a response without data shows its info text as a failure. Expired passwords, logins
     * and tokens each repeat the request with the same parameters once resolved.
     */
    private void requestAddOrder(final String marketType,
                                 final String orderType, final String bsFlag, final String symbol, final String
                                         price, final String qty) {
        HttpApiFactory.getTradeInfoApi().addOrder(accountManager.getUserToken(), "", accountManager.getTradeToken(),
                marketType, bsFlag, symbol, orderType,
                removeCommas(price), qty, accountManager.getAccountType() == 3 ? assetType : "")
                .compose(bindUntilEvent(LifeEvent.DESOTRY)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBTradeSubscriber<TradeOrderResult>() {
                    @Override
                    public void onSuccess(TradeResult<TradeOrderResult> result) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (!isEnable() || result.status != 0) {
                            return;
                        }
                        if (result.data != null) {
                            ToastUtils2.showSuccessToast(getContext(), getString(R.string.trade_place_success));
                            openOrderDetail(result.data.getOrder_no());
                        } else {
                            ToastUtils2.showFailureToast(getContext(), result.info);
                        }
                    }

                    @Override
                    public void onStart() {
                        // The loading dialog is created only once and reused afterwards; the
                        // success and error handlers dismiss it.
                        if (isEnable()) {
                            if (loadingDialog == null) {
                                loadingDialog = CommonLoadingDialog.show(getContext());
                                loadingDialog.setCanceledOnTouchOutside(false);
                            }
                        }
                    }

                    @Override
                    protected void onPayExpired() {
                        showTradePasswordDialog(TradeAccountManager.getInstance().getTradeAccount2(), true, false, new TradeCallback() {
                            @Override
                            public void onVerified() {
                                requestAddOrder(marketType, orderType, bsFlag, symbol, price, qty);
                            }
                        });
                    }

                    @Override
                    public void onError(NBException e) {
                        if (!isEnable()) {
                            return;
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (e.errorResult != null) {
                            // Code 1108 leads to the upgrade dialog; any other error shows its
                            // message when one is present.
                            if (e.errorResult.code == 1108) {
                                showUpgradeDialog();
                            } else if (!TextUtils.isEmpty(e.errorResult.message)) {
                                ToastUtils2.showFailureToast(getContext(), e.errorResult.message);
                            }
                        }
                    }

                    @Override
                    protected void onNeedLogin() {
                        TradeAccountManager.getInstance().reLogin(true, new TradeAccountManager.TradeCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(Object data) {
                                requestAddOrder(marketType, orderType, bsFlag, symbol, price, qty);
                            }

                            @Override
                            public void onError() {

                            }

                            @Override
                            public void onNeedLogin() {
                                TradeAccountManager.getInstance().logout();
                                TradeNavigation.openLoginActivity(getActivity());
                            }
                        });
                    }

                    @Override
                    protected void onTokenExpired() {
                        accountManager.updateToken(new TradeAccountManager.TradeCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(Object data) {
                                requestAddOrder(marketType, orderType, bsFlag, symbol, price, qty);
                            }

                            @Override
                            public void onError() {

                            }

                            @Override
                            public void onNeedLogin() {
                                TradeAccountManager.getInstance().logout();
                                TradeNavigation.openLoginActivity(getActivity());
                            }
                        });
                    }
                });
    }

    /**
     * Despite its name, this runs a cache lookup of the stock through rxTask, with call producing
     * the value and result receiving it. The result replaces the current stock and refreshes the
     * header quote, and is ignored once the fragment is no longer enabled.
     */
    private void checkPendingOrders(final Stock stock) {
        rxTask.async(new RxTask.TaskLoader<Stock>() {
            @Override
            public Stock call(String callId) {
                return resolveStock(callId);
            }

            @Override
            public void result(Stock loadStock) {
                loadStockDetail(loadStock);
            }

            public Stock resolveStock(String callId) {
                return StockCache.getInstance().resolve(stock);
            }

            public void loadStockDetail(Stock loadStock) {
                if (!isEnable()) {
                    return;
                }
                if (loadStock != null) {
                    TradePlaceFragment.this.stock = StockCache.getInstance().resolve(loadStock);
                    refreshStockQuote(TradePlaceFragment.this.stock);
                }
            }
        });
    }

    /**
     * Current-stock subscriptions: quoteAv for the basic quote, dynaQuote for the dynamic quote,
     * mmpQuote for the order book with brokers.
     */
    private QuoteTask quoteAv;
    private QuoteSubscription dynaQuote;
    private QuoteSubscription mmpQuote;

    /**
     * Each stop method only checks for null and does not clear the field, so repeated stops
     * unsubscribe or cancel the same object again.
     */
    private void stopDynaSubscription() {
        if (dynaQuote != null) {
            dynaQuote.unsubscribe();
        }
    }

    private void stopMmpSubscription() {
        if (mmpQuote != null) {
            mmpQuote.unsubscribe();
        }
    }

    private void stopProductSubscriptions() {
        for (QuoteSubscription s : mmpBuyMap.values()) {
            s.unsubscribe();
        }
        for (QuoteSubscription s : mmpSellMap.values()) {
            s.unsubscribe();
        }
    }

    private void stopDetailSubscription() {
        if (quoteAv != null) {
            quoteAv.cancel();
        }
    }

    /**
     * bsFlag is "B" or "S"; assetType is "Stock", "CfdOnStock" or "ContractFutures"; actionType is
     * "close" while closing a position; qtyFilled records that the close quantity was filled in;
     * riskShown limits showRiskDialog to one dialog; checkedTabId stays 0 until a tab is saved
     * before switching stock.
     */
    private String bsFlag;
    private Stock stock;
    private String priceArg;
    private String assetType = "Stock";
    private TradeSettings.Type orderType;
    private String actionType;
    private boolean qtyFilled = false;
    private boolean riskShown;
    private CommonLoadingDialog loadingDialog;
    private TradeAccountManager accountManager;
    private List<Product> products;
    private Portfolio portfolio;
    private AvailFund accountFund;
    private ProductAdapter mAdapter;
    private RxApiRequest apiRequest;
    private RxTask rxTask;
    private int checkedTabId;
    private TradeSettings tradeSettings;

    private TextView symbolView;
    private ImageButton clearSymbolButton;
    private TextView stockNameView;
    private TextView priceView;
    private TextView changeView;
    private TextView rateView;
    private TextView assetTypeView;
    private ViewStub orderStub;

    /**
     * The most recent order-book and broker data received while the page was inactive; onResume
     * applies them and clears them.
     */
    private Mmp pendingMmp;
    private Broker pendingBroker;

    private TextView orderTypeView;
    private TextView qtyFormatView;
    private AddAndSubView qtyInput;
    private AddAndSubPriceView priceInput;
    private View priceLine;
    private TextView tipsView;

    private Button submitButton;
    private RadioGroup stockTabs;
    private RadioButton tabMmp;
    private RadioButton tabMin;
    private RadioButton tabPosition;

    private TextView qtyDescView;
    private TextView orderAmountView;

    private TextView orderAmountTipsView;
    private TextView availBuyView;
    private TextView availBuyTipsView;
    private TextView purchasingBuyView;
    private TextView purchasingUpdateView;
    private TextView purchasingLabel;
    private TextView availSellView;
    private TextView availSellLabel;

    private TextView t0BuyView;
    private TextView t0SellView;
    private TextView mmpBuyLabel;
    private TextView mmpSellLabel;
    private ImageView mmpSwitch;
    private BrokerAdapter buyBrokerAdapter;
    private BrokerAdapter sellBrokerAdapter;
    private GridView brokerBuyGrid;
    private GridView brokerSellGrid;
    private ImageView brokerSwitch;
    private MmpAdapter mmpBuyAdapter;
    private MmpAdapter mmpSellAdapter;

    //持仓条目
    private RecyclerView positionList;
    private PromptView positionPrompt;

    private ImageView warningCloseView;
    private TextView warningContentView;

    /**
     * Built once and reused by showSetPasswordDialog, so its layout and fields persist between
     * calls.
     */
    private CommonBigAlertDialog passwordDialog;

    /**
     * Market codes are compared lower-cased. For the current stock, type 4 rebuilds the whole form
     * and type 1 fills an empty or zero price with the last price. Types 1 and 5 update a matching
     * position row whether or not it is the current stock.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeStockEvent(StockChangeEvent event) {
        if (!isPageActive() || !isEnable()) {
            return;
        }
        if (this.stock != null && event.stock.getMarketCode().toLowerCase().equals(this.stock.getMarketCode().toLowerCase())) {
            refreshStockQuote(event.stock);
            if (event.type == 4) {
                updateStockInfo(event.stock, true);
            }
            if (event.type == 1 && event.stock != null && event.stock.dynaQuotation != null) {
                // 价格输入为空时填入最新价
                if (event.stock.dynaQuotation.lastPrice > 0 && (TextUtils.isEmpty(priceInput.getTextNum()) || NumberUtils.isZero
                        (NumberUtils.toDouble(priceInput.getTextNum()))))
                    priceInput.setTextNum(event.stock.dynaQuotation.lastPrice);
            }
        }
        if (event.type == 1 || event.type == 5) {
            Product product = findProductByMarketCode(event.stock.getMarketCode().toLowerCase());
            if (product != null) {
                mAdapter.updateItem(positionList, product);
            }
        }
    }

    /**
     * Data for other stocks is ignored; while the page is inactive only the latest book is kept,
     * to be shown on resume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeMmpEvent(MmpEvent event) {
        if (!isEnable()) {
            return;
        }
        if (stock == null || !event.stock.getMarketCode().toLowerCase().equals(stock.getMarketCode().toLowerCase())) {
            return;
        }
        if (isPageActive() && isEnable()) {
            mmpBuyAdapter.setData(stock, event.mmp.buyDatas);
            mmpSellAdapter.setData(stock, event.mmp.sellDatas);
        } else {
            pendingMmp = event.mmp;
        }
    }

    /**
     * Same rule as onTradeMmpEvent, applied to broker queues.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeBrokerEvent(BrokerEvent event) {
        if (!isEnable()) {
            return;
        }
        if (stock == null || !event.stock.getMarketCode().toLowerCase().equals(stock.getMarketCode().toLowerCase())) {
            return;
        }
        if (isPageActive() && isEnable()) {
            buyBrokerAdapter.clearAddAll(event.broker.buyDatas);
            sellBrokerAdapter.clearAddAll(event.broker.sellDatas);
        } else {
            pendingBroker = event.broker;
        }
    }

    /**
     * True between onResume and onPause.
     */
    private boolean isPageActive() {
        return pageActive;
    }

    /**
     * Ignores results whose stock has its origin flag set, and results for the stock already
     * shown. future_type is copied onto the cached stock because the search result carries it,
     * then the form, subscriptions and fund data are rebuilt, with the fund loaded as source 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeSearchEvent(SearchEvent event) {
        if (!isEnable()) {
            return;
        }
        if (!event.stock.isFromSina && (stock == null
                || !event.stock.getMarketCode().toLowerCase().equals(stock.getMarketCode().toLowerCase()))) {
            this.stock = StockCache.getInstance().resolve(event.stock);
            this.stock.future_type = event.stock.future_type;
            updateStockInfo(this.stock, true);
            subscribeProducts(products);
            loadAvailFund(stock, 1);
            updateSymbolClearButton();
            refreshSymbolView();
        }
    }

    /**
     * Expects a lower-cased market code and returns the first match, or null when nothing is
     * loaded or matched.
     */
    private Product findProductByMarketCode(String marketCode) {
        if (products == null || products.isEmpty()) {
            return null;
        }
        for (Product product : products) {
            if (product.getStock().getMarketCode().toLowerCase().equals(marketCode)) {
                return product;
            }
        }
        return null;
    }

    /**
     * Applies the same placeholder rule as updateSymbolClearButton.
     */
    private void refreshSymbolView() {
        final boolean isEmpty = TextUtils.equals(getString(R.string.trade_place_symbol), symbolView.getText().toString());
        clearSymbolButton.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        symbolView.setTextColor(SkinManager.getInstance().getColor(isEmpty ? R.color.ggt_trade_common_text_hint : R.color.ggt_trade_common_text_title));
    }

    /**
     * Buffered book and broker data are applied before the page is marked active, so no event is
     * lost between the two. initData runs only with a user token, so without a login nothing is
     * loaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (pendingBroker != null) {
            buyBrokerAdapter.clearAddAll(pendingBroker.buyDatas);
            sellBrokerAdapter.clearAddAll(pendingBroker.sellDatas);
            pendingBroker = null;
        }
        if (pendingMmp != null) {
            mmpBuyAdapter.setData(stock, pendingMmp.buyDatas);
            mmpSellAdapter.setData(stock, pendingMmp.sellDatas);
            pendingMmp = null;
        }
        pageActive = true;
        if(!TextUtils.isEmpty(TradeAccountManager.getInstance().getUserToken())){
            this.initData(null);
        }
    }

    /**
     * All quote subscriptions are stopped while paused; onResume starts them again through
     * initData.
     */
    @Override
    public void onPause() {
        super.onPause();
        pageActive = false;
        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                stopProductSubscriptions();
                stopDetailSubscription();
                stopDynaSubscription();
                stopMmpSubscription();
            }
        });
    }

    private boolean pageActive;

    /**
     * The right button's listener is replaced on each call, so the latest callback wins. Tapping
     * the action on the first field toggles whether the second field is masked. Both entries must
     * be non-empty and equal. The same fixed prefix is added to both, so the equality test matches
     * comparing the raw input. The prefixed text is Base64-encoded with DEFAULT flags, whose
     * output ends with a line break that is sent as well. The keyboard opens after 500 ms so the
     * dialog has time to show.
     */
    private void showSetPasswordDialog(String account, final TradeCallback callback) {
        if (!TextUtils.isEmpty(account)) {
            if (passwordDialog == null) {
                passwordDialog = CommonBigAlertDialog.creatDialog(getActivity());
                passwordDialog.setContentView(R.layout.layout_ib_set_pwd);
                passwordDialog.showCloseButton(false);
                passwordDialog.setRightButtonInfo(getString(R.string.user_confirm), null);
            }
            passwordDialog.setTitle(getString(R.string.trade_login_account, account));
            final PasswordEditText passwordText = (PasswordEditText) passwordDialog.findViewById(R.id.edit_content_login_password);
            final EditText repasswordText = (EditText) passwordDialog.findViewById(R.id.edit_content_login_repassword);
            passwordText.setOnActionClickListener(new PasswordEditText.OnActionClickListener() {
                @Override
                public void OnClick() {
                    if (repasswordText.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                        repasswordText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        repasswordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                }
            });
            passwordDialog.findViewById(R.id.dialog_common_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText password = (EditText) passwordDialog.findViewById(R.id.edit_content_login_password);
                    EditText repassword = (EditText) passwordDialog.findViewById(R.id.edit_content_login_repassword);
                    if (!TextUtils.isEmpty(password.getText()) && !TextUtils.isEmpty(repassword.getText())) {
                        String one = "PASSWORD_SALT_PLACEHOLDER" + password.getText().toString();
                        String two = "PASSWORD_SALT_PLACEHOLDER" + repassword.getText().toString();
                        if (TextUtils.equals(one, two)) {
                            password.setText("");
                            repassword.setText("");
                            setTradePwd(Base64.encodeToString(one.getBytes(), Base64.DEFAULT), callback);
                            passwordDialog.dismiss();
                        } else {
                            showToast(R.string.trade_set_ib_password_error_hint);
                        }
                    } else {
                        showToast(R.string.trade_login_password_hint);
                    }
                }
            });
            passwordText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) passwordText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(passwordText, 0);
                }
            }, 500L);
            passwordDialog.show();
        } else {
            showToast(R.string.trade_login_account_empty);
        }
    }

    /**
     * Sends the encoded password. On success it stores any returned trade token and marks the user
     * as having a trade password, so later checks take the verify path instead of the set-password
     * path, then runs the callback. Expired logins and tokens retry with the same arguments.
     */
    private void setTradePwd(final String password, final TradeCallback callback) {

        HttpApiFactory.getTradeInfoApi().SetTradePwd(TradeAccountManager.getInstance().getUserToken(), password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBTradeSubscriber<TradeAuth>() {
                    @Override
                    public void onSuccess(TradeResult<TradeAuth> result) {
                        if (isEnable() && result.status == 0 && result.data != null) {
                            if (!TextUtils.isEmpty(result.data.getTradeToken())) {
                                TradeAccountManager.getInstance().setTradeToken(result.data.getTradeToken());
                            }
                            if (TradeAccountManager.getInstance().getUserInfo() != null) {
                                TradeAccountManager.getInstance().getUserInfo().setSet_trade_pwd(1);
                            }
                            if (callback != null) {
                                callback.onVerified();
                            }
                        } else {
                            Toast.makeText(getContext(), result.info, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(NBException e) {
                        if (isEnable() && e.errorResult != null && !TextUtils.isEmpty(e.errorResult.message)) {
                            showToast(e.errorResult.message);
                        }
                    }

                    @Override
                    protected void onNeedLogin() {
                        TradeAccountManager.getInstance().reLogin(true, 
                                new TradeAccountManager.TradeCallback() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(Object data) {
                                        setTradePwd(password, callback);
                                    }

                                    @Override
                                    public void onError() {

                                    }

                                    @Override
                                    public void onNeedLogin() {
                                        TradeNavigation.openLoginActivity(getActivity());
                                    }
                                });
                    }

                    @Override
                    protected void onTokenExpired() {
                        TradeAccountManager.getInstance().updateToken(new TradeAccountManager.TradeCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(Object data) {
                                setTradePwd(password, callback);
                            }

                            @Override
                            public void onError() {

                            }

                            @Override
                            public void onNeedLogin() {
                                TradeNavigation.openLoginActivity(getActivity());
                            }
                        });
                    }
                });
    }

    /**
     * The text depends on whether the instrument is a futures contract. Proceeding records consent
     * only when the agree box is ticked, but continues to validation either way; without consent,
     * the next submit opens this dialog again.
     */
    private void showDerivativeRiskDialog() {
        if (!isEnable()) {
            return;
        }
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(getString(R.string.trade_place_stock_derivative_risk_dialog_title));
        dialog.setContentView(R.layout.layout_dialog_derivative_risk);
        final TextView contentView = (TextView) dialog.findViewById(R.id.content);
        final ImageView agreeImage = (ImageView) dialog.findViewById(R.id.image_agreen);
        final LinearLayout wordLayout = (LinearLayout) dialog.findViewById(R.id.layout_agreen);
        if(stock.isFuExchange()){
            contentView.setText(R.string.trade_place_stock_fu_risk_content);
        }else{
            contentView.setText(R.string.trade_place_stock_derivative_risk_content);
        }
        wordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agreeImage.setSelected(!agreeImage.isSelected());
            }
        });
        dialog.setLeftButtonInfo(getString(R.string.trade_place_dialog_cancel), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.setRightButtonInfo(getString(R.string.trade_place_dialog_go_ahead), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                if (agreeImage.isSelected()) {
                    acceptDerivativeRisk();
                }
                if (validateOrderInput(true) && checkOrderBalance(false, false)) {
                    confirmOrder(accountFund, false);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        dialog.show();
    }

    /**
     * The local risk level is saved only when user info exists; the server call is made
     * regardless, and its result is ignored.
     */
    private void acceptDerivativeRisk() {
        if (accountManager.getUserInfo() != null) {
            accountManager.setRiskLevel("2");
            accountManager.save();
        }
        apiRequest.subscriber(apiRequest.api(WebUrls.getTradeApiUrl(),
                ApiService.class).derivativeRisk(accountManager.getUserToken(), 2), true,
                new OnDataLoader<Object>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Object data) {

                    }

                    @Override
                    public void onFailure(String code, String error) {

                    }
                });
    }

    /**
     * Always asks for the password without forcing it.
     */
    private void requestTradePassword(String account, final TradeCallback callback) {
        verifyTradePassword(account, false, callback);
    }

    /**
     * An empty account shows a toast instead of the password dialog.
     */
    @Override
    public void verifyTradePassword(String account, boolean forcePwd, final TradeCallback callback) {
        if (!TextUtils.isEmpty(account)) {
            showTradePasswordDialog(account, false, forcePwd, callback);
        } else {
            showToast(R.string.trade_login_account_empty);
        }
    }
}

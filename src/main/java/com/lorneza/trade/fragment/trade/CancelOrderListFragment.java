/*
 * Shows a list of trade orders fetched from the trade API and filtered by the "status" argument,
 * in a pull-to-refresh list with an empty-state prompt. loadTodayOrders feeds showOrders, which
 * fills the adapter. For status "2", showOrders also hands the list to subscribeQuotes, whose
 * quote callbacks and StockChangeEvent handling write a last price into the same Order objects and
 * redraw their rows. Tapping a status "2" row opens showCancelDialog, whose confirm button calls
 * cancelOrder; that call retries itself after token, login or password re-verification and reloads
 * the list on success. Status "3" lists get a footer and item actions leading to details, order
 * entry and the history tab, and quote subscriptions are released in onPause and onDestroyView.
 */
package com.lorneza.trade.fragment.trade;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorneza.StockChangeCalc;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;
import com.lorneza.socketprovider.QuoteCallback;
import com.lorneza.socketprovider.QuoteProvider;
import com.lorneza.socketprovider.QuoteSubscription;
import com.lorneza.trade.R;
import com.lorneza.trade.StockCache;
import com.lorneza.trade.TradeNavigation;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.callback.TradeCallback;
import com.lorneza.trade.event.StockChangeEvent;
import com.lorneza.trade.core.api.rx.NBException;
import com.lorneza.trade.core.api.rx.NBTradeSubscriber;
import com.lorneza.trade.util.DisplayUtils;
import com.lorneza.trade.util.NumberUtils;
import com.lorneza.trade.fragment.BaseTradeContentFragment;
import com.lorneza.trade.fragment.adapter.OrderInfoAdapter2;
import com.lorneza.trade.fragment.adapter.OrderListAdapter;
import com.lorneza.trade.view.CommonBigAlertDialog;
import com.lorneza.trade.view.CommonLoadingDialog;
import com.lorneza.trade.view.PromptView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.ggt.common.lifecycle.LifeEvent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Order;
import com.sina.ggt.httpprovider.data.OrderInfo;
import com.sina.ggt.httpprovider.data.TodayOrder;
import com.sina.ggt.httpprovider.data.TradeResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobi.brisatia.mobile.base.FragmentInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 今日订单
 * 历史订单
 */
public class CancelOrderListFragment extends BaseTradeContentFragment {

    private PromptView promptView;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private View footerView;
    private ViewStub headerStub;
    private OrderListAdapter orderAdapter;
    /**
     * Read once from the arguments and sent unchanged as the query filter; it also picks the
     * behaviour, "2" for the cancellable list and "3" for the history style list. It stays null
     * without arguments, and then neither branch applies.
     */
    private String status;
    private TradeAccountManager tradeAccount;
    /**
     * Both maps are keyed by the lowercased market code of each order's stock, filled together in
     * subscribeQuotes and walked by unsubscribeQuotes.
     */
    private HashMap<String, QuoteSubscription> priceSubscriptions = new HashMap<>();
    private HashMap<String, QuoteSubscription> dynaSubscriptions = new HashMap<>();
    /**
     * The list last handed to subscribeQuotes; findOrder searches it so that stock events update
     * the same Order instances the adapter shows. It is null until the first subscription runs.
     */
    private List<Order> orders;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Supplies the user token, trade token and account type used by the API calls and by the
        // cancel dialog's rows.
        tradeAccount = TradeAccountManager.fromContext(getContext());
        if (getArguments() != null) {
            status = getArguments().getString("status");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_list_refresh, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here because getView() is non-null by now. The order matters: initViews
        // uses the found views, and initData starts a load that ends in showOrders, which needs
        // the adapter created in initViews.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        promptView = (PromptView) view.findViewById(R.id.promptView);
        listView = (ListView) view.findViewById(R.id.listView);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        headerStub = (ViewStub) view.findViewById(R.id.viewStub_header);

        // Inflated without a parent and only attached to the list when status is "3"; the click
        // listener is still set in initViews for every status.
        footerView = ViewGroup.inflate(getContext(), R.layout.layout_footer_more, null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The header stub is inflated with the cancel-list header layout, then its height is
        // forced to 35dp converted to pixels, e.g. 70 px on a density-2 screen.
        headerStub.setLayoutInflater(getLayoutInflater());
        headerStub.setLayoutResource(R.layout.layout_header_order_cancel);
        headerStub.inflate();
        ViewGroup.LayoutParams params = headerStub.getLayoutParams();
        params.height = (int) DisplayUtils.dpToPx(getContext(), 35.0F);
        headerStub.setLayoutParams(params);
        orderAdapter = new OrderListAdapter(getContext());
        orderAdapter.setStatus(status);
        // Only status "3" lists get the footer and the per-row select, detail and trade actions.
        if ("3".equals(status)) {
            listView.addFooterView(footerView);
            orderAdapter.setOrderItemListener(new OrderListAdapter.OrderItemListener() {
                /** 切换选中 */
                @Override
                public void onSelect(int position) {
                    orderAdapter.invertSelected(position);
                }

                /** 跳转详情 */
                @Override
                public void onDetail(int position) {
                    // The adapter reports a position, which is resolved back to an Order through
                    // the list; a null result skips navigation.
                    Order order = (Order) listView.getItemAtPosition(position);
                    if (order != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderNo", order.getOrder_no());
                        // Passes the order number to the details fragment under the key "orderNo"
                        // and replaces the parent's content with it.
                        replaceParentFragment(OrderDetailsFragment.class, "OrderDetailsFragment", bundle);
                    }
                }

                /** 跳转下单 */
                @Override
                public void onTrade(int position) {
                    Order order = (Order) listView.getItemAtPosition(position);
                    if (order != null) {
                        // The Stock is rebuilt from the order's name, market, exchange, symbol and
                        // ei, the same fields subscribeQuotes copies. The stock object itself is
                        // handed to TradeNavigation.
                        Stock stock = new Stock();
                        stock.name = order.getName();
                        stock.market = order.getMarket();
                        stock.exchange = order.getExchange();
                        stock.symbol = order.getSymbol();
                        stock.ei = order.getEi();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("stock", stock);
                        // getActivity() is null once the fragment is detached, and the order
                        // screen is then not opened.
                        if (getActivity() != null) {
                            TradeNavigation.openBuyOrSell(getActivity(), stock, true, null);
                        }
                    }

                }
            });
        }
        listView.setAdapter(orderAdapter);
        listView.setFooterDividersEnabled(false);
        // Row taps act only for status "2" and open the cancel confirmation for the tapped order.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //今日可撤销跳转弹出框
                if ("2".equals(status)) {
                    Order order = (Order) parent.getItemAtPosition(position);
                    showCancelDialog(order);
                }

            }
        });
        // Pull to refresh reloads with the same status; showOrders or the failure paths of
        // loadTodayOrders end the refresh animation.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadTodayOrders(status);

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any state other than idle counts as scrolling, including touch scroll and fling.
                orderAdapter.setScrolling(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        if ("3".equals(status)) {
        }

        // Replaces the parent's content with the history tab fragment without arguments, the same
        // target as the empty-state bottom link.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                replaceParentFragment(OrderHistoryTabFragment.class, "OrderHistoryTabFragment", null);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // onResume also calls loadTodayOrders, so the list is requested again every time the
        // fragment resumes.
        loadTodayOrders(status);
    }

    /**
     * 历史订单列表在需要刷新时重新请求接口
     */
    public void refreshHistory(boolean delete) {
        // Reloads only when this is a status "3" list and delete is true; cancelOrder calls it
        // with true after a successful cancel.
        if ("3".equals(status) && delete) {
            loadTodayOrders(status);
        }
    }

    /**
     * 展示订单列表
     *
     * @param orders orders
     */
    private void showOrders(List<Order> orders) {
        // Clearing before adding replaces the rows instead of appending, and the refresh is then
        // closed as successful.
        orderAdapter.clear();
        orderAdapter.addAll(orders);
        refreshLayout.finishRefresh(true);
        if ("2".equals(status)) {
            // Live prices are only subscribed for the status "2" list.
            subscribeQuotes(orders);
        }
        // An empty result shows a prompt whose text depends on status; status "3" also shows a
        // bottom link to the history tab.
        if (orders.isEmpty()) {
            promptView.showPrompt("2".equals(status) ? R.string.trade_cancel_empty_enable
                    : R.string.trade_cancel_empty_history, R.mipmap.ggt_trade_ic_trade_cancel);
            if ("3".equals(status)) {
                promptView.showBottomJump(true);
                promptView.setOnBottomClickListener(new PromptView.OnBottomClickListener() {
                    @Override
                    public void onClick(View view) {

                        replaceParentFragment(OrderHistoryTabFragment.class, "OrderHistoryTabFragment", null);
                    }
                });
            }
        } else {
            promptView.showContent();
        }
    }

    /** 订阅行情 */
    private void subscribeQuotes(final List<Order> orders) {
        // Quotes are only subscribed while the fragment is enabled; an empty list subscribes
        // nothing.
        if (isEnable()) {
            // The unsubscribe, the list swap and the new subscriptions all run together inside one
            // posted runnable.
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    // Old subscriptions are stopped first so that a reload does not leave earlier
                    // callbacks still writing prices.
                    unsubscribeQuotes();
                    CancelOrderListFragment.this.orders = orders;
                    for (int i = 0; i < orders.size(); i++) {

                        final Order order = orders.get(i);
                        Stock stock = new Stock();
                        stock.name = order.getName();
                        stock.exchange = order.getExchange();
                        stock.symbol = order.getSymbol();
                        stock.market = order.getMarket();
                        stock.ei = order.getEi();
                        // Each order gets two feeds, statistics supplying closePrice and dynamic
                        // quotation supplying lastPrice. Both call setLastPrice on the same Order
                        // and redraw its row, so whichever callback ran most recently sets the
                        // price shown.
                        QuoteSubscription priceSubscription = QuoteProvider.subscribeStatistics(stock, true, false,
                                new QuoteCallback() {
                                    @Override
                                    protected void onSuccess(Object o) {
                                        handleStatistics((Stock.Statistics) o);
                                    }

                                    protected void handleStatistics(Stock.Statistics statistics) {
                                        if (statistics != null) {

                                            order.setLastPrice(statistics.closePrice);
                                            orderAdapter.updateItem(listView, order);
                                        }
                                    }
                                });
                        QuoteSubscription dynaSubscription = QuoteProvider.subscribeDynaQuotation(stock, true, false,
                                new QuoteCallback() {
                                    @Override
                                    protected void onSuccess(Object o) {
                                        handleQuotation((DynaQuotation) o);
                                    }

                                    protected void handleQuotation(DynaQuotation quotation) {
                                        if (quotation != null) {

                                            order.setLastPrice(quotation.lastPrice);
                                            orderAdapter.updateItem(listView, order);
                                        }
                                    }
                                });
                        // Both maps use this one key, so a single market code finds the pair of
                        // subscriptions for a stock.
                        String key = stock.getMarketCode().toLowerCase();
                        priceSubscriptions.put(key, priceSubscription);
                        dynaSubscriptions.put(key, dynaSubscription);
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeStockEvent(StockChangeEvent event) {
        // Only event types 5 and 1 that carry a stock are handled; the price comes from
        // StockChangeCalc applied to the cached copy of that stock.
        if (event.type == 5 || event.type == 1) {
            if (event.stock != null) {
                // findOrder never returns null, so the setLastPrice call below cannot fail on the
                // lookup result.
                Order order = findOrder(event.stock);
                order.setLastPrice(StockChangeCalc.getLastPrice(StockCache.getInstance().getCachedStock(event.stock)));

                orderAdapter.updateItem(listView, order);
            }
        }
    }

    /**
     * Linear scan that returns the first order whose symbol and exchange both match, compared with
     * TextUtils.equals so that two nulls count as equal.
     */
    private Order findOrder(Stock stock) {
        Order order;
        if (orders != null) {
            for (int i = 0; i < orders.size(); i++) {
                order = orders.get(i);
                if (TextUtils.equals(stock.symbol, order.getSymbol()) && TextUtils.equals(stock.exchange, order.getExchange())) {
                    return order;
                }
            }
            // With no match, or before any list is stored, a new empty Order is returned instead
            // of null.
            return new Order();
        }
        order = new Order();
        return order;
    }

    /** 退订行情 */
    private void unsubscribeQuotes() {
        // Every stored subscription is unsubscribed; the map entries themselves are left in place.
        if (priceSubscriptions != null && priceSubscriptions.size() != 0) {
            for (QuoteSubscription priceSubscription : priceSubscriptions.values()) {
                priceSubscription.unsubscribe();
            }
        }
        if (dynaSubscriptions != null && dynaSubscriptions.size() != 0) {
            for (QuoteSubscription dynaSubscription : dynaSubscriptions.values()) {
                dynaSubscription.unsubscribe();
            }
        }
    }

    /**
     * Description: 撤单弹窗 <br>
     */
    private void showCancelDialog(final Order order) {
        // The title joins display code and name, and the icon is the buy icon when bs_flag is "B"
        // and the sell icon for any other value.
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setTitle(order.getDisPlayCode() + " " + order.getName(),
                "B".equals(order.getBs_flag()) ? R.mipmap.ic_dialog_buy_red : R.mipmap.ic_dialog_sale_green);
        dialog.setContentView(R.layout.layout_place_order_confirm_dialog);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recycler_items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        OrderInfoAdapter2 infoAdapter2 = new OrderInfoAdapter2(getContext());
        recyclerView.setAdapter(infoAdapter2);
        ArrayList<OrderInfo> orderInfos = new ArrayList<>();
        //资金账户 stock   期货账户
        String asserStr = "";
        // The asset type value is filled only for account type 3; for other accounts the row is
        // added with an empty value.
        if (tradeAccount.getAccountType() == 3) {
            //期货账户
            if ("ContractFutures".equals(order.getAsset_type())) {
                // Futures contracts are labelled from the order name, with the name check tried
                // before the COMEX check, which accepts "COMEX" or "comex"; anything else gets the
                // generic futures label.
                if (order.getName().contains("恒指")) {
                    asserStr = getString(R.string.trade_place_asset_type_hz);
                } else if (order.getName().contains("COMEX") || order.getName().contains("comex")) {
                    asserStr = getString(R.string.trade_place_asset_type_comex);
                } else {
                    asserStr = getString(R.string.trade_place_asset_type_fu);
                }
            } else if ("CfdOnStock".equals(order.getAsset_type())) {
                asserStr = getString(R.string.trade_place_asset_type_cfd);
            } else {
                asserStr = getString(R.string.trade_place_asset_type_stock);
            }
        }

        orderInfos.add(new OrderInfo(getString(R.string.trade_place_asset_type_), asserStr));

        // A StopLimit order lists its own stop-loss price and trigger, then the first related
        // order as a target-profit leg. Any other order with a related order lists the related
        // order as the stop-loss leg and itself as target profit, giving for example: asset,
        // related type, related price, related trigger, own type, own price, quantity, validity.
        if (TextUtils.equals(order.getOrder_type(), "StopLimit")) {
            orderInfos.add(new OrderInfo(getString(R.string.trade_place_order_type), order.getOrder_type_desc()));
            orderInfos.add(new OrderInfo(getString(R.string.trade_place_stop_loss_price), NumberUtils.formatPrice(order.getPrice())));
            orderInfos.add(new OrderInfo(getString(R.string.trade_place_stop_loss_price_trigger), order.getLoss_price()));
            //止盈单
            if (order.getRelated_open_orders().size() > 0) {
                Order.OpenOrders tragetOrders = order.getRelated_open_orders().get(0);
                if (tragetOrders != null) {
                    orderInfos.add(new OrderInfo(getString(R.string.trade_place_order_type), tragetOrders.getOrder_type_desc()));
                    orderInfos.add(new OrderInfo(getString(R.string.trade_place_target_profit_price), tragetOrders.getPrice()));

                }

            }
        } else {
            //有关联订单时，撤单时将关联订单单号和本订单单号一起调用撤单接口
            if (order.getRelated_open_orders().size() > 0) {
                Order.OpenOrders tragetOrders = order.getRelated_open_orders().get(0);
                if (tragetOrders != null) {
                    orderInfos.add(new OrderInfo(getString(R.string.trade_place_order_type), tragetOrders.getOrder_type_desc()));
                    orderInfos.add(new OrderInfo(getString(R.string.trade_place_stop_loss_price), tragetOrders.getPrice()));
                    orderInfos.add(new OrderInfo(getString(R.string.trade_place_stop_loss_price_trigger), tragetOrders.getLoss_price()));

                    orderInfos.add(new OrderInfo(getString(R.string.trade_place_order_type), order.getOrder_type_desc()));
                    orderInfos.add(new OrderInfo(getString(R.string.trade_place_target_profit_price), NumberUtils.formatPrice(order.getPrice())));
                }
            } else {
                orderInfos.add(new OrderInfo(getString(R.string.trade_place_order_type), order.getOrder_type_desc()));
                orderInfos.add(new OrderInfo(getString(R.string.trade_cancel_price), NumberUtils.formatPrice(order.getPrice())));
            }
        }

        // The quantity row uses the outstanding quantity, not the original order quantity.
        orderInfos.add(new OrderInfo(getString(R.string.trade_place_qty), order.getOutstand_qty()));

        //期货 单位
        if (tradeAccount.getAccountType() != 3) {
        } else {
            // The unit row exists only for contract futures on account type 3. GC and SI use one
            // format, CN another, and all other future types the index format, each filled with
            // the contract unit.
            if ("ContractFutures".equals(order.getAsset_type())) {
                String contract_unit = "";
                if (TextUtils.equals(order.getFuture_type(), "GC") || TextUtils.equals(order.getFuture_type(), "SI")) {

                    contract_unit = getString(R.string.trade_place_unit_value_format, order.getContract_unit());
                } else if (TextUtils.equals(order.getFuture_type(), "CN")) {
                    contract_unit = getString(R.string.trade_place_unit_value_index_cn, order.getContract_unit());

                } else {
                    contract_unit = getString(R.string.trade_place_unit_value_index, order.getContract_unit());
                }
                orderInfos.add(new OrderInfo(getString(R.string.trade_place_unit_), contract_unit));
            }
        }

        //有效期
        orderInfos.add(new OrderInfo(getString(R.string.trade_place_indate), order.getTif()));


        // The built rows replace whatever the info adapter held, in the order they were added
        // above.
        infoAdapter2.clearAddAll(orderInfos);

        // The left button has no listener and only closes the dialog as CommonBigAlertDialog
        // handles it; the right button starts the cancel request.
        dialog.setLeftButtonInfo(getString(R.string.trade_cancel_dialog_cancel), null);
        dialog.setRightButtonInfo(getString(R.string.trade_cancel_dialog_confirm), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                cancelOrder(order);
            }
        });
        dialog.show();
    }


    /** 查询今日订单 */
    private void loadTodayOrders(String status) {
        // The request carries the user token, the status filter and a fixed "1". It is bound to
        // the destroy lifecycle event and delivers results on the main thread.
        HttpApiFactory.getTradeInfoApi()
                .todayOrder(tradeAccount.getUserToken(), status, "1")
                .compose(bindUntilEvent(LifeEvent.DESOTRY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBTradeSubscriber<TodayOrder>() {
                    @Override
                    public void onError(NBException e) {
                        // Every result handler checks isEnable() before touching views, so a
                        // response that arrives after the fragment is gone changes nothing.
                        if (isEnable()) {
                            refreshLayout.finishRefresh(false);
                            promptView.showPrompt(R.string.trade_order_empty);
                        }
                    }

                    @Override
                    public void onSuccess(TradeResult<TodayOrder> todayOrderTradeResult) {
                        // Rows change only when both data and its list are present; otherwise the
                        // refresh ends as failed and the previous rows stay.
                        if (isEnable() && todayOrderTradeResult.data != null && todayOrderTradeResult.data.list != null) {
                            showOrders(todayOrderTradeResult.data.list);
                        } else if (isEnable()) {
                            refreshLayout.finishRefresh(false);
                        }
                    }
                });
    }


    /**
     * 取消订单
     *
     * @param order
     */
    private void cancelOrder(final Order order) {
        // When the first related order has a non-empty number, both numbers are sent comma-joined,
        // e.g. "A1,B2", so the linked order is cancelled in the same request.
        final String orderNos;
        if (order.getRelated_open_orders() != null &&
                order.getRelated_open_orders().size() > 0 &&
                !TextUtils.isEmpty(order.getRelated_open_orders().get(0).getOrder_no())) {

            orderNos = order.getOrder_no() + "," + order.getRelated_open_orders().get(0).getOrder_no();
        } else {
            orderNos = order.getOrder_no();
        }

        HttpApiFactory.getTradeInfoApi().cancelrder(tradeAccount.getUserToken(), tradeAccount.getTradeToken(), orderNos)
                .compose(bindUntilEvent(LifeEvent.DESOTRY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBTradeSubscriber<String>() {
                    // Each call to cancelOrder builds a new subscriber, so every retry gets its
                    // own loading dialog field.
                    private CommonLoadingDialog loadingDialog;

                    @Override
                    public void onSuccess(TradeResult<String> stringTradeResult) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // A result status of 0 counts as success: the list reloads, refreshHistory
                        // is asked to reload, and a toast confirms the cancel.
                        if (isEnable() && stringTradeResult.status == 0) {
                            loadTodayOrders(status);
                            refreshHistory(true);
                            showToast("撤单成功");
                        }
                    }

                    @Override
                    public void onError(NBException e) {
                        if (isEnable()) {
                            loadingDialog.dismiss();
                            if (!TextUtils.isEmpty(e.errorResult.message)) {
                                showToast(e.errorResult.message);
                            }
                        }
                    }

                    @Override
                    protected void onPayExpired() {
                        // After the trade password is verified, the same order is cancelled again
                        // through a fresh request.
                        showTradePasswordDialog(TradeAccountManager.getInstance().getTradeAccount2(), true, false, new TradeCallback() {
                            @Override
                            public void onVerified() {
                                cancelOrder(order);
                            }
                        });
                    }

                    @Override
                    protected void onNeedLogin() {
                        // Re-login retries the cancel on success; if re-login itself needs a full
                        // login, the login screen opens.
                        TradeAccountManager.getInstance().reLogin(true, new TradeAccountManager.TradeCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(Object data) {
                                cancelOrder(order);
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
                    public void onStart() {
                        // The loading dialog is created at most once per subscriber, and only
                        // while the fragment is enabled.
                        if (isEnable() && loadingDialog == null) {
                            loadingDialog = CommonLoadingDialog.show(getContext(), R.string
                                    .common_waiting);
                        }
                    }

                    @Override
                    protected void onTokenExpired() {
                        // A refreshed token retries the cancel; if the refresh reports that login
                        // is needed, the account is logged out before the login screen opens.
                        TradeAccountManager.getInstance().updateToken(new TradeAccountManager.TradeCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(Object data) {
                                cancelOrder(order);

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

    @Override
    public void onResume() {
        super.onResume();
        // onBecomeVisible runs on resume only while the visibility hint is set, matching the check
        // in setUserVisibleHint.
        if (getUserVisibleHint()) {
            onBecomeVisible();
        }
        loadTodayOrders(status);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribing goes through postRunnable, the same route subscribeQuotes uses for its
        // work.
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                unsubscribeQuotes();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // On view destruction the subscriptions are stopped directly rather than posted.
        unsubscribeQuotes();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The old hint is read before calling super so that onBecomeVisible fires only on a change
        // from hidden to visible.
        boolean visibleOld = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser != visibleOld) {
            // 如果可见
            if (isVisibleToUser) {
                onBecomeVisible();
            }
        }
    }

    private void onBecomeVisible() {

    }

    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    @Override
    public boolean isCleanStack() {
        return false;
    }

    /**
     * Returns true for singleton, false for clean stack and null for the up target; the base
     * fragment class reads these values.
     */
    @Override
    public boolean isSingleton() {
        return true;
    }
}

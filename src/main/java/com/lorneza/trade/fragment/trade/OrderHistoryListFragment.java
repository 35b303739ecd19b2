/*
 * Shows a list of past orders or deals for a date range, loaded 30 at a time with the last order
 * number as cursor. The arguments give the category and the two dates, and the category also picks
 * the header layout and the empty prompt. requestOrders calls historyOrder with the token, dates,
 * category, cursor and page size; on success it keeps the last row's order number as the next
 * cursor and passes the list to showOrders, which replaces the rows on page 1 and appends
 * otherwise. Pull-to-refresh, initData and refreshOrders reset to page 1 with cursor "0";
 * load-more advances the page and sends the stored cursor. Expired tokens and lost logins renew
 * the session and reissue the same request, or log out and open the trade screen.
 */
package com.lorneza.trade.fragment.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;

import com.lorneza.data.Stock;
import com.lorneza.data.StockDetail;
import com.lorneza.trade.R;
import com.lorneza.trade.TradeNavigation;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.core.api.rx.NBException;
import com.lorneza.trade.core.api.rx.NBTradeSubscriber;
import com.lorneza.trade.core.api.rx.RxApiRequest;
import com.lorneza.trade.util.NumberUtils;
import com.lorneza.trade.fragment.BaseTradeContentFragment;
import com.lorneza.trade.fragment.adapter.OrderListAdapter2;
import com.lorneza.trade.view.PromptView;
import com.lorneza.trade.view.listview.LoadMoreAdapter;
import com.lorneza.trade.view.listview.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.ggt.common.lifecycle.LifeEvent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Order;
import com.sina.ggt.httpprovider.data.TodayOrder;
import com.sina.ggt.httpprovider.data.TradeResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.brisatia.mobile.base.FragmentInfo;

import rx.android.schedulers.AndroidSchedulers;

public class OrderHistoryListFragment extends BaseTradeContentFragment {
    private PromptView promptView;
    private ViewStub headerStub;
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private OrderListAdapter2 listAdapter;
    private LoadMoreAdapter<Order> loadMoreAdapter;
    private String fromDate; //起始日期
    private String toDate; //结束日期
    /**
     * Compared only with "0" and "1" here: "1" selects the deal header, "0" selects the order
     * empty prompt and the ordered price and quantity in onOrderClick.
     */
    private String category;
    /**
     * Order number of the last row of the latest non-empty page; load-more sends it so the next
     * page continues after that row, while first-page loads send "0" instead.
     */
    private String lastOrderNo = "";
    private RxApiRequest apiRequest;
    private TradeAccountManager accountManager;
    /**
     * Not sent to the server; it only tells showOrders whether to replace the rows (page 1) or
     * append them.
     */
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        accountManager = TradeAccountManager.fromContext(getContext());
        if (getArguments() != null) {
            category = getArguments().getString("category");
            toDate = getArguments().getString("mToDate");
            fromDate = getArguments().getString("mFromDate");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_list_refresh, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        // The header layout is chosen from category before the one-time inflate, so category must
        // already be set from the arguments; a later refreshOrders with another category keeps the
        // header inflated here.
        headerStub.setLayoutInflater(getLayoutInflater());

        if (TextUtils.equals(category, "1")) {
            headerStub.setLayoutResource(R.layout.layout_header_order_deal);
        } else {
            headerStub.setLayoutResource(R.layout.layout_header_order_history);
        }
        headerStub.inflate();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        listAdapter = new OrderListAdapter2(getContext(), true);
        listAdapter.setCategory(category);
        listAdapter.setOnItemListener(new OrderListAdapter2.OrderItemListener() {
            @Override
            public void onItemClick(int position) {
                // A tap on the row body toggles its selected state in the adapter.
                listAdapter.invertSelected(position);
                if (accountManager.getAccountType() == 2) {
                    if (TextUtils.equals(category, "0")) {
                        Order order = (Order) listView.getItemAtPosition(position);
                        if (order != null) {
                            Stock stock = new Stock();
                            stock.name = order.getName();
                            stock.market = order.getMarket();
                            stock.exchange = order.getExchange();
                            stock.symbol = order.getSymbol();
                            stock.ei = order.getEi();
                            Map<String, String> map = new HashMap<>();
                            map.put("account", accountManager.getTradeAccount2());
                            map.put("symbol", stock.getMarketCode());
                            map.put("price", NumberUtils.format(order.getPrice()));
                            map.put("count", NumberUtils.format(order.getQty()));
                            map.put("direction", NumberUtils.format(order.getBs_desc()));
                            map.put("status", NumberUtils.format(order.getOrder_status_desc()));
                        }
                    }
                }
            }

            @Override
            public void onOrderClick(int position) {
                //委托单详情
                Order order = (Order) listView.getItemAtPosition(position);
                // Opens OrderDetailsFragment with the "orderNo" key that fragment reads; no
                // "backToTrade" is set, so back there uses the default handling.
                if (order != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNo", order.getOrder_no());
                    replaceParentFragment(OrderDetailsFragment.class, "OrderDetailsFragment", bundle);

                    if (accountManager.getAccountType() == 2) {
                        Stock stock = new Stock();
                        stock.name = order.getName();
                        stock.market = order.getMarket();
                        stock.exchange = order.getExchange();
                        stock.symbol = order.getSymbol();
                        stock.ei = order.getEi();
                        stock.future_type = order.getFuture_type();
                        StockDetail stockDetail = new StockDetail();
                        stockDetail.futureType = order.getFuture_type();
                        stock.setStockDetail(stockDetail);
                        Map<String, String> map = new HashMap<>();
                        map.put("account", accountManager.getTradeAccount2());
                        map.put("symbol", stock.getMarketCode());
                        // Category "0" takes the ordered price and quantity, every other category
                        // the executed price and quantity.
                        if (TextUtils.equals(category, "0")) {
                            map.put("price", NumberUtils.format(order.getPrice()));
                            map.put("count", NumberUtils.format(order.getQty()));
                            map.put("dependence", "委托单");
                        } else {
                            map.put("price", NumberUtils.format(order.getExec_price()));
                            map.put("count", NumberUtils.format(order.getExec_qty()));
                            map.put("dependence", "成交单");
                        }
                        map.put("direction", NumberUtils.format(order.getBs_desc()));
                        map.put("status", NumberUtils.format(order.getOrder_status_desc()));
                    }
                }
            }

            @Override
            public void onStockClick(int position) {
                //标的详情
                Order order = (Order) listView.getItemAtPosition(position);
                // Builds a Stock from the row's order fields and opens its detail screen when an
                // activity is attached.
                if (order != null) {
                    Stock stock = new Stock();
                    stock.name = order.getName();
                    stock.market = order.getMarket();
                    stock.exchange = order.getExchange();
                    stock.symbol = order.getSymbol();
                    stock.ei = order.getEi();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock", stock);
                    if (getActivity() != null) {
                        TradeNavigation.openStockDetail(getActivity(), stock);
                        if (accountManager.getAccountType() == 2) {
                            Map<String, String> map = new HashMap<>();
                            map.put("symbol", stock.getMarketCode());
                        }
                    }
                }
            }
        });
        // Rows enter the list through the wrapping LoadMoreAdapter's addMoreData, and the wrapper,
        // not listAdapter, is what the ListView shows.
        loadMoreAdapter = new LoadMoreAdapter<>(listAdapter);
        loadMoreAdapter.setAbsListView(listView);
        loadMoreAdapter.setIsPullMode(true);
        listView.setAdapter(loadMoreAdapter);
        // Pull-to-refresh restarts from page 1 with cursor "0", so the response replaces the
        // current rows.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                requestOrders(fromDate, toDate, category, "0");
            }
        });
        loadMoreAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances the page so showOrders appends, and continues after the stored cursor.
                page++;
                requestOrders(fromDate, toDate, category, lastOrderNo);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        page = 1;
        requestOrders(fromDate, toDate, category, "0");
    }

    /**
     * Page 1 replaces the rows, with a category-specific prompt when empty; later pages append and
     * keep the content visible.
     */
    private void showOrders(List<Order> orders) {
        if (page == 1) {
            // An empty first page clears the old rows and shows a category-specific empty prompt:
            // orders for "0", deals for anything else.
            if (orders == null || orders.isEmpty()) {
                listAdapter.clear();
                if ("0".equals(category)) {
                    promptView.showPrompt(R.string.trade_order_empty_history, R.mipmap.ggt_trade_ic_trade_order_empty);
                } else {
                    promptView.showPrompt(R.string.trade_order_empty_history_deal, R.mipmap.ggt_trade_ic_trade_order_empty);
                }
            } else {
                listAdapter.clear();
                loadMoreAdapter.addMoreData(orders);
                promptView.showContent();
            }
        } else {
            loadMoreAdapter.addMoreData(orders);
            promptView.showContent();
        }
        // Runs on every path through here, including empty pages, so the pull indicator always
        // ends after a successful response.
        refreshLayout.finishRefresh(true);

        // Exactly 30 rows, the page size, means more may follow: 30 rows keep load-more on, 12
        // rows or null turn it off; a last page of exactly 30 leads to one more request that comes
        // back empty.
        if (orders != null && orders.size() == 30) {
            loadMoreAdapter.setHasMore(true);
        } else {
            loadMoreAdapter.setHasMore(false);
        }
    }

    /**
     * Replaces the filters and reloads from the first page with cursor "0"; the header layout
     * chosen in findViews is not re-chosen.
     */
    public void refreshOrders(String fromDate, String toDate, String category) {
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.category = category;
        page = 1;
        requestOrders(this.fromDate, this.toDate, this.category, "0");
    }

    /**
     * 获取历史委托单
     */
    private void requestOrders(String fromDate, String toDate, String category, String lastOrderNo) {
        // The page size 30 here must match the count checked in showOrders for the has-more
        // decision.
        HttpApiFactory.getTradeInfoApi()
                .historyOrder(accountManager.getUserToken(), fromDate, toDate, category, lastOrderNo, 30)
                .compose(bindUntilEvent(LifeEvent.DESOTRY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBTradeSubscriber<TodayOrder>() {
                    @Override
                    public void onError(NBException errorInfo) {
                        // Once rows are on screen, an error leaves them in place instead of
                        // replacing them with the prompt. The refresh and the load-more end; the
                        // loading row stays, so reaching it again retries the page.
                        if (!promptView.hasShowedContent()) {
                            promptView.showPrompt(R.string.trade_order_empty_history);
                        }
                        refreshLayout.finishRefresh(false);
                        loadMoreAdapter.addMoreData(null);
                    }

                    @Override
                    protected void onTokenExpired() {
                        // The callback captures the arguments of the failed call, so after the
                        // token is renewed a load-more retry keeps its original cursor; onError
                        // leaves the list as it is, and onNeedLogin logs out and opens the trade
                        // screen.
                        accountManager.updateToken(new TradeAccountManager.TradeCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(Object o) {
                                requestOrders(fromDate, toDate, category, lastOrderNo);
                            }

                            @Override
                            public void onError() {
                            }

                            @Override
                            public void onNeedLogin() {
                                TradeAccountManager.getInstance().logout();
                                TradeNavigation.openTrade(getActivity());
                            }
                        });
                    }

                    @Override
                    protected void onNeedLogin() {
                        // Same retry as onTokenExpired, after reLogin instead of a token update.
                        TradeAccountManager.getInstance().reLogin(true, new TradeAccountManager.TradeCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(Object o) {
                                requestOrders(fromDate, toDate, category, lastOrderNo);
                            }

                            @Override
                            public void onError() {
                            }

                            @Override
                            public void onNeedLogin() {
                                TradeAccountManager.getInstance().logout();
                                TradeNavigation.openTrade(getActivity());
                            }
                        });

                    }

                    @Override
                    public void onSuccess(TradeResult<TodayOrder> result) {
                        if (isEnable()) {
                            // An empty page also goes to showOrders, which ends the refresh and
                            // load-more: a later page keeps the rows already shown, a first page
                            // shows the empty prompt.
                            if (result.data == null || result.data.list == null || result.data.list.size() <= 0) {
                                if (!promptView.hasShowedContent()) {
                                    promptView.showPrompt(R.string.trade_order_empty_history);
                                }
                                // A missing data object is passed on as null, which showOrders
                                // treats like an empty list.
                                showOrders(result.data == null ? null : result.data.list);
                            } else {
                                // The last row's order number becomes the cursor for the next
                                // load-more.
                                OrderHistoryListFragment.this.lastOrderNo = result.data.list.get(result.data.list.size() - 1).getOrder_no();
                                showOrders(result.data.list);
                            }
                        }
                    }
                });
    }


    @Override
    public void onDestroyView() {
        // Subscriptions are released before the base class tears down the view.
        apiRequest.unAllSubscription();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, loadIfVisible runs only while the fragment is marked visible to the user.
        if (getUserVisibleHint()) {
            loadIfVisible();
        }
    }

    @Override
    public boolean isCleanStack() {
        return false;
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The old hint is read before super updates it, so loadIfVisible runs only on a change
        // from hidden to visible, not on a repeated true.
        boolean isVisible = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisible != isVisibleToUser) {
            if (isVisibleToUser) {
                loadIfVisible();
            }
        }
    }

    private void loadIfVisible() {
    }

}

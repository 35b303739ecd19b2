/*
 * Shows the account's positions in a list, loaded from the trade info portfolio request, and keeps
 * each row's quote live. loadPortfolio drives the flow: it replaces any running request, turns
 * each complete product into a Stock, hands the list to the adapter, then opens one quote
 * subscription per market code. TradeSession events delivered on the main thread refresh the
 * matching rows. While needRefresh is set, these events are collected in pendingMarketCodes until
 * every product has reported or a 2-second timer fires, and then the parent's refreshPositions
 * runs once. Row actions for buy, sell, stop-loss and close first make sure trading is available,
 * asking for a trade password or a login when it is not, before opening an order page; results go
 * to the parent through PositionCallback.
 */
package com.lorneza.trade.fragment.trade;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortevio.logutil.Logger;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.StockDetail;
import com.lorneza.socketprovider.QuoteRequests;
import com.lorneza.socketprovider.RequestHandle;
import com.lorneza.trade.R;
import com.lorneza.trade.TradeManager;
import com.lorneza.trade.TradeNavigation;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.callback.AccountCallback;
import com.lorneza.trade.event.StockSelectEvent;
import com.lorneza.trade.event.TradeSession;
import com.lorneza.trade.core.api.rx.NBException;
import com.lorneza.trade.core.api.rx.NBTradeSubscriber;
import com.lorneza.trade.fragment.BaseTradeFragment;
import com.lorneza.trade.fragment.TradeFragment;
import com.lorneza.trade.fragment.adapter.PositionProfitAdapter;
import com.lorneza.trade.util.NumberUtils;
import com.lorneza.trade.view.CommonBigAlertDialog;
import com.lorneza.trade.view.PromptView;
import com.lorneza.trade.view.recyclerview.DividerItemDecoration;
import com.sina.ggt.common.lifecycle.LifeEvent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Pending;
import com.sina.ggt.httpprovider.data.Portfolio;
import com.sina.ggt.httpprovider.data.Product;
import com.sina.ggt.httpprovider.data.TradeResult;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.skin.SkinTheme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 交易界面中的持仓fragment
 */
public class TradePositionFragment extends BaseTradeFragment implements PositionProfitAdapter.PositionListener {

    /**
     * Set by a successful non-empty load; cleared by the first full round of quote events or by
     * the 2-second timer. While it is true, onTradeStockEvent batches refreshes instead of calling
     * the parent on each event.
     */
    private boolean needRefresh;
    private RecyclerView recyclerView;
    private PromptView promptView;

    private PositionProfitAdapter adapter;
    private TradeAccountManager tradeAccount;
    private PositionCallback callback;

    /**
     * The portfolio request in flight; loadPortfolio unsubscribes it before starting another one,
     * and onDestroy unsubscribes it.
     */
    private Subscription subscription;

    /**
     * Quote handles keyed by market code. cancelQuotes disposes them but leaves the entries in the
     * map, which is why subscribeQuotes checks isDisposed and not just presence.
     */
    private HashMap<String, RequestHandle> quoteSubscriptions = new HashMap<>();
    /**
     * Adapter positions that have had a quote event since the last non-empty load, each mapped to
     * its market code; its size is compared with the product count to detect a complete round.
     */
    private final SparseArray<String> pendingMarketCodes = new SparseArray<>();
    /**
     * 12dp in pixels, computed in onViewCreated and used as the first offset of inner dividers.
     */
    private int dividerOffset = 0;

    /**
     * The products are stored under "ARGS" and given to the adapter in onCreate, so rows can show
     * before any network load.
     */
    public static TradePositionFragment newInstance(ArrayList<Product> products) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("ARGS", products);
        TradePositionFragment fragment = new TradePositionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Supplies the trade token, the level-2 flag and trade availability used throughout this
        // class.
        tradeAccount = TradeAccountManager.fromContext(getActivity());
        adapter = new PositionProfitAdapter(getActivity());
        // getArguments() must be non-null here, which holds when the fragment is built through
        // newInstance; a null or empty list leaves the adapter untouched.
        ArrayList<Product> products = getArguments().getParcelableArrayList("ARGS");
        if (products != null && !products.isEmpty()) {
            adapter.setProducts(products);
        }
        // callback is the parent when it implements PositionCallback; otherwise it does
        // nothing.
        if (getParentFragment() instanceof PositionCallback) {
            callback = (PositionCallback) getParentFragment();
        } else {
            callback = new PositionCallback() {
                @Override
                public void onPortfolioUpdated(Portfolio portfolio) {
                }

                @Override
                public void refreshPositions() {
                }

                @Override
                public void onRequestFinished() {
                }
            };
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_single_recycler, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Density scaling, e.g. 12dp on a display density of 3.0 gives 36 px.
        dividerOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0F,
                getResources().getDisplayMetrics());
        initViews(view);
        // initList uses recyclerView and promptView, so initViews has to run first.
        initList(savedInstanceState);
    }

    protected void initViews(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        promptView = (PromptView) v.findViewById(R.id.promptView);
    }


    @Override
    public void onThemeUpdate(SkinTheme theme) {
        super.onThemeUpdate(theme);
        // The divider drawable is read from SkinManager when the decoration is built, so a theme
        // change needs a fresh decoration.
        removeDivider(recyclerView);
    }

    /**
     * Only decoration index 0 is looked at, which is the one initList adds; it is replaced by a
     * new divider, and nothing is added when none exists.
     */
    private void removeDivider(RecyclerView recyclerView) {
        RecyclerView.ItemDecoration itemDecoration = recyclerView.getItemDecorationAt(0);
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
            addDivider(recyclerView);
        }
    }

    private void addDivider(RecyclerView recyclerView) {
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), 1) {
            @Override
            protected int[] getOffset(int childIndex) {
                // Every child except the first and the last gets the offsets {dividerOffset, 0},
                // and those two use the default. With 1 header and 3 items, the last index is 1 +
                // 3 - 1 = 3, so only children 1 and 2 are inset.
                return adapter != null
                        && childIndex != 0
                        && childIndex != adapter.getHeaderCount() + adapter.getItemCount() - 1 ?
                        new int[]{dividerOffset, 0} :  super.getOffset(childIndex);
            }
        };
        dividerItemDecoration.setDrawable(SkinManager.getInstance().getDrawable(R.drawable.ggt_trade_common_list_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

    }

    protected void initList(Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        addDivider(recyclerView);
        recyclerView.setAdapter(adapter);
        // The fragment itself handles the row actions onBuy, onSell, onLoss, onClose and onQuote.
        adapter.setListener(this);
        promptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the prompt in its empty or error state retries with refresh type "0",
                // the same type used on resume.
                loadPortfolio("0");
            }
        });
    }

    /**
     * State 0 shows loading and 1 shows the list. Any other value shows a prompt: when it equals
     * the trade_position_empty string resource it is shown with the empty-position icon, otherwise
     * message is shown as text.
     */
    private void showState(int state, String message) {
        switch (state) {
            case 0:
                promptView.showLoading();
                break;
            case 1:
                promptView.showContent();
                break;
            default:
                if (state == R.string.trade_position_empty) {
                    promptView.showPrompt(state, R.mipmap.ggt_trade_ic_position_empty);
                } else {
                    promptView.showPrompt(message);
                }
                break;
        }
    }

    /**
     * Does nothing unless the fragment is active. The posted task first disposes every current
     * handle, then opens one quote request per market code. Because all old handles were just
     * disposed, the skip below only takes effect when a market code appears twice in this list.
     */
    private void subscribeQuotes(final List<Product> products) {
        if (isFragmentActive()) {
            postTask(new EmptyRunnable() {
                @Override
                public void run() {
                    cancelQuotes();
                    for (int i = 0; i < products.size(); i++) {
                        com.lorneza.data.Stock stock = products.get(i).getStock();
                        // The stock is resolved through TradeManager before its market code and
                        // exchange flags are read.
                        stock = TradeManager.getInstance().getStock(stock);
                        // Rows follow quotes by market code, so one live handle per code is
                        // enough; a second one would be overwritten and never disposed.
                        RequestHandle previousHandle = quoteSubscriptions.get(stock.getMarketCode());
                        if (previousHandle != null && !previousHandle.isDisposed()) {
                            continue;
                        }
                        // The second argument is true for US or Hong Kong exchange stocks, or when
                        // the account is level 2.
                        RequestHandle requestHandle =
                                QuoteRequests.requestDyna(stock, stock.isUsExchange() ||
                                        stock.isHkExchange() || tradeAccount.isLevel2(), false, null);
                        quoteSubscriptions.put(stock.getMarketCode(), requestHandle);
                    }
                }
            });
            // Fallback after 2000 ms: if quote events have not yet covered every product and
            // needRefresh is still set, the parent refreshes once anyway and the flag is cleared,
            // so later events refresh one by one.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFragmentActive() || !needRefresh) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.debug("Refresh ui delay.");
                            needRefresh = false;
                            callback.refreshPositions();
                        }
                    });
                }
            }, 2000);
        }
    }

    /**
     * Disposes every stored handle; called before resubscribing and from onPause, so no quotes
     * keep streaming while the fragment is paused.
     */
    public void cancelQuotes() {
        for (RequestHandle handle : quoteSubscriptions.values()) {
            handle.dispose();
        }
    }

    /**
     * 更新持仓信息
     * @param refreshType 刷新类型
     */
    public void loadPortfolio(final String refreshType) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = HttpApiFactory.getTradeInfoApi().portfolio(tradeAccount.getFdToken2(), refreshType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBTradeSubscriber<Portfolio>() {
                    @Override
                    public void onSuccess(TradeResult<Portfolio> result) {
                        callback.onRequestFinished();
                        // Makes the list visible again in case an earlier error hid it.
                        recyclerView.setVisibility(View.VISIBLE);
                        // When the fragment is inactive or the response has no data, nothing else
                        // is updated.
                        if (isFragmentActive() && result != null && result.data != null) {
                            List<Product> products = new ArrayList<>();
                            // tempProducts stays the empty list when the server returns a null or
                            // empty product list, so the loop then adds nothing.
                            List<Product> tempProducts = products;
                            if (result.data.getProducts() != null && result.data.getProducts().size() > 0) {
                                tempProducts = result.data.getProducts();
                            }
                            ArrayList<Product> savedProducts = new ArrayList<>();
                            for (Product p : tempProducts) {
                                // Products missing any of exchange, market or symbol are dropped;
                                // only complete ones get a Stock and reach the adapter.
                                if (!TextUtils.isEmpty(p.getExchange()) && !TextUtils.isEmpty(p.getMarket())
                                        && !TextUtils.isEmpty(p.getSymbol())) {
                                    com.lorneza.data.Stock stock = new com.lorneza.data.Stock();
                                    stock.name = p.getName();
                                    stock.symbol = p.getSymbol();
                                    stock.market = p.getMarket();
                                    stock.exchange = p.getExchange();
                                    stock.ei = p.getEi();
                                    stock.future_type = p.getFuture_type();
                                    // the group of the positions list: the exchange type (1 Hong Kong, 2 US, futures 3-6 by contract, else 0 A-share)
                                    stock.type = NumberUtils.getExchangeType(stock);
                                    StockDetail stockDetail = new StockDetail();
                                    stockDetail.futureType = p.getFuture_type() + "";
                                    stockDetail.isDerivative = p.getDerivative_type();
                                    stock.stockDetail = stockDetail;
                                    // Each stock starts with a new, empty DynaQuotation.
                                    stock.dynaQuotation = new DynaQuotation();
                                    p.setStock(stock);
                                    savedProducts.add(p);
                                }
                            }
                            // On empty, the adapter is cleared and the empty prompt shown; no
                            // quotes are subscribed and needRefresh is left as it was.
                            if (savedProducts.isEmpty()) {
                                adapter.setProducts(savedProducts);
                                showState(R.string.trade_position_empty, "");
                            } else {
                                showState(1, "");
                                // needRefresh is set and pendingMarketCodes cleared before
                                // subscribing, so events from the new subscriptions are counted
                                // from zero against the new product count.
                                needRefresh = true;
                                pendingMarketCodes.clear();
                                adapter.setProducts(savedProducts);
                                subscribeQuotes(savedProducts);
                            }
                            // The filtered list replaces the server's list before the parent sees
                            // it, so the parent's portfolio holds only the products shown here.
                            result.data.setProducts(savedProducts);
                            callback.onPortfolioUpdated(result.data);
                            callback.onRequestFinished();
                            // The parent refreshes right away, and again later as quote events
                            // arrive.
                            callback.refreshPositions();
                        }
                    }

                    @Override
                    public void onStart() {
                        if (isFragmentActive()) {
                            // Shows the loading state when the request starts.
                            showState(0, "");
                        }
                    }

                    @Override
                    public void onError(NBException e) {
                        if (isFragmentActive()) {
                            // Hides the list and shows a prompt; state 2 takes showState's default
                            // branch, with the empty-position text as message.
                            recyclerView.setVisibility(View.GONE);
                            showState(2, getString(R.string.trade_position_empty));
                            callback.onRequestFinished();
                        }
                    }

                    @Override
                    protected void onNeedLogin() {
                        callback.onRequestFinished();
                        TradeAccountManager.getInstance().reLogin(true, new TradeAccountManager.TradeCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                loadPortfolio(refreshType);
                            }

                            @Override
                            public void onError() {

                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onNeedLogin() {
                                TradeNavigation.openLoginActivity(getActivity());
                            }
                        });
                    }

                    @Override
                    protected void onTokenExpired() {
                        callback.onRequestFinished();
                        tradeAccount.updateToken(new TradeAccountManager.TradeCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                loadPortfolio("0");
                            }

                            @Override
                            public void onError() {

                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onNeedLogin() {
                                TradeNavigation.openLoginActivity(getActivity());
                            }
                        });
                    }
                });
    }

    @Override
    public void onBuy(int position) {
        final Product product = adapter.getProduct(position);
        final Bundle bundle = new Bundle();
        bundle.putParcelable("stock", product.getStock());
        bundle.putString("bsflag", "B");
        bundle.putString("assetType", product.getAsset_type());
        if (tradeAccount.isTradeAvailable()) {
            startDynamicPage(TradePlaceFragment.class.getName(), bundle);
        } else if (tradeAccount.getUser() != null && tradeAccount.getUser().getSet_trade_pwd() == 0) {
            showSetPasswordDialog(tradeAccount.getTradeAccount2(), new AccountCallback() {
                @Override
                public void onSuccess() {
                    if (isFragmentActive()) {
                        startDynamicPage(TradePlaceFragment.class.getName(), bundle);
                    }
                }
            });
        } else {
            showLoginDialog(tradeAccount.getTradeAccount2(), false, new AccountCallback() {
                @Override
                public void onSuccess() {
                    if (isFragmentActive()) {
                        startDynamicPage(TradePlaceFragment.class.getName(), bundle);
                    }
                }
            });
        }
    }

    @Override
    public void onSell(int position) {
        final Product product = adapter.getProduct(position);
        final Bundle bundle = new Bundle();
        bundle.putParcelable("stock", product.getStock());
        bundle.putString("bsflag", "S");
        bundle.putString("assetType", product.getAsset_type());
        if (tradeAccount.isTradeAvailable()) {
            startDynamicPage(TradePlaceFragment.class.getName(), bundle);
        } else if (tradeAccount.getUser() != null && tradeAccount.getUser().getSet_trade_pwd() == 0) {
            showSetPasswordDialog(tradeAccount.getTradeAccount2(), new AccountCallback() {
                @Override
                public void onSuccess() {
                    if (isFragmentActive()) {
                        startDynamicPage(TradePlaceFragment.class.getName(), bundle);
                    }
                }
            });
        } else {
            showLoginDialog(tradeAccount.getTradeAccount2(), false, new AccountCallback() {
                @Override
                public void onSuccess() {
                    if (isFragmentActive()) {
                        startDynamicPage(TradePlaceFragment.class.getName(), bundle);
                    }
                }
            });
        }
    }

    @Override
    public void onLoss(int position) {
        final Product product = adapter.getProduct(position);
        final Bundle bundle = new Bundle();
        bundle.putParcelable("stock", product.getStock());
        bundle.putString("actionType", "stop");
        bundle.putString("assetType", product.getAsset_type());
        if (NumberUtils.objectToInt(product.getQty()) > 0) {
            bundle.putString("bsflag", "S");
        } else {
            bundle.putString("bsflag", "B");
        }
        bundle.putString("avgCost", product.getAvg_cost());
        bundle.putString("positionHold", product.getQty());
        getParentFragment();
        if (tradeAccount.isTradeAvailable()) {
            startDynamicPage(TradeLossFragment.class.getName(), bundle);
        } else if (tradeAccount.getUser() != null && tradeAccount.getUser().getSet_trade_pwd() == 0) {
            showSetPasswordDialog(tradeAccount.getTradeAccount2(), new AccountCallback() {
                @Override
                public void onSuccess() {
                    if (isFragmentActive()) {
                        startDynamicPage(TradeLossFragment.class.getName(), bundle);
                    }
                }
            });
        } else {
            showLoginDialog(tradeAccount.getTradeAccount2(), false, new AccountCallback() {
                @Override
                public void onSuccess() {
                    if (isFragmentActive()) {
                        startDynamicPage(TradeLossFragment.class.getName(), bundle);
                    }
                }
            });
        }
    }

    @Override
    public void onQuote(int position) {
        Product product = adapter.getProduct(position);
        final Bundle bundle = new Bundle();
        bundle.putParcelable("stock", product.getStock());
        if (getActivity() != null && product.getStock() != null) {
            TradeNavigation.openStockDetail(getActivity(), product.getStock());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        if (getParentFragment() != null) {
            if (!getParentFragment().isHidden() && !TextUtils.isEmpty(TradeAccountManager.getInstance().getFdToken2())) {
                loadPortfolio("0");
            }
        } else if (!TextUtils.isEmpty(TradeAccountManager.getInstance().getFdToken2())) {
            loadPortfolio("0");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops event delivery and disposes every quote handle while paused.
        EventBus.getDefault().unregister(this);
        cancelQuotes();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending portfolio request so its callbacks stop after destroy.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onClose(final int position) {
        final Product product = adapter.getProduct(position);
        if (tradeAccount.isTradeAvailable()) {
            checkPending(product);
        } else if (tradeAccount.getUser() != null && tradeAccount.getUser().getSet_trade_pwd() == 0) {
            showSetPasswordDialog(tradeAccount.getTradeAccount2(), new AccountCallback() {
                @Override
                public void onSuccess() {
                    if (isFragmentActive()) {
                        checkPending(product);
                    }
                }
            });
        } else {
            showLoginDialog(tradeAccount.getTradeAccount2(), false, new AccountCallback() {
                @Override
                public void onSuccess() {
                    checkPending(product);
                }
            });
        }
    }

    /**
     * Asks the server about pending orders for the product's exchange, symbol and asset type; the
     * request is bound until destroy. On error, the server message is shown as a toast only when
     * it is non-empty.
     */
    public void checkPending(final Product product) {
        HttpApiFactory.getTradeInfoApi().hasPending(tradeAccount.getFdToken2(),
                product.getExchange(), product.getSymbol(), product.getAsset_type())
                .compose(bindUntilEvent(LifeEvent.DESOTRY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBTradeSubscriber<Pending>() {
                    @Override
                    public void onSuccess(TradeResult<Pending> result) {
                        handlePending(product, result.data);
                    }

                    @Override
                    public void onError(NBException e) {
                        if (e.errorResult != null && !TextUtils.isEmpty(e.errorResult.message)) {
                            showToast(e.errorResult.message);
                        }
                    }
                });
    }

    /**
     * 查询是否有委托
     * 有委托 -> 弹出取消委托的对话框
     * 无委托 -> 跳转到交易界面，做平仓操作
     * @param product product
     */
    private void handlePending(Product product, Pending pending) {
        if (pending.getQty() == 0) {
            CommonBigAlertDialog.creatDialog(this.getActivity())
                    .setTitle(R.string.user_verify_refresh)
                    .setMessage(R.string.msg_refresh_portfolio)
                    .setRightButtonInfo(getString(R.string.user_submit), new CommonBigAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadPortfolio("1");
                        }
                    })
                    .show();
        } else if (NumberUtils.objectToInt(pending.getPending()) > 0) {
            if (getParentFragment() instanceof TradeFragment) {
                showCloseDialog();
            }
        } else if (NumberUtils.objectToInt(product.getQty()) > 0) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("stock", product.getStock());
            bundle.putString("bsflag", "S");
            bundle.putString("actionType", "close");
            bundle.putString("assetType", product.getAsset_type());
            if (getParentFragment() instanceof TradeFragment) {
                startDynamicPage(TradePlaceFragment.class.getName(), bundle);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("stock", product.getStock());
            bundle.putString("bsflag", "B");
            bundle.putString("actionType", "close");
            bundle.putString("assetType", product.getAsset_type());
            if (getParentFragment() instanceof TradeFragment) {
                startDynamicPage(TradePlaceFragment.class.getName(), bundle);
            }
        }
    }

    /**
     * The right button posts a sticky StockSelectEvent(1) before opening CancelOrderTabFragment,
     * so that page can receive it when it registers; the left button gets no listener.
     */
    private void showCloseDialog() {
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getContext());
        dialog.setTitle(R.string.message_trade_remind);
        dialog.setMessage(R.string.trade_close_content);
        dialog.setRightButtonInfo(getString(R.string.trade_close_cancel), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                if (isFragmentActive()) {
                    EventBus.getDefault().postSticky(new StockSelectEvent(1));
                    startDynamicPage(CancelOrderTabFragment.class.getName(), (Bundle) null);
                }
            }
        });
        dialog.setLeftButtonInfo(getString(R.string.trade_cancel_dialog_cancel), null);
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeStockEvent(TradeSession event) {
        if (event == null || event.stock == null) {
            return;
        }
        com.lorneza.data.Stock stockMessage = event.stock;
        stockMessage = TradeManager.getInstance().getStock(stockMessage);
        int pos = adapter.indexOfMarketCode(stockMessage.getMarketCode().toLowerCase());
        // indexOfMarketCode is given the lower-cased market code; -1 (no product of that code) ends
        // handling here.
        if (!isFragmentActive() || pos < 0) {
            return;
        }
        // Refreshes the rows of that lower-cased market code on screen.
        adapter.refreshMarketItems(recyclerView, stockMessage.getMarketCode().toLowerCase());
        if (needRefresh) {
            // Keyed by position, so repeated events for one row do not raise the count. With 3
            // products, events for positions 0, 2, 0, 1 reach size 3 on the fourth event.
            pendingMarketCodes.put(pos, stockMessage.getMarketCode());
            // Refresh ui
            if (pendingMarketCodes.size() == adapter.getProductCount()) {
                needRefresh = false;
                callback.refreshPositions();
            }
        } else {
            // After the first full round, every matching event refreshes the parent at once.
            callback.refreshPositions();
        }
    }


    /**
     * Implemented by the parent fragment when it takes part. onPortfolioUpdated receives the
     * filtered portfolio, refreshPositions is called after loads and as quotes arrive, and
     * onRequestFinished marks the end of a portfolio request in its success, failure and login
     * paths.
     */
    public interface PositionCallback {

        void onPortfolioUpdated(Portfolio portfolio);

        void refreshPositions();

        void onRequestFinished();

    }


}

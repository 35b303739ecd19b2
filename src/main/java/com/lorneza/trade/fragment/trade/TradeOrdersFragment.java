/*
 * Shows the signed-in trading account's orders for today in a list with one header row, and lets
 * the user cancel an order or open its detail or stock page. onCreate builds the adapter and reads
 * the account before onViewCreated wraps the adapter with a header, adds the divider and attaches
 * both to the list. onActivityCreated makes the first load, and the prompt view retries it. Each
 * load replaces the adapter's rows and then tells an optional parent through OrdersCallback. A
 * row's cancel tap passes through an account check, then a confirmation dialog, then the cancel
 * request, which reloads the list on success.
 */
package com.lorneza.trade.fragment.trade;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorneza.data.Stock;
import com.lorneza.data.StockDetail;
import com.lorneza.trade.R;
import com.lorneza.trade.TradeNavigation;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.callback.AccountCallback;
import com.lorneza.trade.callback.TradeCallback;
import com.lorneza.trade.core.api.rx.NBException;
import com.lorneza.trade.core.api.rx.NBTradeSubscriber;
import com.lorneza.trade.util.NumberUtils;
import com.lorneza.trade.fragment.BaseTradeFragment;
import com.lorneza.trade.fragment.adapter.OrderInfoAdapter2;
import com.lorneza.trade.fragment.adapter.OrderListAdapter3;
import com.lorneza.trade.view.CommonBigAlertDialog;
import com.lorneza.trade.view.CommonLoadingDialog;
import com.lorneza.trade.view.PromptView;
import com.lorneza.trade.view.recyclerview.DividerItemDecoration;
import com.lorneza.trade.view.recyclerview.HeaderAndFooterWrapper;
import com.sina.ggt.common.lifecycle.LifeEvent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Order;
import com.sina.ggt.httpprovider.data.OrderInfo;
import com.sina.ggt.httpprovider.data.TodayOrder;
import com.sina.ggt.httpprovider.data.TradeResult;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.skin.SkinTheme;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements the adapter's item listener, so row taps come back here as adapter positions and are
 * resolved with adapter.getItem.
 */
public class TradeOrdersFragment extends BaseTradeFragment implements OrderListAdapter3.OrderItemListener {

    private RecyclerView recyclerView;
    private PromptView promptView;
    /**
     * Created in onCreate and kept for the fragment's life; the list itself shows it through a
     * HeaderAndFooterWrapper, so list positions are one ahead of adapter positions.
     */
    private OrderListAdapter3 adapter;

    /**
     * Source of the user and trade tokens, the account type and the trade-availability checks used
     * by every request and dialog here.
     */
    private TradeAccountManager tradeAccount;
    /**
     * Pixel inset set in onViewCreated from 12dp and read by the divider's getOffset; it stays 0
     * until then.
     */
    private int itemOffset = 0;
    private OrdersCallback parentCallback;

    /**
     * Arguments are an empty Bundle; nothing in this class reads them back.
     */
    public static TradeOrdersFragment newInstance() {
        Bundle args = new Bundle();
        TradeOrdersFragment fragment = new TradeOrdersFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any load or cancel, because both requests read tokens from this object.
        tradeAccount = TradeAccountManager.fromContext(getActivity());
        // Built here rather than in onViewCreated so that setupList, the divider's getOffset and
        // the click handlers all share one instance.
        adapter = new OrderListAdapter3(getActivity());
        // The callback is set only when the parent implements OrdersCallback; otherwise it stays
        // null and is checked before each use.
        if (getParentFragment() instanceof OrdersCallback) {
            parentCallback = (OrdersCallback) getParentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_single_recycler, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Converts 12dp to pixels for the current screen and truncates to int; for example, at
        // density 2.75 it gives 33 px, and at density 1.5 it gives 18 px.
        itemOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                12, getResources().getDisplayMetrics());
        initViews(view);
        setupList(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load waits until the activity exists; the same "0" type is used by the retry
        // button and by the reload after a cancel.
        loadTodayOrders("0");
        // Both lists have come into the parent's container: only the selected tab's one shows.
        if (parentCallback != null) {
            parentCallback.switchChildFragment();
        }
    }

    protected void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        promptView = (PromptView) view.findViewById(R.id.promptView);
    }

    @Override
    public void onThemeUpdate(SkinTheme newTheme) {
        super.onThemeUpdate(newTheme);
        // The divider's drawable is taken from SkinManager only when the divider is built, so a
        // theme change needs a new decoration.
        refreshDividers(recyclerView);
    }

    private void refreshDividers(RecyclerView recyclerView) {
        // Assumes the decoration at index 0 is the one added by addDivider, since setupList adds
        // it as the only decoration.
        RecyclerView.ItemDecoration divider = recyclerView.getItemDecorationAt(0);
        if (divider != null) {
            recyclerView.removeItemDecoration(divider);
            // The replacement divider reads the drawable for the new theme, and the inner adapter
            // is then notified so its rows are laid out and drawn again.
            addDivider(recyclerView);
            ((HeaderAndFooterWrapper) recyclerView.getAdapter()).getWrappedAdapter().notifyDataSetChanged();
        }
    }

    private void addDivider(RecyclerView recyclerView) {
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), 1) {
            @Override
            protected int[] getOffset(int position) {
                // the header (position 0) and the last item keep the default offset
                if (adapter != null) {
                    // The count is one higher than the adapter's because of the header. With 3
                    // orders, width is 4: positions 1 and 2 get {itemOffset, 0}, while the header
                    // at 0 and position 3 fall through to the default.
                    int width = adapter.getItemCount() + 1;
                    if (position != 0 && position != width - 1) {
                        return new int[]{itemOffset, 0};
                    }
                }
                return super.getOffset(position);
            }
        };
        // Taking the drawable from SkinManager ties it to the current theme, which is why
        // refreshDividers rebuilds the divider.
        divider.setDrawable(SkinManager.getInstance().getDrawable(R.drawable.ggt_trade_common_list_divider));
        recyclerView.addItemDecoration(divider);
    }

    protected void setupList(Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The wrapper puts the inflated header row at list position 0, in front of the order rows.
        HeaderAndFooterWrapper headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_header_order, recyclerView, false);
        headerAndFooterWrapper.addHeaderView(headerView);
        // Added before the adapter is set, and as the first decoration, which is the index
        // refreshDividers later looks up.
        addDivider(recyclerView);
        recyclerView.setAdapter(headerAndFooterWrapper);
        // Tapping the prompt (shown on error or when empty) repeats the same load as
        // onActivityCreated.
        promptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            public void onClick(View view) {
                loadTodayOrders("0");
            }
        });

        adapter.setOrderItemListener(this);
    }

    @Override
    public void onDestroyView() {
        // Subscriptions held in apiRequest are released before the view goes away, so later
        // callbacks do not reach views that no longer exist.
        apiRequest.unAllSubscription();
        super.onDestroyView();
    }

    /**
     * @param type    0:loading 1:content 2:error R.string
     * @param message error
     */
    private void showState(int type, String message) {
        switch (type) {
            case 0:
                promptView.showLoading();
                break;
            case 1:
                promptView.showContent();
                break;
            default:
                if (type == R.string.trade_order_empty) {
                    promptView.showPrompt(type, R.mipmap.ggt_trade_ic_position_empty);
                } else {
                    promptView.showPrompt(message);
                }
                break;
        }
    }

    /**
     * Builds a label/value summary of the order in a two-button dialog, and calls cancelOrder only
     * from the right-hand confirm button.
     */
    private void showCancelDialog(final Order order) {
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        // A "B" bs_flag selects the buy icon; any other flag, null included, selects the sell
        // icon.
        dialog.setTitle(order.getDisPlayCode() + " " + order.getName(),
                (TextUtils.equals("B", order.getBs_flag()) ? R.mipmap.ic_dialog_buy_red : R.mipmap.ic_dialog_sale_green));
        dialog.setContentView(R.layout.layout_place_order_confirm_dialog);
        RecyclerView itemRecyclerView = (RecyclerView) dialog.findViewById(R.id.recycler_items);
        itemRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        OrderInfoAdapter2 orderAdapter = new OrderInfoAdapter2(getContext());
        itemRecyclerView.setAdapter(orderAdapter);
        List<OrderInfo> infoList = new ArrayList<>();
        String assetType = "";
        // Only account type 3 fills in the asset type. Futures names are matched against fixed
        // markers to choose among three futures labels, and for other accounts the row's value
        // stays an empty string.
        if (tradeAccount.getAccountType() == 3) {
            if ("ContractFutures".equals(order.getAsset_type())) {
                if (order.getName().contains("恒指")) {
                    assetType = getString(R.string.trade_place_asset_type_hz);
                } else if (order.getName().contains("COMEX") || order.getName().contains("comex")) {
                    assetType = getString(R.string.trade_place_asset_type_comex);
                } else {
                    assetType = getString(R.string.trade_place_asset_type_fu);
                }
            } else if ("CfdOnStock".equals(order.getAsset_type())) {
                assetType = getString(R.string.trade_place_asset_type_cfd);
            } else {
                assetType = getString(R.string.trade_place_asset_type_stock);
            }
        }
        infoList.add(new OrderInfo(getString(R.string.trade_place_asset_type_), assetType));
        // A StopLimit order shows its own price as the stop-loss and its loss price as the
        // trigger, and then shows its first linked order as the take-profit.
        if (TextUtils.equals(order.getOrder_type(), "StopLimit")) {
            infoList.add(new OrderInfo(getString(R.string.trade_place_order_type), order.getOrder_type_desc()));
            infoList.add(new OrderInfo(getString(R.string.trade_place_stop_loss_price), NumberUtils.formatPrice(order.getPrice())));
            infoList.add(new OrderInfo(getString(R.string.trade_place_stop_loss_price_trigger), order.getLoss_price()));

            // Only the first linked order is shown; a null entry adds nothing.
            if (order.getRelated_open_orders().size() > 0) {
                Order.OpenOrders info = order.getRelated_open_orders().get(0);
                if (info != null) {
                    infoList.add(new OrderInfo(getString(R.string.trade_place_order_type), info.getOrder_type_desc()));
                    infoList.add(new OrderInfo(getString(R.string.trade_place_target_profit_price), info.getPrice()));
                }
            }
        } else {
            // For other order types, a linked order supplies the stop-loss and trigger rows, and
            // this order's price becomes the take-profit. With no linked order, the price is shown
            // as a plain cancel price.
            if (order.getRelated_open_orders().size() > 0) {
                Order.OpenOrders info = order.getRelated_open_orders().get(0);
                if (info != null) {
                    infoList.add(new OrderInfo(getString(R.string.trade_place_order_type), info.getOrder_type_desc()));
                    infoList.add(new OrderInfo(getString(R.string.trade_place_stop_loss_price), info.getPrice()));
                    infoList.add(new OrderInfo(getString(R.string.trade_place_stop_loss_price_trigger), info.getLoss_price()));
                    infoList.add(new OrderInfo(getString(R.string.trade_place_order_type), order.getOrder_type_desc()));
                    infoList.add(new OrderInfo(getString(R.string.trade_place_target_profit_price), NumberUtils.formatPrice(order.getPrice())));
                }
            } else {
                infoList.add(new OrderInfo(getString(R.string.trade_place_order_type), order.getOrder_type_desc()));
                infoList.add(new OrderInfo(getString(R.string.trade_cancel_price), NumberUtils.formatPrice(order.getPrice())));
            }
        }
        // The quantity shown is the outstanding quantity, not the quantity originally ordered.
        infoList.add(new OrderInfo(getString(R.string.trade_place_qty), order.getOutstand_qty()));

        // The contract unit row appears only for futures on type 3 accounts. "GC" and "SI" use the
        // general unit format, "CN" has its own index format, and every other future type uses the
        // plain index format.
        if (tradeAccount.getAccountType() == 3 && "ContractFutures".equals(order.getAsset_type())) {
            String unitValue;
            if (TextUtils.equals(order.getFuture_type(), "GC") || TextUtils.equals(order.getFuture_type(), "SI")) {
                unitValue = getString(R.string.trade_place_unit_value_format, order.getContract_unit());
            } else if (TextUtils.equals(order.getFuture_type(), "CN")) {
                unitValue = getString(R.string.trade_place_unit_value_index_cn, order.getContract_unit());
            } else {
                unitValue = getString(R.string.trade_place_unit_value_index, order.getContract_unit());
            }
            infoList.add(new OrderInfo(getString(R.string.trade_place_unit_), unitValue));
        }
        infoList.add(new OrderInfo(getString(R.string.trade_place_indate), order.getTif()));
        orderAdapter.clearAddAll(infoList);

        // The left button has no listener, so it does nothing beyond what the dialog does by
        // default.
        dialog.setLeftButtonInfo(getString(R.string.trade_cancel_dialog_cancel), null);
        dialog.setRightButtonInfo(getString(R.string.trade_cancel_dialog_confirm), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                // The same Order object is passed on, so any retry inside cancelOrder acts on the
                // order confirmed here.
                cancelOrder(order);
            }
        });
        dialog.show();
    }


    /**
     * Sends one cancel request. When a first linked order with a non-empty number exists, both
     * numbers are sent joined by a comma; for example, orders 1001 and 1002 give "1001,1002".
     * Otherwise only the order's own number is sent.
     */
    private void cancelOrder(final Order order) {
        String cancelStr;
        if (order.getRelated_open_orders() != null && order.getRelated_open_orders().size() > 0 && !TextUtils.isEmpty(order.getRelated_open_orders().get(0).getOrder_no())) {
            cancelStr = order.getOrder_no() + "," + order.getRelated_open_orders().get(0).getOrder_no();
        } else {
            cancelStr = order.getOrder_no();
        }
        // Results are observed on the main thread because every callback below touches dialogs or
        // the list.
        HttpApiFactory.getTradeInfoApi().cancelrder(tradeAccount.getUserToken(), tradeAccount.getTradeToken(), cancelStr)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBTradeSubscriber<String>() {

                    // Created in onStart, at most once per subscriber, and dismissed in onSuccess
                    // or onError.
                    CommonLoadingDialog loadingDialog;

                    @Override
                    public void onSuccess(TradeResult result) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // Reloads only when the result status is 0 and the fragment is still
                        // active; any other status just closes the waiting dialog.
                        if (isFragmentActive() && result.status == 0) {
                            loadTodayOrders("0");
                        }
                    }

                    @Override
                    protected void onPayExpired() {
                        // After the trade password is entered again, the whole cancel is re-run
                        // for the same order with a new subscriber.
                        showTradePasswordDialog(TradeAccountManager.getInstance().getTradeAccount2(), true, false, new TradeCallback() {
                            @Override
                            public void onSuccess() {
                                cancelOrder(order);
                            }
                        });
                    }

                    @Override
                    public void onError(NBException e) {
                        if (!isFragmentActive()) {
                            return;
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (!TextUtils.isEmpty(e.errorResult.message)) {
                            showToast(e.errorResult.message);
                        }
                    }

                    @Override
                    protected void onNeedLogin() {
                        // Re-login retries the same cancel on success. If a full login is needed,
                        // the login screen opens, and a re-login error is ignored.
                        TradeAccountManager.getInstance().reLogin(true, new TradeAccountManager.TradeCallback() {

                            @Override
                            public void onSuccess(Object object) {
                                cancelOrder(order);
                            }

                            @Override
                            public void onError() {
                            }

                            @Override
                            public void onNeedLogin() {
                                TradeNavigation.openLoginActivity(getActivity());
                            }

                            @Override
                            public void onStart() {
                            }
                        });
                    }

                    @Override
                    public void onStart() {
                        // The waiting dialog is shown only while the fragment is active, which is
                        // why the dismiss calls check for null.
                        if (!isFragmentActive()) {
                            return;
                        }
                        if (loadingDialog == null) {
                            loadingDialog = CommonLoadingDialog.show(getContext(), R.string.common_waiting);
                        }
                    }

                    @Override
                    protected void onTokenExpired() {
                        // After a token refresh the cancel is retried. If login is required, the
                        // account is logged out before the login screen opens, unlike the path in
                        // onNeedLogin.
                        TradeAccountManager.getInstance().updateToken(new TradeAccountManager.TradeCallback() {
                            @Override
                            public void onSuccess(Object object) {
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

                            @Override
                            public void onStart() {
                            }
                        });
                    }
                });
    }

    /**
     * The second request argument is fixed at "0", and type is passed through unchanged. On
     * success or on error, the adapter content and prompt are replaced, and then the parent is
     * told the request finished.
     */
    public void loadTodayOrders(String type) {
        HttpApiFactory.getTradeInfoApi().todayOrder(tradeAccount.getUserToken(), "0", type)
                .compose(bindUntilEvent(LifeEvent.DESOTRY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBTradeSubscriber<TodayOrder>() {
                    @Override
                    public void onError(NBException e) {
                        if (!isFragmentActive()) {
                            return;
                        }
                        // On error the list is hidden and the empty-orders text is shown as a
                        // plain message through the default branch of showState.
                        recyclerView.setVisibility(View.GONE);
                        showState(2, getString(R.string.trade_order_empty));
                        if (parentCallback != null) {
                            parentCallback.onRequestFinished();
                        }
                    }

                    @Override
                    public void onSuccess(TradeResult<TodayOrder> result) {
                        if (!isFragmentActive()) {
                            return;
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        // A null data object, a null list and an empty list are all treated as no
                        // orders; clearing the adapter stops rows from an earlier load staying on
                        // screen.
                        if (result.data == null || result.data.list == null || result.data.list.isEmpty()) {
                            adapter.clearAddAll(new ArrayList<Order>());
                            showState(R.string.trade_order_empty, "");
                        } else {
                            showState(1, "");
                            adapter.clearAddAll(result.data.list);
                            // Notifies the inner adapter after its content has been replaced.
                            adapter.notifyDataSetChanged();
                        }
                        if (parentCallback != null) {
                            parentCallback.onRequestFinished();
                        }
                    }
                });
    }

    @Override
    public void onCancelClick(int position) {
        // The position comes from the adapter's own listener and indexes the unwrapped adapter.
        final Order order = adapter.getItem(position);
        // A tradeable account goes straight to the dialog. A user whose info shows set_trade_pwd 0
        // must first set a trade password, and anyone else must first log in to trading. Both
        // callbacks check that the fragment is still active before showing the dialog.
        if (tradeAccount.isTradeAvailable()) {
            showCancelDialog(order);
        } else if (tradeAccount.getUserInfo() != null && tradeAccount.getUserInfo().getSet_trade_pwd() == 0) {
            showSetPasswordDialog(tradeAccount.getTradeAccount2(), new AccountCallback() {
                @Override
                public void onSuccess() {
                    if (isFragmentActive()) {
                        showCancelDialog(order);
                    }
                }
            });
        } else {
            showLoginDialog(tradeAccount.getTradeAccount2(), false, new AccountCallback() {
                @Override
                public void onSuccess() {
                    if (isFragmentActive()) {
                        showCancelDialog(order);
                    }
                }
            });
        }
    }

    @Override
    public void onDetailClick(int position) {
        // The detail page is opened with only the order number, under the "orderNo" key.
        Order order = adapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", order.getOrder_no());
        startDynamicPage(OrderDetailsFragment.class.getName(), bundle);
    }

    @Override
    public void onStockClick(int position) {
        // Copies the order's identity fields into a new Stock for the stock detail screen. The
        // order's future type is set on both the Stock and its StockDetail.
        Order order = adapter.getItem(position);
        Bundle bundle = new Bundle();
        Stock stock = new Stock();
        stock.name = order.getName();
        stock.symbol = order.getSymbol();
        stock.market = order.getMarket();
        stock.exchange = order.getExchange();
        stock.ei = order.getEi();
        stock.future_type = order.getFuture_type();
        StockDetail stockDetail = new StockDetail();
        // The derivative type goes through NumberUtils.parseInt and back to a String, so
        // isDerivative holds the parsed integer form.
        stockDetail.isDerivative = String.valueOf(NumberUtils.parseInt(order.getDerivative_type()));
        stockDetail.futureType = order.getFuture_type();
        stock.stockDetail = stockDetail;

        bundle.putParcelable("stock", stock);
        // getActivity is null once the fragment is detached, so navigation is skipped in that
        // case.
        if (getActivity() != null) {
            TradeNavigation.openStockDetail(getActivity(), stock);
        }
    }

    /**
     * Implemented by the parent fragment to hear about this list. onRequestFinished follows every
     * load result, whether success or error. switchChildFragment is called once, after the first
     * load has started in onActivityCreated.
     */
    public interface OrdersCallback {
        void onRequestFinished();

        void switchChildFragment();
    }

}

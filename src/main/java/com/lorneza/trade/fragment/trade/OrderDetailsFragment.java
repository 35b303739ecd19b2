/*
 * Fetches one order by its order number and shows its details: headline amount or status, name,
 * code, times, status, a rejection area and a two-per-row grid of detail items. onCreate reads the
 * order number and back-navigation flag from the arguments; onActivityCreated binds views, wires
 * the name tap and the action-bar refresh, then starts the first load. loadOrderDetail requests
 * the order with the account's user token, delivers the result on the main thread and stores it in
 * the order field before handing it to showOrder. The back and up handlers open the trade screen
 * when the flag is set, and onDestroy posts a sticky TradeEvent.
 */
package com.lorneza.trade.fragment.trade;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorneza.data.Stock;
import com.lorneza.trade.R;
import com.lorneza.trade.TradeNavigation;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.event.TradeEvent;
import com.lorneza.trade.core.api.rx.NBException;
import com.lorneza.trade.core.api.rx.NBTradeSubscriber;
import com.lorneza.trade.core.api.rx.RxApiRequest;
import com.lorneza.trade.util.NumberUtils;
import com.lorneza.trade.fragment.BaseTradeContentFragment;
import com.lorneza.trade.fragment.adapter.OrderInfoAdapter;
import com.lorneza.trade.view.PromptView;
import com.sina.ggt.common.lifecycle.LifeEvent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Order;
import com.sina.ggt.httpprovider.data.OrderInfo;
import com.sina.ggt.httpprovider.data.TradeResult;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.FragmentInfo;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

public class OrderDetailsFragment extends BaseTradeContentFragment {

    private PromptView promptView;
    private TextView amountText;
    private TextView nameText;
    private TextView symbolText;
    private TextView timeText;
    private TextView updateTimeText;
    private View rejectLayout;
    private TextView rejectTitleText;
    private TextView updateRejectText;
    private TextView statusText;
    private TextView labelText;
    /**
     * Key sent to orderDetail on the first load and on every refresh; it stays null when the
     * fragment has no arguments.
     */
    private String orderNo;
    private TextView lineText;
    private RecyclerView infoRecycler;
    private OrderInfoAdapter adapter;
    private RxApiRequest apiRequest;
    private TradeAccountManager accountManager;
    private boolean backToTrade; //返回时是否回到交易页

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        // Supplies the user token that every orderDetail request carries.
        accountManager = TradeAccountManager.fromContext(getContext());
        if (getArguments() != null) {
            orderNo = getArguments().getString("orderNo");
            backToTrade = getArguments().getBoolean("backToTrade", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_trade_order, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order is required: initViews uses the fields bound by findViews and creates the
        // adapter that showOrder fills, so the request in initData must start last.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        labelText = (TextView) view.findViewById(R.id.label_text);
        promptView = (PromptView) view.findViewById(R.id.promptView);
        amountText = (TextView) view.findViewById(R.id.text_order_details_amount);
        nameText = (TextView) view.findViewById(R.id.text_order_details_name);
        symbolText = (TextView) view.findViewById(R.id.text_order_details_symbol);
        timeText = (TextView) view.findViewById(R.id.text_order_details_time);
        updateTimeText = (TextView) view.findViewById(R.id.text_order_details_update_time);
        rejectLayout = view.findViewById(R.id.layout_reject);
        rejectTitleText = (TextView) view.findViewById(R.id.text_order_reject_title);
        updateRejectText = (TextView) view.findViewById(R.id.text_order_details_update_reject);
        statusText = (TextView) view.findViewById(R.id.text_order_details_status);
        lineText = (TextView) view.findViewById(R.id.text_order_details_line);
        infoRecycler = (RecyclerView) view.findViewById(R.id.recycler_order_infos);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(R.string.order_details);
        // The tap reads the order field, which is only set after a successful load, so taps before
        // that do nothing.
        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (order != null) {
                    Bundle bundle = new Bundle();
                    Stock stock = new Stock();
                    stock.name = order.getName();
                    stock.symbol = order.getSymbol();
                    stock.market = order.getMarket();
                    stock.exchange = order.getExchange();
                    stock.ei = order.getEi();
                    bundle.putParcelable("stock", stock);
                    if (getActivity() != null) {
                        TradeNavigation.openStockDetail(getActivity(), stock);
                    }
                }
            }
        });
        // Refresh reloads the same order number; onDestroyView turns the button off again.
        getCustomActionBar().enableRefresh(true);
        getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadOrderDetail(orderNo);
            }
        });
        // Span count 2 puts the OrderInfo items two per row.
        infoRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new OrderInfoAdapter(getContext());
        infoRecycler.setAdapter(adapter);
    }

    /**
     * Last successfully loaded order, assigned in onSuccess before showOrder runs, and read by the
     * name click listener.
     */
    private Order order;

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadOrderDetail(orderNo);
    }

    /**
     * A null order only shows an empty prompt; otherwise every view is refilled, so a refresh
     * fully replaces the earlier content.
     */
    private void showOrder(Order order) {

        if (null != order) {
            // Futures-exchange orders and CfdOnStock orders show the status description as the
            // headline and hide now_status; all other orders show the total amount with now_status
            // visible.
            if (order.isFuExchange() || "CfdOnStock".equals(order.getAsset_type())) {
                amountText.setText(NumberUtils.format(order.getOrder_status_desc()));
                labelText.setText("当前状态");
                findViewById(R.id.now_status).setVisibility(View.GONE);
            } else {
                labelText.setText("订单金额");
                amountText.setText(NumberUtils.format(order.getTotal_amount()));
                findViewById(R.id.now_status).setVisibility(View.VISIBLE);
            }

            nameText.setText(NumberUtils.format(order.getName()));
            // Only the first two characters of the exchange are appended, e.g. code "00700" with
            // exchange "HKEX" gives "00700.HK"; an empty exchange gives "00700.", and an exchange
            // shorter than two characters makes substring throw.
            String excTemp = TextUtils.isEmpty(order.getExchange()) ? "" : order.getExchange().substring(0, 2);
            symbolText.setText(NumberUtils.format(order.getDisPlayCode() + "." + excTemp));
            timeText.setText(NumberUtils.format(order.getCreate_time()));
            updateTimeText.setText(NumberUtils.format(order.getUpdated_time()));
            statusText.setText(NumberUtils.format(order.getOrder_status_desc()));

            // The rejection area appears only when the server sent a non-empty reason.
            if (TextUtils.isEmpty(order.getReject_reason())) {
                rejectLayout.setVisibility(View.GONE);
            } else {
                rejectLayout.setVisibility(View.VISIBLE);
                updateRejectText.setText(order.getReject_reason());
            }

            // Rows are added in display order: asset type, direction, order type, trigger price
            // for StopLimit only, quantity, executed quantity, price, executed price, time in
            // force, then one row per charge.
            List<OrderInfo> infos = new ArrayList<>();
            if (!TextUtils.isEmpty(order.getAsset_type())) {
                // ContractFutures is split by the order name: a name containing 恒指 gets the hz
                // label, one containing "COMEX" or "comex" the comex label, anything else the
                // generic futures label; this branch calls contains on the name, so it needs a
                // non-null name.
                if (TextUtils.equals(order.getAsset_type(), "ContractFutures")) {
                    if (order.getName().contains("恒指")) {
                        infos.add(new OrderInfo(getString(R.string.trade_place_asset_type), getString(R.string.trade_place_asset_type_hz)));
                    } else if (order.getName().contains("COMEX") || order.getName().contains("comex")) {
                        infos.add(new OrderInfo(getString(R.string.trade_place_asset_type), getString(R.string.trade_place_asset_type_comex)));
                    } else {
                        infos.add(new OrderInfo(getString(R.string.trade_place_asset_type), getString(R.string.trade_place_asset_type_fu)));
                    }
                } else if (TextUtils.equals(order.getAsset_type(), "CfdOnStock")) {
                    infos.add(new OrderInfo(getString(R.string.trade_place_asset_type), getString(R.string.trade_place_asset_type_cfd)));
                } else {
                    infos.add(new OrderInfo(getString(R.string.trade_place_asset_type), getString(R.string.trade_place_asset_type_stock)));
                }
            } else {
                infos.add(new OrderInfo(getString(R.string.trade_place_asset_type), getString(R.string.trade_place_asset_type_stock)));
            }
            infos.add(new OrderInfo(getString(R.string.order_details_direct), NumberUtils.format(order.getBs_desc())));
            infos.add(new OrderInfo(getString(R.string.order_details_type), NumberUtils.format(order.getOrder_type_desc())));
            // Only StopLimit orders get the trigger-price row, filled from the loss price.
            if (TextUtils.equals(order.getOrder_type(), "StopLimit")) {
                infos.add(new OrderInfo(getString(R.string.trade_place_price_trigger_), NumberUtils.format(order.getLoss_price())));
            }
            infos.add(new OrderInfo(getString(R.string.order_details_qty), NumberUtils.format(order.getQty())));
            infos.add(new OrderInfo(getString(R.string.order_details_exec_qty), NumberUtils.format(order.getExec_qty())));
            infos.add(new OrderInfo(getString(R.string.order_details_price), NumberUtils.format(order.getPrice())));
            infos.add(new OrderInfo(getString(R.string.order_details_exec_price), NumberUtils.format(order.getExec_price())));
            infos.add(new OrderInfo(getString(R.string.order_details_day), NumberUtils.format(order.getTif())));

            // This pass also sets the title of the rejection area: status "Force" gets the force
            // title, every other status the reject title.
            if (TextUtils.isEmpty(order.getReject_reason())) {
                rejectLayout.setVisibility(View.GONE);
            } else {
                rejectLayout.setVisibility(View.VISIBLE);
                updateRejectText.setText(order.getReject_reason());
                if ("Force".equals(order.getOrder_status())) {
                    rejectTitleText.setText(getString(R.string.order_details_update_force));
                } else {
                    rejectTitleText.setText(getString(R.string.order_details_update_reject));
                }
            }
            // One row per charge, in the order received; a null or empty list adds nothing.
            List<Order.ChargeInfo> charges = order.getCharge_info();
            if (charges != null && charges.size() != 0) {
                for (int i = 0; i < charges.size(); i++) {
                    infos.add(new OrderInfo(NumberUtils.format(order.getCharge_info().get(i).getName()), NumberUtils.format(order.getCharge_info().get(i).getAmt())));
                }
            }
            // clearAddAll replaces the previous rows, so a refresh does not append duplicates.
            adapter.clearAddAll(infos);
            // The currency name is formatted into the closing line resource.
            String ccyName = String.format(getString(R.string.order_details_end_line), order.getCcy_name());
            lineText.setText(ccyName);
            promptView.showContent();
        } else {
            promptView.showPrompt("");
        }
    }

    /**
     * 委托单详情
     */
    private void loadOrderDetail(String orderNo) {
        // The subscription is bound until the DESOTRY lifecycle event, and both callbacks check
        // isEnable before touching views.
        HttpApiFactory.getTradeInfoApi()
                .orderDetail(accountManager.getUserToken(), orderNo)
                .compose(bindUntilEvent(LifeEvent.DESOTRY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBTradeSubscriber<Order>() {
                    @Override
                    public void onError(NBException errorInfo) {
                        if (isEnable()) {
                            promptView.showPrompt(errorInfo.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess(TradeResult<Order> result) {
                        super.onSuccess(result);
                        if (isEnable()) {
                            // Stored before showOrder so the name listener sees the same order
                            // that is displayed.
                            order = result.data;
                            showOrder(result.data);
                        }
                    }
                });
    }


    @Override
    public void onDestroyView() {
        apiRequest.unAllSubscription();
        // Turns off the refresh button enabled in initViews.
        getCustomActionBar().enableRefresh(false);
        super.onDestroyView();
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
    public boolean onSupportNavigateUp() { //ActionBar返回按钮
        // With the flag set, back opens the trade screen and returns true to consume the event;
        // otherwise the base class handles it.
        if (backToTrade) {
            Bundle bundle = new Bundle();
            bundle.putString("curTab", "today");
            if (getActivity() != null) {
                TradeNavigation.openTrade((Context) getActivity());
            }
            return true;
        } else {
            return super.onSupportNavigateUp();
        }
    }

    @Override
    public boolean onBackPressed() { //返回按钮
        // Same rule as onSupportNavigateUp, for the hardware back button.
        if (backToTrade) {
            Bundle bundle = new Bundle();
            bundle.putString("curTab", "today");
            if (getActivity() != null) {
                TradeNavigation.openTrade((Context) getActivity());
            }
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Posted as sticky, so an EventBus subscriber that registers after this fragment is gone
        // still receives the event.
        EventBus.getDefault().postSticky(new TradeEvent(2));
        super.onDestroy();
    }
}

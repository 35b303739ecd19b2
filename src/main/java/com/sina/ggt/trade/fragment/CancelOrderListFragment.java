/*
 * Lists today's orders for the status passed in the arguments, with pull-to-refresh and, for
 * status "2", tap-to-cancel. onCreate prepares the request helper, the AccountVerify instance and
 * the status. onActivityCreated binds the views, inflates the header stub and sets the adapter,
 * then loads the list. getTodayOrderList feeds updateViews, which replaces the adapter contents
 * and switches the prompt view between loading, message and content. A cancel runs through
 * showConfirmDialog and then doCancelOrder, which removes the order locally on success; a
 * "cancelOrder" event carrying true reloads the whole list.
 */
package com.sina.ggt.trade.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lorneza.trade.view.PromptView;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.account.AccountVerify;
import com.sina.ggt.trade.adapter.OrderCancelAdapter;
import com.sina.ggt.trade.core.api.ApiService;
import com.sina.ggt.trade.core.api.rx.OnDataLoader;
import com.sina.ggt.trade.core.api.rx.RxApiRequest;
import com.sina.ggt.trade.dialog.CommonBigAlertDialog;
import com.sina.ggt.trade.dialog.CommonLoadingDialog;
import com.sina.ggt.trade.model.Order;
import com.sina.ggt.trade.quote.QuoteUtils;
import com.sina.ggt.trade.utils.Constants;

import java.util.List;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.service.event.Subscribe;
import mobi.brisatia.mobile.utils.TimeUtils;

public class CancelOrderListFragment extends BaseFragment {
    private PromptView mPromptView;
    private ListView mListView;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private OrderCancelAdapter mDataAdapter;
    private AccountVerify mAccountVerify;
    /**
     * Null when there are no arguments or no "status" key. It is sent unchanged as the status
     * parameter of every list request and decides whether a tap offers a cancel.
     */
    private String mOrderStatus;
    private String mFromDate;
    private String mToDate;
    private RxApiRequest mApiRequest;
    /**
     * A ViewStub can be inflated only once, so initViews must run exactly once per view creation.
     */
    private ViewStub mViewStub;

    protected void findViews(View view) {
        mPromptView = (PromptView) view.findViewById(R.id.promptView);
        mListView = (ListView) view.findViewById(R.id.listView);
        mSwipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mViewStub = (ViewStub) view.findViewById(R.id.viewStub);
    }


    protected void initData(Bundle savedInstanceState) {
        // The first load runs after initViews so that the adapter, the prompt view and the refresh
        // layout exist when the callbacks arrive.
        getTodayOrderList(mOrderStatus);
    }

    protected void initViews(Bundle savedInstanceState) {
        mViewStub.setLayoutResource(R.layout.layout_header_order_cancel);
        mViewStub.inflate();
        mDataAdapter = new OrderCancelAdapter(getContext());
        mListView.setAdapter(mDataAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Only status "2" opens the cancel dialog; for any other status a tap does nothing
                // beyond the tracing calls.
                if ("2".equals(mOrderStatus)) {
                    //撤单
                    final Order item = (Order) parent.getItemAtPosition(position);
                    showConfirmDialog(item);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh repeats the request for the same status. The pull indicator is closed
                // either by updateViews or by onFailure.
                getTodayOrderList(mOrderStatus);
            }
        });
        if ("3".equals(mOrderStatus)) {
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

    private void getTodayOrderList(final String status) {
        // The user token and the trade token are both read at call time. doCancelOrder passes the
        // same "list" tag string.
        mApiRequest.subscriber(mApiRequest.api(Constants.getServerUrl(), ApiService.class).todayOrder(mAccountVerify.getUserToken(), mAccountVerify.getTradeToken(), status), "list", true, new OnDataLoader<List<Order>>() {
            @Override
            public void onStart() {
                Log.d("getOrderList onStart");
                if (isEnable()) {
                    // Every request, refreshes included, first switches the prompt view to its
                    // loading state.
                    mPromptView.showLoading();
                }
            }

            @Override
            public void onFailure(String code, String msg) {

                Log.d("BaseFragment", "getOrderList onFailure code:" + code + "," + msg);
                if (isEnable()) {
                    // finishRefresh(false) ends the pull gesture as failed, and the server message
                    // is then shown in the prompt view.
                    mSwipeRefreshLayout.finishRefresh(false);
                    mPromptView.showPrompt(msg);
                }
            }

            @Override
            public void onSuccess(List<Order> bean) {
                Log.d("getOrderList onSuccess");
                if (isEnable()) {
                    updateViews(bean);
                }
            }
        });
    }

    private void updateViews(final List<Order> list) {
        // Clearing first makes a refresh replace the rows instead of appending to them. An empty
        // result shows the empty-list prompt instead of the content.
        mDataAdapter.clear();
        mDataAdapter.addAll(list);
        mSwipeRefreshLayout.finishRefresh(true);
        if (list.isEmpty()) {
            mPromptView.showPrompt(R.string.trade_cancel_empty);
        } else {
            mPromptView.showContent();
        }
    }

    private void showConfirmDialog(final Order item) {
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        // The title is the display code plus the name. The icon and the confirm button colour
        // follow bs_flag: "B" picks the buy resources and any other value picks the sell ones.
        dialog.setTitle(item.getDisPlayCode() + " "
                + item.getName(), "B".equals(item.getBs_flag()) ?
                R.mipmap.ic_dialog_buy : R.mipmap.ic_dialog_sell);
        dialog.setContentView(R.layout.layout_content_cancel);
        TextView mTextType = (TextView) dialog.findViewById(R.id.text_content_cancel_type);
        TextView mTextPrice = (TextView) dialog.findViewById(R.id.text_content_cancel_price);
        TextView mTextQty = (TextView) dialog.findViewById(R.id.text_content_cancel_qty);
        TextView mTextAmount = (TextView) dialog.findViewById(R.id.text_content_cancel_amount);
        TextView mTextIndate = (TextView) dialog.findViewById(R.id.text_content_cancel_indate);
        TextView mTextPre = (TextView) dialog.findViewById(R.id.text_content_cancel_pre);
        View mLayoutPrice = dialog.findViewById(R.id.layout_cancel_price);
        // Order types "M" and "A" hide both the price row and the amount row; every other type
        // shows them.
        mLayoutPrice.setVisibility("M".equals(item.getOrder_type()) || "A".equals(item.getOrder_type()) ? View.GONE : View.VISIBLE);
        View mLayoutAmount = dialog.findViewById(R.id.layout_cancel_amount);
        mLayoutAmount.setVisibility("M".equals(item.getOrder_type()) || "A".equals(item.getOrder_type()) ? View.GONE : View.VISIBLE);
        mTextType.setText(item.getOrder_type_desc());
        mTextPrice.setText(item.getPrice());
        mTextQty.setText(item.getOutstand_qty());
        // The amount is the outstanding quantity times the price, formatted with 2 as the decimal
        // count. For example, a quantity of "200" and a price of "3.5" give 700.0 before
        // formatting.
        mTextAmount.setText(QuoteUtils.formatDecimalString(QuoteUtils.parseDouble(item.getOutstand_qty()) * QuoteUtils.parseDouble(item.getPrice()), 2));
        mTextIndate.setText(R.string.trade_place_today);
        mTextPre.setText(R.string.trade_place_pre);
        // The left button's handler does nothing beyond the tracing calls.
        dialog.setLeftButtonInfo(getString(R.string.trade_cancel_dialog_cancel), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        dialog.setRightButtonInfo(getString(R.string.trade_cancel_dialog_confirm), getResources().getColor("B".equals(item.getBs_flag()) ?
                R.color.btn_bg_buy : R.color.btn_bg_sell), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                doCancelOrder(item);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        dialog.show();
    }

    /**
     * 撤单
     */
    private void doCancelOrder(final Order item) {
        final String TAG = "list";
        // Cancels by order number, using the same token pair as the list request.
        mApiRequest.subscriber(mApiRequest.api(Constants.getServerUrl(), ApiService.class).cancelrder(mAccountVerify.getUserToken(), mAccountVerify.getTradeToken(), item.getOrder_no()),
                TAG, true, new OnDataLoader<String>() {
                    // Each request gets its own field, so the dialog created in onStart is the one
                    // the later callback dismisses.
                    private CommonLoadingDialog loadingDialog;

                    @Override
                    public void onStart() {
                        Log.d("cancelrder onStart");
                        if (isEnable()) {
                            loadingDialog = CommonLoadingDialog.show(getContext(), R.string.common_waiting);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Log.d("BaseFragment", "cancelrder onFailure code:" + code + "," + msg);
                        if (isEnable()) {
                            loadingDialog.dismiss();
                            showToast(msg);
                        }
                    }

                    @Override
                    public void onSuccess(String bean) {
                        Log.d("cancelrder onSuccess " + bean);
                        if (isEnable()) {
                            loadingDialog.dismiss();
                            // Removes only this order from the adapter without reloading. A full
                            // reload happens only through a refresh or the cancelOrder event.
                            mDataAdapter.remove(item);
                        }
                    }
                });
    }

    /**
     * Handler for the "cancelOrder" event; a false payload is ignored.
     */
    @Subscribe("cancelOrder")
    public void onCancelOrder(final boolean b) {
        if (b) {
            getTodayOrderList(mOrderStatus);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApiRequest = new RxApiRequest();
        mAccountVerify = AccountVerify.getInstance(getContext());
        mFromDate = TimeUtils.addDay(TimeUtils.getCurrentDate(), -7);
        mToDate = TimeUtils.addDay(TimeUtils.getCurrentDate(), 0);
        if (getArguments() != null) {
            mOrderStatus = getArguments().getString("status");
        }
    }

    @Override
    public void onDestroyView() {
        // mApiRequest is always created in onCreate before the view exists, so it is present here.
        mApiRequest.unAllSubscription();
        if ("3".equals(mOrderStatus)) {
        }
        super.onDestroyView();
    }
}

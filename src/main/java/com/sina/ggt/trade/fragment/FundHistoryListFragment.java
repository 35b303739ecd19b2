/*
 * Shows a grouped list of fund-movement records of one type (the "type" argument) for the
 * logged-in account, with filters. initData sets the default selections and fetches.
 * doFundsHistory sends the user and trade tokens, a start date and the type to the cashIo
 * endpoint. It flattens the reply and passes it through filterData into updateViews, which fills
 * the sticky-header adapter and switches the prompt view between loading, empty, error and
 * content. Three header pop-ups change the selections held in mCcy, mStatus and mPeriod, and each
 * change triggers a new fetch with the period's date, while currency and status are applied only
 * on the client.
 */
package com.sina.ggt.trade.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.fdzq.resource.view.PromptView;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.account.AccountVerify;
import com.lorneza.trade.fragment.adapter.ActionAdapter;
import com.lorneza.trade.view.listview.BaseAdapter;
import com.sina.ggt.trade.adapter.FundHistoryAdapter;
import com.sina.ggt.trade.core.api.ApiService;
import com.sina.ggt.trade.core.api.rx.OnDataLoader;
import com.sina.ggt.trade.core.api.rx.RxApiRequest;
import com.lorneza.trade.model.Action;
import com.sina.ggt.trade.model.FundData;
import com.sina.ggt.httpprovider.data.FundHistory;
import com.sina.ggt.trade.utils.Constants;
import com.lorneza.trade.view.CommonPopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mobi.brisatia.mobile.logging.Log;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 资金流水
 */
public class FundHistoryListFragment extends BaseFragment {

    private SmartRefreshLayout mSwipeRefreshLayout;
    private ExpandableStickyListHeadersListView mListView;
    private PromptView mPromptView;
    private ViewStub mViewStub;
    private View mCcyView;
    private View mStatusView;
    private View mPeriodView;

    private FundHistoryAdapter mDataAdapter;
    private RxApiRequest mApiRequest;

    /**
     * Current currency filter; its type is the currency code that filterData compares, and a null
     * type means every currency.
     */
    private Action mCcy;
    /**
     * Current status filter, matched against FundHistory.getStatus(); a null type means every
     * status.
     */
    private Action mStatus;
    /**
     * Current period; unlike the other two, its type is a yyyy-MM-dd start date sent to the
     * server, not a client-side filter value.
     */
    private Action mPeriod;
    /**
     * Record type read from the "type" argument; filterData keeps only records whose getType()
     * equals it, and getStatusAdapter uses it to decide whether the "P" option is offered.
     */
    private String mType;
    private AccountVerify mAccountVerify;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApiRequest = new RxApiRequest();
        mAccountVerify = AccountVerify.getInstance(getContext());
        if (getArguments() != null) {
            mType = getArguments().getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_list_sticky, container, false);
        return rootView;
    }

    /**
     * findViews must run before initViews, which wires listeners onto those views, and before
     * initData, whose fetch updates them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * Releases the subscriptions held by mApiRequest before the superclass tears the view down;
     * the callbacks in doFundsHistory also check isEnable() before touching views.
     */
    @Override
    public void onDestroyView() {
        mApiRequest.unAllSubscription();
        super.onDestroyView();
    }

    protected void findViews(View rootView) {
        mPromptView = (PromptView) rootView.findViewById(R.id.promptView);
        mListView = (ExpandableStickyListHeadersListView) rootView.findViewById(R.id.listView);
        mSwipeRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh is turned off; the listener below only ends a refresh, and updateViews
        // also ends one after each successful load.
        mSwipeRefreshLayout.setEnabled(false);
        mViewStub = (ViewStub) rootView.findViewById(R.id.viewStub);
        // The layout must be set before inflate(), and the three header views below exist only
        // after the stub has been inflated, which is why they are looked up afterwards.
        mViewStub.setLayoutResource(R.layout.layout_header_fund);
        mViewStub.inflate();
        mCcyView = rootView.findViewById(R.id.layout_header_fund_ccy);
        mStatusView = rootView.findViewById(R.id.layout_header_fund_status);
        mPeriodView = rootView.findViewById(R.id.layout_header_fund_period);
    }

    protected void initViews(Bundle savedInstanceState) {
        setTitle(R.string.trade_menu_fund);
        mDataAdapter = new FundHistoryAdapter(getContext());
        mListView.setAdapter(mDataAdapter);

        // Tapping a group header toggles that group, keyed by headerId: a collapsed group is
        // expanded and an open one is collapsed.
        mListView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
                if (mListView.isHeaderCollapsed(headerId)) {
                    mListView.expand(headerId);
                } else {
                    mListView.collapse(headerId);
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mSwipeRefreshLayout.finishRefresh(true);
            }
        });

        // Each of the three header pop-ups follows the same pattern: build a fresh adapter, mark
        // the current selection in single-select mode, and on a pick store the chosen Action,
        // update the header label and refetch.
        mCcyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                final BaseAdapter adapter = getCCYAdapter();
                adapter.setSelectedMode(true);
                adapter.singleSelected(mCcy);
                CommonPopupWindow.buildUpTrianglePopupWindow(getContext(), view.getWidth(), adapter, new CommonPopupWindow.OnActionListener() {
                    @Override
                    public void onClick(int position) {
                        mCcy = (Action) adapter.getItem(position);
                        adapter.singleSelected(mCcy);
                        ((TextView) view.findViewById(R.id.text_header_fund_ccy)).setText(mCcy.getName());
                        // The fetch always uses the period date, even when only the currency
                        // changed; the currency is applied by filterData once the reply arrives.
                        doFundsHistory(mPeriod.getType());
                    }
                }).showAsDropDown(view);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                final BaseAdapter adapter = getStatusAdapter();
                adapter.setSelectedMode(true);
                adapter.singleSelected(mStatus);
                CommonPopupWindow.buildUpTrianglePopupWindow(getContext(), view.getWidth(), adapter, new CommonPopupWindow.OnActionListener() {
                    @Override
                    public void onClick(int position) {
                        mStatus = (Action) adapter.getItem(position);
                        adapter.singleSelected(mStatus);
                        ((TextView) view.findViewById(R.id.text_header_fund_status)).setText(mStatus.getName());
                        doFundsHistory(mPeriod.getType());
                    }
                }).showAsDropDown(view);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mPeriodView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // getPeriodAdapter recomputes its dates, so each time this pop-up opens the
                // candidate start dates are relative to the current day.
                final BaseAdapter adapter = getPeriodAdapter();
                adapter.setSelectedMode(true);
                adapter.singleSelected(mPeriod);
                CommonPopupWindow.buildUpTrianglePopupWindow(getContext(), view.getWidth(), adapter, new CommonPopupWindow.OnActionListener() {
                    @Override
                    public void onClick(int position) {
                        mPeriod = (Action) adapter.getItem(position);
                        adapter.singleSelected(mPeriod);
                        ((TextView) view.findViewById(R.id.text_header_fund_period)).setText(mPeriod.getName());
                        doFundsHistory(mPeriod.getType());
                    }
                }).showAsDropDown(view);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * These defaults must exist before the first fetch, because the listeners and doFundsHistory
     * read mCcy, mStatus and mPeriod without null checks: all currencies, all statuses, and a
     * start date one week back.
     */
    protected void initData(Bundle savedInstanceState) {
        mCcy = new Action(null, getString(R.string.trade_fund_header_ccy));
        mStatus = new Action(null, getString(R.string.trade_fund_header_status));
        mPeriod = new Action(get1Week(), getString(R.string.trade_fund_period_week));
        doFundsHistory(mPeriod.getType());
    }

    /**
     * date is the yyyy-MM-dd start of the period. The reply is a list of FundData, each holding a
     * list of FundHistory records, which onSuccess concatenates in order before filtering. Each
     * callback returns early when isEnable() is false, so a late reply changes no views.
     */
    private void doFundsHistory(String date) {

        String token = mAccountVerify.getUserToken();
        String tradePwd = mAccountVerify.getTradeToken();
        mApiRequest.subscriber(mApiRequest.api(Constants.getServerUrl(), ApiService.class).cashIo(token, tradePwd, date, mType), "list", true, new OnDataLoader<List<FundData>>() {
            @Override
            public void onFailure(String e, String errorMsg) {
                Log.d("BaseFragment", "cashIo onFailure code:" + e + "," + errorMsg);
                if (!isEnable()) {
                    return;
                }
                // A failure shows the server's error message over the list; the adapter keeps
                // whatever rows it already had.
                mPromptView.showPrompt(errorMsg);
            }

            @Override
            public void onStart() {
                Log.d("cashIo onStart");
                if (!isEnable()) {
                    return;
                }
                // The loading state stays until onSuccess or onFailure replaces it.
                mPromptView.showLoading();
            }

            @Override
            public void onSuccess(List<FundData> dataList) {
                Log.d("cashIo onSuccess");
                if (!isEnable()) {
                    return;
                }
                List<FundHistory> listData = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    listData.addAll(dataList.get(i).getList());
                }
                updateViews(filterData(mStatus.getType(), mCcy.getType(), listData));
            }
        });
    }

    /**
     * A null or empty status or ccy means no restriction on that field, and every record must
     * first match mType. Example: status "Y" with ccy null keeps every record of this type with
     * status "Y" in any currency, while status "Y" with ccy "HKD" keeps only HKD records with
     * status "Y".
     */
    private List<FundHistory> filterData(String status, String ccy, List<FundHistory> dataList) {
        List<FundHistory> data = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            FundHistory fundHistory = dataList.get(i);
            if (!mType.equals(fundHistory.getType())) {
                continue;
            }
            if (TextUtils.isEmpty(status) && TextUtils.isEmpty(ccy)) {
                data.add(fundHistory);
            } else if (TextUtils.isEmpty(status)) {
                if (TextUtils.equals(ccy, fundHistory.getCcy())) {
                    data.add(fundHistory);
                }
            } else if (TextUtils.isEmpty(ccy)) {
                if (TextUtils.equals(status, fundHistory.getStatus())) {
                    data.add(fundHistory);
                }
            } else if (TextUtils.equals(ccy, fundHistory.getCcy()) && TextUtils.equals(status, fundHistory.getStatus())) {
                data.add(fundHistory);
            }
        }
        return data;
    }

    private boolean compare(String str1, String str2) {
        if (str1 == null && str2 == null)
            return true;
        else if (str1 != null && str2 != null)
            return str1.equals(str2);
        return false;
    }

    /**
     * The first entry has a null type, so choosing it clears the currency filter; its label is the
     * same string the header shows by default.
     */
    private BaseAdapter getCCYAdapter() {
        ActionAdapter adapter = new ActionAdapter(getContext());
        List<Action> actions = new ArrayList<>();
        actions.add(new Action(null, getString(R.string.trade_fund_header_ccy)));//全部
        actions.add(new Action("USD", getString(R.string.trade_fund_ccy_usd)));
        actions.add(new Action("HKD", getString(R.string.trade_fund_ccy_hsd)));
        actions.add(new Action("CNY", getString(R.string.trade_fund_ccy_cny)));
        adapter.addAll(actions);
        return adapter;
    }

    private BaseAdapter getStatusAdapter() {
        ActionAdapter adapter = new ActionAdapter(getContext());
        List<Action> actions = new ArrayList<>();
        actions.add(new Action(null, getString(R.string.trade_fund_header_status)));//全部
        actions.add(new Action("Y", getString(R.string.trade_fund_status_y)));
        actions.add(new Action("N", getString(R.string.trade_fund_status_n)));
        actions.add(new Action("REJ", getString(R.string.trade_fund_status_rej)));
        // The "P" status is offered only when mType is "1".
        if ("1".equals(mType)) {//入款
            actions.add(new Action("P", getString(R.string.trade_fund_status_p)));
        }
        adapter.addAll(actions);
        return adapter;
    }

    /**
     * Start date seven days before now; Calendar.add carries across month and year boundaries, so
     * the result is always a valid calendar date.
     */
    public static String get1Week() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -7);
        return sdf.format(calendar.getTime());
    }

    /**
     * One calendar month back; Calendar.add clamps the day of month, so from the 31st into a
     * 30-day month it gives the 30th.
     */
    public static String get1Month() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        return sdf.format(calendar.getTime());
    }

    /**
     * Three months back, with the same day clamping as get1Month.
     */
    public static String get3Month() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -3);
        return sdf.format(calendar.getTime());
    }

    /**
     * Dates are computed when the adapter is built, so each entry's type is a start date relative
     * to that moment.
     */
    private BaseAdapter getPeriodAdapter() {
        ActionAdapter adapter = new ActionAdapter(getContext());
        List<Action> actions = new ArrayList<>();
        actions.add(new Action(get1Week(), getString(R.string.trade_fund_period_week)));
        actions.add(new Action(get1Month(), getString(R.string.trade_fund_period_1m)));
        actions.add(new Action(get3Month(), getString(R.string.trade_fund_period_3m)));
        adapter.addAll(actions);
        return adapter;
    }

    /**
     * Rows are replaced rather than appended, so the list always shows exactly the latest filtered
     * result; an empty result shows the trade_fund_empty prompt instead of the list.
     */
    private void updateViews(final List<FundHistory> dataList) {
        mDataAdapter.clear();
        mDataAdapter.addAll(dataList);
        mSwipeRefreshLayout.finishRefresh(true);
        Log.d("showContent");
        if (dataList.isEmpty()) {
            mPromptView.showPrompt(R.string.trade_fund_empty);
        } else {
            mPromptView.showContent();
        }
    }
}

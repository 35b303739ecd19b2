/*
 * Shows a list of IPOs in a pull-to-refresh RecyclerView and lets each row open the subscription
 * screen, the prospectus or the company page. One loader method fetches the list with the
 * account's user token and moves the PromptView between loading, content and message states. The
 * first load, a tap on the prompt and a pull-to-refresh all call that loader. onCreate makes the
 * request helper, account and adapter; onActivityCreated then finds the views, wires them and
 * loads; onDestroyView drops every pending request.
 */
package com.sina.ggt.trade.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.arouter.ArouterConstants;
import com.sina.arouter.NavHelper;
import com.sina.fdzq.resource.view.PromptView;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.WebViewActivity;
import com.sina.ggt.trade.account.AccountVerify;
import com.sina.ggt.trade.adapter.IpoInfoAdapter;
import com.sina.ggt.trade.core.api.ApiService;
import com.sina.ggt.trade.core.api.rx.OnDataLoader;
import com.sina.ggt.trade.core.api.rx.RxApiRequest;
import com.sina.ggt.trade.model.IpoInfo;
import com.sina.ggt.trade.utils.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class IPOListFragment extends BaseFragment {
    private SmartRefreshLayout mSwipeRefreshLayout;
    private PromptView mPromptView;
    private RecyclerView mRecyclerView;

    /**
     * Owns the subscriptions for the list request; onDestroyView cancels all of them through this
     * object.
     */
    private RxApiRequest mApiRequest;
    private AccountVerify mAccountVerify;
    private IpoInfoAdapter mIpoListAdapter;

    /**
     * Builds the address for opening a PDF prospectus: the server URL, the PROSPECTUS_ENCODE_PRE
     * part and the raw link are joined, percent-encoded as one string, and appended to the HTML5
     * prospectus page URL. For example, with prefix P, server S, part E and link "x.pdf", the
     * result is P + encode(S + E + "x.pdf"). A null or empty link returns "" without any prefix.
     */
    private String encodeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        String prefix = Constants.getHtml5StockUrl(Constants.PROSPECTUS_URL);
        url = Constants.getServerUrl() + Constants.PROSPECTUS_ENCODE_PRE + url;
        String encodeStr = null;
        try {
            // Spaces become "&nbsp;" before encoding, so they end up as "%26nbsp%3B" rather than
            // "+". For example, "a b.pdf" becomes "a%26nbsp%3Bb.pdf". UTF-8 is a charset every
            // Java platform must support.
            encodeStr = URLEncoder.encode(url.replaceAll(" ", "&nbsp;"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.d("IPOListFragment", "encodeUrl error!");
            e.printStackTrace();
        }
        url = prefix + encodeStr;
        return url;
    }

    /**
     * Each result callback checks isEnable() first and does nothing when it returns false, so a
     * reply that arrives late does not update the views.
     */
    private void getIPOListInfo() {
        mApiRequest.subscriber(mApiRequest.api(Constants.getServerUrl(), ApiService.class).ipoList(mAccountVerify.getUserToken()), "list", new OnDataLoader<List<IpoInfo>>() {
            @Override
            public void onStart() {
                // During a pull-to-refresh the full-screen loading state is skipped, so the
                // refresh header stays the only progress shown.
                if (isEnable() && !mSwipeRefreshLayout.isRefreshing()) {
                    mPromptView.showLoading();
                }
            }
            @Override
            public void onSuccess(List<IpoInfo> ipoInfoList) {
                if (isEnable()) {
                    mSwipeRefreshLayout.finishRefresh(true);
                    // A null list and an empty list both lead to the no-content prompt, and the
                    // adapter keeps its old rows.
                    if (ipoInfoList == null || ipoInfoList.isEmpty()) {
                        mPromptView.showPrompt(R.string.IPO_list_no_content);
                    } else {
                        mPromptView.showContent();
                        // The adapter is cleared before the new rows are added, so a reload
                        // replaces the list and does not append to it.
                        mIpoListAdapter.clear();
                        mIpoListAdapter.addAll(ipoInfoList);
                    }
                }
            }
            @Override
            public void onFailure(String errType, String errMsg) {
                if (isEnable()) {
                    mSwipeRefreshLayout.finishRefresh(true);
                    // The message from the server is shown in the prompt, and tapping it runs the
                    // loader again through the click listener set in initViews.
                    mPromptView.showPrompt(errMsg);
                }
            }
        });
    }

    @Override
    protected void findViews(View rootView) {
        mSwipeRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        mPromptView = (PromptView) rootView.findViewById(R.id.promptView);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getIPOListInfo();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // The adapter already exists because onCreate runs before onActivityCreated.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mIpoListAdapter);

        mPromptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            public void onClick(View v) {
                getIPOListInfo();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getIPOListInfo();
            }
        });

        mIpoListAdapter.setOnActionClickListener(new IpoInfoAdapter.OnActionClickListener() {
            @Override
            public void onIpoClick(IpoInfo ipoInfo) {
                // The selected IPO's fields are copied into a Bundle under the keys the IPO trade
                // screen reads, and NavHelper opens the route in INTENT_PATH.
                Bundle bundle = new Bundle();
                bundle.putString("mIPOName", ipoInfo.getName());
                bundle.putString("mIPOExchangeCode", ipoInfo.getExchange_code());
                bundle.putString("mIPOProductCode", ipoInfo.getProduct_code());
                bundle.putString("charge", ipoInfo.getCharge());
                bundle.putString("loan_charge", ipoInfo.getLoan_charge());
                bundle.putString("maxMarginRatio", ipoInfo.getMax_margin_ratio());
                bundle.putString("mInterestRate", ipoInfo.getInterest_rate());
                bundle.putString("mInterestDay", ipoInfo.getInterest_day());
                bundle.putString("mIssuePriceRange", ipoInfo.getIssue_price_range());
                // The unchecked cast only tests at runtime that the list is an ArrayList; any
                // other List type throws ClassCastException here.
                bundle.putParcelableArrayList("mIpoQtyListInfo", (ArrayList<? extends Parcelable>) ipoInfo.getQty_list());
                bundle.putString(ArouterConstants.INTENT_PATH, "/trade/ipo/trade");
                NavHelper.navCommonActivity(bundle);
            }

            @Override
            public void onProspectusClick(IpoInfo ipoInfo) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                // The check matches ".pdf" anywhere in the link, so "a.pdf?v=1" also takes the
                // encoded path; other links are opened as they are. A null link would throw here
                // before encodeUrl runs.
                if (ipoInfo.getInfo_url().contains(".pdf")) {
                    String url = encodeUrl(ipoInfo.getInfo_url());
                    intent.putExtra("url", url);
                } else {
                    intent.putExtra("url", ipoInfo.getInfo_url());
                }
                intent.putExtra("title", getString(R.string.IPO_list_prospectus));
                startActivity(intent);
            }

            @Override
            public void onCompanyClick(IpoInfo ipoInfo) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                // Unlike the prospectus, no "title" extra is passed for the company page.
                intent.putExtra("url", ipoInfo.getCompany_url());
                startActivity(intent);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without attaching it, because the fragment manager adds the
        // returned view to the container itself.
        return inflater.inflate(R.layout.fragment_ipo_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initViews uses the views found here, and initData starts the request
        // whose callbacks touch those views and the adapter.
        findViews(getView());

        initViews(savedInstanceState);

        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These three objects are created before any view exists, so they must be ready before
        // onActivityCreated wires and loads.
        mApiRequest = new RxApiRequest();
        mAccountVerify = AccountVerify.getInstance(getContext());
        mIpoListAdapter = new IpoInfoAdapter(getContext());
    }

    @Override
    public void onDestroyView() {
        // Subscriptions are cancelled before the view goes away, so no callback reaches the views
        // after they are destroyed.
        mApiRequest.unAllSubscription();
        super.onDestroyView();
    }

}

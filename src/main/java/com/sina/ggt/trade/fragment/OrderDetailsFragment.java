/*
 * Loads one trade order by the number passed in the fragment arguments and shows its amount,
 * stock, time, side, type, status, prices, quantities, fees and a currency line. The request
 * result is saved in mOrder, so tapping the stock name can open that stock's detail page.
 * Arguments are read in onCreate. The views are then found, wired and loaded in onActivityCreated,
 * and pending requests are cancelled in onDestroyView.
 */
package com.sina.ggt.trade.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorneza.data.Stock;
import com.lorneza.trade.view.PromptView;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.account.AccountVerify;
import com.sina.ggt.trade.core.api.ApiService;
import com.sina.ggt.trade.core.api.rx.OnDataLoader;
import com.sina.ggt.trade.core.api.rx.RxApiRequest;
import com.sina.ggt.trade.model.Order;
import com.sina.ggt.trade.quote.QuoteUtils;
import com.sina.ggt.trade.utils.Constants;
import com.sina.ggt.trade.utils.NavigatorHelper;

import mobi.brisatia.mobile.base.FragmentInfo;
import mobi.brisatia.mobile.logging.Log;

@Route(path = "/trade/order/detail")
public class OrderDetailsFragment extends BaseFragment {
    private PromptView mPromptView;
    private TextView mAmountText;
    private TextView mNameText;
    private TextView mSymbolText;
    private TextView mTimeText;
    private TextView mDirectText;
    private TextView mTypeText;
    private TextView mStatusText;
    private TextView mPriceText;
    private TextView mQtyText;
    private TextView mExecPriceText;
    private TextView mExecQtyText;
    private TextView mLineText;
    /**
     * These arrays are rebuilt on each updateViews call and sized to the order's number of charge
     * items.
     */
    private View[] mFeeViews;
    private TextView[] mFeeNameTexts;
    private TextView[] mFeeValueTexts;
    /**
     * Read from the "orderNo" argument; it stays null when the fragment has no arguments, and is
     * then sent as null in the request.
     */
    private String mOrderNo;
    private AccountVerify mAccountVerify;
    private RxApiRequest mApiRequest;
    private boolean mBackToTrade;
    private Order mOrder;

    private void getOrderDetails(String orderNo) {
        // The callbacks touch the views only while isEnable() is true; the result is also saved in
        // mOrder for the name click handler.
        mApiRequest.subscriber(mApiRequest.api(Constants.getServerUrl(), ApiService.class).orderDetail(mAccountVerify.getUserToken(), orderNo), null, true, new OnDataLoader<Order>() {
            @Override
            public void onStart() {
                Log.d("orderDetail onStart");
                if (isEnable()) {
                    mPromptView.showLoading();
                }
            }

            @Override
            public void onSuccess(Order order) {
                Log.d("orderDetail onSuccess " + order);
                if (isEnable()) {
                    mOrder = order;
                    updateViews(order);
                }
            }

            @Override
            public void onFailure(String errType, String errMsg) {
                Log.d("BaseFragment", "orderDetail onFailure code:" + errType + "," + errMsg);
                if (isEnable()) {
                    mPromptView.showPrompt(errMsg);
                }
            }
        });
    }

    /**
     * A null order shows an empty prompt. Otherwise every text field is filled, with null values
     * shown as empty text, and the content is revealed.
     */
    private void updateViews(Order order) {
        if (order != null) {
            mAmountText.setText(QuoteUtils.null2Empty(order.getTotal_amount()));
            mNameText.setText(QuoteUtils.null2Empty(order.getName()));
            // Joins the display code with the first two characters of the exchange, so code
            // "00700" with exchange "HKEX" shows "00700.HK". An exchange shorter than two
            // characters makes substring throw StringIndexOutOfBoundsException.
            mSymbolText.setText(QuoteUtils.null2Empty(order.getDisPlayCode() + "." + order.getExchange().substring(0, 2)));
            mTimeText.setText(QuoteUtils.null2Empty(order.getCreate_time()));
            mDirectText.setText(QuoteUtils.null2Empty(order.getBs_desc()));
            mTypeText.setText(QuoteUtils.null2Empty(order.getOrder_type_desc()));
            mStatusText.setText(QuoteUtils.null2Empty(order.getOrder_status_desc()));
            mPriceText.setText(QuoteUtils.null2Empty(order.getPrice()));
            mQtyText.setText(QuoteUtils.null2Empty(order.getQty()));
            mExecPriceText.setText(QuoteUtils.null2Empty(order.getExec_price()));
            mExecQtyText.setText(QuoteUtils.null2Empty(order.getExec_qty()));
            mFeeViews = new View[order.getCharge_info().size()];
            mFeeNameTexts = new TextView[order.getCharge_info().size()];
            mFeeValueTexts = new TextView[order.getCharge_info().size()];
            // fee rows use consecutive view ids starting at layout_order_details_1
            for (int i = 0; i < order.getCharge_info().size(); i++) {
                // With three charges, rows at layout_order_details_1 + 0, + 1 and + 2 are made
                // visible and filled with the name in text1 and the amount in text2.
                mFeeViews[i] = getView().findViewById(R.id.layout_order_details_1 + i);
                mFeeNameTexts[i] = (TextView) mFeeViews[i].findViewById(android.R.id.text1);
                mFeeValueTexts[i] = (TextView) mFeeViews[i].findViewById(android.R.id.text2);
                mFeeViews[i].setVisibility(View.VISIBLE);
                mFeeNameTexts[i].setText(QuoteUtils.null2Empty(order.getCharge_info().get(i).getName()));
                mFeeValueTexts[i].setText(QuoteUtils.null2Empty(order.getCharge_info().get(i).getAmt()));
            }
            // With an even count, the row just after the last filled one is set INVISIBLE, which
            // keeps its space in the layout. For 2 charges, that is layout_order_details_1 + 2.
            // With an odd count no extra row is changed here.
            if (order.getCharge_info().size() % 2 == 0) {
                getView().findViewById(R.id.layout_order_details_1 + order.getCharge_info().size()).setVisibility(View.INVISIBLE);
            }
            // The end-line string resource is a format string, and the order's currency fills its
            // placeholder.
            mLineText.setText(String.format(getString(R.string.order_details_end_line), order.getCcy()));
            mPromptView.showContent();
        } else {
            mPromptView.showPrompt("");
        }
    }

    @Override
    protected void findViews(View rootView) {
        mPromptView = (PromptView) rootView.findViewById(R.id.promptView);
        mAmountText = (TextView) rootView.findViewById(R.id.text_order_details_amount);
        mNameText = (TextView) rootView.findViewById(R.id.text_order_details_name);
        mSymbolText = (TextView) rootView.findViewById(R.id.text_order_details_symbol);
        mTimeText = (TextView) rootView.findViewById(R.id.text_order_details_time);
        mDirectText = (TextView) rootView.findViewById(R.id.text_order_details_direct);
        mTypeText = (TextView) rootView.findViewById(R.id.text_order_details_type);
        mStatusText = (TextView) rootView.findViewById(R.id.text_order_details_status);
        mPriceText = (TextView) rootView.findViewById(R.id.text_order_details_price);
        mQtyText = (TextView) rootView.findViewById(R.id.text_order_details_qty);
        mExecPriceText = (TextView) rootView.findViewById(R.id.text_order_details_exec_price);
        mExecQtyText = (TextView) rootView.findViewById(R.id.text_order_details_exec_qty);
        mLineText = (TextView) rootView.findViewById(R.id.text_order_details_line);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getOrderDetails(mOrderNo);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(R.string.order_details);
        // Tapping the stock name does nothing until an order has loaded. After that it opens the
        // stock detail page with the application context and the order's Stock.
        mNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrder != null) {
                    Bundle bundle = new Bundle();
                    Stock stock = mOrder.getStock();
                    bundle.putParcelable("stock", stock);
                    NavigatorHelper.navStockDetailActivity(getActivity().getApplicationContext(), stock);
                }
            }
        });
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

    @Override
    public boolean isCleanStack() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        if (mBackToTrade) {
            Bundle bundle = new Bundle();
            bundle.putString("curTab", "today");
            return false;
        }
        return false;
    }

    /**
     * Returns true only when the fragment was opened with "backToTrade" set; otherwise it returns
     * false.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if (mBackToTrade) {
            Bundle bundle = new Bundle();
            bundle.putString("curTab", "today");
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_trade_order, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views must be found before initViews sets the title and click listener, and initData
        // runs last because updateViews writes to them.
        findViews(getView());

        initViews(savedInstanceState);

        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApiRequest = new RxApiRequest();
        mAccountVerify = AccountVerify.getInstance(getContext());
        if (getArguments() != null) {
            mOrderNo = getArguments().getString("orderNo");
            // "backToTrade" defaults to false when the argument is absent.
            mBackToTrade = getArguments().getBoolean("backToTrade", false);
        }
    }

    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    @Override
    public void onDestroyView() {
        // Cancels every request made through this helper before the views are destroyed.
        mApiRequest.unAllSubscription();
        super.onDestroyView();
    }
}

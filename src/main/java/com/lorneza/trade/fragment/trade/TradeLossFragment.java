/*
 * Runs a screen for placing a combined take-profit and stop-loss order of type "OCO" against a
 * position the user already holds. The arguments give the stock, the side, the asset type, the
 * average cost and the held quantity. Each onStart reloads the cached stock, queries the portfolio
 * for a pending-order flag and a futures contract unit, and resubscribes to live quotes, while
 * EventBus stock events refresh the header. Listeners on TradePlaceStopLossView check each price
 * against the last price and the stop loss, and set validity flags that enable the submit button.
 * Submitting runs price-range and tick checks, with dialogs that can override the tick checks,
 * then a confirm dialog, then the order request, and pendingState holds submission back until an
 * existing order is cancelled.
 */
package com.lorneza.trade.fragment.trade;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.logutil.LogUtil;
import com.lorneza.StockChangeCalc;
import com.lorneza.StockTextFormat;
import com.lorneza.data.Stock;
import com.lorneza.socketprovider.QuoteProvider;
import com.lorneza.socketprovider.QuoteSubscription;
import com.lorneza.socketprovider.QuoteTask;
import com.lorneza.trade.R;
import com.lorneza.trade.StockCache;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.callback.TradeCallback;
import com.lorneza.trade.core.api.RxTask;
import com.lorneza.trade.core.api.rx.NBException;
import com.lorneza.trade.core.api.rx.NBTradeSubscriber;
import com.lorneza.trade.core.api.rx.RxApiRequest;
import com.lorneza.trade.event.StockChangeEvent;
import com.lorneza.trade.fragment.BaseTradeContentFragment;
import com.lorneza.trade.fragment.WebFragment;
import com.lorneza.trade.fragment.adapter.OrderInfoAdapter2;
import com.lorneza.trade.util.HelpUrls;
import com.lorneza.trade.util.NumberUtils;
import com.lorneza.trade.util.TradeCalculator;
import com.lorneza.trade.util.ToastUtils2;
import com.lorneza.trade.util.TradeDialogs;
import com.lorneza.trade.view.CommonBigAlertDialog;
import com.lorneza.trade.view.CommonLoadingDialog;
import com.lorneza.trade.view.TradePlaceStopLossView;
import com.sina.ggt.common.lifecycle.LifeEvent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.AvailFund;
import com.sina.ggt.httpprovider.data.OrderInfo;
import com.sina.ggt.httpprovider.data.OrderResult;
import com.sina.ggt.httpprovider.data.TradeResult;
import com.sina.ggt.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseActivityDelegate;
import mobi.brisatia.mobile.base.BaseFragment;
import mobi.brisatia.mobile.base.FragmentInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The fields below are shared by the view listeners, the network callbacks and the lifecycle
 * methods, and all of them are read and written on the main thread, where the Rx callbacks are
 * observed.
 */
public class TradeLossFragment extends BaseTradeContentFragment {

    /**
     * Nothing in this class adds work to this request holder, but onDestroyView still releases all
     * of its subscriptions.
     */
    private RxApiRequest rxApiRequest;
    /**
     * Runs the asynchronous stock load in loadStock, and onDestroyView releases it.
     */
    private RxTask rxTask;
    private TradeAccountManager accountManager;

    private LinearLayout assetTypeLayout;
    private TextView assetType;
    /**
     * Starts as "Stock" and is then taken from the arguments, or forced to "ContractFutures" for
     * futures. It picks the asset label and is sent as the asset type in both the order request
     * and the cancel request.
     */
    private String assetTypeName = "Stock";
    private TextView stockName;
    private TextView stockPrice;//报价
    private TextView stockChange;//变化
    private TextView stockRate;//变化率
    private TradePlaceStopLossView stopLossView;
    private Button submitButton;

    /**
     * "B" is the buy side and any other value is the sell side. The flag reverses every price rule
     * in the three check methods and the 5-tick trigger offset.
     */
    private String bsFlag;
    /**
     * Replaced by the StockCache copy in onCreate, in applyStock and on type 4 events. While it is
     * null, the submit button, the portfolio query and quote subscription do nothing.
     */
    private Stock stock;

    /**
     * Each of these three handles is unsubscribed before it is replaced and again in
     * onDestroyView, so at most one of each is live.
     */
    private QuoteTask quoteTask;
    private QuoteSubscription quoteSubscription;
    private QuoteSubscription depthSubscription;

    // 持仓量
    private String positionHold;
    // 成本价
    private String avgCost;

    /**
     * The three price flags are set by the change listeners only from value > 0, not from the
     * range checks. qtyValid is set from quantity > 0, and the submit button is enabled only while
     * allValid and qtyValid are both true.
     */
    private boolean qtyValid;
    private boolean allValid;
    private boolean takeProfitValid;
    private boolean stopLossValid;
    private boolean triggerValid;
    /**
     * Set to 1 by queryPortfolio when the server reports a pending order, and cleared only when
     * cancelOrder succeeds.
     */
    private int pendingState = 0; //1，存在未完成的委托，需用户确认取消
    private CommonLoadingDialog loadingDialog;
    /**
     * Filled from the first comex_info entry of the portfolio response for futures, and stays null
     * until that response arrives. getUnitValueText formats it into the confirm dialog.
     */
    private String contractUnit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rxApiRequest = new RxApiRequest();
        accountManager = TradeAccountManager.fromContext(getContext());
        if (getArguments() != null) {
            stock = getArguments().getParcelable("stock");
            // A missing "bsflag" argument makes the screen a buy-side ticket.
            bsFlag = getArguments().getString("bsflag", "B");
            assetTypeName = getArguments().getString("assetType", "Stock");
            avgCost = getArguments().getString("avgCost");
            positionHold = getArguments().getString("positionHold"); //持仓数量
            // A futures stock overrides whatever asset type the arguments passed.
            if (stock != null && stock.isFuExchange()) {
                assetTypeName = "ContractFutures";
            }
            // Swaps the parcelled stock for the instance StockCache returns, which the header and
            // the price checks then read.
            stock = StockCache.getInstance().getCachedStock(stock);
        }
        rxTask = new RxTask();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_loss_order, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDestroyView. The event handler checks isEnable because
        // events can arrive while the fragment is not usable.
        EventBus.getDefault().register(this);
        // findViews has to run before initViews, because the listeners that initViews installs use
        // the view fields it assigns.
        findViews(getView());
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews(View v) {
        stockName = (TextView) v.findViewById(R.id.text_trade_place_stock_name);
        stockPrice = (TextView) v.findViewById(R.id.text_trade_place_stock_price);
        stockChange = (TextView) v.findViewById(R.id.text_trade_place_stock_change);
        stockRate = (TextView) v.findViewById(R.id.text_trade_place_stock_rate);
        assetTypeLayout = (LinearLayout) v.findViewById(R.id.asset_type_layout);
        assetType = (TextView) v.findViewById(R.id.asset_type);
        stopLossView = (TradePlaceStopLossView) v.findViewById(R.id.view_trade_place_stop);
        submitButton = (Button) v.findViewById(R.id.button_trade_place_submit);
    }

    /**
     * Does nothing for a null stock. The texts come from the cached copy, while all three colours
     * come from the change of the argument itself, mapped through getChangeColorRes, so price,
     * change and rate always share one colour.
     */
    private void updateStockView(Stock stock) {
        if (stock == null) {
            return;
        }
        Stock cachedStock = StockCache.getInstance().getCachedStock(stock);
        //更新股票名称
        stockName.setText(cachedStock.name);
        //更新行情报价
        stockPrice.setText(StockTextFormat.formatLastPrice(cachedStock));
        //更新行情涨跌额
        stockChange.setText(StockTextFormat.formatChange(cachedStock));
        //更新行情涨跌幅
        stockRate.setText(StockTextFormat.formatChangeRate(cachedStock));
        double change = StockChangeCalc.getChange(stock);
        stockPrice.setTextColor(SkinManager.getInstance().getColor(StockTextFormat.getChangeColorRes(getContext(), (float) change)));
        stockChange.setTextColor(SkinManager.getInstance().getColor(StockTextFormat.getChangeColorRes(getContext(), (float) change)));
        stockRate.setTextColor(SkinManager.getInstance().getColor(StockTextFormat.getChangeColorRes(getContext(), (float) change)));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        //按钮文字与背景
        submitButton.setText(isBuy(bsFlag) ? getString(R.string.trade_buy_dialog_confirm_order) : getString(R.string.trade_sell_dialog_confirm_sell));
        // Both the label and the background depend only on bsFlag, which is fixed after onCreate.
        submitButton.setBackgroundResource(isBuy(bsFlag) ? R.drawable.ggt_trade_loss_btn_selector : R.drawable.ggt_trade_loss_btn_selector_sell);

        //标题文字
        setTitle(R.string.trade_position_stop);
        //标题右边问号图标
        setTitleDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.trade_loss_question));
        // Tapping the title, which carries the question-mark icon set just above, opens the help
        // page in a WebFragment.
        getCustomActionBar().setOnTitleClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("web_url", HelpUrls.getGainLossGuideUrl());
                bundle.putString("web_title", "帮助说明");
                replaceFragment(WebFragment.class, bundle);
            }
        });
        // Clears any loading dialog left from an earlier pass. initViews runs again each time the
        // view is recreated.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        //下单按钮
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While pendingState is 1, no price is checked, and the user is offered a dialog
                // whose button cancels the pending order if the fragment is still enabled.
                if (stock == null) {
                    return;
                }
                if (pendingState == 1) {
                    TradeDialogs.showNoPlaceOrderDialog(getContext(), 1, new CommonBigAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isEnable()) {
                                cancelOrder();
                            }
                        }
                    });
                } else {
                    // The checks short-circuit in this order: take profit, stop loss, trigger,
                    // then tick and quantity validation. With showPop false, each range check
                    // shows its tip only when it fails, so the first failure both stops the chain
                    // and tells the user why.
                    if (checkTakeProfitPrice(stopLossView.getTakeProfitPriceNum(), false)
                            && checkStopLossPrice(stopLossView.getStopLossPriceNum(), false)
                            && checkTriggerPrice(stopLossView.getTriggerPriceNum(), false)
                            && validateOrder(false, false, false, false)) {
                        submitOrder();
                        // Blocks double taps while the confirm dialog is open. Its cancel button,
                        // and the pay-expiry, error and success callbacks of placeOrder, make the
                        // button clickable again.
                        submitButton.setClickable(false);
                    }
                }
            }
        });


        //顶部刷新功能
        getCustomActionBar().enableRefresh(true);
        getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manual refresh repeats the portfolio query, which can show the pending-order
                // dialog again and set pendingState.
                queryPortfolio(2);
            }
        });

        //动作监听集合
        stopLossView.setOnClickActionListener(new TradePlaceStopLossView.OnClickActionListener() {
            @Override
            public void onPositionClick(int idx) {
                //选中某个比例时，自动设置qty
                int qtyNum = TradeCalculator.calcQuantityFromText(idx, (int) stopLossView.getQtyEditMinUnit(), positionHold);
                // The quantity picked for a preset ratio goes through setQtyNum, the same path
                // used for typed quantities.
                stopLossView.setQtyNum(qtyNum);
            }

            @Override
            public void onTakeProfitNumClick() {
                //点击目标价格输入栏时 填充最新价
                if (TextUtils.isEmpty(stopLossView.getTakeProfitPrice())) {
                    // The field is filled with the last price only when it is empty, so a typed
                    // target price is never overwritten.
                    stopLossView.setTakeProfitPrice(stock.getLastPrice());
                }
            }

            @Override
            public void onTakeProfitPriceChange(double takeprofit) {
                //点击显示目标价格区的提示文字
                if (!stopLossView.isDefault()) {
                    checkTakeProfitPrice(takeprofit, true);
                }
                // 设置当前价格是否有效标识
                takeProfitValid = takeprofit > 0;
                // allValid has to be recomputed before it is read on the next line.
                updateAllValid();
                setSubmitEnabled(allValid && qtyValid);
            }

            @Override
            public void onStopLossNumClick() {
                //点击止损价格输入栏时，填充最新价
                if (TextUtils.isEmpty(stopLossView.getStopLossPrice())) {
                    // Prefilling the stop loss also seeds an empty trigger 5 ticks inside it. For
                    // example, with a stop loss of 10.00 and a tick of 0.01, a buy gets 9.95 and a
                    // sell gets 10.05, which sits on the side of the stop loss that
                    // checkTriggerPrice accepts.
                    stopLossView.setStopLossPrice(stock.getLastPrice());
                    if (TextUtils.isEmpty(stopLossView.getTriggerPriceString())) {
                        if (isBuy(bsFlag)) {
                            //止损价格减去5个最小单位作为触发价格
                            stopLossView.setTriggerPriceNum(NumberUtils.toDouble(stopLossView.getStopLossPrice()) - stopLossView.getStopLossMinUnit() * 5);
                        } else {
                            //止损价格加上5个最小单位作为触发价格
                            stopLossView.setTriggerPriceNum(NumberUtils.toDouble(stopLossView.getStopLossPrice()) + stopLossView.getStopLossMinUnit() * 5);
                        }
                    }
                }
            }

            @Override
            public void onStopLossFocusChange(boolean hasFocus) {
                //当止损价格输入栏失去焦点时
                if (!hasFocus && !TextUtils.isEmpty(stopLossView.getStopLossPrice()) &&
                        TextUtils.isEmpty(stopLossView.getTriggerPriceString())) {
                    if (isBuy(bsFlag)) {
                        //止损价格减去5个最小单位作为触发价格
                        stopLossView.setTriggerPriceNum(NumberUtils.toDouble(stopLossView.getStopLossPrice()) - stopLossView.getStopLossMinUnit() * 5);
                    } else {
                        //止损价格加上5个最小单位作为触发价格
                        stopLossView.setTriggerPriceNum(NumberUtils.toDouble(stopLossView.getStopLossPrice()) + stopLossView.getStopLossMinUnit() * 5);
                    }
                }
            }

            @Override
            public void onStopLossPriceChange(double stoploss) {
                //当止损价格修改时
                if (!stopLossView.isDefault()) {
                    checkStopLossPrice(stoploss, true);
                }
                stopLossValid = stoploss > 0;
                updateAllValid();
                setSubmitEnabled(allValid && qtyValid);
            }

            @Override
            public void onStopTriggerClick() {
                //点击触发价格输入栏时，填充最新价
                if (TextUtils.isEmpty(stopLossView.getTriggerPriceString())) {
                    // Like the other prefills, this one fires only when the trigger field is
                    // empty.
                    stopLossView.setTriggerPriceNum(stock.getLastPrice());
                }
            }

            @Override
            public void onStopTriggerPriceChange(double trigger) {
                //当触发价格修改时
                if (!stopLossView.isDefault()) {
                    checkTriggerPrice(trigger, true);
                } else {
                    stopLossView.setDefault(false);
                }
                triggerValid = trigger > 0;
                updateAllValid();
                setSubmitEnabled(allValid && qtyValid);
            }

            @Override
            public void onQtyNumChange(double qty) {
                //当qty修改时
                if (qty > 0) {
                    //qty如果修改超过了maxqty，重置成maxqty
                    if (qty > Math.abs(NumberUtils.toDouble(positionHold))) {
                        showToast(R.string.trade_place_qty_max);
                        stopLossView.setQtyNum(Math.abs(NumberUtils.toDouble(positionHold)));
                    }
                    qtyValid = true;
                } else {
                    qtyValid = false;
                }
                updateAllValid();
                setSubmitEnabled(allValid && qtyValid);
                stopLossView.invalidateChargeBtn(0);
            }

            @Override
            public void onValidityTip() {
                // Only shown while the fragment is enabled, since the dialog is built on
                // getActivity().
                if (isEnable()) {
                    CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
                    dialog.showCloseButton(false);
                    dialog.setRightButtonInfo(
                            "已了解",
                            getResources().getColor(R.color.cash_change_dialog_btn), null);
                    dialog.setTitle(R.string.trade_place_before_cancel);
                    dialog.setMessage(getString(R.string.trade_place_before_cancel_explain));
                    dialog.show();
                }
            }

            @Override
            public void onValidityShow() {
                // The key reads "yes" until this dialog has been dismissed once, and the dismiss
                // listener then stores "no", so later calls skip the dialog. The left button
                // selects same-day validity and the right button selects cancel-before validity.
                String validityTip = getSession().getString("ValidityTip", "yes");
                if (!TextUtils.equals(validityTip, "no")) {
                    TradeDialogs.showValidDialog(getContext(), getContext().getString(R.string.trade_place_before_cancel_), new CommonBigAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(View v) {
                            stopLossView.validateCheck(R.id.today_valid);
                        }
                    }, new CommonBigAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(View v) {
                            stopLossView.validateCheck(R.id.cancel_before_valid);
                        }
                    }, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            getSession().saveString("ValidityTip", "no");
                        }
                    });
                }
            }
        });
        // The button starts disabled, and only the validity listeners above can enable it.
        setSubmitEnabled(false);
    }

    public void setTitleDrawable(Drawable drawable) {
        // Puts the drawable to the right of the action bar title with 10 pixels of padding.
        // Passing null, as onDestroyView does, removes the icon.
        TextView textview = (TextView) getCustomActionBar().findViewById(R.id.actionbar_main_title);
        textview.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        textview.setCompoundDrawablePadding(10);
    }


    //初始化数据操作
    @Override
    protected void initData(Bundle savedInstanceState) {
        // initData is called from every onStart with a null bundle, so returning to the screen
        // repeats the portfolio query, the stock load and the quote subscription.
        queryPortfolio(5);
        if (stock != null) {
            loadStock(stock);
        }
        // subscribeQuotes releases the earlier handles before creating new ones, so repeated
        // onStart calls do not stack subscriptions.
        subscribeQuotes();
    }

    /**
     * An empty hook that updateStockViews calls with the current stock.
     */
    public void onStockChanged(Stock stock) {

    }

    /**
     * setQty fills the quantity with the whole position. setDefaultPrice asks the view for default
     * prices, but only for futures whose last price is not zero. applyStock is the only caller
     * shown and passes true for both.
     */
    private void updateStockViews(boolean setDefaultPrice, boolean setQty) {
        if (stock != null) {
            //更新股票名称
            stockName.setText(stock.name);
            onStockChanged(stock);
            // Futures labels are chosen by the literals in the stock name, checked in order. Any
            // asset type other than the two named ones gets the plain stock label.
            if ("CfdOnStock".equals(assetTypeName)) {
                assetType.setText(R.string.trade_place_asset_type_cfd);
            } else if ("ContractFutures".equals(assetTypeName)) {
                if (stock.name.contains("恒指")) {
                    assetType.setText(R.string.trade_place_asset_type_hz);
                } else if (stock.name.contains("COMEX") || stock.name.contains("comex")) {
                    assetType.setText(R.string.trade_place_asset_type_comex);
                } else {
                    assetType.setText(R.string.trade_place_asset_type_fu);
                }
            } else {
                assetType.setText(R.string.trade_place_stock);
            }
            //持仓数量
            stopLossView.setOpenInterestText(positionHold);
            //持仓成本价
            stopLossView.setHoldingCost(avgCost);
            stopLossView.setQtyEditEnable(true);
            //交易单位为0时，最小单位是1
            stopLossView.setQtyEditInitSet(stock.getTradingUnit() != 0 ? stock.getTradingUnit() : 1.0, 0);

            if (setQty) {
                // Uses the absolute value, so a short position still fills a positive quantity.
                stopLossView.setQtyNum(Math.abs(NumberUtils.toDouble(positionHold)));
                stopLossView.invalidateChargeBtn(1);
            }
            stopLossView.setPriceEditEnable(true);
            stopLossView.setStockType(NumberUtils.getExchangeType(stock)); //设置股票类型
            if (setDefaultPrice && stock.isFuExchange() && !NumberUtils.isZero(stock.getLastPrice())) {
                stopLossView.setDefaultPriceNum(isBuy(bsFlag), stock);
            }
            updateUnitSizeText();
            stopLossView.invalidateChargeBtn(true);
        }

    }

    /**
     * Reads stock without a null check, so callers must already hold a stock. Futures always show
     * "1", while other stocks show their trading unit.
     */
    public void updateUnitSizeText() {
        if (stock.isFuExchange()) {
            stopLossView.setUnitSizeText(Html.fromHtml(getString(R.string.trade_place_fu_num_format, "1")));
        } else {
            stopLossView.setUnitSizeText(Html.fromHtml(getString(R.string.trade_place_mix_qty_unit_format, String.valueOf(stock.getTradingUnit()))));
        }
    }

    // 设置下单按钮是否可用
    private void setSubmitEnabled(boolean enabled) {
        // The null guard lets the listeners call this before findViews has assigned the button.
        if (submitButton != null) {
            submitButton.setEnabled(enabled);
        }
    }


    private void loadStock(final Stock stock) {
        // call ignores its string parameter and returns the StockCache entry for the captured
        // stock, and result passes that entry to applyStock.
        rxTask.async(new RxTask.TaskLoader() {
            @Override
            public Object call(String params) {
                return loadStock(params);
            }

            @Override
            public void result(Object result) {
                applyStock((Stock) result);
            }

            public Stock loadStock(String marketCode) {
                return StockCache.getInstance().getCachedStock(stock);
            }

            public void applyStock(Stock stock) {
                // Drops the result if the fragment is no longer usable or the cache returned
                // nothing.
                if (!isEnable() || stock == null) {
                    return;
                }
                //更新股票
                TradeLossFragment.this.stock = StockCache.getInstance().getCachedStock(stock);
                //更新行情
                updateStockView(TradeLossFragment.this.stock);
                //更新界面
                updateStockViews(true, true);
            }
        });
    }

    private boolean isBuy(String bsflag) {
        // An exact match on "B", so null or a lowercase "b" counts as sell.
        return TextUtils.equals("B", bsflag);
    }


    /**
     * For a buy, the take profit passes only when it is below the last price, and for a sell only
     * when it is above it. When it passes, the tip gives the move from avgCost as a percentage.
     * showPop true always shows the tip, and false shows it only on failure.
     */
    private boolean checkTakeProfitPrice(double takeprofit, boolean showPop) {
        String title;
        boolean result;
        if (isBuy(bsFlag)) {
            if (takeprofit < stock.getLastPrice()) {
                //计算止盈价格与成本价格的百分比
                double percent = (takeprofit / NumberUtils.toDouble(avgCost)) * 100 - 100;
                if (percent > 100) {
                    title = getString(percent > 0 ? R.string.trade_place_price_compare_up_100 : R.string.trade_place_price_compare_down_100);
                } else {
                    title = getString(percent > 0 ? R.string.trade_place_price_compare_up : R.string.trade_place_price_compare_down,
                            NumberUtils.formatNumber(Math.abs(percent), 2), "%");
                }
                result = true;
            } else {
                title = getString(R.string.trade_place_target_profit_buy);
                result = false;
            }
        } else {
            if (takeprofit > stock.getLastPrice()) {
                double percent = (takeprofit / NumberUtils.toDouble(avgCost)) * 100 - 100;
                if (percent > 100) {
                    title = getString(percent > 0 ? R.string.trade_place_price_compare_up_100 : R.string.trade_place_price_compare_down_100);
                } else {
                    title = getString(percent > 0 ? R.string.trade_place_price_compare_up : R.string.trade_place_price_compare_down,
                            NumberUtils.formatNumber(Math.abs(percent), 2), "%");
                }
                result = true;
            } else {
                title = getString(R.string.trade_place_target_profit_sell);
                result = false;
            }

        }
        if (showPop) {//是否显示文案内容
            stopLossView.showTakeProfitPopTip(title, result);
        } else {
            if (!result) {
                stopLossView.showTakeProfitPopTip(title, false);
            }
        }
        return result;
    }

    /***
     * 检查多头/空头止损价格，获取提示内容
     */
    private boolean checkStopLossPrice(double stoploss, boolean showPop) {
        String title;
        boolean result;
        if (isBuy(bsFlag)) {
            if (stoploss > stock.getLastPrice()) {
                double percent = (stoploss / NumberUtils.toDouble(avgCost)) * 100 - 100;
                if (percent > 100) {
                    title = getString(percent > 0 ? R.string.trade_place_price_compare_up_100 : R.string.trade_place_price_compare_down_100);
                } else {
                    title = getString(percent > 0 ? R.string.trade_place_price_compare_up : R.string.trade_place_price_compare_down,
                            NumberUtils.formatNumber(Math.abs(percent), 2), "%");
                }
                result = true;
            } else {
                title = getString(R.string.trade_place_stop_loss_buy);
                result = false;
            }
        } else {
            if (stoploss < stock.getLastPrice()) {
                double percent = (stoploss / NumberUtils.toDouble(avgCost)) * 100 - 100;
                if (percent > 100) {
                    title = getString(percent > 0 ? R.string.trade_place_price_compare_up_100 : R.string.trade_place_price_compare_down_100);
                } else {
                    title = getString(percent > 0 ? R.string.trade_place_price_compare_up : R.string.trade_place_price_compare_down,
                            NumberUtils.formatNumber(Math.abs(percent), 2), "%");
                }
                result = true;
            } else {
                title = getString(R.string.trade_place_stop_loss_sell);
                result = false;
            }
        }
        if (showPop) {
            stopLossView.showStopLossPopTip(title, result);
        } else {
            if (!result) {
                stopLossView.showStopLossPopTip(title, false);
            }
        }

        return result;
    }

    /***
     * 检查多头/空头触发价格，获取提示内容
     */
    public boolean checkTriggerPrice(double trigger, boolean showPop) {
        String title;
        boolean result;
        if (isBuy(bsFlag)) {
            if (trigger >= NumberUtils.toDouble(stopLossView.getStopLossPrice())) {
                title = getString(R.string.trade_place_stop_loss_trigger_buy);
                result = false;
            } else {
                if (trigger <= stock.getLastPrice()) {
                    title = getString(R.string.trade_place_stop_loss_trigger_buy2);
                    result = false;
                } else {
                    double percent = (trigger / NumberUtils.toDouble(avgCost)) * 100 - 100;
                    if (percent > 100) {
                        title = getString(percent > 0 ? R.string.trade_place_price_compare_up_100 : R.string.trade_place_price_compare_down_100);

                    } else {
                        title = getString(percent > 0 ? R.string.trade_place_price_compare_up : R.string.trade_place_price_compare_down,
                                NumberUtils.formatNumber(Math.abs(percent), 2), "%");
                    }
                    result = true;
                }
            }
        } else {
            if (trigger <= NumberUtils.toDouble(stopLossView.getStopLossPrice())) {
                title = getString(R.string.trade_place_stop_loss_trigger_sell);
                result = false;
            } else {
                if (trigger >= stock.getLastPrice()) {
                    title = getString(R.string.trade_place_stop_loss_trigger_sell2);
                    result = false;
                } else {
                    double percent = (trigger / NumberUtils.toDouble(avgCost)) * 100 - 100;
                    if (percent > 100) {
                        title = getString(percent > 0 ? R.string.trade_place_price_compare_up_100 : R.string.trade_place_price_compare_down_100);
                    } else {
                        title = getString(percent > 0 ? R.string.trade_place_price_compare_up : R.string.trade_place_price_compare_down,
                                NumberUtils.formatNumber(Math.abs(percent), 2), "%");
                    }
                    result = true;
                }
            }
        }
        if (showPop) {
            stopLossView.showTriggerPopTip(title, result);
        } else {
            if (!result) {
                stopLossView.showTriggerPopTip(title, false);
            }
        }
        return result;
    }

    /**
     * Each true flag skips a check. Every price that fails the scaledRemainder test against its
     * tick adds a message, separated from the one before by a blank line, and size counts them.
     * Any price failure opens showValidateDialog and returns false. Otherwise, unless isQtyCk is
     * true, a quantity that is not a multiple of its step opens showQtyDialog.
     */
    private boolean validateOrder(boolean takeProfitCk, boolean stopLossCk, boolean triggerCk, boolean isQtyCk) {
        SpannableStringBuilder content = new SpannableStringBuilder();
        boolean valid = true;
        int size = 0;
        // 验证目标价格
        if (!takeProfitCk) {
            double takeProfitPrice = NumberUtils.toDouble(stopLossView.getTakeProfitPrice());
            if (NumberUtils.scaledRemainder(takeProfitPrice, NumberUtils.toDouble(stopLossView.getTakeProfitMinUnit()), 4) != 0L) {
                // The third element of getPriceSteps is the decimal precision used to print the
                // tick in the message.
                int precision = (int) TradeCalculator.getPriceSteps(stock.getType(), takeProfitPrice)[2];
                String text = String.format(getString(R.string.trade_place_validate_price_profit), stock.name, stock.getDisplayCode(),
                        NumberUtils.formatNumber(stopLossView.getTakeProfitMinUnit(), precision), stopLossView.getTakeProfitPrice());
                content.append(Html.fromHtml(text));
                valid = false;
                size++;
            }
        }
        // 验证止损价格
        if (!stopLossCk) {
            double stopLossSum = NumberUtils.toDouble(stopLossView.getStopLossPrice());
            if (NumberUtils.scaledRemainder(stopLossSum, NumberUtils.toDouble(stopLossView.getStopLossMinUnit()), 4) != 0L) {
                int precision = (int) TradeCalculator.getPriceSteps(stock.getType(), stopLossSum)[2];
                String textStop = String.format(getString(R.string.trade_place_validate_price_stop), stock.name, stock.getDisplayCode(),
                        NumberUtils.formatNumber(stopLossView.getStopLossMinUnit(), precision), stopLossView.getStopLossPrice());
                if (!valid) {
                    content.append("\n");
                    content.append("\n");
                }
                content.append(Html.fromHtml(textStop));
                valid = false;
                size++;
            }
        }
        // 验证触发价格
        if (!triggerCk) {
            double triggerPrice = stopLossView.getTriggerPriceNum();
            if (NumberUtils.scaledRemainder(triggerPrice, stopLossView.getTriggerPriceMinUnit(), 4) != 0L) {
                int precision = (int) TradeCalculator.getPriceSteps(stock.getType(), triggerPrice)[2];
                String textEnter = String.format(getString(R.string.trade_place_validate_price_trigger), stock.name, stock.getDisplayCode(),
                        NumberUtils.formatNumber(stopLossView.getTriggerPriceMinUnit(), precision), stopLossView.getTriggerPriceString());
                if (!valid) {
                    content.append("\n");
                    content.append("\n");
                }
                content.append(Html.fromHtml(textEnter));
                valid = false;
                size++;
            }
        }
        if (!valid) {
            showValidateDialog(size, content, stopLossCk, triggerCk);
        } else {
            if (!isQtyCk) {
                // The quantity is checked at scale 0, against the same step that setQtyEditInitSet
                // installed.
                if (NumberUtils.scaledRemainder(stopLossView.getQtyNum(), NumberUtils.toDouble(stopLossView.getQtyEditMinUnit()), 0) != 0L) {
                    showQtyDialog(stopLossView.getQtyNumText());
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
        return valid;
    }

    /**
     * Its confirm button reruns validateOrder with all price checks skipped but the quantity
     * checked. A bad quantity therefore leads to a second dialog, and only a passing one submits.
     * The size and content are handed to the dialog as they are.
     */
    private void showValidateDialog(int size, Spanned content, boolean stopLossCk, boolean triggerCk) {
        TradeDialogs.showStopLossUnlegalDialog(size, getContext(), content, new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                if (TradeLossFragment.this.validateOrder(true, true, true, false)) {
                    submitOrder();
                }
            }
        }, null);
    }


    /**
     * Its confirm button skips every check and goes straight to submitOrder, so the user can keep
     * a quantity that is off its step.
     */
    private void showQtyDialog(String qtyNum) {

        TradeDialogs.showPlaceValidateDialog(getContext(), stock, qtyNum, new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                if (TradeLossFragment.this.validateOrder(true, true, true, true)) {
                    submitOrder();
                }
            }
        }, null);
    }

    private void updateAllValid() {
        // Combines only the three price flags, and qtyValid is ANDed in separately wherever the
        // button state is set.
        allValid = takeProfitValid && stopLossValid && triggerValid;
    }

    /**
     * Reads the inputs as strings. The quantity is cast to int, so 150.0 becomes "150" and any
     * fraction is dropped. With a null stock nothing happens and no dialog appears.
     */
    private void submitOrder() {
        if (stock != null) {
            String takeProfit = stopLossView.getTakeProfitPrice();
            String trigger = stopLossView.getTriggerPriceString();
            String stopLoss = stopLossView.getStopLossPrice();
            String qty = String.valueOf((int) stopLossView.getQtyNum());
            String indate = stopLossView.getValidDateLimitCode();
            String orderType = "OCO";
            //弹框dialog
            showConfirmDialog(stock, bsFlag, assetTypeName, takeProfit, trigger, stopLoss, qty, indate, orderType);
        }
    }

    /**
     * Builds a summary of the stop leg, the take-profit leg, the quantity, the unit for futures
     * and the validity, and its buttons either re-enable the submit button or send the order.
     */
    private void showConfirmDialog(final Stock stock, final String bsflag, String assetType,
                                   final String takeProfit, final String triggerPrice, final String stopLossPrice,
                                   final String qty, final String indate, final String orderType) {
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        // The title icon follows the bsFlag field, while the confirm button label below follows
        // the bsflag parameter. submitOrder passes the field, so the two agree on that path.
        dialog.setTitle(stock.getDisplayCode() + " " + stock.name,
                "B".equals(bsFlag) ? R.mipmap.ic_dialog_buy_red : R.mipmap.ic_dialog_sale_green);
        dialog.setContentView(R.layout.layout_content_stop);
        RecyclerView recycler_items = (RecyclerView) dialog.findViewById(R.id.recycler_items);
        recycler_items.setLayoutManager(new LinearLayoutManager(getContext()));
        OrderInfoAdapter2 orderInfoAdapter = new OrderInfoAdapter2(getContext());
        recycler_items.setAdapter(orderInfoAdapter);
        List<OrderInfo> infos = new ArrayList<>();
        TextView text_warning_content = (TextView) dialog.findViewById(R.id.text_warning_content);
        // Uses the same name rules as updateStockViews, except that the fallback label comes from
        // trade_place_asset_type_stock.
        String assetTypeStr = "ContractFutures".equals(assetType) ?
                (stock.name.contains("恒指") ?
                        getString(R.string.trade_place_asset_type_hz) : (stock.name.contains("COMEX") || stock.name.contains("comex") ? getString(R.string.trade_place_asset_type_comex) :
                        getString(R.string.trade_place_asset_type_fu)))
                : ("CfdOnStock".equals(assetType) ? getString(R.string.trade_place_asset_type_cfd) :
                getString(R.string.trade_place_asset_type_stock));
        infos.add(new OrderInfo(getString(R.string.trade_place_asset_type_), assetTypeStr));
        infos.add(new OrderInfo(getString(R.string.trade_place_order_type), getString(R.string.trade_order_type_l_stop)));
        infos.add(new OrderInfo(getString(R.string.trade_place_price_stop_loss), NumberUtils.formatPrice(stopLossPrice, TradeCalculator.getPricePrecision(stock, NumberUtils.toDouble(stopLossPrice)))));
        infos.add(new OrderInfo(getString(R.string.trade_place_price_trigger), NumberUtils.formatPrice(triggerPrice, TradeCalculator.getPricePrecision(stock, NumberUtils.toDouble(triggerPrice)))));
        infos.add(new OrderInfo(getString(R.string.trade_place_order_type), getString(R.string.trade_order_type_l)));
        infos.add(new OrderInfo(getString(R.string.trade_place_target_profit_item), NumberUtils.formatPrice(takeProfit, TradeCalculator.getPricePrecision(stock, NumberUtils.toDouble(takeProfit)))));
        text_warning_content.setVisibility(View.VISIBLE);

        infos.add(new OrderInfo(getString(R.string.trade_place_qty), qty));
        if (stock.isFuExchange()) {
            infos.add(new OrderInfo(getString(R.string.trade_place_unit_), getUnitValueText(stock)));
        }
        infos.add(new OrderInfo(getString(R.string.trade_place_indate), stopLossView.getValidDateLimit()));
        // clearAddAll replaces whatever rows the adapter held with the list built above.
        orderInfoAdapter.clearAddAll(infos);

        dialog.setLeftButtonInfo(getString(R.string.trade_cancel_dialog_cancel), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only makes the submit button clickable again, and the inputs stay as
                // they were.
                submitButton.setClickable(true);
            }
        });
        dialog.setRightButtonInfo(isBuy(bsflag) ? getString(R.string.trade_buy_dialog_confirm) : getString(R.string.trade_sell_dialog_confirm),
                new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideKeyboard();
                        // Sends the values captured when the dialog was built, not the current
                        // field contents.
                        placeOrder(stock.exchange, bsflag, stock.symbol, takeProfit, triggerPrice, stopLossPrice, qty, indate, orderType);
                    }
                });
        dialog.show();
    }

    public void hideKeyboard() {
        // Casts the activity to BaseActivityDelegate only while the fragment is enabled, and
        // otherwise only logs an error.
        if (isEnable()) {
            ((BaseActivityDelegate) getActivity()).hideSoftInput();
        } else {
            LogUtil.error("hideSoftInput IllegalStateException  Fragment isEnable=false");
        }
    }

    private String getUnitValueText(Stock stock) {
        // "GC" and "SI" use the unit format, "CN" the CN index format, and every other type the
        // general index format. contractUnit may still be null if the portfolio response has not
        // arrived.
        if (TextUtils.equals(stock.getFuture_type(), "GC") || TextUtils.equals(stock.getFuture_type(), "SI")) {
            return getString(R.string.trade_place_unit_value_format, contractUnit);
        } else if (TextUtils.equals(stock.getFuture_type(), "CN")) {
            return getString(R.string.trade_place_unit_value_index_cn, contractUnit);
        }
        return getString(R.string.trade_place_unit_value_index, contractUnit);
    }

    private void cancelOrder() {
        // Cancels by asset type, exchange and symbol with the user and trade tokens. The request
        // is bound to the destroy event and its result is handled on the main thread.
        HttpApiFactory.getTradeInfoApi().cancelOrderLoss(assetTypeName, stock.exchange, accountManager.getUserToken(), accountManager.getTradeToken(), stock.symbol)
                .compose(bindUntilEvent(LifeEvent.DESOTRY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBTradeSubscriber<String>() {
                    @Override
                    protected void onPayExpired() {
                        if (isEnable()) {
                            getCustomActionBar().refreshing(false);
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            postRunnable(new Runnable() {
                                public void run() {
                                    showTradePasswordDialog(TradeAccountManager.getInstance().getTradeAccount2(), true, false, new TradeCallback() {
                                        @Override
                                        public void onComplete() {
                                            cancelOrder();
                                        }
                                    });
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(NBException e) {
                        // A failure only shows a toast, so pendingState stays 1 and the next
                        // submit offers to cancel again.
                        ToastUtils2.showToast(getContext(), getContext().getResources().getString(R.string.cancel_order_failed));
                    }

                    @Override
                    public void onSuccess(TradeResult<String> o) {
                        getCustomActionBar().refreshing(false); //刷新完毕
                        ToastUtils2.showToast(getContext(), "撤单成功");
                        // Clearing the flag lets the next tap on submit go through the normal
                        // checks.
                        pendingState = 0;
                    }
                });
    }

    /**
     * Does nothing without a stock. The response can set the futures contract unit and its
     * quantity description, and can mark a pending order. A response without a pending order
     * leaves pendingState unchanged.
     */
    private void queryPortfolio(final int flag) {
        if (stock != null) {
            HttpApiFactory.getTradeInfoApi().portfolioSymbol(accountManager.getUserToken(), accountManager.getTradeToken(), stock.symbol, stock.exchange)
                    .compose(bindUntilEvent(LifeEvent.DESOTRY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NBTradeSubscriber<AvailFund>() {
                        @Override
                        public void onError(NBException e) {
                            super.onError(e);
                        }

                        @Override
                        public void onSuccess(TradeResult<AvailFund> result) {
                            // Ignores a response that arrives after the fragment stopped being
                            // usable.
                            if (!isEnable()) {
                                return;
                            }
                            //期货合约单位
                            if (stock.isFuExchange() && result.data != null && result.data.getComex_info() != null && result.data.getComex_info().size() > 0) {
                                contractUnit = result.data.getComex_info().get(0).getContract_unit();
                                if (TextUtils.equals(stock.getFuture_type(), "GC") || TextUtils.equals(stock.getFuture_type(), "SI")) {
                                    stopLossView.setQtyDescText(Html.fromHtml(getString(R.string.trade_place_fu_unit_format, contractUnit)));
                                } else if (TextUtils.equals(stock.getFuture_type(), "CN")) {
                                    stopLossView.setQtyDescText(Html.fromHtml(getString(R.string.trade_place_fu_unit_format_index_cn, contractUnit)));
                                } else {
                                    stopLossView.setQtyDescText(Html.fromHtml(getString(R.string.trade_place_fu_unit_format_index, contractUnit)));
                                }
                            }
                            // The pending marker is compared as the exact string "1".
                            if (result.data != null && TextUtils.equals(result.data.getHas_pending_order(), "1")) {
                                TradeDialogs.showNoPlaceOrderDialog(getContext(), 0, new CommonBigAlertDialog.OnButtonClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (isEnable()) {
                                            cancelOrder();
                                        }
                                    }
                                });
                                // The dialog shown above and the submit button both lead to
                                // cancelOrder while this flag is 1.
                                pendingState = 1;
                            }
                        }
                    });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs the whole data refresh on every start, after onActivityCreated has already bound
        // the views.
        initData(null);

    }

    @Override
    public void onResume() {
        if (stopLossView != null) {
            // Closes any popups the view still shows before the base class resumes.
            stopLossView.releasePops();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in onActivityCreated.
        EventBus.getDefault().unregister(this);
        // Clears the question-mark icon from the shared action bar title.
        setTitleDrawable(null);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Releases the Rx work and the quote handles, so no callback or quote update reaches views
        // that have been destroyed.
        if (rxApiRequest != null) {
            rxApiRequest.unAllSubscription();
        }

        if (rxTask != null) {
            rxTask.unAllSubscription();
        }
        releaseQuoteTask();
        releaseQuoteSubscription();
        releaseDepthSubscription();
        if (stopLossView != null) {
            stopLossView.releasePops();
        }
    }

    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        // Returns null, so this screen supplies no navigate-up target.
        return null;
    }

    // 下停止止损单
    private void placeOrder(final String exchange, final String bsFlag, final String symbol, final String takeProfit, final String triggerPrice,
                            final String stopLossPrice, final String qty, final String indate, final String orderType) {
        // Sends both legs in one request, with the asset type field, side, validity code, tokens,
        // trigger, "OCO" type, take profit, quantity, stop loss and symbol. The bsFlag parameter
        // here hides the field of the same name.
        HttpApiFactory.getTradeInfoApi()
                .orderLoss(assetTypeName, bsFlag, indate, exchange, accountManager.getUserToken(),
                        accountManager.getTradeToken(), triggerPrice, orderType,
                        takeProfit, qty, stopLossPrice, symbol)
                .compose(bindUntilEvent(LifeEvent.DESOTRY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBTradeSubscriber<OrderResult>() {
                    @Override
                    protected void onPayExpired() {
                        // The button is re-enabled before the isEnable check, so it recovers even
                        // if the password dialog is not shown. Completing the password dialog
                        // retries placeOrder with the same arguments.
                        submitButton.setClickable(true);
                        if (isEnable()) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            postRunnable(new Runnable() {
                                public void run() {
                                    showTradePasswordDialog(TradeAccountManager.getInstance().getTradeAccount2(), true, false, new TradeCallback() {
                                        @Override
                                        public void onComplete() {
                                            placeOrder(exchange, bsFlag, symbol, takeProfit, triggerPrice, stopLossPrice, qty, indate, orderType);
                                        }
                                    });
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(NBException e) {
                        if (isEnable()) {
                            // The server message is shown only while the fragment is enabled, but
                            // the button is always made clickable again.
                            ToastUtils2.showFailureToast(getContext(), e.getMessage());
                        }
                        submitButton.setClickable(true);
                    }

                    @Override
                    public void onSuccess(TradeResult<OrderResult> o) {
                        // Success closes the whole activity. The order-changed flag is set to 1
                        // even when the fragment is no longer enabled.
                        if (isEnable()) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            ToastUtils2.showSuccessToast(getContext(), getString(R.string.trade_place_success));
                            getActivity().finish();
                        }
                        TradeAccountManager.getInstance().setOrderChanged(1);
                        submitButton.setClickable(true);
                    }
                });

    }

    private void releaseQuoteTask() {
        if (quoteTask != null) {
            quoteTask.unsubscribe();
        }
    }

    private void releaseQuoteSubscription() {
        if (quoteSubscription != null) {
            quoteSubscription.unsubscribe();
        }
    }

    private void releaseDepthSubscription() {
        if (depthSubscription != null) {
            depthSubscription.unsubscribe();
        }
    }

    /**
     * Posted so that it runs after the current frame. It releases all three handles and then
     * creates a quote task. A quote subscription starts only for US or HS exchanges or level-2
     * accounts, and depth only for HK stocks within that branch, so an HK stock without level 2
     * gets neither.
     */
    private void subscribeQuotes() {
        if (isEnable()) {
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                public void run() {
                    releaseQuoteTask();
                    releaseQuoteSubscription();
                    releaseDepthSubscription();
                    if (stock != null) {
                        quoteTask = QuoteProvider.createQuoteTask(stock);
                        if (stock.isUsExchange() || stock.isHsExchange() || accountManager.isLevel2()) {
                            subscribeQuote(stock);
                            if (stock.isHkExchange()) {
                                subscribeDepth(stock);
                            }
                        }
                    }
                }
            });
        }
    }

    private void subscribeDepth(final Stock stock) {
        if (isEnable()) {
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                public void run() {
                    releaseDepthSubscription();
                    // The previous depth handle is released first, so repeated calls keep a single
                    // depth subscription.
                    depthSubscription = QuoteProvider.subscribeDepth(stock, accountManager.isLevel2(), null);
                }
            });
        }
    }


    private void subscribeQuote(final Stock stock) {
        if (isEnable()) {
            this.postRunnable(new BaseFragment.StaticInnerRunnable() {
                public void run() {
                    releaseQuoteSubscription();
                    // Like the depth subscription, the quote handle is replaced only after the old
                    // one has been unsubscribed.
                    quoteSubscription = QuoteProvider.subscribeQuote(stock, accountManager.isLevel2(), null);
                }
            });
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeStockChangeEvent(StockChangeEvent event) {
        if (isEnable()) {
            // Market codes are compared in lower case, so an event whose code differs only in case
            // still matches.
            if (stock != null &&
                    event.stock.getMarketCode().toLowerCase().equals(stock.getMarketCode().toLowerCase())) {
                // The static data (type 4) brings the trading unit: the page, drawn before it with
                // unit 0 (step 1), takes the cached stock's unit as its quantity step and unit text.
                if (event.type == 4) {
                    stock = StockCache.getInstance().getCachedStock(event.stock);
                    stopLossView.setQtyEditInitSet(stock.getTradingUnit() != 0 ? stock.getTradingUnit() : 1.0, 0);
                    updateUnitSizeText();
                }
                // The header is refreshed for every matching event, whatever its type, using the
                // event's own stock.
                updateStockView(event.stock);
            }
        }
    }
}

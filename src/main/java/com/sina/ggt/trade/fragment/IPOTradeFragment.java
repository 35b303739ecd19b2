/*
 * Lets a user subscribe to an IPO by picking a share-quantity tier and paying either in cash or
 * with margin financing. It then shows the funds needed and sends the subscription order. onCreate
 * reads the IPO details and tier list from the fragment arguments and builds display lists that
 * share the tier list's indexes. onActivityCreated binds views, sets up the screen and then
 * fetches the account's available funds. Tier choice from the picker or the 1/4, 1/3, 1/2 and full
 * buttons sets mCurrentListItem and mTotalMoney, and CalculationMoney turns them into the shown
 * financing, interest and required amounts. The submit button turns those cached results into a
 * confirm dialog, whose confirm button calls tradeIPO.
 */
package com.sina.ggt.trade.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.sina.arouter.ArouterConstants;
import com.sina.ggt.trade.CommonActivity;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.account.AccountVerify;
import com.sina.ggt.trade.callback.AuthTradeCallBack;
import com.sina.ggt.trade.core.api.ApiService;
import com.sina.ggt.trade.core.api.rx.OnDataLoader;
import com.sina.ggt.trade.core.api.rx.RxApiRequest;
import com.sina.ggt.trade.dialog.CommonBigAlertDialog;
import com.sina.ggt.trade.dialog.CommonLoadingDialog;
import com.sina.ggt.trade.model.AvailFund;
import com.sina.ggt.trade.model.IpoInfo;
import com.sina.ggt.trade.quote.QuoteUtils;
import com.sina.ggt.trade.utils.Constants;
import com.sina.ggt.trade.utils.IPOCalculaUtil;
import com.sina.ggt.trade.utils.NavigatorHelper;
import com.sina.ggt.trade.utils.ToastUtils;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

/**
 * Routed under "/trade/ipo/trade". All working state lives in fields: arguments are set in
 * onCreate, the funds value arrives asynchronously, and tier selection and the calculated amounts
 * are overwritten on each recalculation and later read by the confirm dialog.
 */
@Route(path = "/trade/ipo/trade")
public class IPOTradeFragment extends BaseFragment {
    /**
     * Fee amounts parsed from the "charge" and "loan_charge" arguments; they stay 0.0 when the
     * argument is missing or empty. In financing mode both are added to the cash part of each tier
     * when checking affordability.
     */
    private double charge = 0.0 , loan_charge = 0.0;
    private AccountVerify mAccountVerify;
    private RxApiRequest mApiRequest;
    private String mIPOAccount;
    private String mIPOName;
    private String mIPOExchangeCode;
    private String mIPOProductCode;
    /**
     * Built in mergeTitle as product code plus ".HK" for HKEX or "." plus the exchange code
     * otherwise, for example "01234.HK", and passed on as the confirm dialog's title code.
     */
    private String mIPOCode;
    private String mIssuePriceRange;
    private String mInterestRate;
    private String maxMarginRatio;
    private String mInterestDay;

    private TextView mTitle;
    private ImageView mIvBack;
    private TextView mTextTradeAccount;//交易账号
    private TextView mTextSharesName;//股票简称
    private RelativeLayout mLayoutTradeNumPick;//交易股数选择
    private TextView mTextTradeNum;//股数
    private TextView mTextTradeMoney;//股数对应的钱数
    private AutofitTextView mTextAvaliableMoney;//最终可用余额
    private AutofitTextView mTextAvaliableCash;//账户现金
    private Button mButtonSubmit;//申购
    private TextView mTextFinancingEnalbe;//不支持融资
    private LinearLayout mLayoutFinancingAlbe;//支持融资Layout
    private TextView mTextTradeStyleCash;
    private TextView mTextTradeStyleFinancing;
    private LinearLayout mLayoutFinancing;//融资界面
    private LinearLayout mLayoutEIPOConfirm;//融资申购确认书
    private TextView mTextFinancingMoneyLever;//融资杠杆
    private ImageView mImageFinancingMoney;
    private AutofitTextView mTextFinancingMoneyValue;//融资金额
    private ImageView mImageExpectedInterest;
    private AutofitTextView mTextExpectedInterestValue;//预计利息
    private AutofitTextView mTextHKDollar;//所需港币
    private TextView mTextErrorTips;//错误信息提示
    private TextView mTextSelectOneFourth;
    private TextView mTextSelectOneThird;
    private TextView mTextSelectHalf;
    private TextView mTextSelectFull;

    /**
     * Index into mIpoQtyListInfo and the three string lists; -1 means no tier has been chosen yet,
     * so CalculationMoney leaves the quantity labels and submit button untouched.
     */
    private int mCurrentListItem = -1;
    /**
     * Replaced in onCreate by the argument list, which can be null if the key is absent; every
     * reader checks null or empty first.
     */
    private ArrayList<IpoInfo.QtyListBean> mIpoQtyListInfo = new ArrayList<>();
    /**
     * mNumPickList, mIpoTradeNumber and mIpoTradeMoney each get exactly one entry per tier in
     * addQtyListInfo. They therefore share indexes with mIpoQtyListInfo, and a picker position or
     * mCurrentListItem can index all of them directly.
     */
    private ArrayList<String> mNumPickList = new ArrayList<String>();
    private ArrayList<String> mIpoTradeNumber = new ArrayList<String>();
    private ArrayList<String> mIpoTradeMoney = new ArrayList<String>();
    private CommonLoadingDialog mLoadingDialog = null;

    /**
     * Holds maxMarginRatio divided by 100, e.g. "90" gives 0.9; the financed share of a tier's
     * amount. mRate is the interest-rate argument divided by 100 in the same way.
     */
    private double mLever = 0;//杠杆：融资比例
    private double mRate = 0;//利率
    /**
     * Raw amount of the chosen tier, never reduced by financing; 0 means nothing chosen, and
     * CalculationMoney then skips every amount calculation.
     */
    private double mTotalMoney = 0;//所投入资金
    /**
     * Filled from the avail_cash_hkd field of the funds response; it is the budget that tier
     * selection and the insufficient-funds tip compare against.
     */
    private double avalibleMoney = 0; // 可用资金
    private boolean tradeStyleCash = true;//true 现金 false 融资

    /**
     * Results of the last CalculationMoney run, kept so ConfirmDialogParameters can show the same
     * figures the screen displayed.
     */
    private double dou_financingMoney;//融资金额
    private double dou_interest;//利息
    private double dou_purchasing;//申购力

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_ipo_trade, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are bound first because initViews and the funds request both write into them;
        // starting the funds request last lets its result refresh an already prepared screen.
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so all argument parsing and the tier display lists are
        // ready when initViews and setViewData read them.
        mAccountVerify = AccountVerify.getInstance(getActivity());
        mApiRequest = new RxApiRequest();
        if (getArguments() != null) {
            mIPOAccount = getArguments().getString("mIPOAccount");
            mIPOName = getArguments().getString("mIPOName");
            mIPOExchangeCode = getArguments().getString("mIPOExchangeCode");
            mIPOProductCode = getArguments().getString("mIPOProductCode");
            mInterestDay = getArguments().getString("mInterestDay");
            maxMarginRatio = getArguments().getString("maxMarginRatio");
            mIssuePriceRange = getArguments().getString("mIssuePriceRange");
            mInterestRate = getArguments().getString("mInterestRate");
            mIpoQtyListInfo = getArguments().getParcelableArrayList("mIpoQtyListInfo");
            // Each fee is parsed only when the argument text is non-empty, so a missing value
            // leaves the default 0.0 rather than failing in Double.parseDouble.
            if(!TextUtils.isEmpty(getArguments().getString("charge"))){
                charge = Double.parseDouble(getArguments().getString("charge"));
            }
            if(!TextUtils.isEmpty(getArguments().getString("loan_charge"))){
                loan_charge = Double.parseDouble(getArguments().getString("loan_charge"));
            }
        }

        // addQtyListInfo calls equals on mIPOExchangeCode, so the exchange code argument must be
        // present whenever a tier list is passed.
        if (mIpoQtyListInfo != null && mIpoQtyListInfo.size() != 0) {
            addQtyListInfo();
        }

        // Both rates are set only when both strings are present; if either is null, mLever and
        // mRate stay 0 and financing cost equals the full tier amount plus fees.
        if (maxMarginRatio != null && mInterestRate != null) {
            mLever = Double.parseDouble(maxMarginRatio) / 100;
            mRate = Double.parseDouble(mInterestRate) / 100;
        }
    }

    protected void initData(final Bundle savedInstanceState) {
        doGetSymbol();
    }

    @Override
    public void onDestroy() {
        // Pending request subscriptions are cleared and any loading dialog is dismissed before the
        // fragment is torn down.
        mApiRequest.unAllSubscription();//停止订阅
        dismissLoadingDialog();
        super.onDestroy();
    }

    protected void initViews(Bundle savedInstanceState) {
        mTitle.setText(getResources().getString(R.string.IPO_trade_title));

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Financing is offered only when a margin ratio exists and is not the literal "0".
        // Otherwise the not-supported label replaces the cash/financing switch and tradeStyleCash
        // stays true.
        if (maxMarginRatio == null || "0".equals(maxMarginRatio)) {//不允许融资
            mTextFinancingEnalbe.setVisibility(View.VISIBLE);
            mLayoutFinancingAlbe.setVisibility(View.GONE);

        } else {//允许融资
            mTextFinancingEnalbe.setVisibility(View.GONE);
            mLayoutFinancingAlbe.setVisibility(View.VISIBLE);
            // When financing is allowed it becomes the default mode. This is set before
            // updateTradeStyle so the matching tab is highlighted and the financing panels are
            // shown.
            tradeStyleCash = false;
        }

        setErrorTipsSpannable();
        updateTradeStyle();//更新融资现金显示
        setViewData();//初始化交易界面
        initClickListener();//初始化点击事件
    }

    protected void findViews(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mTitle = (TextView) view.findViewById(R.id.tv_title);
        mTextTradeAccount = (TextView) view.findViewById(R.id.text_trade_account);
        mTextSharesName = (TextView) view.findViewById(R.id.text_trade_share_name);
        mLayoutTradeNumPick = (RelativeLayout) view.findViewById(R.id.layout_trade_num_pick);
        mTextTradeNum = (TextView) view.findViewById(R.id.text_trade_num);
        mTextTradeMoney = (TextView) view.findViewById(R.id.text_trade_money);
        mTextAvaliableMoney = (AutofitTextView) view.findViewById(R.id.tex_trade_avaliable_money);
        mTextAvaliableCash = (AutofitTextView) view.findViewById(R.id.tex_trade_avaliable_cash);
        mButtonSubmit = (Button) view.findViewById(R.id.button_submit);
        mTextFinancingEnalbe = (TextView) view.findViewById(R.id.text_financing_enalbe);
        mLayoutFinancingAlbe = (LinearLayout) view.findViewById(R.id.layout_financing_able);
        mTextTradeStyleCash = (TextView) view.findViewById(R.id.text_trade_style_cash);
        mTextTradeStyleFinancing = (TextView) view.findViewById(R.id.text_trade_style_financing);
        mLayoutFinancing = (LinearLayout) view.findViewById(R.id.layout_financing);
        mTextFinancingMoneyLever = (TextView) view.findViewById(R.id.text_financing_money_lever);
        mImageFinancingMoney = (ImageView) view.findViewById(R.id.image_financing_money);
        mTextFinancingMoneyValue = (AutofitTextView) view.findViewById(R.id.text_financing_money_value);
        mImageExpectedInterest = (ImageView) view.findViewById(R.id.image_expected_interest);
        mTextExpectedInterestValue = (AutofitTextView) view.findViewById(R.id.text_expected_interest_value);
        mTextHKDollar = (AutofitTextView) view.findViewById(R.id.text_take_out_hk_dollar_value);
        mTextErrorTips = (TextView) view.findViewById(R.id.text_error_tips);
        mTextSelectOneFourth = (TextView) view.findViewById(R.id.text_trade_one_fourth);
        mTextSelectOneThird = (TextView) view.findViewById(R.id.text_trade_one_third);
        mTextSelectHalf = (TextView) view.findViewById(R.id.text_trade_half);
        mTextSelectFull = (TextView) view.findViewById(R.id.text_trade_full);
        mLayoutEIPOConfirm = (LinearLayout) view.findViewById(R.id.layout_eipo_comfirm);
    }

    /**
     * 初始化交易界面
     */
    private void setViewData() {
        // Without tiers the account label and the title are never set, which also leaves mIPOCode
        // null.
        if (mIpoQtyListInfo == null || mIpoQtyListInfo.size() == 0) {
            return;
        }

        // The account label depends on whether the logged-in user is flagged as an HK account; a
        // null user falls back to the global label.
        if ((mAccountVerify.getUser() != null) && mAccountVerify.getUser().isHKAccount()) {
            mTextTradeAccount.setText(getResources().getString(R.string.trade_account_hk));
        } else {
            mTextTradeAccount.setText(getResources().getString(R.string.trade_account_global));
        }

        mTextSharesName.setText(mergeTitle(mIPOName));
    }

    /**
     * 设置股数金额list
     */
    private void addQtyListInfo() {
        // Each tier gives a quantity label such as "1,000股", a bracketed amount with 港元 for HKEX
        // or 美元 otherwise, and their concatenation for the picker row. This keeps the three lists
        // index-aligned.
        for (IpoInfo.QtyListBean mQtyList : mIpoQtyListInfo) {
            if (mIPOExchangeCode.equals("HKEX")) {
                StringBuffer numBuffer = new StringBuffer();
                numBuffer.append(QuoteUtils.formatDecimalString(mQtyList.getQty())).append("股");
                mIpoTradeNumber.add(numBuffer.toString());

                StringBuffer moneyBuffer = new StringBuffer();
                moneyBuffer.append("（").append(QuoteUtils.formatDecimalString(mQtyList.getAmount())).append("港元）");
                mIpoTradeMoney.add(moneyBuffer.toString());

                StringBuffer numPickBuffer = new StringBuffer();
                numPickBuffer.append(numBuffer).append(moneyBuffer);
                mNumPickList.add(numPickBuffer.toString());
            } else {
                StringBuffer numBuffer = new StringBuffer();
                numBuffer.append(QuoteUtils.formatDecimalString(mQtyList.getQty())).append("股");
                mIpoTradeNumber.add(numBuffer.toString());

                StringBuffer moneyBuffer = new StringBuffer();
                moneyBuffer.append("（").append(QuoteUtils.formatDecimalString(mQtyList.getAmount())).append("美元）");
                mIpoTradeMoney.add(moneyBuffer.toString());

                StringBuffer numPickBuffer = new StringBuffer();
                numPickBuffer.append(numBuffer).append(moneyBuffer);
                mNumPickList.add(numPickBuffer.toString());
            }


        }
    }

    private void initClickListener() {
        mLayoutTradeNumPick.setOnClickListener(new View.OnClickListener() {//注意空判断
            @Override
            public void onClick(View v) {
                // The picker is fed the concatenated tier labels; an empty list still opens the
                // picker.
                if (mNumPickList != null) {
                    showAreaPickDialog(mNumPickList);
                }
            }
        });

        mButtonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When trade login is already valid, the confirm dialog is built at once from the
                // cached calculation results. Otherwise the user is sent to the trade login
                // screen.
                if (mAccountVerify.isTradeLogin()) {
                    ConfirmDialogParameters();
                } else {
                    showTradeLoginDialog(mAccountVerify.getTradeAccount(), new AuthTradeCallBack() {
                        @Override
                        public void succeed() {
                            if (isEnable()) {
                                ConfirmDialogParameters();
                            }
                        }
                    });
                }
            }
        });

        mTextTradeStyleCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching mode changes which cost formula applies. The flag must be set before
                // updateTradeStyle, which reads it to toggle the panels and clear any ratio
                // selection.
                tradeStyleCash = true;
                updateTradeStyle();
                CalculationMoney();
            }
        });

        mTextTradeStyleFinancing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tradeStyleCash = false;
                updateTradeStyle();
                CalculationMoney();
            }
        });

        // Both info icons only show a non-cancelable explanatory dialog with a single confirm
        // button.
        mImageFinancingMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CommonBigAlertDialog commonBigAlertDialog = CommonBigAlertDialog.creatDialog(getActivity());
                commonBigAlertDialog.setMessage(R.string.IPO_trade_financing_dialog_message);
                commonBigAlertDialog.setCancelable(false);
                commonBigAlertDialog.show();
                commonBigAlertDialog.setRightButtonInfo(getString(R.string.user_submit), new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        });

        mImageExpectedInterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CommonBigAlertDialog commonBigAlertDialog = CommonBigAlertDialog.creatDialog(getActivity());
                commonBigAlertDialog.setMessage(R.string.IPO_trade_interest_dialog_message);
                commonBigAlertDialog.setCancelable(false);
                commonBigAlertDialog.show();
                commonBigAlertDialog.setRightButtonInfo(getString(R.string.user_submit), new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        });

        getView().findViewById(R.id.text_IPO_trade_tips2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigatorHelper.navIpoTip2Activity(getContext());
            }
        });

        // Each ratio button highlights itself and then asks selectPickViewItem for the largest
        // tier affordable with that fraction of available funds. The divisors are 4, 3, 2 and 1.
        mTextSelectOneFourth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invalidateChargeBtn(4);
                selectPickViewItem(4);
            }
        });

        mTextSelectOneThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invalidateChargeBtn(3);
                selectPickViewItem(3);
            }
        });

        mTextSelectHalf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invalidateChargeBtn(2);
                selectPickViewItem(2);
            }
        });

        mTextSelectFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invalidateChargeBtn(1);
                selectPickViewItem(1);
            }
        });
    }

    /**
     * Marks only the button whose divisor equals num as selected; passing 0 matches none and
     * clears all four.
     */
    private void invalidateChargeBtn(int num) {
        mTextSelectOneFourth.setSelected(num == 4 ? true : false);
        mTextSelectOneThird.setSelected(num == 3 ? true : false);
        mTextSelectHalf.setSelected(num == 2 ? true : false);
        mTextSelectFull.setSelected(num == 1 ? true : false);
    }

    /**
     * 股票简称和代码分别设置字号（简称15dp、代码12dp）
     *
     * @param IPOName
     * @return
     */
    private Spannable mergeTitle(String IPOName) {
        // Sets mIPOCode as a side effect, so the confirm dialog's code depends on setViewData
        // having run with a non-empty tier list.
        StringBuffer codeBuffet = new StringBuffer();
        if (mIPOExchangeCode.equals("HKEX")) {
            codeBuffet.append(mIPOProductCode).append(".HK");
        } else {
            codeBuffet.append(mIPOProductCode).append(".").append(mIPOExchangeCode);
        }
        mIPOCode = codeBuffet.toString();

        StringBuffer mBuffer = new StringBuffer();
        mBuffer.append(IPOName).append("  ").append(mIPOCode);
        Spannable spannableIPOName = new SpannableString(mBuffer.toString());
        // The name range is shown at 15dp and the rest, from the two spaces through the code, at
        // 12dp. The second argument true makes the sizes density-independent.
        spannableIPOName.setSpan(new AbsoluteSizeSpan(15, true), 0, IPOName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableIPOName.setSpan(new AbsoluteSizeSpan(12, true), IPOName.length(), mBuffer.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableIPOName;
    }

    //按可用资金比例选择申购档位(dvide：1/4;1/3;1/2;1)
    private void selectPickViewItem(int dvide) {
        // With no tiers there is nothing to pick, so any highlighted ratio button is cleared.
        if (mIpoQtyListInfo == null || mIpoQtyListInfo.isEmpty()) {
            invalidateChargeBtn(0);
            return;
        }

        // Rejects up front when even the smallest tier, index 0, is unaffordable. In cash mode the
        // cost is the tier amount; in financing mode it is amount*(1-mLever)+loan_charge+charge.
        // Example: amount 10000, lever 0.9, fees 100 and 50 give 1150, so 5000 available with
        // divisor 4 (1250) passes.
        if (avalibleMoney / dvide < (tradeStyleCash?Double.parseDouble(mIpoQtyListInfo.get(0).getAmount()):(Double.parseDouble(mIpoQtyListInfo.get(0).getAmount())*(1-mLever)+loan_charge+charge))) {//所购钱数小于第一申购额
            showToast(getResources().getString(R.string.IPO_trade_error_tips));
            invalidateChargeBtn(0);
            return;
        }

        // Scans from the largest tier downward and stops at the first whose cost fits within
        // avalibleMoney/dvide. Example (cash, tiers 5000/10000/20000, 30000 available, divisor 2
        // so 15000): index 2 fails, index 1 is chosen. The check above guarantees index 0 fits, so
        // the loop always selects a tier.
        for (int index = mIpoQtyListInfo.size() - 1; index >= 0; index--) {
            double mMaxStockChooserValue = Double.parseDouble(mIpoQtyListInfo.get(index).getAmount());//获取该位置容易申购的最大金额
            if(!tradeStyleCash){
                mMaxStockChooserValue = (mMaxStockChooserValue*(1-mLever)+loan_charge+charge);//如果是融资，则需要转换成支付使用的金额，及手数金额-融资（手数金额*比例） + 利息 + 手续费
            }
            if (avalibleMoney / dvide >= mMaxStockChooserValue) {//当前可用余额以1/n投资时，可投资额度大于当前列表额度则直接投资点列表点位
                mCurrentListItem = index;
                // mTotalMoney takes the raw tier amount even in financing mode; CalculationMoney
                // derives the financed and payable parts from it.
                mTotalMoney = Double.parseDouble(mIpoQtyListInfo.get(mCurrentListItem).getAmount());//计算所需投入金额
                CalculationMoney();
                return;
            }
        }
    }

    /**
     * 设置错误提示样式格式化
     */
    private void setErrorTipsSpannable() {
        mTextErrorTips.setText(getClickableSpan());
        // LinkMovementMethod is what routes taps on the text to the ClickableSpans; without it the
        // two links would not respond.
        mTextErrorTips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private SpannableString getClickableSpan() {
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.IPO_trade_hk_dollar_insufficient));
        // Two fixed character ranges of the resource string, [8,12) and [13,17), become
        // link-colored clickable regions. The string must be at least 17 characters long, and
        // changing its wording means moving these offsets.
        spannableString.setSpan(new UnderlineSpan(), 8, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The first link opens the cash-in screen.
                NavigatorHelper.navCashInActivity(getContext());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_text_link)), 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), 13, 17, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The second link opens CommonActivity on the "/trade/order/buy" route with bsflag
                // "S".
                Intent intent = new Intent(getContext(), CommonActivity.class);
                intent.putExtra(ArouterConstants.INTENT_PATH, "/trade/order/buy");
                intent.putExtra("bsflag", "S");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 13, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_text_link)), 13, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 获取可用额，可使用最大额度
     */
    private void doGetSymbol() {
        // The loading dialog is opened in onStart and closed in both onSuccess and onFailure. Each
        // callback checks isEnable() before touching views.
        mApiRequest.subscriber(mApiRequest.api(Constants.getServerUrl(), ApiService.class)
                        .portfolioSymbol(mAccountVerify.getUserToken(), mAccountVerify.getTradeToken(), mIPOProductCode, mIPOExchangeCode)
                , true, new OnDataLoader<AvailFund>() {
                    @Override
                    public void onFailure(String code, String msg) {
                        if (isEnable()) {
                            dismissLoadingDialog();
                            showToast(msg);
                        }
                    }

                    @Override
                    public void onStart() {
                        if (isEnable()) {
                            mLoadingDialog = CommonLoadingDialog.show(getActivity(), getResources().getString(R.string.common_loading));
                        }
                    }

                    @Override
                    public void onSuccess(AvailFund availFund) {
                        if (isEnable()) {
                            dismissLoadingDialog();
                            // Only avail_cash_hkd updates avalibleMoney and so affects
                            // affordability; total_avail_cash is only displayed. Both use the
                            // exchange's currency format, and a null field leaves its previous
                            // value.
                            if (availFund.getAvail_cash_hkd() != null) {
                                avalibleMoney = Double.parseDouble(availFund.getAvail_cash_hkd()); // 获取可用资金
                                mTextAvaliableMoney.setText(formatValue(mIPOExchangeCode, avalibleMoney));
                            }
                            if (availFund.getTotal_avail_cash() != null) {
                                mTextAvaliableCash.setText(formatValue(mIPOExchangeCode, Double.parseDouble(availFund.getTotal_avail_cash())));
                            }
                            // Recomputes with the new budget so the insufficient-funds tip
                            // reflects it, in case a tier was chosen before the response arrived.
                            CalculationMoney();
                        }
                    }
                }
        );
    }

    /**
     * 计算申购量，实际花费和支持申购量
     */
    private void CalculationMoney() {
        if (isEnable()) {
            // The submit button is enabled here only once a tier index exists; the quantity and
            // amount labels are copied from the aligned string lists.
            if (mCurrentListItem != -1) {
                mButtonSubmit.setEnabled(true);
                mTextTradeNum.setText(mIpoTradeNumber.get(mCurrentListItem));
                mTextTradeMoney.setVisibility(View.VISIBLE);
                mTextTradeMoney.setText(mIpoTradeMoney.get(mCurrentListItem));
            }

            // Cash mode shows only the required amount from IPOCalculaUtil.calPurchasing and shows
            // the insufficient-funds tip when it exceeds avalibleMoney.
            if (tradeStyleCash) {//现金申购
                if (mTotalMoney != 0) {
                    //确认申购力
                    dou_purchasing = IPOCalculaUtil.calPurchasing(mTotalMoney,charge,mLever, loan_charge,tradeStyleCash);
                    mTextHKDollar.setText(formatValue(mIPOExchangeCode, dou_purchasing));
                    if (dou_purchasing > avalibleMoney) {//金额不足
                        mTextErrorTips.setVisibility(View.VISIBLE);
                    } else {
                        mTextErrorTips.setVisibility(View.GONE);
                    }
                }

            } else {//融资申购
                // The lever label is shown with the raw ratio string, e.g. "90", rather than
                // mLever.
                mTextFinancingMoneyLever.setText(String.format(getString(R.string.IPO_trade_financing_money_lever), maxMarginRatio));
                if (mTotalMoney != 0) {
                    //融资金额
                    dou_financingMoney = IPOCalculaUtil.calFinancingMoney(mTotalMoney,mLever);
                    mTextFinancingMoneyValue.setText(formatValue(mIPOExchangeCode, dou_financingMoney));

                    //预计利息
                    dou_interest = IPOCalculaUtil.calFinancingInterest(dou_financingMoney,mRate,Double.parseDouble(mInterestDay));
                    mTextExpectedInterestValue.setText(formatValue(mIPOExchangeCode, dou_interest));

                    // The payable amount uses the same helper as cash mode with tradeStyleCash
                    // false, and is compared with avalibleMoney to toggle the tip.
                    dou_purchasing = IPOCalculaUtil.calPurchasing(mTotalMoney,charge,mLever, loan_charge,tradeStyleCash);
                    mTextHKDollar.setText(formatValue(mIPOExchangeCode, dou_purchasing));//所需港元

                    if (dou_purchasing > avalibleMoney) {//金额不足
                        mTextErrorTips.setVisibility(View.VISIBLE);
                    } else {
                        mTextErrorTips.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private void updateTradeStyle() {
        if (tradeStyleCash) {
            mTextTradeStyleCash.setSelected(true);
            mTextTradeStyleFinancing.setSelected(false);
            mLayoutFinancing.setVisibility(View.GONE);
            mLayoutEIPOConfirm.setVisibility(View.GONE);
        } else {
            mTextTradeStyleCash.setSelected(false);
            mTextTradeStyleFinancing.setSelected(true);
            mLayoutFinancing.setVisibility(View.VISIBLE);
            mLayoutEIPOConfirm.setVisibility(View.VISIBLE);
        }

        // A ratio button's tier depends on the mode, so its highlight is cleared on every mode
        // change while the current tier stays selected and is recalculated.
        invalidateChargeBtn(0);
        CalculationMoney();
    }

    /**
     * 选择不同股数弹窗
     */
    private void showAreaPickDialog(ArrayList<String> options) {
        if (mIpoQtyListInfo != null) {
            OptionsPickerView pvOptions = new OptionsPickerView.Builder(getContext(),
                    new OptionsPickerView.OnOptionsSelectListener() {

                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            mCurrentListItem = options1;
                            invalidateChargeBtn(0);
                            mTotalMoney = Double.parseDouble(mIpoQtyListInfo.get(mCurrentListItem).getAmount());//计算所需投入金额
                            CalculationMoney();
                        }
                    }).build();

            pvOptions.setPicker(options);
            pvOptions.show();
        }

    }

    /**
     * Returns true as soon as one character falls in the range 0x4E00 to 0x9FA5; null or empty
     * input returns false.
     */
    public boolean isChinese(String str) {
        if (str != null) {
            for (char c : str.toCharArray()) {
                if (c >= 0x4E00 && c <= 0x9FA5) {
                    return true;// 有一个中文字符就返回
                }
            }
        }

        return false;
    }

    /**
     * 交易确认弹框
     *
     * @param IPOName
     * @param IPOCode
     * @param tradeStyle
     * @param purchaseMoney
     * @param purchaseNum
     * @param purchasePower
     */
    private void showConfirmDialog(String IPOName, String IPOCode, String tradeStyle, String purchaseMoney, String purchaseNum, String purchasePower, String financingMoney, String financingInterest, final boolean istradeStyleCash) {
        CommonBigAlertDialog commonBigAlertDialog = CommonBigAlertDialog.creatDialog(getActivity());

        //15汉字截取
        if (IPOName.length() > 15) {
            IPOName = IPOName.substring(0, 15) + "...";
        }

        //8汉字截取
        if (isChinese(IPOName) && IPOName.length() > 8) {
            IPOName = IPOName.substring(0, 8) + "...";
        }
        commonBigAlertDialog.setSpecialStyleTitle(IPOName, IPOCode);//设置标题 股票简称 + code

        commonBigAlertDialog.setContentView(R.layout.layout_content_ipo);

        final TextView textTradeStyle = (TextView) commonBigAlertDialog.findViewById(R.id.text_dialog_ipo_style);
        final TextView textPurchaseMoney = (TextView) commonBigAlertDialog.findViewById(R.id.text_dialog_ipo_price);
        final AutofitTextView textPurchaseNum = (AutofitTextView) commonBigAlertDialog.findViewById(R.id.text_dialog_ipo_num);
        final TextView textPurchasePower = (TextView) commonBigAlertDialog.findViewById(R.id.text_dialog_ipo_puichasing_power);//确认申购力
        final LinearLayout financingLayout = (LinearLayout) commonBigAlertDialog.findViewById(R.id.layout_dialog_ipo_finaning);//融资布局
        final TextView textFinancingMoney = (TextView) commonBigAlertDialog.findViewById(R.id.text_dialog_ipo_financing_money);
        final TextView textFinancingInterest = (TextView) commonBigAlertDialog.findViewById(R.id.text_dialog_ipo_financing_interest);


        textTradeStyle.setText(tradeStyle);
        textPurchaseMoney.setText(purchaseMoney);
        textPurchaseNum.setText(purchaseNum);
        textPurchasePower.setText(purchasePower);//确认申购力
        // The financing rows appear only for financing mode; the amounts are still passed in cash
        // mode but are not shown.
        if (!istradeStyleCash) {
            financingLayout.setVisibility(View.VISIBLE);
            textFinancingMoney.setText(financingMoney);
            textFinancingInterest.setText(financingInterest);
        } else {
            financingLayout.setVisibility(View.GONE);
        }

        commonBigAlertDialog.setLeftButtonInfo(getString(R.string.trade_cancel_dialog_cancel), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Only the confirm button submits the order; the cancel button's listener does nothing.
        commonBigAlertDialog.setRightButtonInfo(getString(R.string.IPO_trade_confirm_dialog_confirm), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                //发单接口
                tradeIPO();
            }
        });

        commonBigAlertDialog.show();
    }

    private void showTradeLoginDialog(String tradeAccount, final AuthTradeCallBack callBack) {
        NavigatorHelper.navTradeLoginActivity();
    }

    /**
     * 交易发单
     */
    private void tradeIPO() {
        // Sends the chosen tier's quantity as an int and a margin ratio of 0 for cash or the
        // integer value of maxMarginRatio, e.g. 90, for financing. That string must therefore be a
        // whole number here, though onCreate parses it as a double.
        mApiRequest.subscriber(mApiRequest.api(Constants.getServerUrl(), ApiService.class)
                        .ipoAdd(mAccountVerify.getUserToken(), mAccountVerify.getTradeToken(), mIPOExchangeCode,
                                mIPOProductCode, Integer.parseInt(mIpoQtyListInfo.get(mCurrentListItem).getQty()), tradeStyleCash ? 0 : Integer.parseInt(maxMarginRatio))
                , true, new OnDataLoader<String>() {
                    @Override
                    public void onFailure(String code, String msg) {
                        if (isEnable()) {
                            dismissLoadingDialog();
                            final CommonBigAlertDialog commonBigAlertDialog = CommonBigAlertDialog.creatDialog(getActivity());
                            // Failure codes "1501" and "1502" get their own button layouts: the
                            // first offers cancel plus a cash-in shortcut, the second a single
                            // confirm button. Any other code shows the server message with one
                            // left button.
                            switch (code) {
                                case "1501":
                                    commonBigAlertDialog.setMessage(msg);
                                    commonBigAlertDialog.setLeftButtonInfo(getString(R.string.trade_cancel_dialog_cancel), new CommonBigAlertDialog.OnButtonClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    });
                                    commonBigAlertDialog.setRightButtonInfo(getString(R.string.trade_menu_cash_in), new CommonBigAlertDialog.OnButtonClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            NavigatorHelper.navCashInActivity(getContext());
                                        }
                                    });
                                    break;
                                case "1502":
                                    commonBigAlertDialog.setMessage(msg);
                                    commonBigAlertDialog.setRightButtonInfo(getString(R.string.user_submit), new CommonBigAlertDialog.OnButtonClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    });
                                    break;
                                default:
                                    commonBigAlertDialog.setMessage(msg);
                                    commonBigAlertDialog.setLeftButtonInfo(getString(R.string.user_submit), new CommonBigAlertDialog.OnButtonClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    });
                                    break;

                            }
                            commonBigAlertDialog.show();
                        }
                    }

                    @Override
                    public void onStart() {
                        if (isEnable()) {
                            mLoadingDialog = CommonLoadingDialog.show(getActivity(), getResources().getString(R.string.common_submitting));
                        }
                    }

                    @Override
                    public void onSuccess(String o) {
                        // On success the user sees a toast and the hosting activity is finished.
                        if (isEnable()) {
                            dismissLoadingDialog();
                            ToastUtils.showSuccess(getContext(), getString(R.string.IPO_trade_submit_success));
                            Bundle data = new Bundle();
                            data.putString("curTab", "IpoOrderDetailFragment");

                            getActivity().finish();
                        }
                    }
                });
    }

    private void dismissLoadingDialog() {
        // The field is reset to null so a second call, from onDestroy or another callback, does
        // nothing.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    private String formatValue(String market, double value) {
        // "HKEX" selects the HK currency template and any other exchange the US one, both with two
        // decimals.
        if (market.equals("HKEX")) {
            return String.format(getResources().getString(R.string.IPO_list_issue_price_HK_money), QuoteUtils.formatDecimalString(value, 2));
        } else {
            return String.format(getResources().getString(R.string.IPO_list_issue_price_US_money), QuoteUtils.formatDecimalString(value, 2));
        }
    }

    private void ConfirmDialogParameters() {
        String style = tradeStyleCash ? getString(R.string.IPO_trade_style_cash) : getString(R.string.IPO_trade_style_financing);
        // The issue-price argument must be a single number here; it is formatted as the price row
        // of the dialog.
        String price = formatValue(mIPOExchangeCode, Double.parseDouble(mIssuePriceRange));//发行价
        // The quantity row joins the tier's quantity and amount labels, so a tier must have been
        // selected before this runs.
        String num = mIpoTradeNumber.get(mCurrentListItem) + mIpoTradeMoney.get(mCurrentListItem);//申购股数
        String purchase = formatValue(mIPOExchangeCode, dou_purchasing);//申购力
        String finaning = formatValue(mIPOExchangeCode, dou_financingMoney);//融资金额
        String interest = formatValue(mIPOExchangeCode, dou_interest);//预计利息
        showConfirmDialog(mIPOName, mIPOCode, style, price, num, purchase, finaning, interest, tradeStyleCash);
    }
}

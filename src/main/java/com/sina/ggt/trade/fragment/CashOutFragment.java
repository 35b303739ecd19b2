/*
 * Drives a fund-withdrawal screen. Once the activity exists, it binds views, wires listeners, then
 * requests the account's cash positions, which fill a currency picker and the maximum-amount
 * label. Submitting checks the receiver and amount fields, compares the amount with the selected
 * position's available balance, then asks for the trade password in a dialog. The password goes to
 * a trade-login call; the returned token is stored and the withdrawal request follows, and its
 * result is shown by adding a success or failure page to the view flipper. mCashPositionList and
 * the picker adapter share indexes, so a picker position maps straight to a cash entry.
 */
package com.sina.ggt.trade.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sina.arouter.ArouterConstants;
import com.sina.ggt.trade.CommonTabActivity;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.account.AccountVerify;
import com.lorneza.trade.fragment.adapter.ActionAdapter;
import com.sina.ggt.trade.core.api.ApiService;
import com.sina.ggt.trade.core.api.rx.OnDataLoader;
import com.sina.ggt.trade.core.api.rx.RxApiRequest;
import com.sina.ggt.trade.dialog.CommonBigAlertDialog;
import com.sina.ggt.trade.dialog.CommonLoadingDialog;
import com.lorneza.trade.model.Action;
import com.sina.ggt.trade.model.CashOut;
import com.sina.ggt.httpprovider.data.TradeAuth;
import com.sina.ggt.trade.quote.QuoteUtils;
import com.sina.ggt.trade.utils.Constants;
import com.sina.ggt.trade.utils.KeyboardUtil;
import com.lorneza.trade.view.Validator;
import com.lorneza.trade.view.CommonPopupWindow;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.TimeUtils;

/**
 * 资金转出
 */

public class CashOutFragment extends BaseFragment{
    private TextView mCcyText;
    private EditText mReceiverEdit;
    private EditText mAmountEdit;
    private TextView mAmountAllText;
    private TextView mMaxText;
    private TextView mUnitText;
    private TextView mFeeText;
    private Button mSubmitBtn;
    private ViewFlipper mViewFlipper;
    private View mTypeView;
    /**
     * Holds one Action per cash entry, in the same order as mCashPositionList, and backs the
     * currency popup.
     */
    private ActionAdapter mCCyAdapter;
    /**
     * Currently selected currency, whose type is sent as the withdrawal's currency code; stays
     * null until positions load.
     */
    private Action mCcy;
    /**
     * Cash entry matching mCcy; its available amount is both the value the 'all' shortcut fills in
     * and the upper limit checked on submit.
     */
    private CashOut.Cash mCashPosition;
    private AccountVerify mAccountVerify;
    /**
     * Set from the position response and read by popup index when a currency is picked.
     */
    private List<CashOut.Cash> mCashPositionList;
    private TextView mTitle;
    private ImageView mIvImg;
    /**
     * Created in onCreate and shared by all three requests, so onDestroyView can cancel every
     * subscription at once.
     */
    private RxApiRequest mApiRequest;

    /**
     * Binds widgets from the inflated layout and must run before initViews, which dereferences
     * these fields. Title and icon are looked up through getView(), the root returned by
     * onCreateView.
     */
    protected void findViews(View view) {
        mTitle = getView().findViewById(R.id.tv_title);
        mIvImg = getView().findViewById(R.id.iv_img);
        mViewFlipper=(ViewFlipper)view.findViewById(R.id.flipper_cash_out);
        mTypeView=view.findViewById(R.id.layout_cash_out_type);
        mReceiverEdit = (EditText) view.findViewById(R.id.edit_trade_cash_out_receiver);
        mCcyText = (TextView) view.findViewById(R.id.text_trade_cash_out_ccy);
        mAmountEdit = (EditText) view.findViewById(R.id.edit_trade_cash_out_amount);
        mAmountAllText = (TextView) view.findViewById(R.id.text_trade_cash_out_amount_all);
        mMaxText = (TextView) view.findViewById(R.id.text_trade_cash_out_max);
        mUnitText = (TextView) view.findViewById(R.id.text_trade_cash_out_unit);
        mFeeText = (TextView) view.findViewById(R.id.text_trade_cash_out_fee);
        mSubmitBtn = (Button) view.findViewById(R.id.button_trade_place_submit);
    }

    /**
     * Called last in onActivityCreated, so the adapter and listeners already exist when the
     * response arrives.
     */
    protected void initData(Bundle savedInstanceState) {
        doCashPosition();
    }

    /**
     * Sets the header, chooses which withdrawal entry to show and attaches every listener; relies
     * on mAccountVerify, which onCreate sets.
     */
    protected void initViews(Bundle savedInstanceState) {
        mIvImg.setVisibility(View.VISIBLE);
        mTitle.setText(getResources().getString(R.string.trade_menu_cash_out));
        //FDInternational 账户显示快速转出
        if(null != mAccountVerify.getUser() && "FDInternational".equals(mAccountVerify.getUser().getBroker())) {
            getView().findViewById(R.id.layout_cash_out_quick).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.layout_cash_out_type).setVisibility(View.GONE);
        }else{
            getView().findViewById(R.id.layout_cash_out_quick).setVisibility(View.GONE);
            getView().findViewById(R.id.layout_cash_out_type).setVisibility(View.VISIBLE);
        }

        getView().findViewById(R.id.layout_cash_out_quick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", getResources().getString(R.string.trade_cash_out_quick));
                bundle.putString("url", Constants.getHtml5StockUrl("app-h5/module/refundQuick.html"));
            }
        });
        mTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances the flipper by one page and switches the screen title to match.
                mViewFlipper.showNext();
                setTitle(R.string.trade_menu_cash_out_hk);
            }
        });
        mCCyAdapter = new ActionAdapter(getContext());
        mCCyAdapter.setSelectedMode(true);
        mCcyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens only after positions have been loaded into the adapter.
                if (mCCyAdapter.getCount() > 0) {
                    mCCyAdapter.setSelectedMode(true);
                    mCCyAdapter.singleSelected(mCcy);
                    PopupWindow pop = CommonPopupWindow.buildUpTrianglePopupWindow(getContext(), mCcyText.getWidth(), mCCyAdapter, new CommonPopupWindow.OnActionListener() {
                        @Override
                        public void onClick(int position) {
                            Action action = mCCyAdapter.getItem(position);
                            mCcy = mCCyAdapter.getItem(position);
                            mCCyAdapter.singleSelected(mCcy);
                            mCcyText.setText(action.getName());
                            // The popup position indexes mCashPositionList directly, which works
                            // because updateViews(CashOut) built the adapter in list order.
                            mCashPosition = mCashPositionList.get(position);
                            updateViews(mCashPosition);
                        }
                    });
                    pop.showAsDropDown(mCcyText);
                }
            }
        });
        mAmountAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCashPosition != null) {
                    // Copies the raw available amount rather than the two-decimal label, so the
                    // submit comparison sees the same value.
                    mAmountEdit.setText(mCashPosition.getAvail_amt());
                }
            }
        });
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validator(true) toasts the first failing field; the null checks also block
                // submits made before positions arrive.
                if (validator(true) && mCashPosition!=null && mCcy!=null){
                    String amount = mAmountEdit.getText().toString();
                    String ccy = mCcy.getType();
                    Log.d(mAmountEdit.getText().toString()+"-----"+mCashPosition.getAvail_amt());
                    // An amount above the available balance is rejected, while an equal amount
                    // passes: available 100.50 with input 100.5 goes on to the password dialog.
                    if(QuoteUtils.parseDouble(mAmountEdit.getText().toString()) <=QuoteUtils.parseDouble(mCashPosition.getAvail_amt())) {
                        KeyboardUtil.hideSoftInput(getActivity(), mAmountEdit);
                        authTradePassWord(ccy, mCashPosition.getCcy_name(), amount, null);
                    }else{
                        showToast(R.string.trade_cash_out_amount_out);
                    }
                }
            }
        });
        mAmountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two decimals. For "12.345", length 6 minus 1 minus dot index 2
                // gives 3, which is over 2, so the text is cut at index 5 to "12.34". The setText
                // call re-enters this watcher with the shorter text.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        mAmountEdit.setText(s);
                        mAmountEdit.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mAmountEdit.setText(s);
                    mAmountEdit.setSelection(2);
                }

                // A leading zero followed by anything but a dot is cut back to "0", so "05"
                // becomes "0" while "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mAmountEdit.setText(s.subSequence(0, 1));
                        mAmountEdit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including those made by setText above, so the button
                // state reflects the final text.
                refreshSubmitBtn();
            }
        });
        mReceiverEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Receiver edits re-evaluate the button too, though the field is disabled once
                // positions load.
                refreshSubmitBtn();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: views are found, then wired, then data is requested.
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Creates the request helper and account object before any later lifecycle step uses them.
        super.onCreate(savedInstanceState);
        mApiRequest = new RxApiRequest();
        mAccountVerify = AccountVerify.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_cash_out, container, false);
    }

    @Override
    public void onDestroyView() {
        // Cancels outstanding requests so their callbacks stop once the view is gone.
        mApiRequest.unAllSubscription();
        super.onDestroyView();
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu menu) {
        menu.addMenu(1, R.string.trade_cash_out_help, R.mipmap.ic_help, 1);
        return true;
    }

    private void refreshSubmitBtn() {
        // Uses the silent validation, so typing never raises toasts.
        mSubmitBtn.setEnabled(validator(false));
    }

    private void showFailedDialog() {
        // Each call adds a new page and flips to it, so repeated outcomes stack more pages in the
        // flipper.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_cash_out_failed, mViewFlipper, false);
        view.setTag("failed");
        mViewFlipper.addView(view);
        mViewFlipper.showNext();
    }

    private void showSuccessDialog(String amount,String ccy_name) {
        // Shows the amount at two decimals with the currency name, plus the device's current time
        // as the submit time.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_cash_out_succeed, mViewFlipper, false);
        ((TextView) view.findViewById(R.id.text_trade_cash_out_price)).setText(String.format("%s  %s", QuoteUtils.formatDecimalString(amount,2), ccy_name));
        ((TextView) view.findViewById(R.id.text_trade_cash_out_submit_time)).setText(TimeUtils.convertString(System.currentTimeMillis()));
        view.findViewById(R.id.text_view_funds_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Opens the fund history route in the tab host, then finishes this activity so
                // going back does not return to the completed withdrawal.
                Intent intent = new Intent(getActivity(), CommonTabActivity.class);
                bundle.putString(ArouterConstants.INTENT_PATH, "/trade/history/fund");
                intent.putExtra(ArouterConstants.INTENT_BUNDLE, bundle);
                startActivity(intent);
                getActivity().finish();
            }
        });
        view.setTag("succeed");
        mViewFlipper.addView(view);
        mViewFlipper.showNext();
    }

    /**
     * Shows the chosen position's available amount at two decimals with its currency name beside
     * it; a null position leaves both labels unchanged.
     */
    private void updateViews(CashOut.Cash cash) {
        if (cash!=null) {
            mMaxText.setText(QuoteUtils.formatDecimalString(cash.getAvail_amt(),2));
            mUnitText.setText(cash.getCcy_name());
        }
    }

    /**
     * Fills the picker from the response. Each Action's type is the currency code, and its label
     * is the currency name followed by the code.
     */
    private void updateViews(CashOut cashOut) {
        if (cashOut!=null) {
            List<Action> actions = new ArrayList<>();

            for (int index = 0; index < cashOut.getList().size(); index++) {
                CashOut.Cash cash =cashOut.getList().get(index);
                    actions.add(new Action(cash.getCcy(),cash.getCcy_name()+cash.getCcy()));
                }
                mCCyAdapter.addAll(actions);
                // The first entry becomes the default selection, keeping mCcy and mCashPosition
                // aligned with adapter index 0.
                if (mCCyAdapter.getCount() > 0) {
                    mCcy = mCCyAdapter.getItem(0);
                    mCcyText.setText(mCcy.getName());
                    mCCyAdapter.selected(0);
                    mCashPosition =cashOut.getList().get(0);
                    updateViews(mCashPosition);
                }

            // The receiver is the account's username and the field is locked, so it cannot be
            // changed.
            mReceiverEdit.setText(cashOut.getUsername());
            mReceiverEdit.setEnabled(false);
        }
    }

    /**
     * Returns false for an empty receiver, or for an amount that is empty or parses to zero. The
     * checks run in that order, so only the first problem is toasted when popError is true. The
     * balance is not checked here; the submit handler does that.
     */
    private boolean validator(boolean popError) {
        double mFinalAmount = QuoteUtils.parseDouble(mAmountEdit.getText());
        if (!Validator.validateNotEmpty(mReceiverEdit)) {
            if (popError) {
                showToast(R.string.trade_cash_out_receiver_notnull);
            }
            return false;
        }
        if (!Validator.validateNotEmpty(mAmountEdit) || mFinalAmount == 0) {
            if (popError) {
                showToast(R.string.trade_cash_out_amount_not_right);
            }
            return false;
        }

        return true;
    }

    /**
     * Builds a password prompt that shows the amount and currency. Confirming with text clears the
     * field, starts the trade login and closes the dialog; empty input keeps the dialog open and
     * shows a hint toast.
     */
    private void authTradePassWord(final String ccy,final String ccyName,final String amount,final String remark) {
        final CommonBigAlertDialog mAuthTradeDialog = CommonBigAlertDialog.creatDialog(getContext());
        mAuthTradeDialog.setContentView(R.layout.layout_content_login);
        mAuthTradeDialog.showCloseButton(false);
        mAuthTradeDialog.setLeftButtonInfo(getString(R.string.common_dialog_cancel), null);
        mAuthTradeDialog.setRightButtonInfo(getString(R.string.common_dialog_confirm), null);
        mAuthTradeDialog.findViewById(R.id.dialog_common_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText mTradeLoginPassword = (EditText) mAuthTradeDialog.findViewById(R.id.edit_content_login_password);
                if (!TextUtils.isEmpty(mTradeLoginPassword.getText())) {
                    String pas=mTradeLoginPassword.getText().toString();
                    // Cleared before the request so the typed password does not stay in the
                    // dialog's field.
                    mTradeLoginPassword.setText("");
                    doTradeLogin(pas,ccy,ccyName,amount,remark);
                    mAuthTradeDialog.dismiss();
                } else {
                    showToast(R.string.trade_login_password_hint);
                }

            }
        });

        ((TextView) mAuthTradeDialog.findViewById(R.id.text_trade_login)).setText(Html.fromHtml(getString(R.string.trade_cash_out_confirm_info, amount, ccyName)));
        mAuthTradeDialog.setTitle(getString(R.string.trade_login_password_hint));
        mAuthTradeDialog.show();
    }

    /**
     * Sends the withdrawal with the user and trade tokens; doTradeLogin stores the fresh trade
     * token just before calling this.
     */
    private void doCashOut(final String ccy,final String ccyName,final String amount,final String remark) {
        ApiService api = mApiRequest.api(Constants.getServerUrl(), ApiService.class);
        mApiRequest.subscriber(api.cashOut(mAccountVerify.getUserToken(), mAccountVerify.getTradeToken(), ccy, amount,remark), true, new OnDataLoader<String>() {
            CommonLoadingDialog loadingDialog;

            @Override
            public void onStart() {
                Log.d("doCashOut onStart");
                // The loading dialog is created only when isEnable() holds at start; the success
                // and failure callbacks dismiss it.
                if (isEnable()) {
                    loadingDialog = CommonLoadingDialog.show(getContext());
                }
            }

            @Override
            public void onSuccess(String response) {
                Log.d("doCashOut onSuccess ");
                if (isEnable()) {
                    loadingDialog.dismiss();
                    showSuccessDialog(amount, ccyName);
                }
            }

            @Override
            public void onFailure(String errorCode, String message) {
                Log.d("BaseFragment", "doCashOut onFailure code:" + errorCode + "," + message);
                if (isEnable()) {
                    loadingDialog.dismiss();
                    showFailedDialog();
                }
            }

        });
    }

    private void doTradeLogin(final String originPassword,final String ccy,final String ccyName,final String amount,final String remark) {
        try {
            // Prepends a fixed string to the typed password; the UTF-8 bytes of the result are
            // Base64-encoded and sent to obtain a trade token.
            String pas="fdzqSH#2017|4|1"+originPassword;
            // Base64.DEFAULT wraps long output and ends it with a line break.
            String base64Password = Base64.encodeToString(pas.getBytes("utf-8"), Base64.DEFAULT);
            ApiService api = mApiRequest.api(Constants.getServerUrl(), ApiService.class);
            mApiRequest.subscriber(api.tradeLogin(mAccountVerify.getUserToken(), base64Password), true, new OnDataLoader<TradeAuth>() {
                @Override
                public void onStart() {
                    Log.d("login onStart");
                }

                @Override
                public void onSuccess(TradeAuth response) {
                    Log.d("login onSuccess ");
                    if (isEnable()) {
                        // The new trade token is saved first so that doCashOut reads it through
                        // getTradeToken.
                        mAccountVerify.loginTrade(response.getTradeToken());
                        doCashOut(ccy,ccyName,amount,remark);
                    }
                }

                @Override
                public void onFailure(String errorCode, String message) {
                    Log.d("BaseFragment", "login onFailure code:" + errorCode + "," + message);
                    // For failures other than these two codes, the message is shown and the
                    // password prompt reopens with the same order details so the user can retry.
                    // For these two codes nothing more happens here.
                    if (isEnable() && !"1107".equals(errorCode) && !"1002".equals(errorCode)) {
                        showToast(message);
                        authTradePassWord(ccy,ccyName,amount,remark);
                    }
                }

            });
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available on Java platforms, so this branch only prints the stack
            // trace.
            e.printStackTrace();
        }
    }

    /**
     * Loads the withdrawable balance per currency using the current tokens.
     */
    private void doCashPosition() {
        ApiService api = mApiRequest.api(Constants.getServerUrl(), ApiService.class);
        mApiRequest.subscriber(api.cashPosition(mAccountVerify.getUserToken(), mAccountVerify.getTradeToken()), true, new OnDataLoader<CashOut>() {
            @Override
            public void onStart() {
                Log.d("cashPosition onStart");
            }

            @Override
            public void onSuccess(CashOut response) {
                Log.d("cashPosition onSuccess " + response);
                if (isEnable()) {
                    // The list is stored before the views are filled, so picker clicks can index
                    // it as soon as the adapter has entries.
                    mCashPositionList = response.getList();
                    updateViews(response);
                }
            }

            @Override
            public void onFailure(String errorCode, String message) {
                Log.d("BaseFragment", "cashPosition onFailure code:" + errorCode + "," + message);
                if (isEnable()) {
                    showToast(message);
                }
            }

        });
    }
}

/*
 * Runs a withdrawal flow inside a ViewFlipper. The first page leads either to a form or, for one
 * broker code, to a quick-withdrawal web page; later pages report success or failure. initData
 * loads cash positions that fill the currency popup and the available amount, and cashList shares
 * indices with the adapter. Submitting validates input, checks the amount against the available
 * balance, asks for the trade password and logs in with it; the cash-out request is sent only
 * after a successful login. Back and up navigation step the flipper backwards until the first page
 * or the success page is showing.
 */
package com.lorneza.trade.fragment.trade;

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
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.nortevio.logutil.Logger;
import com.lorneza.trade.R;
import com.lorneza.trade.TradeNavigation;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.core.api.ApiService;
import com.lorneza.trade.core.api.rx.NBException;
import com.lorneza.trade.core.api.rx.NBTradeSubscriber;
import com.lorneza.trade.core.api.rx.OnDataLoader;
import com.lorneza.trade.core.api.rx.RxApiRequest;
import com.lorneza.trade.fragment.BaseTradeContentFragment;
import com.lorneza.trade.fragment.WebFragment;
import com.lorneza.trade.fragment.adapter.ActionAdapter;
import com.lorneza.trade.model.Action;
import com.lorneza.trade.util.NumberUtils;
import com.lorneza.trade.util.WebUrls;
import com.lorneza.trade.view.CommonBigAlertDialog;
import com.lorneza.trade.view.CommonLoadingDialog;
import com.lorneza.trade.view.CommonPopupWindow;
import com.lorneza.trade.view.Validator;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.CashOut;
import com.sina.ggt.httpprovider.data.TradeAuth;
import com.sina.ggt.httpprovider.data.TradeResult;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.FragmentInfo;
import mobi.brisatia.mobile.utils.TimeUtils;

/**
 * @desc 出金
 */
public class CashOutFragment extends BaseTradeContentFragment {
    private ViewFlipper flipper;
    private View cashOutTypeLayout;
    private EditText receiverInput;
    private TextView ccyText;
    private TextView maxAmountText;
    private TextView unitText;
    private EditText amountInput;
    private TextView amountAllText;
    private TextView feeText;
    private Button submitButton;
    private ActionAdapter ccyAdapter;
    /**
     * Currency chosen in the popup; its type holds the currency code that is sent as the cash-out
     * type.
     */
    private Action selectedAction;
    /**
     * Position entry matching selectedAction; its avail_amt bounds the amount and fills the "all"
     * shortcut.
     */
    private CashOut.Cash selectedCash;
    /**
     * Same order as the adapter entries, so a popup position indexes straight into this list.
     */
    private List<CashOut.Cash> cashList;
    /**
     * Issues both the position and cash-out requests; all of its subscriptions are dropped in
     * onDestroyView.
     */
    private RxApiRequest apiRequest3;
    private TradeAccountManager userManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiRequest3 = new RxApiRequest();
        userManager = TradeAccountManager.fromContext(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_cash_out, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        flipper = (ViewFlipper) view.findViewById(R.id.flipper_cash_out);
        cashOutTypeLayout = view.findViewById(R.id.layout_cash_out_type);
        receiverInput = (EditText) view.findViewById(R.id.edit_trade_cash_out_receiver);
        ccyText = (TextView) view.findViewById(R.id.text_trade_cash_out_ccy);
        amountInput = (EditText) view.findViewById(R.id.edit_trade_cash_out_amount);
        amountAllText = (TextView) view.findViewById(R.id.text_trade_cash_out_amount_all);
        maxAmountText = (TextView) view.findViewById(R.id.text_trade_cash_out_max);
        unitText = (TextView) view.findViewById(R.id.text_trade_cash_out_unit);
        feeText = (TextView) view.findViewById(R.id.text_trade_cash_out_fee);
        submitButton = (Button) view.findViewById(R.id.button_trade_place_submit);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(R.string.trade_menu_cash_out);
        // The quick entry replaces the type entry only when a user is loaded and its broker equals
        // the literal code; a null user takes the else branch.
        if (userManager.getUser() != null && "FDInternational".equals(userManager.getUser().getBroker())) {
            findViewById(R.id.layout_cash_out_quick).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_cash_out_type).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_cash_out_quick).setVisibility(View.GONE);
            findViewById(R.id.layout_cash_out_type).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.layout_cash_out_quick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("web_title", CashOutFragment.this.getResources().getString(R.string.trade_cash_out_quick));
                // Opens the quick-withdrawal H5 page in a WebFragment, passing the title and URL
                // as arguments.
                args.putString("web_url", WebUrls.getMobileH5Url("app/module/refundQuick.html"));
                replaceFragment(WebFragment.class, "WebFragment", args);
            }
        });
        cashOutTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances from the first page to the form and changes the title; stepping back
                // restores the first title.
                flipper.showNext();
                CashOutFragment.this.setTitle(R.string.trade_menu_cash_out_hk);
            }
        });

        ccyAdapter = new ActionAdapter(getContext());
        ccyAdapter.setSelectedMode(true);
        ccyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens only once loadCashPosition has filled the adapter.
                if (ccyAdapter.getCount() > 0) {
                    ccyAdapter.setSelectedMode(true);
                    ccyAdapter.setSelectedAction(selectedAction);
                    CommonPopupWindow.buildUpTrianglePopupWindow(getContext(), ccyText.getWidth(), ccyAdapter, new CommonPopupWindow.OnActionListener() {
                        @Override
                        public void onClick(int position) {
                            Action action = ccyAdapter.getItem(position);
                            selectedAction =  ccyAdapter.getItem(position);
                            ccyAdapter.setSelectedAction(selectedAction);
                            ccyText.setText(action.getName());
                            // Relies on cashList and the adapter holding entries in the same
                            // order, as built one to one in showCashPosition.
                            selectedCash = cashList.get(position);
                            showSelectedCash(selectedCash);
                        }
                    }).showAsDropDown(ccyText);
                }
            }
        });

        amountAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCash != null) {
                    // Copies the available amount text unchanged; the amount watcher then applies
                    // its decimal rules.
                    amountInput.setText(selectedCash.getAvail_amt());
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateInput(true) toasts the first failure it finds. The null check covers a
                // tap made before positions have loaded.
                if (validateInput(true)) {
                    if (selectedCash == null || selectedAction == null) {
                        return;
                    }
                    final String amount = amountInput.getText().toString();
                    final String ccyName = selectedAction.getType();
                    Logger.debug(amountInput.getText().toString()+"-----"+selectedCash.getAvail_amt());
                    // Compares both values as doubles. For example, entering 100.5 with an
                    // available amount of "100" shows the out-of-range toast, while 100 or less
                    // opens the password dialog. The receiver argument is null here.
                    if(NumberUtils.toDoubleSafe((Object) amountInput.getText().toString())<=NumberUtils.toDoubleSafe((Object) selectedCash.getAvail_amt())){
                        hideSoftInput(amountInput);
                        showPasswordDialog(ccyName, selectedCash.getCcy_name(), amount, null);
                    }else{
                        showToast(R.string.trade_cash_out_amount_out);
                    }
                }
            }
        });

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two decimals. For "12.345" the dot is at index 2 and 6-1-2=3
                // digits follow it, so the text is cut to "12.34" and the cursor moves to the end.
                // setText re-enters this watcher with the shortened text.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        amountInput.setText(s);
                        amountInput.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    amountInput.setText(s);
                    amountInput.setSelection(2);
                }

                // A leading zero may only be followed by a dot: "05" is reset to "0", while "0.5"
                // is left as it is.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        amountInput.setText(s.subSequence(0, 1));
                        amountInput.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rechecks the button after each edit, without showing errors.
                updateSubmitState();
            }
        });

        receiverInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
    }

    private void updateSubmitState() {
        // Silent validation, so typing never triggers toasts.
        submitButton.setEnabled(validateInput(false));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadCashPosition();
    }

    private boolean validateInput(boolean showError) {
        // Checks in order and reports only the first failure: an empty receiver first, then an
        // amount that is empty or parses to zero. For example, "0.00" fails.
        boolean allFinished = false;
        double amount = NumberUtils.toDoubleSafe(amountInput.getText());
        if (!Validator.validateNotEmpty(receiverInput)) {
            if (showError) {
                showToast(R.string.trade_cash_out_receiver_notnull);
            }
        } else if (!Validator.validateNotEmpty(amountInput) || amount == 0) {
            if (showError) {
                showToast(R.string.trade_cash_out_amount_not_right);
            }
        } else {
            allFinished = true;
        }
        return allFinished;
    }

    private void showPasswordDialog(final String type, final String ccyName, final String amount, final String receiver) {
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getContext());
        dialog.setContentView(R.layout.layout_content_login);
        dialog.showCloseButton(false);
        dialog.setLeftButtonInfo(getString(R.string.common_dialog_cancel), null);
        dialog.setRightButtonInfo(getString(R.string.common_dialog_confirm), null);
        // Handles the right button directly, so the dialog stays open when the password is empty.
        dialog.findViewById(R.id.dialog_common_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText password = (EditText) dialog.findViewById(R.id.edit_content_login_password);
                if (!TextUtils.isEmpty(password.getText())) {
                    // The typed password is prefixed with a fixed string and Base64-encoded with
                    // DEFAULT flags, which append a newline. The field is cleared before the login
                    // call.
                    String p = "YOUR_APP_SECRET"+password.getText().toString();
                    password.setText("");
                    loginAndCashOut(Base64.encodeToString(p.getBytes(),Base64.DEFAULT), type, ccyName, amount, receiver);
                    dialog.dismiss();
                } else {
                    showToast(R.string.trade_login_password_hint);
                }
            }
        });


        TextView textView = (TextView) dialog.findViewById(R.id.text_trade_login);
        // The confirmation text is HTML built from the amount and the currency name.
        textView.setText(Html.fromHtml(getString(R.string.trade_cash_out_confirm_info, amount, ccyName)));

        dialog.setTitle(getString(R.string.trade_login_password_hint));
        dialog.show();
    }

    private void loginAndCashOut(final String password, final String type, final String ccyName, final String amount, final String receiver) {
        // Logs in with the stored fd token and the encoded password, and results are observed on
        // the main thread. A non-empty returned trade token replaces the stored one before
        // submitCashOut reads it.
        HttpApiFactory.getTradeInfoApi().tradeLogin(TradeAccountManager.getInstance().getFdToken2(), password)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NBTradeSubscriber<TradeAuth>() {
                    @Override
                    public void onSuccess(TradeResult<TradeAuth> result) {
                        // A status of 0 with data counts as success; any other result shows
                        // result.info as a long toast.
                        if (isEnable() && result.status == 0 && result.data != null) {
                            if (!TextUtils.isEmpty(result.data.getTradeToken())) {
                                userManager.setTradeToken(result.data.getTradeToken());
                            }
                            submitCashOut(type, ccyName, amount, receiver);
                        } else if (isEnable()) {
                            Toast.makeText(getContext(), result.info, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(NBException error) {
                        if (isEnable()) {
                            // For any error code other than the two listed, the message is shown
                            // and the password dialog reopens with the same arguments so the user
                            // can retry.
                            if (!"1107".equals(error.errorResult.code) && !"1002".equals(error.errorResult.code)) {
                                showToast(error.errorResult.message);
                                showPasswordDialog(type, ccyName, amount, receiver);
                            }
                        }
                    }

                    @Override
                    protected void onTokenExpired() {
                        // After a token refresh, the same login runs again with the already
                        // encoded password; refresh errors and login requests are ignored.
                        TradeAccountManager.getInstance().updateToken(new TradeAccountManager.TradeCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(Object user) {
                                loginAndCashOut(password, type, ccyName, amount, receiver);
                            }

                            @Override
                            public void onError() {

                            }

                            @Override
                            public void onNeedLogin() {

                            }
                        });
                    }

                    @Override
                    protected void onNeedLogin() {
                        // After a re-login the login is retried. If a full login is required
                        // instead, the login activity is opened.
                        TradeAccountManager.getInstance().reLogin(true,
                                new TradeAccountManager.TradeCallback() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(Object user) {
                                        loginAndCashOut(password, type, ccyName, amount, receiver);
                                    }

                                    @Override
                                    public void onError() {

                                    }

                                    @Override
                                    public void onNeedLogin() {
                                        TradeNavigation.openLoginActivity(getActivity());
                                    }
                                });
                    }
                });
    }

    private void loadCashPosition() {
        // Requests balances with both stored tokens; results are applied only while isEnable() is
        // true.
        apiRequest3.subscriber(apiRequest3.api(WebUrls.getTradeApiUrl(), ApiService.class).cashPosition(userManager.getFdToken2(), userManager.getTradeToken()), true, new OnDataLoader<CashOut>() {
            @Override
            public void onStart() {
                Logger.debug("cashPosition onStart");
            }

            @Override
            public void onSuccess(CashOut cashPosition) {
                Logger.debug("cashPosition onSuccess " + cashPosition);
                if (isEnable()) {
                    // Keeps the list so popup positions can be mapped back to their Cash entries.
                    cashList = cashPosition.getList();
                    showCashPosition(cashPosition);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Logger.debug(TAG, "cashPosition onFailure code:" + code + "," + message);
                if (isEnable()) {
                    showToast(message);
                }
            }
        });
    }

    private void showCashPosition(CashOut cashPosition) {
        if (cashPosition != null) {
            // Each Action takes the currency code as its type and the currency name followed by
            // the code as its display name.
            List<Action> ccyList = new ArrayList<>();
            for (int i = 0; i < cashPosition.getList().size(); i++) {
                CashOut.Cash cash = cashPosition.getList().get(i);
                Action action = new Action(cash.getCcy(), cash.getCcy_name() + cash.getCcy());
                ccyList.add(action);
            }
            ccyAdapter.addAll(ccyList);
            // Preselects the first currency so the form can be used without opening the popup.
            if (ccyAdapter.getCount() > 0) {
                selectedAction = ccyAdapter.getItem(0);
                ccyText.setText(selectedAction.getName());
                ccyAdapter.selected(0);

                selectedCash = cashPosition.getList().get(0);
                showSelectedCash(selectedCash);
            }

            //默认真实姓名
            receiverInput.setText(cashPosition.getUsername());
            // The receiver is filled from the account's username and locked against editing.
            receiverInput.setEnabled(false);
        }
    }

    private void showSelectedCash(CashOut.Cash cash) {
        if (cash != null) {
            // Shows the available amount grouped with two decimals, and the currency name as the
            // unit.
            maxAmountText.setText(NumberUtils.formatGroupedString(cash.getAvail_amt(), 2));
            unitText.setText(cash.getCcy_name());
        }
    }

    private void submitCashOut(final String type, final String ccyName, final String amount, String receiver) {
        // Sends the currency code as type along with the amount and receiver, using the trade
        // token that login may have just replaced.
        apiRequest3.subscriber(apiRequest3.api(WebUrls.getTradeApiUrl(), ApiService.class).cashOut(userManager.getFdToken2(), userManager.getTradeToken(), type, amount, receiver), true, new OnDataLoader<String>() {
            CommonLoadingDialog loadingDialog;

            @Override
            public void onStart() {
                Logger.debug("doCashOut onStart");
                if (isEnable()) {
                    // The loading dialog is created here and dismissed in both outcomes below.
                    loadingDialog = CommonLoadingDialog.show(getContext());
                }
            }

            @Override
            public void onSuccess(String cashOut) {
                Logger.debug("doCashOut onSuccess ");
                if (isEnable()) {
                    loadingDialog.dismiss();
                    showSucceedView(amount, ccyName);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Logger.debug(TAG, "doCashOut onFailure code:" + code + "," + message);
                if (isEnable()) {
                    loadingDialog.dismiss();
                    showToast(message);
                    // A failure shows the message and then adds a failed page; back navigation
                    // removes that page again.
                    showFailedView();
                }
            }
        });
    }

    private void showSucceedView(String amount, String ccyName) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_cash_out_succeed, flipper, false);
        TextView testView = (TextView) view.findViewById(R.id.text_trade_cash_out_price);
        // Amount grouped with two decimals, then two spaces, then the currency name.
        testView.setText(String.format("%s  %s", NumberUtils.formatGroupedString(amount, 2), ccyName));
        testView = (TextView) view.findViewById(R.id.text_trade_cash_out_submit_time);
        // The shown submission time is the device clock at the moment of success.
        testView.setText(TimeUtils.formatYmdHms(System.currentTimeMillis()));
        view.findViewById(R.id.text_view_funds_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops this fragment first, so the fund history screen replaces it rather than
                // stacking above the success page.
                CashOutFragment.this.popBackStack();
                replaceFragment(FundHistoryTabFragment.class, "FundHistoryTabFragment", null);
            }
        });
        // The tag tells back navigation to leave the fragment instead of stepping back into the
        // form.
        view.setTag("succeed");
        flipper.addView(view);
        flipper.showNext();
    }

    private void showFailedView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_cash_out_failed, flipper, false);
        // The tag lets back navigation find and remove this page after stepping away from it.
        view.setTag("failed");
        flipper.addView(view);
        flipper.showNext();
    }

    @Override
    public void onDestroyView() {
        // Drops every request made through apiRequest3 before the view is torn down.
        apiRequest3.unAllSubscription();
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
    public boolean onBackPressed() {
        // Leaves normally from the first page or the success page. Otherwise it steps back one
        // page, restores the first title and removes any failed page. For example, from the failed
        // page it returns to the form.
        if (flipper.getDisplayedChild() == 0 || "succeed".equals(flipper.getChildAt(flipper.getDisplayedChild()).getTag())) {
            return super.onBackPressed();
        } else {
            flipper.showPrevious();
            setTitle(R.string.trade_menu_cash_out);
            if (flipper.findViewWithTag("failed") != null) {
                flipper.removeView(flipper.findViewWithTag("failed"));
            }
            return true;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Applies the same rule to the action bar's up button.
        if (flipper.getDisplayedChild() == 0 || "succeed".equals(flipper.getChildAt(flipper.getDisplayedChild()).getTag())) {
            return super.onSupportNavigateUp();
        } else {
            flipper.showPrevious();
            setTitle(R.string.trade_menu_cash_out);
            if (flipper.findViewWithTag("failed") != null) {
                flipper.removeView(flipper.findViewWithTag("failed"));
            }
            return true;
        }
    }

}

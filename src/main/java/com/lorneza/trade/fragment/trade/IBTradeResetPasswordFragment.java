/*
 * Walks a trade-account user through a three-stage password reset: an identity-card check, phone
 * verification with an image captcha and an SMS code, then entry of a new password. Each stage is
 * its own layout, and a stage's success handler swaps visibility to reveal the next one. Every
 * request sends the token from accountManager.getFdToken2(). All requests except the identity-card
 * check go through the shared apiRequest4, whose subscriptions are dropped in onDestroyView. A
 * TextWatcher enables each stage's button only while that stage's fields hold non-blank text.
 */
package com.lorneza.trade.fragment.trade;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortevio.logutil.Logger;
import com.lorneza.trade.R;
import com.lorneza.trade.TradeNavigation;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.activity.DynamicActivity;
import com.lorneza.trade.core.api.ApiService;
import com.lorneza.trade.core.api.rx.NBException;
import com.lorneza.trade.core.api.rx.NBTradeSubscriber;
import com.lorneza.trade.core.api.rx.OnDataLoader;
import com.lorneza.trade.core.api.rx.RxApiRequest;
import com.lorneza.trade.util.SpannableBuilder;
import com.lorneza.trade.util.ToastUtils2;
import com.lorneza.trade.util.WebUrls;
import com.lorneza.trade.fragment.BaseTradeContentFragment;
import com.lorneza.trade.view.CommonBigAlertDialog;
import com.lorneza.trade.view.CommonLoadingDialog;
import com.lorneza.trade.view.CountDownTextView;
import com.lorneza.trade.view.Validator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.TradeResult;
import com.sina.ggt.httpprovider.data.TradeUser;
import com.sina.ggt.httpprovider.data.TradeVerifyCode;
import com.sina.ggt.skin.SkinManager;

import mobi.brisatia.mobile.base.BaseFragment;
import mobi.brisatia.mobile.base.CustomFragmentActivityDelegate;
import mobi.brisatia.mobile.base.FragmentInfo;
import mobi.brisatia.mobile.utils.BitmapUtils;

/**
 * Reports itself as a singleton with no navigate-up target, and it does not clear the stack when
 * shown.
 */
public class IBTradeResetPasswordFragment extends BaseTradeContentFragment {
    /**
     * Shared by the captcha fetch, captcha check, SMS check and password submit, so one
     * unAllSubscription call cancels all of them. The identity-card request subscribes on its own
     * and is not held here.
     */
    private RxApiRequest apiRequest4;
    /**
     * Resolved once in onCreate. It supplies the user whose phone number is displayed and the
     * token sent with each request.
     */
    private TradeAccountManager accountManager;

    /**
     * The three stage containers are idCardLayout, phoneVerifyLayout and resetPwdLayout. The
     * success handlers show one of them and hide the other two.
     */
    private ViewGroup idCardLayout;
    private EditText idCardEdit;
    private Button verifyIdCardButton;
    private LinearLayout phoneVerifyLayout;
    private TextView phoneNumText;
    private EditText imageCodeEdit;
    private ImageView imageCodeView;
    private EditText messageCodeEdit;
    private CountDownTextView messageCodeCountDown;
    private Button verifyPhoneButton;
    private LinearLayout resetPwdLayout;
    private EditText newPwdEdit;
    private EditText pwdAgainEdit;
    private Button submitPwdButton;

    /**
     * Visible during the phone stage and hidden again in the new-password stage.
     */
    private LinearLayout serviceTipsLayout;
    private TextView servicePhoneText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before any view exists, so it survives a view teardown. onDestroyView only
        // cancels its subscriptions.
        apiRequest4 = new RxApiRequest();
        accountManager = TradeAccountManager.fromContext(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_ib_trade_reset_password, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // findViews must run first, because initViews and initData read the view fields it
        // assigns.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        idCardLayout = (ViewGroup) view.findViewById(R.id.layout_verify_id_card);
        idCardEdit = (EditText) view.findViewById(R.id.edit_id_card);
        verifyIdCardButton = (Button) view.findViewById(R.id.button_verify_id_card);
        phoneVerifyLayout = (LinearLayout) view.findViewById(R.id.layout_verify_phone_number);
        phoneNumText = (TextView) view.findViewById(R.id.text_phone_num);
        imageCodeEdit = (EditText) view.findViewById(R.id.edit_verify_image);
        imageCodeView = (ImageView) view.findViewById(R.id.image_verify);
        messageCodeEdit = (EditText) view.findViewById(R.id.edit_message_code);
        messageCodeCountDown = (CountDownTextView) view.findViewById(R.id.text_get_message_code);
        verifyPhoneButton = (Button) view.findViewById(R.id.button_verify_phone_number);
        resetPwdLayout = (LinearLayout) view.findViewById(R.id.layout_reset_pwd);
        newPwdEdit = (EditText) view.findViewById(R.id.edit_new_pwd);
        pwdAgainEdit = (EditText) view.findViewById(R.id.edit_pwd_again);
        submitPwdButton = (Button) view.findViewById(R.id.button_submit_pwd);
        serviceTipsLayout = (LinearLayout) view.findViewById(R.id.layout_service_tips);
        servicePhoneText = (TextView) view.findViewById(R.id.text_service_phone);

        // While counting, the view shows the resend label plus a space before the remaining time.
        // onFinish puts back the bare label so the view reads as a resend action again.
        messageCodeCountDown.setTips(getString(R.string.user_register_recount_down_time) + " ");
        messageCodeCountDown.setOnCountDownListener(new CountDownTextView.OnCountDownListener() {
            @Override
            public void onFinish() {
                messageCodeCountDown.setText(R.string.user_register_recount_down_time);
            }
        });

        messageCodeCountDown.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_common_btn_text_selector));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // getUser can return null, and then the phone line keeps whatever text the layout gives
        // it.
        TradeUser user = accountManager.getUser();
        if (user != null) {
            String phoneNum = user.getMobile();
            // An area value of "CN" selects the user_cn_ string, and any other value selects the
            // HK string. The format string receives the area label first and the number second.
            String areaCode = user.getPhone_number_area().equals("CN") ? getString(R.string.user_cn_) : getString(R.string.user_cn_HK);
            phoneNumText.setText(String.format(getString(R.string.verify_phone_number), areaCode, phoneNum));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(R.string.trade_title_resetpwd);
        // The identity-card stage is always the starting point; no stage is restored from
        // savedInstanceState.
        idCardLayout.setVisibility(View.VISIBLE);
        // Each watcher keeps its own EditText so afterTextChanged can tell which field changed and
        // which button to update.
        idCardEdit.addTextChangedListener(new FieldValidationWatcher(idCardEdit));
        imageCodeEdit.addTextChangedListener(new FieldValidationWatcher(imageCodeEdit));
        messageCodeEdit.addTextChangedListener(new FieldValidationWatcher(messageCodeEdit));
        newPwdEdit.addTextChangedListener(new FieldValidationWatcher(newPwdEdit));
        pwdAgainEdit.addTextChangedListener(new FieldValidationWatcher(pwdAgainEdit));
        verifyIdCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Surrounding spaces are trimmed before the card number is sent.
                verifyIdCard(idCardEdit.getText().toString().trim());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Tapping the captcha image fetches a new one, replacing the image and clearing any typed
        // code.
        imageCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                loadImageCode();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        messageCodeCountDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tapping "get SMS code" does not request an SMS directly. It first checks that
                // the captcha field is non-empty, then sends the captcha to verifyImageCode, and
                // only that call's success starts the countdown.
                if (!Validator.validateNotEmpty(imageCodeEdit)) {
                    ToastUtils2.showMsgToast(getContext(), R.drawable.ggt_trade_toast_bg_black_r4,
                            getString(R.string.user_validate_imagecode_notnull), true);
                } else {
                    String imageCode = imageCodeEdit.getText().toString();
                    verifyImageCode(imageCode);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        verifyPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Only the trimmed SMS code is sent here. The captcha was already checked when the
                // SMS was requested.
                String smsCode = messageCodeEdit.getText().toString().trim();
                verifySmsCode(smsCode);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        submitPwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The keyboard is hidden before any toast so the message is not covered.
                hideSoftInput(pwdAgainEdit);
                // The two fields are compared before the length is checked. For example,
                // "abc12345" in both fields is equal and 8 characters long, so it is submitted.
                // "abc1234" in both is equal but only 7 characters, so the dialog-title string is
                // shown as a toast. Length is counted on untrimmed text, unlike the trimmed check
                // that enables the button.
                boolean pwdEquals = TextUtils.equals(newPwdEdit.getText().toString(), pwdAgainEdit.getText().toString());
                if (pwdEquals) {
                    if (newPwdEdit.getText().toString().length() < 8) {
                        ToastUtils2.showMsgToast(getContext(), R.drawable.ggt_trade_toast_bg_black_r4,
                                getString(R.string.trade_set_ib_password_dialog_title), true);
                    } else {
                        // The new password is sent with a fixed prefix, Base64-encoded
                        String newPwd = "PASSWORD_PREFIX_PLACEHOLDER" + newPwdEdit.getText().toString();
                        // getBytes uses the platform default charset. Base64.DEFAULT inserts line
                        // breaks in long output and ends it with a newline, and that exact string
                        // is what gets sent.
                        submitNewPassword(Base64.encodeToString(newPwd.getBytes(), Base64.DEFAULT));
                    }
                } else {
                    ToastUtils2.showMsgToast(getContext(), R.drawable.ggt_trade_toast_bg_black_r4,
                            getString(R.string.trade_set_ib_password_error_hint), true);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Produces "hint：number" with only the number drawn in the skin's normal color.
        SpannableBuilder servicePhoneSpan = new SpannableBuilder(getContext().getString(R.string.contact_service_phone_hint))
                .append("：")
                .appendWithSpan(getContext().getString(R.string.contact_service_phone),
                        new ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.ggt_trade_common_color_normal)));
        servicePhoneText.setText(servicePhoneSpan);
        servicePhoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Passing null for the left button leaves the dialog with a single right-hand
                // button, which dials the number shown in the message.
                CommonBigAlertDialog.creatDialog(getActivity())
                        .setMessage("000-55501234")
                        .setLeftButtonInfo(null, null)
                        .setRightButtonInfo("呼叫",
                                new CommonBigAlertDialog.OnButtonClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        NBSActionInstrumentation.onClickEventEnter(view, this);
                                        // The dial intent is skipped once the fragment is no
                                        // longer enabled. ACTION_DIAL opens the dialer with the
                                        // number filled in but does not place the call.
                                        if (isEnable()) {
                                            Intent intent = new Intent();
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setAction("android.intent.action.DIAL");
                                            intent.setData(Uri.parse("tel:000-55501234"));
                                            startActivity(intent);
                                        }
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                })
                        .show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Calls the trade info API directly and observes on the main thread. If the server says login
     * is needed, it re-logs in and retries with the same card number. If the token has expired, it
     * refreshes the token and retries. If the refresh itself needs login, it clears the token and
     * opens the login screen. Each retry is a fresh recursive call with a new subscriber.
     */
    protected void verifyIdCard(final String idCard) {
        HttpApiFactory.getTradeInfoApi().validateIDCard(accountManager.getFdToken2(), idCard)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NBTradeSubscriber<String>() {

                    // Each subscriber owns its own dialog. onStart creates it only once, even if
                    // onStart runs again.
                    CommonLoadingDialog loadingDialog;

                    @Override
                    protected void onNeedLogin() {
                        TradeAccountManager.getInstance().reLogin(true, new TradeAccountManager.TradeCallback() {

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(Object o) {
                                verifyIdCard(idCard);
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

                    @Override
                    protected void onTokenExpired() {
                        accountManager.updateToken(new TradeAccountManager.TradeCallback() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(Object o) {
                                verifyIdCard(idCard);
                            }

                            @Override
                            public void onError() {
                            }

                            @Override
                            public void onNeedLogin() {
                                TradeAccountManager.getInstance().clearFdToken2();
                                TradeNavigation.openLoginActivity(getActivity());
                            }
                        });
                    }


                    @Override
                    public void onStart() {
                        if (loadingDialog == null) {
                            loadingDialog = CommonLoadingDialog.show(getContext());
                        }
                    }

                    @Override
                    public void onSuccess(final TradeResult<String> tradeResult) {
                        Logger.debug("validateIDCard onSuccess");

                        loadingDialog.dismiss();

                        // A status of 0 means the card was accepted and the phone stage opens. Any
                        // other status shows the server's info text in a long toast.
                        if (isEnable() && tradeResult.status == 0) {
                            showPhoneVerify();
                        } else if (isEnable()) {
                            Toast.makeText(getContext(), tradeResult.info, Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onError(NBException e) {
                        loadingDialog.dismiss();

                        if (!isEnable()) {
                            return;
                        }

                        // The toast appears only when the error carries a non-empty message.
                        if (!TextUtils.isEmpty(e.errorResult.message)) {
                            ToastUtils2.showMsgToast(getContext(),
                                    R.drawable.ggt_trade_toast_bg_black_r4, e.errorResult.message, true);
                        }
                    }
                });
    }

    /**
     * The captcha is fetched as soon as the phone stage appears so that an image is there for the
     * user to type against.
     */
    private void showPhoneVerify() {
        idCardLayout.setVisibility(View.GONE);
        phoneVerifyLayout.setVisibility(View.VISIBLE);
        resetPwdLayout.setVisibility(View.GONE);
        serviceTipsLayout.setVisibility(View.VISIBLE);

        loadImageCode();
    }

    private void loadImageCode() {
        apiRequest4.subscriber(
                apiRequest4.api(WebUrls.getApiTradeUrl(), ApiService.class)
                        .resetIBImageCode(2, accountManager.getFdToken2(), 1), true, new OnDataLoader<TradeVerifyCode>() {

                    @Override
                    public void onSuccess(TradeVerifyCode o) {
                        showImageCode(o);
                    }

                    @Override
                    public void onStart() {
                        Logger.debug("imageCode onStart");
                    }

                    // Decodes the Base64 payload into a bitmap and shows it. Any typed captcha is
                    // cleared because it was entered for the previous image.
                    public void showImageCode(TradeVerifyCode registVerify) {
                        Logger.debug("imageCode onSuccess " + registVerify.getImage_code());
                        if (isEnable()) {
                            Bitmap image = BitmapUtils.bytes2Bitmap(Base64.decode(registVerify.getImage_code(), Base64.DEFAULT));
                            Logger.debug(image.getWidth() + "," + image.getHeight());
                            imageCodeView.setImageBitmap(image);
                            if (!TextUtils.isEmpty(imageCodeEdit.getText().toString())) {
                                imageCodeEdit.setText("");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        Logger.debug(TAG, "imageCode onFailure code:" + code + "," + message);
                        if (isEnable()) {
                            ToastUtils2.showMsgToast(getContext(), R.drawable.ggt_trade_toast_bg_black_r4, message, true);
                        }
                    }

                });
    }

    /**
     * On success, the resend view counts down for 60 seconds. onStart disables the view to block
     * repeated taps, and only the failure path re-enables it. Failure also clears the input and
     * loads a new captcha so the next attempt uses a fresh image.
     */
    private void verifyImageCode(final String imageCode) {
        if (!isEnable()) {
            return;
        }

        apiRequest4.subscriber(
                apiRequest4.api(WebUrls.getApiTradeUrl(), ApiService.class)
                        .resetIBVerify("", "", imageCode, 1, accountManager.getFdToken2()), true, new OnDataLoader<String>() {
                    @Override
                    public void onSuccess(String o) {
                        onVerifySuccess(o);
                    }

                    @Override
                    public void onStart() {
                        Logger.debug("registerVerify onStart");
                        messageCodeCountDown.setEnabled(false);
                    }

                    public void onVerifySuccess(String result) {
                        Logger.debug("registerVerify onSuccess " + result);
                        if (isEnable()) {
                            ToastUtils2.showMsgToast(getContext(), R.drawable.ggt_trade_toast_bg_black_r4, getString(R.string.user_verify_success), true);
                            // 60000 ms is 60 seconds before another SMS can be requested.
                            messageCodeCountDown.starTimeByMillisInFuture(60000L);
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        Logger.debug(TAG, "registerVerify onFailure code:" + code + "," + message);
                        if (isEnable()) {
                            showToast(message);
                            messageCodeCountDown.setEnabled(true);
                            if (!TextUtils.isEmpty(imageCodeEdit.getText())) {
                                imageCodeEdit.setText("");
                            }
                            loadImageCode();
                        }

                    }

                });

    }

    /**
     * On success, every stage except the new-password layout is hidden, including the service
     * tips. On failure, the user stays on the phone stage and sees the server message.
     */
    private void verifySmsCode(final String smsCode) {
        if (!isEnable()) {
            return;
        }

        apiRequest4.subscriber(
                apiRequest4.api(WebUrls.getApiTradeUrl(), ApiService.class)
                        .resetIBVerifySms("", "", smsCode, 1, accountManager.getFdToken2()), true, new OnDataLoader<String>() {
                    @Override
                    public void onSuccess(String o) {
                        onSmsVerifySuccess(o);
                    }

                    @Override
                    public void onStart() {
                        Logger.debug("verifySms onStart");

                    }

                    public void onSmsVerifySuccess(String result) {
                        Logger.debug("verifySms onSuccess " + result);
                        if (isEnable()) {
                            idCardLayout.setVisibility(View.GONE);
                            phoneVerifyLayout.setVisibility(View.GONE);
                            resetPwdLayout.setVisibility(View.VISIBLE);
                            serviceTipsLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        Logger.debug(TAG, "registerVerify onFailure code:" + code + "," + message);
                        if (isEnable()) {
                            ToastUtils2.showMsgToast(getContext(), R.drawable.ggt_trade_toast_bg_black_r4, message, true);
                        }
                    }

                });

    }

    /**
     * Receives the already prefixed and encoded password. This subscriber's dialog is created in
     * onStart only while the fragment is enabled. On success it shows the parser's message, clears
     * the trade token and leaves the page.
     */
    private void submitNewPassword(String newPassword) {
        apiRequest4.subscriber(
                apiRequest4.api(WebUrls.getApiTradeUrl(), ApiService.class)
                        .forgetIBPwd("", "", newPassword, 1, accountManager.getFdToken2()), true, new OnDataLoader<Object>() {

                    CommonLoadingDialog loadingDialog;

                    @Override
                    public void onStart() {
                        Logger.debug("resetPwd onStart ");
                        if (isEnable()) {
                            loadingDialog = CommonLoadingDialog.show(getContext());
                        }
                    }

                    @Override
                    public void onSuccess(Object o) {
                        Logger.debug("resetPwd onSuccess ");
                        if (isEnable()) {
                            loadingDialog.dismiss();
                            // The success text comes from the parsed server response rather than
                            // from a local string.
                            ToastUtils2.showSuccessToast(getContext(), getParserResult().getMessage());
                            accountManager.clearTradeToken();
                            exitPage();
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        Logger.debug(TAG, "resetPwd onFailure code:" + code + "," + message);
                        if (isEnable()) {
                            loadingDialog.dismiss();
                            ToastUtils2.showMsgToast(getContext(), R.drawable.ggt_trade_toast_bg_black_r4, message, true);
                        }
                    }

                });
    }

    /**
     * Inside a DynamicActivity, it pops the custom back stack of the parent fragment, or of the
     * activity when there is no parent. If nothing was popped, the activity finishes. In any other
     * activity, it finishes the activity directly.
     */
    private void exitPage() {
        if (getActivity() instanceof DynamicActivity) {
            BaseFragment parentFragment = (BaseFragment) getParentFragment();
            boolean isRemove;

            if (parentFragment != null) {
                isRemove = parentFragment.getCustomFragmentManager().popBackStack();
            } else {
                if (getActivity() == null) {
                    throw new IllegalStateException("getActivity is null");
                }

                isRemove = ((CustomFragmentActivityDelegate) getActivity()).getCustomFragmentManager().popBackStack();
            }

            if (!isRemove) {
                getActivity().finish();
            }
        } else {
            getActivity().finish();
        }
    }


    /**
     * Only afterTextChanged does any work. The other two callbacks are required by TextWatcher and
     * left empty.
     */
    private class FieldValidationWatcher implements TextWatcher {

        private EditText editText;

        public FieldValidationWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The field is identified by its view id. The captcha and SMS fields share one button,
            // and the two password fields share another.
            int id = editText.getId();
            if (id == R.id.edit_id_card) {
                verifyIdCardButton.setEnabled(!TextUtils.isEmpty(idCardEdit.getText().toString().trim()));
            } else if (id == R.id.edit_verify_image || id == R.id.edit_message_code) {
                // Both the SMS and captcha fields must be non-blank before the phone button is
                // enabled, even though its click sends only the SMS code.
                verifyPhoneButton.setEnabled(!TextUtils.isEmpty(messageCodeEdit.getText().toString().trim()) &&
                        !TextUtils.isEmpty(imageCodeEdit.getText().toString().trim()));
            } else if (id == R.id.edit_new_pwd || id == R.id.edit_pwd_again) {
                // The fields are trimmed only to decide whether the button is enabled. Matching
                // and length are checked on click.
                submitPwdButton.setEnabled(!TextUtils.isEmpty(newPwdEdit.getText().toString().trim()) &&
                        !TextUtils.isEmpty(pwdAgainEdit.getText().toString().trim()));
            }
        }

    }


    @Override
    public void onDestroyView() {
        // Cancels pending requests made through apiRequest4 before the views go away, so their
        // callbacks stop touching released widgets.
        if (apiRequest4 != null) {
            apiRequest4.unAllSubscription();
        }

        super.onDestroyView();
    }

    /**
     * Returning null gives this page no explicit navigate-up target.
     */
    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    @Override
    public boolean isCleanStack() {
        return false;
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

}

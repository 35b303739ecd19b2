/*
 * Phone login page inside LoginActivity. The login button stays disabled until the agreement row
 * is toggled on. The code button runs a 60 s countdown once the presenter's callback fires, and
 * login sends the trimmed phone and code to LoginPresenter. On success, a user with trade accounts
 * first goes through TradeAccountManager.reLogin, and the fragment then hands over to the host's
 * gotoIntent.
 */
package com.sina.ggt.me.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorneza.trade.TradeNavigation;
import com.lorneza.trade.account.TradeAccountManager;
import com.nortevio.appframework.BaseFragment;
import com.nortevio.appframework.widget.TitleBar;
import com.sina.ggt.R;
import com.sina.ggt.dialog.LoadingDialog;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.support.sharesdk.WechatUserInfo;
import com.sina.ggt.utils.ToastUtils;

/**
 * Phone number + SMS code login, pushed from WXLoginFragment inside LoginActivity. The login
 * button works once the user agreement is ticked.
 */
public class PhoneLoginFragment extends BaseFragment implements LoginView {
    /**
     * Countdown length for the code button: 60 000 ms, ticking each 1 000 ms.
     */
    private static final long CODE_COUNT_DOWN = 60 * 1000L;

    /**
     * This id comes from the trade module's R class, not this app's.
     */
    @BindView(com.lorneza.trade.R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.phone_view)
    EditText phoneView;
    @BindView(R.id.login_btn)
    TextView loginBtn;
    @BindView(R.id.code_btn)
    TextView codeBtn;
    @BindView(R.id.code_view)
    EditText codeView;
    @BindView(R.id.tv_user_protocol)
    TextView userProtocol;
    @BindView(R.id.login_container)
    LinearLayout loginContainer;
    @BindView(R.id.login_choose)
    ImageView loginChoose;

    private LoginPresenter loginPresenter;
    private LoadingDialog loadingDialog;
    private CountDownTimer countDownTimer;
    /**
     * Agreement tick state; it starts false, which is why the login button starts disabled.
     */
    private boolean isChecked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginPresenter = new LoginPresenter(getActivity(), this);
        loadingDialog = new LoadingDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_login, container, false);
        ButterKnife.bind(this, view);
        titleBar.setTitle(R.string.login_text);
        userProtocol.setText(R.string.user_protocol);
        // Must match isChecked being false at start, or login would work before the agreement is
        // ticked.
        loginBtn.setEnabled(false);
        loginContainer.setOnClickListener(v -> {
            // Each tap flips the flag, swaps the tick image and ties the login button to it: off
            // to on enables login, on to off disables it again.
            isChecked = !isChecked;
            loginChoose.setBackground(getResources().getDrawable(isChecked ? R.mipmap.with_tick : R.mipmap.no_tick));
            loginBtn.setEnabled(isChecked);
        });
        return view;
    }

    @OnClick(R.id.code_btn)
    public void onGetCodeClick(View view) {
        // As in LoginFragment, the button is disabled and the countdown started only when the
        // presenter runs the callback.
        loginPresenter.getVerifyCode(() -> {
            codeBtn.setEnabled(false);
            countDownTimer = new CountDownTimer(CODE_COUNT_DOWN, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds left, for example 42 500 ms left shows 42.
                    codeBtn.setText(getString(R.string.login_code_count_down, millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // At the end the button works again and gets its normal label back.
                    codeBtn.setEnabled(true);
                    codeBtn.setText(R.string.login_get_code);
                }
            }.start();
        });
    }

    @OnClick(R.id.login_btn)
    public void onLoginClick(View view) {
        // Reachable only while the button is enabled, that is while the agreement is ticked.
        loginPresenter.login(getPhoneNumber(), getVerifyCode());
    }

    @Override
    public String getPhoneNumber() {
        return phoneView.getText().toString().trim();
    }

    @Override
    public String getVerifyCode() {
        return codeView.getText().toString().trim();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.show(getString(resId));
    }

    @Override
    public void showLoading() {
        if (getActivity() != null && !getActivity().isDestroyed() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void showBindPhone(WechatUserInfo wechatUserInfo) {
    }

    /**
     * As in WXLoginFragment: a user with trade accounts gets the FD login token and the trade
     * info first (TradeAccountManager.reLogin), then the login activity moves on.
     */
    @Override
    public void onLoginSuccess() {
        // A null or empty trade account list skips the trade re-login and finishes at once.
        if (UserHelper.getInstance().getUser().tradeAccount != null && UserHelper.getInstance().getUser().tradeAccount.size() > 0) {
            TradeAccountManager.getInstance().reLogin(true, new TradeAccountManager.TradeCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(Object data) {
                    // Success and error both finish the login, so a failing trade login does not
                    // hold up the app login.
                    finishLogin();
                }

                @Override
                public void onError() {
                    finishLogin();
                }

                @Override
                public void onNeedLogin() {
                    // Opens the trade login screen instead and does not call finishLogin, so
                    // LoginActivity stays open.
                    TradeNavigation.openLoginActivity(getActivity());
                }
            });
        } else {
            finishLogin();
        }
    }

    private void finishLogin() {
        // A null activity, when the callback arrives after detach, makes this a no-op. The host
        // must be LoginActivity, since the cast would throw for any other host.
        if (getActivity() != null) {
            ((LoginActivity) getActivity()).gotoIntent();
            // The toast comes after gotoIntent has already called finish on the activity.
            showToast(R.string.login_success);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops ticks from touching views that are being torn down; the timer is null
        // if no code was requested.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Here the presenter is released only in onDestroy, with no separate step when the view
        // goes.
        loginPresenter.onDestroy();
        super.onDestroy();
    }
}
